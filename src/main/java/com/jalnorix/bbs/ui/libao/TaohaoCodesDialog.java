/*
 * Shows a centered, undimmed dialog whose list displays a given array of codes. The constructor
 * builds the layout and the window settings, and setListViewCodesContent fills the list.
 */
package com.jalnorix.bbs.ui.libao;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.jalnorix.bbs.R;
import com.jalnorix.bbs.widget.MyListView;

public class TaohaoCodesDialog extends Dialog{

	private Context mContext;
	private LayoutInflater inflater;
	private MyListView listView;
	private WindowManager.LayoutParams lp;
	
	public TaohaoCodesDialog(Context context){
		super(context, R.style.Dialog);
		mContext = context;
		
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_taohaocodes, null);
        listView = (MyListView) layout.findViewById(R.id.taohaoCodes_listview);
        listView.showHeadView(false);
        listView.showFootView(false);
        
        setContentView(layout);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;  
        // A dim amount of 0 leaves the screen behind the dialog undimmed, and alpha 1 keeps the
        // dialog itself fully opaque.
        lp.dimAmount = 0.0f;
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
	}
	
	public void setListViewCodesContent(String[] codes){
		
		// Each call builds a new adapter, which replaces whatever the list showed before.
		LiBaoTaohaoCodesAdapter adapter= new LiBaoTaohaoCodesAdapter(mContext, codes);
		listView.setAdapter(adapter);
	}
}
