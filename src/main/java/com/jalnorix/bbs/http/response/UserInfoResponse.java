/*
 * Holds a user's account data: keys and codes, profile fields, currency balances, topic and unread
 * counts, linked open logins, and flags. Every instance field is public and also has a plain
 * getter and setter. Direct field access and the accessors therefore read and write the same
 * state, with no checks or conversions. The class is Serializable with a fixed version id and sits
 * on top of BaseResponse.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.db.entity.OpenLogin;
import com.jalnorix.bbs.db.entity.Profile;
import com.jalnorix.bbs.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoResponse extends BaseResponse implements Serializable {
    /**
     * Pinned at 1, so Java serialization does not reject older streams over a computed id mismatch
     * after fields are added. Removed or retyped fields can still make reading fail.
     */
    private static final long serialVersionUID = 1L;
    public String AccessKey;
    /**
     * AdminLevel and Level hold their documented numeric codes as strings, so compare them as
     * text, e.g. "1" rather than 1.
     */
    public String AdminLevel;
    public String Level;
    public String AdminTitle;
    /**
     * UserId is a String and Id is an int; they are separate fields, and neither is derived from
     * the other.
     */
    public String UserId;
    public String UserCode;
    public String Avatar;
    public String Email;
    public String ExtData;
    public String Phone;
    public String Nickname;
    public int ResultCode;
    public int Point;
    /**
     * Gold is a double here, while CommentResponse.UserInfo keeps its Gold as a float.
     */
    public double Gold;
    public int Id;
    public int Gender;
    public String ResultDescripts;
    /**
     * Starts as an empty list, so getOpenLogins returns a list on a fresh instance; setOpenLogins
     * can still replace it with null.
     */
    public List<OpenLogin> OpenLogins = new ArrayList<>();
    public Profile Profile;
    public boolean HasCheckin;
    /**
     * These counters stay 0 until a setter or a direct assignment changes them.
     */
    public int TopicCount; //帖子数
    public int RepliedTopicCount; //回复帖子数
    public int UnreadPrivateMessageCount; //未读的私信的条数
    public int UnreadSystemMessageCount; //未读的系统消息的条数
    public boolean ProfileRequested; //为true表示要提示此用户填写资料

    public String getAccessKey() {
        return AccessKey;
    }

    /**
     * 管理员身份
     *
     * @return 0:普通用户，1：毛驴人，2：毛驴官，3：论坛版主
     */
    public String getAdminLevel() {
        return AdminLevel;
    }

    public String getAdminTitle() {
        return AdminTitle;
    }

    /**
     * 用户头像
     */
    public String getAvatar() {
        return Avatar;
    }

    public String getEmail() {
        return Email;
    }

    public String getExtData() {
        return ExtData;
    }

    /**
     * 性别
     *
     * @return 0:无，1：男，2：女
     */
    public int getGender() {
        return Gender;
    }

    /**
     * 貔貅币
     */
    public double getGold() {
        return Gold;
    }

    /**
     * 登录成功的用户ID
     */
    public int getId() {
        return Id;
    }

    /**
     * 驴友等级；0:无，1:驴一代，2:驴二代，3:驴三代
     */
    public String getLevel() {
        return Level;
    }

    public String getNickname() {
        return Nickname;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public List<OpenLogin> getOpenLogins() {
        return OpenLogins;
    }

    public String getPhone() {
        return Phone;
    }

    /**
     * 毛币
     */
    public int getPoint() {
        return Point;
    }

    public Profile getProfile() {
        return Profile;
    }

    public int getRepliedTopicCount() {
        return RepliedTopicCount;
    }

    /**
     * 接口调用是否成功
     */
    public int getResultCode() {
        return ResultCode;
    }

    /**
     * 返回描述
     */
    public String getResultDescripts() {
        return ResultDescripts;
    }

    public int getTopicCount() {
        return TopicCount;
    }

    public int getUnreadPrivateMessageCount() {
        return UnreadPrivateMessageCount;
    }

    public int getUnreadSystemMessageCount() {
        return UnreadSystemMessageCount;
    }

    /**
     * 登录成功的用户MD5编码(注意，不是"UserID")
     */
    public String getUserCode() {
        return UserCode;
    }

    public String getUserId() {
        return UserId;
    }

    public boolean isHasCheckin() {
        return HasCheckin;
    }

    /**
     * 为true表示要提示此用户填写资料
     */
    public boolean isProfileRequested() {
        return ProfileRequested;
    }

    /**
     * Like every setter below, assigns the value as given with no validation, so null or
     * out-of-range values are kept.
     */
    public void setAccessKey(String accessKey) {
        AccessKey = accessKey;
    }

    public void setAdminLevel(String adminLevel) {
        AdminLevel = adminLevel;
    }

    public void setAdminTitle(String adminTitle) {
        AdminTitle = adminTitle;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setExtData(String extData) {
        ExtData = extData;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public void setGold(double gold) {
        Gold = gold;
    }

    public void setHasCheckin(boolean hasCheckin) {
        HasCheckin = hasCheckin;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible here.
     */
    public void setOpenLogins(List<OpenLogin> openLogins) {
        OpenLogins = openLogins;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setPoint(int point) {
        Point = point;
    }

    public void setProfile(Profile profile) {
        Profile = profile;
    }

    public void setProfileRequested(boolean profileRequested) {
        ProfileRequested = profileRequested;
    }

    public void setRepliedTopicCount(int repliedTopicCount) {
        RepliedTopicCount = repliedTopicCount;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public void setResultDescripts(String resultDescripts) {
        ResultDescripts = resultDescripts;
    }

    public void setTopicCount(int topicCount) {
        TopicCount = topicCount;
    }

    public void setUnreadPrivateMessageCount(int unreadPrivateMessageCount) {
        UnreadPrivateMessageCount = unreadPrivateMessageCount;
    }

    public void setUnreadSystemMessageCount(int unreadSystemMessageCount) {
        UnreadSystemMessageCount = unreadSystemMessageCount;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
