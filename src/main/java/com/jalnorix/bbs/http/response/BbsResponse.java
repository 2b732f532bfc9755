/*
 * Lists the board's zones together with its topic sliders, as public fields on top of
 * BaseResponse.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.BBSZone;
import com.jalnorix.bbs.db.entity.TopicSlider;
import com.jalnorix.bbs.http.BaseResponse;

import java.util.List;

public class BbsResponse extends BaseResponse {
    public List<BBSZone> Zones;
    public List<TopicSlider> TopicSliders;
}
