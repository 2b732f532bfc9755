/*
 * Lets the user edit their own profile: nickname, email, gender and avatar, with links to separate
 * password and phone screens. onCreate reads a UserInfoResponse from the "data" extra, then binds
 * views, attaches listeners and fills the fields, in that order. Picking an avatar goes either
 * through the camera (request 1008), then a crop step (1301), or through a gallery picker that
 * crops itself (1009). The bitmap that comes back is saved to a file and marked for upload. On
 * submit, the fields are validated, a changed avatar is uploaded first, and changed fields are
 * sent after it. On success an "isEdited" flag is returned to the caller.
 */
package com.jalnorix.bbs.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.http.callback.ConnectionCallback;
import com.jalnorix.bbs.http.connection.UserConnection;
import com.jalnorix.bbs.http.response.GeneralResponse;
import com.jalnorix.bbs.http.response.UserInfoResponse;
import com.jalnorix.bbs.ui.BaseActivity;
import com.jalnorix.bbs.widget.Loading;
import com.jalnorix.bbs.widget.MyHeaderChildLayout;
import com.jalnorix.lib.util.StringUtils;
import com.jalnorix.lib.util.UiUtils;
import com.jalnorix.lib.widget.CircleImageView;

import java.io.File;
import java.util.Date;

/**
 * 用户 编辑(修改)个人信息
 */
public class EditUserInfoActivity extends BaseActivity {

    private MyHeaderChildLayout myHeaderChildLayout;
    private CircleImageView civ_ico;
    private TextView tv_mobile;
    private LinearLayout ll_mobile;
    private LinearLayout ll_mima;
    private Button btn_submit;
    private RadioButton rb_men;
    private RadioButton rb_women;
    EditText et_email;
    EditText et_nickname;
    RadioGroup rg_sex;
    /**
     * Bitmap taken from the "data" extra of the crop or gallery result; disposeAvatar writes it to
     * disk.
     */
    private Bitmap bm;
    /**
     * Capture target for the camera, later handed to the crop step; its path is kept in the saved
     * state so it survives recreation while another app is in front.
     */
    public File tempFile;
    Context context;
    UserInfoResponse userInfo;
    /**
     * Returned to the caller as the "isEdited" extra once something has been saved.
     */
    boolean isEdited = false;
    /**
     * Set by the submit click when the nickname, email or gender differs from userInfo. Nothing
     * sets it back to false, so once a difference has been seen, later submits still send the
     * fields.
     */
    boolean isOperate = false;
    /**
     * Set by disposeAvatar; it tells the submit click to upload icoPath before anything else.
     */
    boolean isUpdateIco = false;
    String icoPath = "";
    UserConnection userConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target after recreation, so onActivityResult can still crop the
        // captured file.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.forum_userinfo_edit);
        context = EditUserInfoActivity.this;
        // getExtras() must be non-null here. A missing "data" entry leaves userInfo null, which
        // initViewData replaces with an empty response.
        userInfo = (UserInfoResponse) getIntent().getExtras().getSerializable("data");
        userConnection = new UserConnection(context);

