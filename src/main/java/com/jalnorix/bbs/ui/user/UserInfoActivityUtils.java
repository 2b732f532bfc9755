/*
 * Collects row descriptions for a personal page in one shared instance and turns them into views.
 * Callers add rows either as an icon resource, a title and a listener, or as a ready-made view
 * with a listener. getOperateItems then builds one view per row in the order added. It inflates a
 * layout for described rows and returns supplied views as they are.
 */
package com.jalnorix.bbs.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorix.bbs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人页面的item封装类
 *
 */
public class UserInfoActivityUtils {


	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static UserInfoActivityUtils userInfoActivityUtils;
	/**
	 * Rows accumulate here across all callers. Nothing in this class removes them, so every add
	 * grows what getOperateItems returns.
	 */
	private List<OperateItemAttribute> userOperateItemAttributes=new ArrayList<OperateItemAttribute>();
	
	public static UserInfoActivityUtils getInstance(){
		if(userInfoActivityUtils==null){
			userInfoActivityUtils=new UserInfoActivityUtils();
		}
		return userInfoActivityUtils;
	}

	/**
	 * 添加item
	 * @param picId
	 * @param titleString
	 * @param clickListener
	 */
	public void addOperateItem(int picId,String titleString,View.OnClickListener clickListener){
		// The inner class needs an enclosing instance, so a throwaway one is created, but the row
		// still goes into this instance's list.
		OperateItemAttribute operateItemAttribute=new UserInfoActivityUtils().new OperateItemAttribute();
		operateItemAttribute.picId=picId;
		operateItemAttribute.title=titleString;
		operateItemAttribute.clickListener=clickListener;
		userOperateItemAttributes.add(operateItemAttribute);
	}

    /**
     * 添加item
     * @param view
     * @param clickListener
     */
	public void addOperateItem(View view,View.OnClickListener clickListener){
		OperateItemAttribute operateItemAttribute=new UserInfoActivityUtils().new OperateItemAttribute();
		operateItemAttribute.view=view;
		operateItemAttribute.clickListener=clickListener;
		userOperateItemAttributes.add(operateItemAttribute);
	}
	
	/**
	 * 获取创建好item的view集合
	 * @param context
	 * @return
	 */
	public List<View> getOperateItems(Context context){
		List<View> operateViews=new ArrayList<>();
		LayoutInflater layoutInflater=LayoutInflater.from(context);
		for (int i = 0; i < userOperateItemAttributes.size(); i++) {
			OperateItemAttribute operateItemAttribute=userOperateItemAttributes.get(i);
			View tempView;
			// A row with no supplied view is built from the item layout. Its title and icon are
			// set, and a holder carrying the row's listener is stored as the view's tag.
			if(operateItemAttribute.view==null){
				tempView=layoutInflater.inflate(R.layout.item_userinfo_operate, null);
				ViewHolder viewHolder=new UserInfoActivityUtils().new ViewHolder();
				//文字设置
				viewHolder.tv_title=(TextView) tempView.findViewById(R.id.userinfo_tv_title);
				//图片设置
				viewHolder.iv_pic=(ImageView) tempView.findViewById(R.id.userinfo_iv_pic);
				//点击监听设置
				viewHolder.clickListener=operateItemAttribute.clickListener;

				viewHolder.tv_title.setText(operateItemAttribute.title);
				viewHolder.iv_pic.setBackgroundResource(operateItemAttribute.picId);
				tempView.setTag(viewHolder);
			}else{
				// A supplied view is returned unchanged and gets no holder tag.
				tempView= operateItemAttribute.view;

			}

			operateViews.add(tempView);
			
		}
		return operateViews;
	}

	/**
	 * 个人页面的item属性
	 */
	public class OperateItemAttribute {
		public int picId;
		public String title;
		public View.OnClickListener clickListener;
		public View view;
	}

	/**
	 * Holds a built row's title view, icon view and listener, and is attached to that row as its
	 * tag.
	 */
	public class ViewHolder {
		TextView tv_title;
		ImageView iv_pic;
		View.OnClickListener clickListener;
	}
	
}
