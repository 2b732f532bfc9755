/*
 * Carries result and response codes with their messages and a user code, as a standalone type
 * without BaseResponse.
 */
package com.jalnorix.bbs.http.response;

/**
 * 通用结果
 */
public class GeneralResponse {

    public int ResultCode;
    public String ResultDescripts;
    public String UserCode;
    public int ResponseCode;
    public String ResponseMsg;
}
