/*
 * Wraps the user-account endpoints of the forum backend on top of BaseConnector. Each write
 * operation builds a parameter map inside an AsyncIncident, makes a blocking WebRequest2 call
 * there and parses the reply bytes into a response type; the returned object is handed to
 * AsyncRequest together with the callback, and a null reply body returns null. Simple reads go
 * through AsyncGet. The signed-in user's profile lives in a file under one cache name: Login and
 * socialLogin write it, loginOut blanks it, getUserinfo refreshes it and getUserInfoCache reads
 * it. The user's own first page of topics, replies and forums is requested with a cache name that
 * a matching getter reads back.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.OpenLogin;
import com.jalnorix.bbs.http.callback.AsyncIncident;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.response.ForumInfoListResponse;
import com.jalnorix.bbs.http.response.GeneralResponse;
import com.jalnorix.bbs.http.response.UserForumResponse;
import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.MD5Util;
import com.jalnorix.lib.util.StringUtils;
import com.jalnorix.lib.util.UiUtils;
import com.jalnorix.lib.util.WebRequest2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Gets context, AsyncRequest, AsyncGet, formatApiUrl and formatApiUrlFromTqApi from BaseConnector.
 */
public class UserConnection extends BaseConnector {

    /**
     * Appended to every plain password before MD5 in Login, register and updatePassword, so
     * changing it changes every hash sent.
     */
    private final String SecretKey = "PASSWORD_SALT_PLACEHOLDER";//密码加盐
    /**
     * Sent as the pl parameter of both topic-list URLs, so each page asks for 20 items.
     */
    public final int articles_pageSize = 20;//帖子每页加载数量
    /**
     * Sent as the pl parameter of the joined-forum URL.
     */
    public final int forum_pageSize = 20;//板块每页加载数量
    /**
     * Used by both Login and socialLogin: Login POSTs to it and socialLogin PUTs to it, each with
     * the package name as bundle.
     */
    public final String API_Login = "/api/AccessKey/dk?bundle=%s";//用户登录
    public final String API_GetUserInfo = AppConstants.ACCESS_LINK_OTHER + "/User/%d"; //获取用户资料


    public final String API_ExitLogin = "/api/AccessKey/dk/ak";    //退出登录

    /**
     * Also takes the package name as bundle; checkIn reads the reply as a UserInfoResponse.
     */
    public final String API_Checkin = "/api/AccessKey/dk/ak?checkin=1&bundle=%s";

    public final String API_Register = "/api/User/dk?bundle=%s";//用户注册

    public final String API_Update = "/api/Password/dk/ak";//修改密码
    public final String API_GetYanzhengma = "/api/PhoneBind/dk/ak?Phone=%s";//手机绑定请求验证码
    public final String API_Bangding_mobile = "/api/PhoneBind/dk/ak";//根据验证码绑定手机
    public final String API_updateUserinfo = "/api/User/dk/ak"; //修改用户资料


    /**
     * The type=0 and type=1 templates differ only in that value; the list methods below treat uid
     * 0 as the current user, as getUserinfo(callback) does for the profile URL.
     */
    public final String API_GetUserArticles = "/TopicList?uid=%d&type=0&page=%d&pl=%d";//获取用户的帖子 type 0是发帖 1是回复
    public final String API_GetUserCommentArticles = "/TopicList?uid=%d&type=1&page=%d&pl=%d";
    public final String API_GetUserForum = "/Forum?uid=%d&page=%d&pl=%d";  //获取用户已加入的论坛

    public final String API_UpdateAvatar = "/api/Avatar/dk/ak";//设置头像

    public final String API_Shishouqi = AppConstants.ACCESS_LINK_TQ + "/Account/Checkin?from=%s&pa=%s&pc=%s"; //签到页
    public final String API_DaZhuanPan = AppConstants.ACCESS_LINK_TQ + "/Account/LotteryMobile1"; //轮盘打开页
    public final String API_GuaGuaLe = AppConstants.ACCESS_LINK_TQ + "/Account/LotteryMobile2"; //刮刮乐打开页


    /**
     * Static because the static getUserInfoCache reads it.
     */
    private final static String userCacheDataString = "forum_userinfo_data";
    private final String myArticlesCacheData = "forum_userinfo_myarticles";
    private final String myCommentsCacheData = "forum_userinfo_mycomments";
    private final String myForumsCacheData = "forum_userinfo_myforums";


