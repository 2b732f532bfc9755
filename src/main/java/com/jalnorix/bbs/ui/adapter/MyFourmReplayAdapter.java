/*
 * Binds a forum thread's replies to list rows, each showing the author's avatar, name, date, floor
 * number, vote counts, body and up to four attachment thumbnails. getView picks one of three paths
 * for each reply. A non-empty body without ".gif" is cleaned by imageFilter and shown as Spanned
 * HTML in a TextView with local emotion drawables. A body mentioning ".gif" is wrapped in a page
 * and loaded into a WebView, and an empty body shows a deleted notice. Votes go through the
 * hosting ForumInfoActivity2, whose callback writes new counts back into listComment and the row's
 * views.
 */
package com.jalnorix.bbs.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnorix.bbs.R;
import com.jalnorix.bbs.db.entity.Replay;
import com.jalnorix.bbs.db.entity.ReplyComment;
import com.jalnorix.bbs.http.response.AgreeResponse;
import com.jalnorix.bbs.ui.ForumInfoActivity2;
import com.jalnorix.bbs.util.AppConstants;
import com.jalnorix.bbs.util.ExpressionUtil;
import com.jalnorix.bbs.util.UiUtils;
import com.jalnorix.lib.util.ImageLoaderUtil;
import com.jalnorix.lib.util.StringUtils;
import com.jalnorix.lib.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SetJavaScriptEnabled")
public class MyFourmReplayAdapter extends BaseAdapter {
	/**
	 * Backing list; setList and notifyAdapter replace its contents in place rather than
	 * reassigning the field.
	 */
	List<Replay> listComment = new ArrayList<Replay>();
	Context context;
	ReplayCallBack replayCallBack;
	/**
	 * Same object as context, cast in the constructor, so a Context that is not a
	 * ForumInfoActivity2 makes construction throw ClassCastException.
	 */
	private ForumInfoActivity2 fActivity;

	public MyFourmReplayAdapter(Context context, List<Replay> list, String mImageLoaderPath, ReplayCallBack replayCallBack) {
		super();
		this.context = context;
		// setList copies only a non-null list, so passing null leaves listComment empty.
		setList(list, true);
		this.replayCallBack = replayCallBack;
		fActivity = ((ForumInfoActivity2) context);
	}

	/**
	 * Hides all four slots first so a recycled row does not keep another reply's thumbnails, then
	 * fills slots in order with non-gif URLs. Each click tag keeps j, the index in the full array,
	 * so the browser opens on the tapped image even after gifs were skipped. For example, images
	 * [a.gif, b.png] put b.png in iv_1 with position 1. If every entry is a gif, ll_images stays
	 * visible with no slot shown.
	 */
	private void addAccessoryImages(ViewHolder viewHolder,final String[] accessoryImages) {
		viewHolder.iv_1.setVisibility(View.GONE);
		viewHolder.iv_2.setVisibility(View.GONE);
		viewHolder.iv_3.setVisibility(View.GONE);
		viewHolder.iv_4.setVisibility(View.GONE);
		if (accessoryImages != null && accessoryImages.length > 0) {
			viewHolder.ll_images.setVisibility(View.VISIBLE);
			int i = 0;
			for (int j = 0; j < accessoryImages.length; j++) {
				String imgurl = accessoryImages[j];
				//过滤掉gif表情图片
				if(imgurl.endsWith(".gif")){
					continue;
				}
				switch (i) {
				case 0:

					ImageLoaderUtil.setImage(viewHolder.iv_1, imgurl, R.drawable.loadimage_default2);
					viewHolder.iv_1.setVisibility(View.VISIBLE);
					setIvClickListener(viewHolder.iv_1,j,accessoryImages);
					break;
				case 1:
					ImageLoaderUtil.setImage(viewHolder.iv_2, imgurl, R.drawable.loadimage_default2);
					viewHolder.iv_2.setVisibility(View.VISIBLE);
					setIvClickListener(viewHolder.iv_2,j,accessoryImages);
					break;
				case 2:
					ImageLoaderUtil.setImage(viewHolder.iv_3, imgurl, R.drawable.loadimage_default2);
					viewHolder.iv_3.setVisibility(View.VISIBLE);
					setIvClickListener(viewHolder.iv_3,j,accessoryImages);
					break;
				case 3:
					ImageLoaderUtil.setImage(viewHolder.iv_4, imgurl, R.drawable.loadimage_default2);
					viewHolder.iv_4.setVisibility(View.VISIBLE);
					setIvClickListener(viewHolder.iv_4,j,accessoryImages);
					break;
				default:
					break;
				}
				// Ends the loop once a fifth non-gif image has fallen through to the default case,
				// since only four slots exist.
				if(i > 3){
					break;
				}
				i++;
			}
		} else {
			viewHolder.ll_images.setVisibility(View.GONE);
		}
	}

