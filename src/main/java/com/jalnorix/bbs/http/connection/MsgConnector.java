/*
 * Builds and sends the private-message and system-message requests for the message screens, each
 * through the shared asynchronous helpers of BaseConnector. The list and conversation reads go
 * through AsyncGet with a target response class. Marking a message read and sending a message
 * instead run a hand-written request inside AsyncRequest and hand back either the raw reply text
 * or a parsed GeneralResponse. Each URL template below is filled in by formatApiUrl with the
 * call's arguments, in the order its placeholders appear.
 */
package com.jalnorix.bbs.http.connection;

import android.content.Context;

import com.jalnorix.bbs.db.entity.MessageInfo;
import com.jalnorix.bbs.http.callback.AsyncIncident;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.response.GeneralResponse;
import com.jalnorix.bbs.http.response.MessageInfoListResponse;
import com.jalnorix.bbs.http.response.SystemMessageListResponse;
import com.jalnorix.bbs.http.response.UserListResponse;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.lib.util.FileUtils;
import com.jalnorix.lib.util.UiUtils;
import com.jalnorix.lib.util.WebRequest2;

import org.json.JSONObject;

/**
 * 功能描述：消息模块数据助手
 */
public class MsgConnector extends BaseConnector {

    public MsgConnector(Context ctx) {
        super(ctx);
    }

    /**
     * Same path as API_SEND_MSG; only the HTTP method differs, GET here and POST there.
     */
    public final String API_GET_CONTACTS = AppConstants.ACCESS_BBS_LINK + "/pmsgapi/privatemsg";//获取联系人列表

    public final String API_GET_SYSTEM_MSG = AppConstants.ACCESS_LINK_OTHER + "/SystemMessage?pl=%d";//获取系统消息列表

    public final String API_GET_MORE_SYSTEM_MSG = AppConstants.ACCESS_LINK_OTHER + "/SystemMessage?fid=%d&pl=%d";//获取更多系统消息

    public final String API_GET_CONTENT = AppConstants.ACCESS_BBS_LINK + "/pmsgapi/privatemsg?touserid=%d&clientMsgID=%d&msgCount=%d&getType=%d";//获取私信

    public final String API_SEND_MSG = AppConstants.ACCESS_BBS_LINK + "/pmsgapi/privatemsg";//发送私信

    public final String API_MARK_SYS_MSG_READ = AppConstants.ACCESS_LINK_OTHER + "/SystemMessage/%d?a=yd";//标记系统消息已读

    /**
     * 获取联系人列表
     *
     * @param callback
     */
    public UserListResponse getContacts(ConnectionCallback<UserListResponse> callback) {
        // The extra string argument is a fixed key passed along with the request, so every
        // contacts load shares the same key.
        return super.AsyncGet(formatApiUrl(API_GET_CONTACTS), "private_msg_list", UserListResponse.class, callback);
    }

    /**
     * 获取系统消息
     *
     * @param callback
     */
    public SystemMessageListResponse getSystemMsg(int pageIndex, ConnectionCallback<SystemMessageListResponse> callback) {
        return super.AsyncGet(formatApiUrl(API_GET_SYSTEM_MSG, pageIndex), "sys_msg_list", SystemMessageListResponse.class, callback);
    }

    /**
     * 获取更多系统消息
     *
     * @param callback
     */
    public void getMoreSystemMsg(String lastId, int pageIndex, ConnectionCallback<SystemMessageListResponse> callback) {
        // Uses the AsyncGet overload without a key string and returns nothing, unlike
        // getSystemMsg, so callers get results only through the callback.
        super.AsyncGet(formatApiUrl(API_GET_MORE_SYSTEM_MSG, lastId, pageIndex), SystemMessageListResponse.class, callback);
    }

    /**
     * 标记系统消息已读
     *
     * @param callback
     */
    public void markRead(final String id, ConnectionCallback<String> callback) {
        // The request runs inside AsyncRequest, and whatever incident returns, the reply text or
        // null, is what reaches the callback.
        super.AsyncRequest(new AsyncIncident<String>() {
            @Override
            public String incident() {
                // Spaces are stripped from the formatted URL before it is sent.
                String URL = formatApiUrl(API_MARK_SYS_MSG_READ, id).replace(" ", "");
                UiUtils.log("网络访问", "请求URL：" + URL);
                try {
                    WebRequest2 request = new WebRequest2();
                    byte[] result = request.SyncPut(URL);
                    if (result != null) {
                        UiUtils.log("网络访问", "标记系统消息已读请求结果：" + new String(result));
                        // The log above decodes with the platform default charset, while the
                        // returned text is decoded explicitly as UTF-8.
                        return new String(result, "UTF-8");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached both when the PUT yields no bytes and when any exception is caught, so
                // the callback cannot tell these two failures apart.
                return null;
            }
        }, callback);
    }

    public MessageInfoListResponse getPrivateMsgContent(String userId, int clientMsgId, int msgCount, int getType, ConnectionCallback<MessageInfoListResponse> callback) {
        // The key is built per conversation partner, so userId "42" gives "pMsg_42" and each
        // conversation keeps its own key.
        return super.AsyncGet(formatApiUrl(API_GET_CONTENT, userId, clientMsgId, msgCount, getType), "pMsg_" + userId, MessageInfoListResponse.class, callback);
    }

    /**
     * 发送消息
     */
    public void postMessage(final MessageInfo info, ConnectionCallback<GeneralResponse> callback) {
        super.AsyncRequest(new AsyncIncident<GeneralResponse>() {
            @Override
            public GeneralResponse incident() {
                // The constant is used as it stands, without going through formatApiUrl as every
                // other request here does.
                String URL = API_SEND_MSG;
                UiUtils.log("网络访问", "请求URL：" + URL);
                try {
                    // The double-brace block is an anonymous JSONObject subclass whose initializer
                    // fills the body; a JSONException from any put lands in the catch below and
                    // the method returns null.
                    JSONObject map = new JSONObject() {{
                        put("ToUserID", info.ToUserID);
                        put("ContentType", info.ContentType);
                        put("Body", info.Body);
                        put("DeviceKey", AppConstants.DeviceKey);
                        put("AccessKey", AppConstants.AccessKey);
                    }};
                    WebRequest2 request = new WebRequest2();
                    byte[] result = request.SyncPost(URL, map);
                    if (result == null)
                        return null;
                    UiUtils.log("网络访问", "请求结果：" + new String(result));
                    // The reply bytes are parsed into GeneralResponse, and that object is what the
                    // callback receives.
                    GeneralResponse res = FileUtils.ReadFromJsonData(result, GeneralResponse.class);
                    return res;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, callback);
    }
}