    /**
     * Reads back the raw JSON that Login, socialLogin or the getUserinfo refresh stored under
     * userCacheDataString; static so it can be called without a connection instance.
     */
    public static UserInfoResponse getUserInfoCache(Context context) {
        UserInfoResponse model = FileUtils.getCacheData(context, userCacheDataString, UserInfoResponse.class);
        return model;
    }


    public UserConnection(Context context) {
        super(context);
    }

    public void Login(final String nickname, final String password, final boolean isAutoLogin, ConnectionCallback callback) {
        super.AsyncRequest(new AsyncIncident() {

            @Override
            public Object incident() {
                String url = formatApiUrlFromTqApi(API_Login, AppConstants.PACKAGE_NAME);
                // Only the salted MD5 hash leaves the device, never the plain password.
                String pwd = MD5Util.MD5(password + SecretKey);
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("Nickname", nickname);
                paramMap.put("Password", pwd);
                WebRequest2 request = new WebRequest2();
                // SyncPost blocks until the reply arrives; a null body ends the incident with null
                // instead of parsing.
                byte[] result = request.SyncPost(url, paramMap);
                if (result == null) {
                    return null;
                }
                UiUtils.log("网络访问", "请求结果：" + new String(result));
                UserInfoResponse response = FileUtils.ReadFromJsonData(result, UserInfoResponse.class);
                // The raw reply text is stored, not a re-serialized object, and only when
                // auto-login is on and ResultCode is 0, so a failed or manual login leaves any
                // older cache untouched.
                if (isAutoLogin && response != null && response.ResultCode == 0) {
                    FileUtils.saveDataToFile(context, userCacheDataString, new String(result));
                }
                return response;
            }
        }, callback);
    }

    /**
     * 通过openid登录
     *
     */
    public void socialLogin(final OpenLogin openLogin, final boolean isAutoLogin, ConnectionCallback callback) {
        super.AsyncRequest(new AsyncIncident() {
            @Override
            public Object incident() {
                // Same URL as Login, but sent as PUT with the channel fields of the OpenLogin
                // instead of a nickname and password.
                String url = formatApiUrlFromTqApi(API_Login, AppConstants.PACKAGE_NAME);
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("Channel", openLogin.Channel);
                paramMap.put("ChannelId", openLogin.ChannelId);
                paramMap.put("Token1", openLogin.Token1);
                paramMap.put("ExpireTime", openLogin.ExpireTime);
                WebRequest2 request = new WebRequest2();
                byte[] result = request.SyncPut(url, paramMap);
                if (result == null) {
                    return null;
                }
                UiUtils.log("网络访问", "请求结果：" + new String(result));
                UserInfoResponse response = FileUtils.ReadFromJsonData(result, UserInfoResponse.class);
                // Same caching rule as Login: only a successful auto-login overwrites the stored
                // profile.
                if (isAutoLogin && response != null && response.ResultCode == 0) {
                    FileUtils.saveDataToFile(context, userCacheDataString, new String(result));
                }
                return response;
            }
        }, callback);
    }

    //退出登录
    public void loginOut(ConnectionCallback callback) {
        super.AsyncRequest(new AsyncIncident() {
            @Override
            public Object incident() {
                String url = formatApiUrlFromTqApi(API_ExitLogin);
                WebRequest2 request = new WebRequest2();
                // The reply is ignored and the local profile cache is blanked next, whether or not
                // the DELETE succeeded; the incident always returns null.
                request.SyncDelete(url);
                FileUtils.saveDataToFile(context, userCacheDataString, "");
                return null;
            }
        }, callback);
    }

    //用户注册
    public void register(final String nickname, final String password, ConnectionCallback callback) {
        super.AsyncRequest(new AsyncIncident() {

            @Override
            public Object incident() {
                String url = formatApiUrlFromTqApi(API_Register, AppConstants.PACKAGE_NAME);
                // Hashed exactly as in Login, so the value stored at registration matches what
                // Login sends later.
                String pwd = MD5Util.MD5(password + SecretKey);
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("Nickname", nickname);
                paramMap.put("Password", pwd);
                WebRequest2 request = new WebRequest2();
                byte[] result = request.SyncPost(url, paramMap);
                if (result == null) {
                    return null;
                }

                UiUtils.log("网络访问", "请求结果：" + new String(result));
                // Unlike Login, a successful registration does not write the profile cache.
                return FileUtils.ReadFromJsonData(result, UserInfoResponse.class);
            }
        }, callback);
    }

