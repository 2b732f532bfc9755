/*
 * Hosts the personal page. It shows a header whose back button closes the screen, and places
 * UserInfoFragment into the frame on first creation.
 */
package com.jalnorix.bbs.ui.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.ui.BaseActivity;
import com.jalnorix.bbs.widget.MyHeaderChildLayout;

/**
 * 呼叫个人页面的Activity
 *
 */
public class UserInfoActiviy extends BaseActivity {
    private FragmentManager mFragmentManager;
    private MyHeaderChildLayout myHeaderChildLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_userinfo);

        // The header comes from the layout set just above, so it must be looked up after
        // setContentView.
        myHeaderChildLayout=(MyHeaderChildLayout) findViewById(R.id.header);
        myHeaderChildLayout.setBtnBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The manager is the support-library one, matching the support FragmentTransaction used
        // below.
        mFragmentManager = getSupportFragmentManager();

        if (savedInstanceState == null) {
            FragmentTransaction mFragmentTransaction = mFragmentManager
                    .beginTransaction();
            // This adds the fragment only on first creation; after recreation the fragment
            // manager has already restored one.
            mFragmentTransaction.add(R.id.frame_user_info, new UserInfoFragment());
            mFragmentTransaction.commit();
        }

    }

}
