/*
 * Shared status base: its subclasses add their own typed Result field next to Ok, Code and Reason.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.http.BaseResponse;

/**
 * 通用带返回值结果
 */
public class ResultResponse extends BaseResponse{
    public int Code;
    public String Reason;
    public boolean Ok;
}