        // Views must be bound before listeners are attached and before the data is written into
        // them.
        initView();
        setViewListener();
        initViewData();

    }

    private void initView() {
        myHeaderChildLayout = (MyHeaderChildLayout) findViewById(R.id.header);
        civ_ico = (CircleImageView) findViewById(R.id.edit_civ_avatar);
        tv_mobile = (TextView) findViewById(R.id.edit_tv_mobile);
        ll_mobile = (LinearLayout) findViewById(R.id.edit_ll_mobile);
        ll_mima = (LinearLayout) findViewById(R.id.edit_ll_xiugaimima);
        rg_sex = (RadioGroup) findViewById(R.id.edit_rg_sex);
        rb_men = (RadioButton) findViewById(R.id.edit_rb_men);
        rb_women = (RadioButton) findViewById(R.id.edit_rb_women);
        et_email = (EditText) findViewById(R.id.edit_et_email);
        et_nickname = (EditText) findViewById(R.id.edit_et_nickname);
        btn_submit = (Button) findViewById(R.id.btn_submit);


    }

    private void initViewData() {
        // An empty response lets the field reads below run without a null check.
        if (userInfo == null) {
            userInfo = new UserInfoResponse();
        }
        ImageLoader.getInstance().displayImage(userInfo.Avatar, civ_ico);
        et_nickname.setText(userInfo.Nickname);
        // Gender 1 checks the men button, and any other value checks the women button. The submit
        // click maps back to 1 or 2, so a stored 0 shows as women and is sent as 2, which counts
        // as a change.
        if (userInfo.Gender == 1) {
            rb_men.setChecked(true);
        } else {
            rb_women.setChecked(true);
        }
        et_email.setText(userInfo.Email);
        tv_mobile.setText(StringUtils.isEmpty(userInfo.Phone) ? "未绑定" : userInfo.Phone);
    }


    private void setViewListener() {
        myHeaderChildLayout.setBtnBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_mima.setOnClickListener(mimaClickListener);
        ll_mobile.setOnClickListener(mobileClickListener);
        btn_submit.setOnClickListener(submitClickListener);
        // The whole head row, not only the image, opens the photo source chooser.
        findViewById(R.id.rlayout_head).setOnClickListener(headClickListener);

    }

    private OnClickListener headClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            dialogShow();
        }
    };
    private OnClickListener submitClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            String nickname = et_nickname.getText().toString();
            String email = et_email.getText().toString();
            int sex;
            // The submit click maps the checked button back to the same 1/2 encoding that
            // initViewData reads.
            if (rg_sex.getCheckedRadioButtonId() == R.id.edit_rb_men) {
                sex = 1;
            } else {
                sex = 2;
            }
            // A null stored Nickname or Email never equals the field text. For example, a null
            // Email with an empty field still counts as a change.
            if (!nickname.equals(userInfo.Nickname) || !email.equals(userInfo.Email) || sex != userInfo.Gender) {
                isOperate = true;
            }
            // If validation fails, nothing is sent and the screen stays open.
            if (verifyMessage(nickname, email)) {
                // The avatar goes up first; only a successful upload leads to the field update or
                // to finishing.
                if (isUpdateIco) {
                    Loading.showLoading(context);
                    userConnection.updateAvatar(new File(icoPath), new ConnectionCallback() {
                        @Override
                        public void result(Object o) {
                            // A failed upload stops here; otherwise the loading indicator stays up
                            // when chaining into submitUserinfo, which dismisses it.
                            GeneralResponse response = (GeneralResponse) o;
                            if (response == null || response.ResultCode != 0) {
                                Loading.dismissLoading();
                                if (response == null)
                                    UiUtils.toastConnectionErrorMsg(context);
                                else
                                    UiUtils.toast(context, response.ResultDescripts);
                            } else if (!isOperate) {
                                Loading.dismissLoading();
                                UiUtils.toast(context, "修改成功");
                                isEdited = true;
                                Intent intent = new Intent();
                                intent.putExtra("isEdited", isEdited);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                // The loading indicator from the avatar upload is still showing;
                                // submitUserinfo dismisses it.
                                submitUserinfo(nickname, email, sex);
                            }
                        }
                    });
                } else {
                    // With no new avatar and no changed fields, the screen closes without sending
                    // anything.
                    if (isOperate) {
                        Loading.showLoading(context);
                        submitUserinfo(nickname, email, sex);
                    } else {
                        finish();
                    }
                }
            }
        }
    };

    /**
     * 修改密码
     */
    private OnClickListener mimaClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Password changes are handled entirely by the other screen; no result is read back.
            Intent intent = new Intent(context, UpdateMimaActivity.class);
            startActivity(intent);
        }
    };
    /**
     * 绑定/修改手机
     */
    private OnClickListener mobileClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, UpdateMobileActivity.class);
            // The returned phone number is handled in the REQUEST_CODE case of onActivityResult.
            startActivityForResult(intent, REQUEST_CODE);
        }
    };

    /**
     * Must differ from the literal request codes 1008, 1009 and 1301 that share onActivityResult.
     */
    public static final int REQUEST_CODE = 1111;


    /**
     * Item index 0 opens the camera; any other index opens the gallery.
     */
    final void dialogShow() {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setItems(new String[]{"拍照", "相册"},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    takePhoto();
                                } else {
                                    toAlbum();
                                }
                            }
                        }).show();
    }

    /**
     * Gives each capture a new timestamped file in the cache directory; the camera writes the full
     * image there through EXTRA_OUTPUT.
     */
    final void takePhoto() {
        tempFile = null;
        tempFile = new File(getPath(), "portrait_" + System.currentTimeMillis());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, 1008);
    }

    /**
     * The gallery request asks the picker to crop to a 200x200 square and to return the bitmap
     * inline under "data".
     */
    final void toAlbum() {
        tempFile = null;
        tempFile = new File(getPath(), "p_" + System.currentTimeMillis());

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200); // 输出图片大小
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 1009);
    }

    /**
     * Crops the captured file at tempFile to a 200x200 square, returned inline as "data" for
     * request 1301.
     */
    private void toCut() {
        Uri uri = Uri.fromFile(tempFile);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// 可裁剪
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200); // 输出图片大小
        intent.putExtra("outputY", 200);
        // 上传的头像大小尺寸
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1301);
    }

    private void disposeAvatar() {
        isUpdateIco = true;
        String name = new Date().getTime() + "";
        UiUtils.saveBitmap2file(bm, name);
        icoPath = UiUtils.getSavePhotoPath(name);
        ImageLoader.getInstance().displayImage("file://" + icoPath, civ_ico);
    }

    /**
     * Prefers the external cache directory and falls back to the internal cache when the external
     * one is null or its path is empty.
     */
    private String getPath() {
        String path = null;
        if (context.getExternalCacheDir() != null) {
            path = context.getExternalCacheDir().getAbsolutePath();
        }
        if (TextUtils.isEmpty(path)) {
            path = context.getCacheDir().getAbsolutePath();
        }
        return path;
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // -1 is Activity.RESULT_OK, so a cancelled camera, crop or picker leaves the avatar and
        // phone unchanged.
        if (arg1 == -1) {
            switch (arg0) {
                // The new number is stored in userInfo.Phone because submitUserinfo sends that
                // field. The result is set right away, so leaving with the back button still
                // reports the edit.
                case REQUEST_CODE:// 绑定/修改手机
                    if (arg2 != null) {
                        String mobile = arg2.getStringExtra("mobile");
                        if (StringUtils.isNotEmpty(mobile)) {
                            tv_mobile.setText(mobile);
                            userInfo.Phone = mobile;
                            isEdited = true;
                            Intent intent = new Intent();
                            intent.putExtra("isEdited", isEdited);
                            setResult(Activity.RESULT_OK, intent);
                        }
                    }
                    break;
                // With EXTRA_OUTPUT set, the image is in tempFile rather than in the result
                // intent, so it goes on to the crop step.
                case 1008:
                    toCut();
                    break;
                case 1009:
                case 1301:
                    // The gallery and crop requests both deliver the bitmap in the "data" extra;
                    // an absent bitmap is ignored.
                    if (arg2 != null && arg2.getExtras() != null) {
                        bm = arg2.getExtras().getParcelable("data");
                        if (bm != null) {
                            disposeAvatar();
                        }
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Always dismisses the loading indicator first. A null response means a connection error, and
     * any ResultCode other than 0 shows the server's description and keeps the screen open for
     * another try.
     */
    final void submitUserinfo(final String nickname, final String email, int sex) {
        userConnection.updateUserinfo(nickname, sex, userInfo.Phone, email, new ConnectionCallback() {
            @Override
            public void result(Object o) {
                Loading.dismissLoading();
                UserInfoResponse response = (UserInfoResponse) o;
                if (response != null) {
                    if (response.ResultCode == 0) {
                        UiUtils.toast(context, "修改成功");
                        isEdited = true;
                        Intent intent = new Intent();
                        intent.putExtra("isEdited", isEdited);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        UiUtils.toast(context, response.ResultDescripts);
                    }
                } else {
                    UiUtils.toastConnectionErrorMsg(context);
                }
            }
        });
    }

    final boolean verifyMessage(String nickname, String email) {
        boolean signal = true;
        if (StringUtils.isEmpty(nickname)) {
            signal = false;
            UiUtils.toast(context, "昵称不能为空");
        } else if (StringUtils.isNotEmpty(email)) {
            if (!email.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                signal = false;
                UiUtils.toast(context, "邮箱格式不正确");
            }
        }
        return signal;
    }

    /**
     * Keeps the camera target path so that onCreate can rebuild tempFile after the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    /**
     * Calls UiUtils.deleteSavePhotoFile as the screen is torn down, the counterpart of the
     * saveBitmap2file call in disposeAvatar.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UiUtils.deleteSavePhotoFile();
    }

}
