/*
 * Calls the session manager's logout on a background thread and always returns null. Its pre- and
 * post-execute steps are empty, so whoever starts it gets no result and no notice of completion.
 */
package com.valrerel.app.center;

import android.os.AsyncTask;

import com.valrerel.app.MainApp;
import com.valrerel.app.json.UserInfo;

class LogoutTask extends AsyncTask<Void, Void, UserInfo.Message> {
	final LogoutClickListener listener;
	LogoutTask(LogoutClickListener listener) {
		this.listener = listener;
	}
	@Override  
    protected void onPreExecute() {
		
    }
	
	@Override  
    protected UserInfo.Message doInBackground(Void... params) {
		MainApp.getInstance().sessionManager.logout();
		UserInfo.Message message = null;
		return message;
	}
	
	@Override  
    protected void onPostExecute(UserInfo.Message message) {
		
	}
}
