/*
 * Gathers the home banner payload: user info, slider items, link conversion rules, a pass flag and
 * an opening-screen slider. Unlike most responses here, it does not extend BaseResponse.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.TopicSlider;

import java.util.List;

/**
 * bbs主页里banner内容
 *
 */
public class BannerDataResponse  {

    public UserInfoResponse UserInfo;
    public List<TopicSlider> Sliders;

    /**
     * Non-static inner class, so each instance needs an enclosing BannerDataResponse.
     */
    public class LinkConverterRule {
        public String Id;
        public String Regex;
        public String Type;
        public String Sub;
    }

    public List<LinkConverterRule> LinkConverterRules;

    public boolean IsPass;

    public TopicSlider OpenScreen;//开屏广告
}
