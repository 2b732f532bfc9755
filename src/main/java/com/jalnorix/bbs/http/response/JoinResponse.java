/*
 * Reports a join attempt as a success flag, a reason and a Result holding the user's resulting
 * forum standing.
 */
package com.jalnorix.bbs.http.response;

import com.jalnorix.bbs.http.BaseResponse;

public class JoinResponse extends BaseResponse {

    public boolean Ok;
    public String Reason;
    public Result Result;

    /**
     * Package-private and non-static, so code outside this package cannot name the type, and each
     * instance needs an enclosing JoinResponse.
     */
    class Result {
        public boolean CanCheckin;
        public boolean CanReside;
        public int ForumLevel;
        public String UpLevelPercent;
        public String ForumTitle;
        public String TypesCanPost;
    }
}
