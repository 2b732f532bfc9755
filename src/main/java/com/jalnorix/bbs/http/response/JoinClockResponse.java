/*
 * Adds a JoinClockEntity result to ResultResponse's Ok, Code and Reason.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.JoinClockEntity;

public class JoinClockResponse extends ResultResponse {
    public JoinClockEntity Result;
}
