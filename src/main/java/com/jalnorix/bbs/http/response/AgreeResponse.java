/*
 * Carries the outcome of a vote call by adding a VoteEntity result to ResultResponse's status
 * fields.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.VoteEntity;

public class AgreeResponse extends ResultResponse {
    public VoteEntity Result;
}
