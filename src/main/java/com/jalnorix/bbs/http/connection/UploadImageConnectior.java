/*
 * Uploads local image files as attachments through a background POST to an attachment endpoint.
 * The id argument fills the endpoint's query parameter. The reply is parsed into an
 * UploadImageResponse for the callback, and null is passed when no bytes come back.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.http.callback.AsyncIncident;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.response.UploadImageResponse;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.UiUtils;
import com.jalnorix.lib.util.WebRequest2;

import java.io.File;

public class UploadImageConnectior extends BaseConnector {

    public UploadImageConnectior(Context context) {
        super(context);
    }

    /**
     * 上传图片 API
     */
    private final String API_UploadImages = "/Attachment?g=%d";

    /**
     * 上传图片
     *
     * @param images   图片
     * @param callback
     */
    public void uploadImages(final String id, final String[] images, ConnectionCallback callback) {
        AsyncRequest(new AsyncIncident() {

            @Override
            public Object incident() {
                String targetUrl = formatApiUrl(API_UploadImages, id);
                // Each path string becomes a File at the same index, so the upload order matches
                // the order of the images array; an empty array posts no files.
                File[] file = new File[images.length];
                for (int i = 0; i < images.length; i++) {
                    file[i] = new File(images[i]);
                }
                WebRequest2 request = new WebRequest2();
                // Uses the SyncPost overload that takes a File array rather than a parameter map.
                byte[] result = request.SyncPost(targetUrl, file);
                if (result != null) {
                    UiUtils.log("网络访问", "图片上传请求结果：" + new String(result));
                    UploadImageResponse responseBody = FileUtils.ReadFromJsonData(result, UploadImageResponse.class);
                    return responseBody;
                }
                // Null here means the upload returned no bytes.
                return null;
            }
        }, callback);

    }
}
