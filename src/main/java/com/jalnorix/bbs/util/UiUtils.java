/*
 * Static helpers that build explicit Intents for the forum screens and start them from the given
 * Context. These screens are the forum home, post detail, forum list, image pager, login, user
 * info and web center. Short overloads fill in defaults and delegate to a fuller variant of the
 * same name. Where a clearTop flag is accepted, true adds FLAG_ACTIVITY_NEW_TASK and, on API 11
 * and newer, FLAG_ACTIVITY_CLEAR_TASK, so the target opens as the root of a fresh task. Extras use
 * plain string keys that the receiving activities must read with the same keys and types.
 */
package com.jalnorix.bbs.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.jalnorix.bbs.http.connection.UserConnection;
import com.jalnorix.bbs.ui.BbsActivity;
import com.jalnorix.bbs.ui.ForumInfoActivity2;
import com.jalnorix.bbs.ui.ForumListActivity;
import com.jalnorix.bbs.ui.user.CenterWebCenterActivity;
import com.jalnorix.bbs.ui.user.ForumLoginActivity;
import com.jalnorix.bbs.ui.user.UserInfoActiviy;

import uk.co.senab.photoview.ImagePagerActivity;

/**
 * Extends the library UiUtils of the same name, so callers of this class also reach the base
 * helpers through it.
 */
public class UiUtils extends com.jalnorix.lib.util.UiUtils {

    public static void gotoBbsActivity(Context context) {
        gotoBbsActivity(context, false);
    }

    /**
     * 跳转到论坛
     */
    public static void gotoBbsActivity(Context context, boolean clearTop) {
        Intent intent = new Intent(context, BbsActivity.class);
        // The isOther extra is set to true on every call, whatever clearTop is.
        intent.putExtra("isOther", true);
        if (clearTop) {
            // CLEAR_TASK only takes effect together with NEW_TASK; below API 11 only NEW_TASK is
            // added, so the existing back stack is kept.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 11) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // API>=11
            }
        }
        context.startActivity(intent);
    }

    public static void gotoForumInfoActivity(Context context, String id) {
        gotoForumInfoActivity(context, id, false);
    }

    /**
     * 跳转到帖子详细页
     */
    public static void gotoForumInfoActivity(Context context, String id, boolean clearTop) {
        Intent intent = new Intent(context, ForumInfoActivity2.class);
        intent.putExtra("id", id);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 11) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // API>=11
            }
        }
        context.startActivity(intent);
    }

    public static void gotoForumListActivity(Context context, String id, String title, String childId, String childTitle, boolean clearTop) {
        // This overload takes title before childId, but the full variant takes childId before
        // title, so the two are swapped when delegating; typeId defaults to 0 and isFromHome to
        // true.
        gotoForumListActivity(context, id, childId, title, childTitle, clearTop, 0, true);
    }

    /**
     * 跳转到论坛列表活动
     */
    public static void gotoForumListActivity(Context context, String id, String childId, String title, String childTitle, boolean clearTop, int typeId, boolean isFromHome) {
        Intent intent = new Intent(context, ForumListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        // typeId is always written; every delegating overload except the tab variant passes 0.
        intent.putExtra("typeId", typeId);
        // The child extras are added only when non-null, so the receiver finds them absent rather
        // than holding null.
        if (childId != null) {
            intent.putExtra("child_id", childId);
        }
        if (childTitle != null) {
            intent.putExtra("child_title", childTitle);
        }
        intent.putExtra("isFromHome", isFromHome);

        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 11) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // API>=11
            }
        }
        context.startActivity(intent);
    }

    public static void gotoForumListActivity(Context context, String id, String title, String childId, String childTitle, boolean clearTop, boolean isFromHome) {
        // Same swap of title and childId as above, with typeId 0 and the caller's isFromHome.
        gotoForumListActivity(context, id, childId, title, childTitle, clearTop, 0, isFromHome);
    }


    public static void gotoForumListActivity(Context context, String id, String title, boolean isFromHome) {
        // No child forum and no clearTop; only isFromHome is chosen by the caller.
        gotoForumListActivity(context, id, title, null, null, false, isFromHome);
    }

    public static void gotoForumListActivityByTab(Context context, String id, String title, int typeId) {
        // Tab entry: no child forum, no clearTop, the caller's typeId and isFromHome true.
        gotoForumListActivity(context, id, null, title, null, false, typeId, true);

    }

    public static void gotoImagesBrowse(Context context, String[] images) {
        // Opens the pager on the first image, index 0.
        gotoImagesBrowse(context, images, 0);
    }

    public static void gotoImagesBrowse(Context context, String[] images, int currentItem) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // currentItem is not range-checked here; the array and position are passed as given.
        intent.putExtra("images", images);
        intent.putExtra("position", currentItem);
        context.startActivity(intent);
    }

    public static void gotoLoginActivity(Context context) {
        // No flags are added, so the login screen is pushed on the caller's current stack.
        context.startActivity(new Intent(context, ForumLoginActivity.class));
    }

    public static void gotoLoginActivity(Context context, boolean clearTop) {
        Intent intent = new Intent(context, ForumLoginActivity.class);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 11) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // API>=11
            }
        }
        context.startActivity(intent);
    }

    public static void gotoLoginActivityNoJumpUser(Context context) {
        Intent intent = new Intent(context, ForumLoginActivity.class);
        // The isJump extra set to false is the only difference from the plain
        // gotoLoginActivity(Context).
        intent.putExtra("isJump", false);
        context.startActivity(intent);
    }

    /**
     * 进入试手气
     */
    public static void gotoLuckyActivity(Context context) {
        // A new UserConnection is created on each call only to read the luck URL, which opens
        // without clearTop.
        openWebCenter(context, new UserConnection(context).getLuckUrl(), "试手气");
    }

    public static void gotoLuckyActivity(Context context, boolean clearTop) {
        // Uses its own title text and forwards clearTop to openWebCenter.
        openWebCenter(context, new UserConnection(context).getLuckUrl(), "试手气1", clearTop);
    }

    public static void gotoUserinfoActivity(Context context, int userid) {
        Intent cIntent = new Intent(context, UserInfoActiviy.class);
        Bundle cBundle = new Bundle();
        // The int is autoboxed to Integer and stored as a Serializable under the key userid.
        cBundle.putSerializable("userid", userid);
        cIntent.putExtras(cBundle);
        context.startActivity(cIntent);
    }

    public static void openBbsForum(Context context, String id, String title, boolean clearTop) {
        // Same target as gotoForumListActivity, but only id and title are sent; no typeId, child
        // or isFromHome extras are added.
        Intent intent = new Intent(context, ForumListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 11) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // API>=11
            }
        }
        context.startActivity(intent);
    }


    public static void openWebCenter(Context context, String url) {
        // No title and no clearTop.
        openWebCenter(context, url, null, false);
    }


    public static void openWebCenter(Context context, String url, String title) {
        openWebCenter(context, url, title, false);
    }

    public static void openWebCenter(Context context, String url, String title, boolean clearTop) {
        Intent intent = new Intent(context, CenterWebCenterActivity.class);
        // url_type -1, redirect_url and title are set only when a URL is given, so a title passed
        // with a null URL is dropped and the activity starts with no extras.
        if (url != null) {
            intent.putExtra("url_type", -1);
            intent.putExtra("redirect_url", url);
            if (title != null)
                intent.putExtra("title", title);
        }
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 11) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // API>=11
            }
        }
        context.startActivity(intent);
    }

}
