/*
 * Shows the about screen. onCreate inflates the layout, renders the description resource as HTML
 * and registers this activity as the click listener for the back button and the four images.
 * onClick then picks its action by view id.
 */
package com.jalnorix.bbs.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.util.AppConfig;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    ImageView about_back;
    ImageView img_about_master;
    ImageView img_about_bbs;
    ImageView img_about_mohe;
    ImageView img_about_apk;

    @Override
    public void onClick(View v) {
        // The back image closes the screen, and the bbs image has no action.
        if (v.getId() == R.id.about_back) {
            finish();
        } else if (v.getId() == R.id.img_about_bbs) {

        } else if (v.getId() == R.id.img_about_master) {
            // Each link image opens its AppConfig URL through ACTION_VIEW in whichever app handles
            // it. Any exception, such as ActivityNotFoundException when no app can handle the URL,
            // is printed and the screen stays open.
            try {
                Uri uri = Uri.parse(AppConfig.URL_HOST_WEB);
                Intent intentMaster = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intentMaster);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.img_about_mohe) {
            try {
                Uri uri = Uri.parse(AppConfig.URL_MOHE);
                Intent intentMohe = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intentMohe);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.img_about_apk) {
            try {
                Uri uri = Uri.parse(AppConfig.URL_APK);
                Intent intentApk = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intentApk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about);
        about_back = (ImageView) findViewById(R.id.about_back);
        img_about_master = (ImageView) findViewById(R.id.img_about_master);
        img_about_bbs = (ImageView) findViewById(R.id.img_about_bbs);
        img_about_mohe = (ImageView) findViewById(R.id.img_about_mohe);
        img_about_apk = (ImageView) findViewById(R.id.img_about_apk);

        ((TextView) findViewById(R.id.txt_about)).setText(Html.fromHtml(getString(R.string.app_about_description_content)));

        // One shared listener serves all five views, because onClick tells them apart by id.
        about_back.setOnClickListener(this);
        img_about_master.setOnClickListener(this);
        img_about_bbs.setOnClickListener(this);
        img_about_mohe.setOnClickListener(this);
        img_about_apk.setOnClickListener(this);
    }

}
