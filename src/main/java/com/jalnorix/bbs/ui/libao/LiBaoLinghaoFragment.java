package com.jalnorix.bbs.ui.libao;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorix.bbs.R;

/**
 * Tab container for two child fragments. Each child's tag is its tab title from the string
 * resources, and the same string is used to create and find it.
 */
public class LiBaoLinghaoFragment extends Fragment {
    private Context mContext;
    private View mView;
    TextView txt_tag01, txt_tag02;
    private TextView txt_tag03, txt_tag04;
    FragmentManager mFragmentManager;
    private String lastFragmentTag;

    private View.OnClickListener libaotagOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only these two tabs are cleared. The tapped view is marked selected after the
            // switch.
            txt_tag01.setSelected(false);
            txt_tag02.setSelected(false);

            if (id == R.id.txt_tag01) {
                changeFragment(getResources().getString(R.string.libao_lh_tag01));

            } else if (id == R.id.txt_tag02) {
                changeFragment(getResources().getString(R.string.libao_lh_tag02));
            }
            v.setSelected(true);
        }
    };

    /**
     * Hides the other child. It reuses a child already registered under the given tag,
     * or creates one and adds it under that tag. lastFragmentTag is updated before the commit so
     * a second tap on the shown tab does nothing.
     */
    final void changeFragment(String fragmentName) {
        if (TextUtils.equals(fragmentName, lastFragmentTag))
            return;
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Every other tab's list is hidden, not only the last one: r7 keeps no hidden state, so a
        // recreated activity brings each list back shown.
        for (String tag : new String[] { getResources().getString(R.string.libao_lh_tag01),
                getResources().getString(R.string.libao_lh_tag02) }) {
            Fragment other = mFragmentManager.findFragmentByTag(tag);
            if (other != null && !tag.equals(fragmentName))
                fragmentTransaction.hide(other);
        }

        Fragment fragment = mFragmentManager.findFragmentByTag(fragmentName);
        if (fragment != null) {
            fragmentTransaction.show(fragment);
        } else {
            fragment = createFragment(fragmentName);
            fragmentTransaction.add(R.id.linghaoframeContent, fragment, fragmentName);
        }
        lastFragmentTag = fragmentName;
        fragmentTransaction.commit();
    }

    /**
     * Returns null for a name matching neither tab title.
     */
    private Fragment createFragment(String fragmentName) {
        Fragment fragment = null;
        if (getResources().getString(R.string.libao_lh_tag01).equals(fragmentName))
            fragment = new LiBaoLinghaoFragmentAll();
        else if (getResources().getString(R.string.libao_lh_tag02).equals(fragmentName))
            fragment = new LiBaoLinghaoFragmentJINX();
        return fragment;
    }

    private void initView() {
        mView = View.inflate(mContext, R.layout.frame_libao_linghao, null);

        // Runs before the tab views are looked up. It relies on mFragmentManager having been set
        // in onCreateView.
        changeFragment(getResources().getString(R.string.libao_lh_tag01));

        txt_tag01 = (TextView) mView.findViewById(R.id.txt_tag01);
        txt_tag02 = (TextView) mView.findViewById(R.id.txt_tag02);

        txt_tag01.setOnClickListener(libaotagOnclick);
        txt_tag02.setOnClickListener(libaotagOnclick);
        // The first tab starts selected to match the fragment shown above.
        txt_tag01.setSelected(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Must be set before initView, because initView switches to the first tab straight away.
        // support-v4 r7 has no child fragment manager: the activity's holds the two lists (the
        // hall's pager keeps this page, and so their container).
        mFragmentManager = getFragmentManager();
        initView();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