    //修改用户资料
    public void updateUserinfo(final String nickname, final int sex, final String mobile, final String email, ConnectionCallback callback) {
        super.AsyncRequest(new AsyncIncident() {
            @Override
            public Object incident() {
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("Nickname", nickname);
                paramMap.put("Gender", sex);
                // A null mobile is sent as an empty string; the other fields go as given, so email
                // may be null.
                paramMap.put("Phone", mobile == null ? "" : mobile);
                paramMap.put("Email", email);
                String url = formatApiUrlFromTqApi(API_updateUserinfo);
                WebRequest2 request = new WebRequest2();
                byte[] byteArray = request.SyncPut(url, paramMap);
                if (byteArray == null) {
                    return null;
                }

                UiUtils.log("网络访问", "请求结果：" + new String(byteArray));
                return FileUtils.ReadFromJsonData(byteArray, UserInfoResponse.class);
            }
        }, callback);
    }

    //绑定手机号
    public void bangdingMobile(final String mobile, final String yanzhengma, ConnectionCallback callback) {
        super.AsyncRequest(new AsyncIncident() {
            @Override
            public Object incident() {
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("Phone", mobile);
                // The verification code is sent under the Password key, next to the phone number.
                paramMap.put("Password", yanzhengma);
                String url = formatApiUrlFromTqApi(API_Bangding_mobile);
                WebRequest2 request = new WebRequest2();
                byte[] byteArray = request.SyncPost(url, paramMap);
                if (byteArray == null) {
                    return null;
                }

                UiUtils.log("网络访问", "请求结果：" + new String(byteArray));
                // Parsed as GeneralResponse, not as a user profile.
                return FileUtils.ReadFromJsonData(byteArray, GeneralResponse.class);
            }
        }, callback);
    }

    //获取验证码
    public void getYanzhengma(String mobile, ConnectionCallback callback) {
        // The mobile number is inserted into the query string, and the request goes through
        // AsyncGet.
        String url = formatApiUrlFromTqApi(API_GetYanzhengma, mobile);
        super.AsyncGet(url, GeneralResponse.class, callback);
    }


    //修改密码
    public void updatePassword(final String oldPassword, final String newPassword, ConnectionCallback callback) {
        super.AsyncRequest(new AsyncIncident() {
            @Override
            public Object incident() {
                // Both passwords are salted and hashed as in Login; the old one goes under
                // Password1 and the new one under Password.
                final String NewPassword = MD5Util.MD5(newPassword + SecretKey); //新密码
                final String OldPassword = MD5Util.MD5(oldPassword + SecretKey);//旧密码
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("Password1", OldPassword);
                paramMap.put("Password", NewPassword);
                String url = formatApiUrlFromTqApi(API_Update);
                WebRequest2 request = new WebRequest2();
                byte[] byteArray = request.SyncPut(url, paramMap);
                if (byteArray == null) {
                    return null;
                }

                UiUtils.log("网络访问", "请求结果：" + new String(byteArray));
                return FileUtils.ReadFromJsonData(byteArray, UserInfoResponse.class);
            }
        }, callback);
    }

    // 签到
    public void checkIn(ConnectionCallback callback) {
        String url = formatApiUrlFromTqApi(API_Checkin, AppConstants.PACKAGE_NAME);
        super.AsyncGet(url, UserInfoResponse.class, callback);
    }

    //获取自己的用户资料，未登录时直接回调空结果
    public UserInfoResponse getUserinfo(ConnectionCallback callback) {
        // uid 0 in the profile URL selects the signed-in user.
        String url = formatApiUrl(API_GetUserInfo, 0);
        // With no AccessKey the callback gets null at once, on the calling thread, and no request
        // is made.
        if (StringUtils.isEmpty(AppConstants.AccessKey)) {
            callback.result(null);
            return null;
        } else {
            // The refresh is given userCacheDataString, the same name Login writes, and the method
            // returns whatever that file holds when read right after the request starts, so the
            // caller can show the stored profile while the request runs.
            super.AsyncGet(url, userCacheDataString, UserInfoResponse.class, callback);
            return getUserInfoCache(context);
        }
    }

