package com.valrerel.app.center;

import android.os.AsyncTask;

import com.valrerel.app.MainApp;

/**
 * prepareData returns null here, so the background step is empty and onPostExecute picks the URL
 * on the UI thread.
 */
class CenterWebLoadTask extends AsyncTask<Void,Void,byte[]>{
	
	final CenterWebCenterActivity activity;
	
	CenterWebLoadTask(CenterWebCenterActivity activity){
		this.activity = activity;
	}
	
    protected byte[] prepareData(Void...values) {
    	return null;
    }
    
    @Override
    protected void onPreExecute() {
    	//do nothing
    }
    
    protected void loadUrl(byte[] data){
		String url = "";
		// urlType picks the page: -2 assetUrl, -1 redirect for redirectUrl, 0 home, 1 menu, 2
		// profile; any other value loads an empty string.
		switch(activity.urlType){
		case -2: url = activity.assetUrl; break;
		case -1: url = MainApp.getInstance().sessionManager.buildRedirectUrl(activity.redirectUrl); break;
		case 0: url = MainApp.getInstance().sessionManager.getHomeUrl();break;
		case 1: url = MainApp.getInstance().sessionManager.getMenuUrl();break;
		case 2: url = MainApp.getInstance().sessionManager.getProfileUrl();break;
		}
		activity.webView.loadUrl(url);
    }
    
    @Override
    protected byte[] doInBackground(Void...values) {
        return prepareData(values);
    }
    
    @Override
    protected void onPostExecute(byte[] data) {
    	loadUrl(data);
    }
    
}
