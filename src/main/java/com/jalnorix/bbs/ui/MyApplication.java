/*
 * Keeps the running Application in a static field, null until onCreate runs, initialises forum
 * utilities at creation, and notifies DataBus when the process terminates.
 */
package com.jalnorix.bbs.ui;

import android.app.Application;

import com.jalnorix.lib.util.DataBus;
import com.jalnorix.lib.util.InitUtils;

public class MyApplication extends Application
    {
    private static MyApplication appcontext = null;
    public static MyApplication getInstance(){
    	return appcontext;
    }
    
    @Override
    public void onCreate(){
        System.out.println("老版魔盒 application...");
        appcontext = this;
        InitUtils.initForum(getApplicationContext());
    }
    
    @Override
    public void onTerminate(){
        super.onTerminate();

        DataBus.onTerminate();

    }
}