    //获取指定用户的资料
    public void getUserinfo(int userid, ConnectionCallback callback) {
        // Passes no cache name, so looking at another user never touches the stored own profile.
        String url = formatApiUrl(API_GetUserInfo, userid);//uid
        super.AsyncGet(url, UserInfoResponse.class, callback);
    }

    //获取用户发帖
    public ForumInfoListResponse getUserArticles(int uid, int page, ConnectionCallback callback) {
        String url = formatApiUrl(API_GetUserArticles, uid, page, articles_pageSize);
        // For example uid 0, page 0 gives /TopicList?uid=0&type=0&page=0&pl=20 and uses the cached
        // overload, whose return value is passed straight back.
        if (uid == 0 && page == 0) {//查询自己的第一页时缓存数据
            return super.AsyncGet(url, myArticlesCacheData, ForumInfoListResponse.class, callback);
        } else {
            super.AsyncGet(url, ForumInfoListResponse.class, callback);
            // Any other user or page returns null; the data then reaches the caller only through
            // the callback.
            return null;
        }
    }

    //获取自己的发帖
    public ForumInfoListResponse getMyArticlesCache() {
        return FileUtils.getCacheData(context, myArticlesCacheData, ForumInfoListResponse.class);
    }

    //获取用户评论
    public ForumInfoListResponse getUserCommentArticles(int uid, int page, ConnectionCallback callback) {
        String url = formatApiUrl(API_GetUserCommentArticles, uid, page, articles_pageSize);
        if (uid == 0 && page == 0) {//查询自己的第一页时缓存数据
            // Same uid 0, page 0 rule as getUserArticles, but the return value of AsyncGet is
            // ignored here.
            super.AsyncGet(url, myCommentsCacheData, ForumInfoListResponse.class, callback);
        } else {
            super.AsyncGet(url, ForumInfoListResponse.class, callback);
        }
        // The own first page instead returns the file read through getMyCommentsCache; every other
        // call returns null.
        return uid == 0 && page == 0 ? getMyCommentsCache() : null;
    }

    //获取自己的评论
    public ForumInfoListResponse getMyCommentsCache() {
        return FileUtils.getCacheData(context, myCommentsCacheData, ForumInfoListResponse.class);
    }

    //获取用户已加入的论坛
    public UserForumResponse getUserForums(int uid, int page, ConnectionCallback callback) {
        String url = formatApiUrl(API_GetUserForum, uid, page, forum_pageSize);
        if (uid == 0 && page == 0) {//查询自己的第一页时缓存数据
            // Mirrors getUserArticles: only the own first page uses myForumsCacheData, which
            // getUserForumsCache reads.
            return super.AsyncGet(url, myForumsCacheData, UserForumResponse.class, callback);
        } else {
            super.AsyncGet(url, UserForumResponse.class, callback);
            return null;
        }
    }

    //获取自己的论坛
    public UserForumResponse getUserForumsCache() {
        return FileUtils.getCacheData(context, myForumsCacheData, UserForumResponse.class);
    }

    //设置头像
    public void updateAvatar(final File avatar, ConnectionCallback callback) {
        super.AsyncRequest(new AsyncIncident() {
            @Override
            public Object incident() {
                String url = formatApiUrlFromTqApi(API_UpdateAvatar);
                WebRequest2 request = new WebRequest2();
                // Posts the File itself rather than a parameter map, and reads the reply as a
                // GeneralResponse.
                byte[] bytes = request.SyncPost(url, avatar);
                if (bytes == null) {
                    return null;
                }
                // Logs under the request URL as tag, unlike the other methods.
                UiUtils.log(url, "请求结果：" + new String(bytes));
                return FileUtils.ReadFromJsonData(bytes, GeneralResponse.class);
            }
        }, callback);
    }

    /**
     * 签到页地址
     */
    public String getLuckUrl() {
        // Fills the from, pa and pc slots in that order; the template already begins with
        // AppConstants.ACCESS_LINK_TQ and goes through formatApiUrl, as API_GetUserInfo does.
        return formatApiUrl(API_Shishouqi, AppConstants.PACKAGE_NAME, "igetui", "GETUI_APP_KEY_PLACEHOLDER");
    }


}
