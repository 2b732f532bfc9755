/*
 * Wraps Contact entries in a field named Data on top of BaseResponse.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.Contact;
import com.jalnorix.bbs.http.BaseResponse;

import java.util.List;

public class UserListResponse extends BaseResponse {
    public List<Contact> Data;
}
