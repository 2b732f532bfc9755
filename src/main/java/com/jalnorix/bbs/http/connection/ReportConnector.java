/*
 * Reports a post by sending a body-less PUT to the post's URL with a report action parameter, on a
 * background request. The reply is parsed into a ResultResponse for the callback, and null is
 * passed when no bytes come back.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.http.callback.AsyncIncident;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.response.ResultResponse;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.UiUtils;
import com.jalnorix.lib.util.WebRequest2;

/**
 * Desc：文章举报
 */
public class ReportConnector extends BaseConnector {


    /**
     * The %s is filled with the post id, and the fixed query parameter selects the report action.
     */
    String api = "/Post/%s?a=jb";

    public ReportConnector(Context context) {
        super(context);
    }


    /**
     * No exception is caught inside incident, so a failure while parsing the reply is not turned
     * into a null result here.
     */
    public void doReport(final String id, ConnectionCallback connectionCallback) {
        super.AsyncRequest(new AsyncIncident() {

            @Override
            public Object incident() {
                String targetUrl = formatApiUrl(api, id);
                WebRequest2 request = new WebRequest2();
                byte[] result = request.SyncPut(targetUrl);
                if (result != null) {
                    UiUtils.log("举报--- " + new String(result));
                    ResultResponse responseBody = FileUtils.ReadFromJsonData(result, ResultResponse.class);
                    return responseBody;
                }
                return null;
            }
        }, connectionCallback);
    }
}
