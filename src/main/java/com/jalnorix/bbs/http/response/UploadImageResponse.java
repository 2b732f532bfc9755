/*
 * Wraps a list of ImageInfo entries in one public field on top of BaseResponse.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.ImageInfo;
import com.jalnorix.bbs.http.BaseResponse;

import java.util.List;

public class UploadImageResponse extends BaseResponse {
    public List<ImageInfo> List;
}