	//过滤html body详情中的图片
	private String imageFilter(String body,String imgUrl){
		// Positions are found in a lowercased copy, and matching text is removed from the
		// original body case-insensitively, so the returned HTML keeps its original case.
		String bodylowercase = body.toLowerCase(Locale.ENGLISH);
		String imgUrllowercase = imgUrl.toLowerCase(Locale.ENGLISH);
		//判断内容中是否包含图片地址
		if(bodylowercase.contains(imgUrllowercase)){
			//除去gif图片判断
			if(!imgUrllowercase.contains(".gif")){
				//除去第一个img标签中src之前的属性
				int start = bodylowercase.indexOf("<img");
				int ent = bodylowercase.indexOf("src", start);
				// The replacement removes every occurrence of this attribute text in the body, not
				// just the one in the first tag.
				if(start != -1 && ent != -1){
					body = replaceIgnoreCase(body, bodylowercase.substring(start+4, ent), " ");
					// Later positions are taken from the lowercased copy, so it is rebuilt after
					// each edit that changes the body's length.
					bodylowercase = body.toLowerCase(Locale.ENGLISH);
				}
				//替换文字内容最后的注释内容
				int noteStart = bodylowercase.indexOf("<p class='note'>");
				if(noteStart != -1){
					int noteEnd = bodylowercase.indexOf("</p>",noteStart);
					// Removes from the note's opening tag through its closing tag; noteEnd + 4
					// covers the four characters of "</p>".
					body = replaceIgnoreCase(body, bodylowercase.substring(noteStart, noteEnd + 4), " ");
				}
				//去掉<p><br/></p>字符串
				body = replaceIgnoreCase(body, "<p><br/></p>", "");
				//去掉网页默认背景白色
				body = replaceIgnoreCase(body, "background-color: rgb(255, 255, 255)", "");
				body = replaceIgnoreCase(body, "background:white", "background:#eff3f4");
				bodylowercase = body.toLowerCase(Locale.ENGLISH);
				
				//过滤body内容中图片
				start = bodylowercase.indexOf("<img src=\"" + imgUrllowercase);
				// When the tag is not found, start is -1 and substring throws; the catch below
				// then returns the body with only the earlier edits applied.
				ent = bodylowercase.indexOf("/>", start) + 2;
				try {
					body = replaceIgnoreCase(body, bodylowercase.substring(start, ent), "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return body;
	}

	/**
	 * Replaces every case-insensitive match of target as literal text; quote and quoteReplacement
	 * stop regex characters in target, and $ or \ in replacement, from being interpreted.
	 */
	private static String replaceIgnoreCase(String text, String target, String replacement) {
		return Pattern.compile(Pattern.quote(target), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
				.matcher(text).replaceAll(Matcher.quoteReplacement(replacement));
	}
	
	/**
	 * One listener shared by every thumbnail; it learns which image was tapped only from the
	 * TagClass that setIvClickListener put on the view.
	 */
	private View.OnClickListener ivClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			TagClass tagClass = (TagClass) v.getTag();
			UiUtils.gotoImagesBrowse(context, tagClass.images, tagClass.position);
		}
	};
	//点击事件监听 进入图片浏览
	private void setIvClickListener(ImageView iv,int j,String[] accessoryImages){
		TagClass tagClass = new TagClass();
		tagClass.images = accessoryImages;
		tagClass.position = j;
		iv.setTag(tagClass);
		iv.setOnClickListener(ivClickListener);
	}
	/**
	 * Click payload for a thumbnail: the reply's full image array and the tapped image's index in
	 * it.
	 */
	class TagClass{
		String[] images;
		int position;
	}
	/**
	 * Appends without notifying, so the new reply appears only after notifyDataSetChanged or
	 * notifyAdapter.
	 */
	public void add(Replay replayInfo) {
		listComment.add(replayInfo);
	}

	@Override
	public int getCount() {
		// Reports one row for an empty list so getView can show the placeholder.
		return listComment.size()==0?1:listComment.size();
	}

	@Override
	public Object getItem(int position) {
		return listComment.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		if(listComment.size()==0){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_null, null);
			TextView tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			tv_text.setText("暂时没人评论");
		}else{
			final ViewHolder viewHolder;
			// The placeholder row has no tag and none of the comment views, so when it is recycled
			// a fresh comment_item is inflated instead of reading a holder from it.
			if(convertView==null||convertView.getTag()==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
				viewHolder = new ViewHolder();
				
				viewHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_user_head);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_auto_name);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tv_body = (TextView) convertView.findViewById(R.id.tv_body);
				viewHolder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
				viewHolder.tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
				viewHolder.tv_gag = (TextView) convertView.findViewById(R.id.tv_gag);
				viewHolder.img_replay = (ImageView) convertView.findViewById(R.id.tv_replay);
				viewHolder.img_agree = (ImageView) convertView.findViewById(R.id.img_agree);
				viewHolder.img_gag = (ImageView) convertView.findViewById(R.id.img_gag);
				
				viewHolder.ll_images = (LinearLayout) convertView
						.findViewById(R.id.ll_images);
				viewHolder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
				viewHolder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
				viewHolder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
				viewHolder.iv_4 = (ImageView) convertView.findViewById(R.id.iv_4);
				
				viewHolder.webview = (WebView) convertView.findViewById(R.id.webview);
				
				viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout_comments);
				viewHolder.listView = (MyListView) convertView.findViewById(R.id.listview_comments);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
	
			// Each bind passes the current vote flags and icons to the activity with a callback
			// tied to this index and holder, so a vote result updates both the stored Replay and
			// this row.
			final Replay replayInfo = listComment.get(index);
			viewHolder.img_replay.setBackgroundResource(R.drawable.icon_replay);
			//赞
			fActivity.doAgree(replayInfo.Id, replayInfo.UserVoteGood, viewHolder.img_agree, new ReplayAgreeCallback(index,viewHolder));
			//踩
			fActivity.doGag(replayInfo.Id, replayInfo.UserVoteBad, viewHolder.img_gag, new ReplayAgreeCallback(index,viewHolder));
			viewHolder.tv_name.setText(replayInfo.Author.Nickname);
			// Shows the first ten characters of LastUpdateTime; a shorter string throws
			// StringIndexOutOfBoundsException.
			viewHolder.tv_time.setText(replayInfo.LastUpdateTime.substring(0, 10));
			if(StringUtils.isNotEmpty(replayInfo.Body)){
				
				// Any occurrence of ".gif" anywhere in the body sends it to the WebView branch
				// instead.
				if(!replayInfo.Body.contains(".gif")){
					String html = replayInfo.Body;
					
					// Attachment images are shown as thumbnails by addAccessoryImages, so their
					// inline tags are stripped from the body here.
					for (String imgUrl : replayInfo.Images) {
						html = imageFilter(html, imgUrl);
					}
					viewHolder.tv_body.setText(Html.fromHtml(html, new Html.ImageGetter() {  
					    @Override  
					    public Drawable getDrawable(String source) {  
					    	Drawable drawable = null;
	                        try {  
	                        	// Reads the two characters just before the last four as a 1-based
	                        	// emotion number. For example, "face/07.png" gives "07", which
	                        	// becomes index 6 into ExpressionUtil.Faces. Sources shorter than
	                        	// 6 characters, or with an index outside Faces, throw exceptions
	                        	// that are caught below.
	                        	String emotion = source.substring(source.length()-6, source.length()-4);
	                        	Integer position = Integer.parseInt(emotion) - 1;
	                        	drawable = context.getResources().getDrawable(ExpressionUtil.Faces[position]);
	                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  
	                        }
	                        catch(NumberFormatException nfe){
	                        	nfe.printStackTrace();
	                        }
	                        catch(IndexOutOfBoundsException ioe){
	                        	ioe.printStackTrace();
	                        }
	                        catch (Resources.NotFoundException nfe) {  
	                            nfe.printStackTrace();
	                        }
	                        // Stays null when any caught failure occurred, leaving that image
	                        // without a local drawable.
	                        return drawable;  
				    	}
				    },   
				    null)); 
					// Both views are set on every bind because a recycled row may last have shown
					// the other one.
					viewHolder.tv_body.setVisibility(View.VISIBLE);
					viewHolder.webview.setVisibility(View.GONE);
				}else{
					// The closing tags are appended only after imageFilter has run over the
					// wrapped body.
					String html = "<html><head><link href=\"file:///android_asset/app.css\" rel=\"stylesheet\"></head><body class='htmlbody'>"+replayInfo.Body;
					for (String imgUrl : replayInfo.Images) {
						html = imageFilter(html, imgUrl);
					}
					html += "</body></html>";
					
					viewHolder.tv_body.setVisibility(View.GONE);
					viewHolder.webview.getSettings().setJavaScriptEnabled(false);
					viewHolder.webview.getSettings().setDefaultTextEncodingName("utf-8");
					viewHolder.webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					// Colour 0 plus alpha 0 make the WebView background transparent so the row's
					// own background shows through.
					viewHolder.webview.setBackgroundColor(0x00000000);
					viewHolder.webview.getBackground().setAlpha(0);
					viewHolder.webview.loadDataWithBaseURL(null, html,"text/html", "utf-8", null);
					
					viewHolder.webview.setVisibility(View.VISIBLE);
					viewHolder.webview.getSettings().setUserAgentString(AppConstants.USER_AGENT);
				}
			}else{

				// Reached when StringUtils.isNotEmpty rejects Body; the floor name is shown with a
				// deleted-content notice.
				viewHolder.tv_body.setVisibility(View.VISIBLE);
				viewHolder.webview.setVisibility(View.GONE);
				viewHolder.tv_body.setText(replayInfo.FloorName+"内容已删除");
			}
			//添加附件图片
			addAccessoryImages(viewHolder,replayInfo.Images);
			viewHolder.tv_agree.setText(replayInfo.VoteGoodCount+"");
			viewHolder.tv_gag.setText(replayInfo.VoteBadCount+"");
			// Adds one for display: Floor 0 shows as "1#".
			viewHolder.tv_floor.setText((replayInfo.Floor+1)+"#");
			ImageLoader.getInstance().displayImage(replayInfo.Author.Avatar,viewHolder.img_icon);
			// Listeners are set again on every bind so a recycled row reports its current index
			// and Replay, not the ones it was first bound to.
			viewHolder.img_replay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					replayCallBack.replayClick(index,v,replayInfo);
				}
			});
			viewHolder.img_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UiUtils.gotoUserinfoActivity(context, replayInfo.Author.Id);
				}
			});
		}
		return convertView;
	}
	
	public void notifyAdapter(){
		Log.i("xx", "listComment.size() ==  "+listComment.size());
		// Copies listComment into itself through a copy, because setList clears first and then
		// adds all.
		setList(new ArrayList<Replay>(listComment), false);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the contents only when list is non-null; a null list keeps the current replies.
	 */
	public void setList(List<Replay> list,boolean isClear) {
		
		if(list!=null){
			listComment.clear();
			listComment.addAll(list);
		}
		
	}

	/**
	 * Adapter for ReplyComment entries, each row showing the commenter's nickname followed by a
	 * colon and the comment body.
	 */
	class MyListAdapter extends BaseAdapter{
		
		public List<ReplyComment> comments = new ArrayList<ReplyComment>();
		public boolean isAllSee = false;
		
		public MyListAdapter(List<ReplyComment> list) {
			super();
			setList(list);
		}
		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewChild child;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_comment_item, null);
				child = new ViewChild();
				child.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				child.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(child);
			}else{
				child = (ViewChild) convertView.getTag();
			}
			ReplyComment replyComment = comments.get(position);
			child.tv_name.setText(replyComment.CommentBy.Nickname+":");
			// Only bodies containing an img tag are parsed as HTML; other bodies are set as plain
			// text, so their characters show as typed.
			if(replyComment.Body.contains("<img")){
				child.tv_content.setText(Html.fromHtml(replyComment.Body));
			}else{
				child.tv_content.setText(replyComment.Body);
			}
			
			return convertView;
		}
		public void setIsAllSee(boolean isAllSee) {
			this.isAllSee = isAllSee;
		}

		/**
		 * Unlike the outer setList, clears first, so a null list empties this adapter.
		 */
		public void setList(List<ReplyComment> list) {
			comments.clear();
			if (list != null) {
				comments.addAll(list);
			}
		}
	}

	/**
	 * Handles a vote result for the reply at position, updating both the stored Replay and the
	 * holder captured at bind time.
	 */
	class ReplayAgreeCallback implements ForumInfoActivity2.AgreeCallback{
		int position;
		ViewHolder holder;
		
		
		public ReplayAgreeCallback(int position, ViewHolder holder) {
			super();
			this.position = position;
			this.holder = holder;
		}


		@Override
		public void Result(AgreeResponse response) {
			// A null response is reported as a failure; a response with Ok false changes nothing
			// and shows no message.
			if( response == null){
				UiUtils.toast(context, "操作失败");
			}else{
				if(response.Ok){
					// Writing the new values into the Replay lets a later getView show them even
					// after this row has been recycled.
					listComment.get(position).UserVoteGood = response.Result.UserVoteGood;
					listComment.get(position).UserVoteBad = response.Result.UserVoteBad;
					listComment.get(position).VoteBadCount = response.Result.VoteBadCount;
					listComment.get(position).VoteGoodCount = response.Result.VoteGoodCount;
					holder.img_agree.setBackgroundResource(response.Result.UserVoteGood ? R.drawable.icon_is_agree : R.drawable.icon_agree);
					holder.img_gag.setBackgroundResource(response.Result.UserVoteBad ? R.drawable.icon_is_down : R.drawable.icon_down);
					// The state the next tap on each icon starts from (ForumInfoActivity2.doAgree, doGag).
					holder.img_agree.setTag(response.Result.UserVoteGood);
					holder.img_gag.setTag(response.Result.UserVoteBad);
					holder.tv_agree.setText(response.Result.VoteGoodCount+"");
					holder.tv_gag.setText(response.Result.VoteBadCount+"");
				}
			}
		}

	}

	/**
	 * Implemented by whoever creates the adapter; called from a row's reply icon with the row
	 * index, the tapped view and that row's Replay.
	 */
	public interface ReplayCallBack {
		public void replayClick(int position,View view,Replay replayInfor);
	}

	static class ViewChild {
		TextView tv_name, tv_content;
	}

	/**
	 * Views of one comment_item row, looked up once at inflation and kept as the row's tag.
	 */
	static class ViewHolder {
		TextView tv_name, tv_time, tv_body, tv_floor, tv_agree, tv_gag;
		MyListView listView;
		ImageView img_icon, img_replay, img_agree, img_gag,iv_1, iv_2, iv_3,
				iv_4;
		LinearLayout layout,ll_images;
		
		WebView webview;
	}
}
