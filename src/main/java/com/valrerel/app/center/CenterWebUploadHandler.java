package com.valrerel.app.center;

import android.os.Handler;
import android.os.Message;

class CenterWebUploadHandler extends Handler {

	final CenterWebCenterActivity activity;
	
	CenterWebUploadHandler(CenterWebCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
		//取消当前对话框
		if(activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		//提交成功
		if(msg.what == 1){
			activity.showToast("上传图片成功！");
    		//上传成功
    		activity.webView.loadUrl(
    			String.format("javascript:upload_finished(%s);", msg.obj)
    		);
		}else if(msg.what == -1) {
			//上传失败
    		activity.showToast("上传图片失败！");
		}
    }

}
