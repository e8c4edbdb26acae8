/*
 * Feeds a list of comment rows: row 0 is a header that shows the parent comment with its article
 * image, title and attached pictures, and every later row shows one reply from dataList. getView
 * fills recycled holders and tags each count view with its comment. It reads a local comment store
 * to show whether a comment was already praised. A praise tap starts MyAsyncTask, which posts the
 * praise to the server and, on success, bumps the count, updates the row if it still shows that
 * comment, and saves the comment to the store. praisingIds is shared between the click handlers
 * and MyAsyncTask and blocks repeat requests while one is pending.
 */
package com.talvonix.product.comment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.activity.ImageGalleryActivity;
import com.talvonix.product.base.CommentBaseActivity;
import com.talvonix.product.comment.bean.Comment;
import com.talvonix.product.comment.ui.JubaoPopupWindow;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.newsdetail.adapter.LiveGridImageAdapter;
import com.talvonix.product.provider.NewsCommentHelper;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.multiplechoicealbun.ui.NoScrollGridView;
import com.talvonix.product.view.NewUIRoundImageView;
import com.talvonix.product.welcome.beans.ConfigResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

public class ReplyAdapter extends BaseAdapter {

	/**
	 * Must be a CommentBaseActivity, because MyAsyncTask casts it to read the account.
	 */
	private Activity activity;

	/**
	 * Replies only; list row p (p ≥ 1) shows dataList index p-1.
	 */
	private ArrayList<Comment> dataList;

	private ReaderApplication readApp;

	private NewsCommentHelper commentDBHelper;

	private Animation animation;

	private String title, imageUrl;

	private Comment parentComment;

	/**
	 * Ids of comments with a praise request in flight. add returns false for an id already
	 * present, so a second tap before the reply arrives is ignored.
	 */
	private HashSet<String> praisingIds = new HashSet<String>();

	public ReplyAdapter(Activity activity, ArrayList<Comment> dataList, Comment parentComment, String imageUrl,
			String title) {
		this.activity = activity;
		this.dataList = dataList;
		// One animation instance shared by all rows, started on newDianzan after a successful
		// praise.
		animation = AnimationUtils.loadAnimation(activity, R.anim.dianzan);
		commentDBHelper = new NewsCommentHelper(activity);
		readApp = (ReaderApplication) activity.getApplication();
		this.imageUrl = imageUrl;
		this.title = title;
		this.parentComment = parentComment;
		// discuss is read once here. If siteConfig is null at construction it stays null, and
		// showUserPhoto then skips the guest icon.
		if (ReaderApplication.getInstace().siteConfig != null) {
			discuss = ReaderApplication.getInstace().siteConfig.getDiscuss();
		}
	}

	/**
	 * Only replaces the reference; the rows change once notifyDataSetChanged is called.
	 */
	public void setList(ArrayList<Comment> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// One extra row for the header, so an empty reply list still gives a count of 1.
		return dataList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two types let the ListView recycle header and reply rows separately, so the holder found
		// in a recycled view matches the row type.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		if(position==0){
			return 0;
		}
		return 1;
	}

	private ConfigResponse.Discuss discuss = null;

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		TopHolder topHolder = null;
		ViewHolder vh = null;
		int type = getItemViewType(position);
		// A recycled view whose tag is missing is inflated afresh, because the tag is the only
		// link to its holder.
		if (convertView == null||convertView.getTag()==null) {
			switch (type) {
			case 0:
				convertView = View.inflate(activity, R.layout.xdkb_soncomment_list_top_item, null);
				topHolder=new TopHolder(convertView);
				convertView.setTag(topHolder);
			break;
			case 1:
				convertView = View.inflate(activity, R.layout.xdkb_soncomment_list_item, null);
				vh= new ViewHolder(convertView);
				convertView.setTag(vh);
			break;
			default:
				break;
			}
		}
		switch (type) {
		case 0:
			topHolder=(TopHolder) convertView.getTag();
			// The comment is kept as the count view's tag so MyAsyncTask can tell whether this
			// view still shows that comment when the reply arrives.
			topHolder.commentTime.setTag(parentComment);
			final TopHolder finalTopHolder = topHolder;
			final Comment dealComment=parentComment;
			// With isSetOpen on and isConnWIFI off, only the default drawable is shown. In every
			// other case the image is loaded from imageUrl.
			if(readApp.appConfigBean.isSetOpen){
				if(readApp.appConfigBean.isConnWIFI){
					Glide.with(activity)
							.load(imageUrl)
							.centerCrop()
							.crossFade()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.list_image_default)
							.into(topHolder.newsImg);
				}else{
					topHolder.newsImg.setImageResource(R.drawable.list_image_default);
				}
			}else{
				Glide.with(activity)
						.load(imageUrl)
						.centerCrop()
						.crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.list_image_default)
						.into(topHolder.newsImg);
			}
			topHolder.newsTitle.setText(title);
			// Recycled views may still show the praised state of another comment, so both icons
			// are reset before the store lookup.
			topHolder.greatView.setVisibility(View.VISIBLE);
			topHolder.greatCancleView.setVisibility(View.GONE);
			if(dealComment!=null){
				topHolder.userName.setText(dealComment.getUserName());
				try {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:m:s");
					Date date = formatter.parse(dealComment.getCreated());
					String tempTime=DateUtils.compressData(
							new java.util.Date().getTime(), date.getTime());
					// Example: a relative text of "10天前" gives "10" before 天, and 10 > 7 shows the
					// raw created string. "3天前" is kept. A parse error skips to the catch, leaving
					// the previous time text in place.
					if (tempTime != null && tempTime.contains("天前")) {//超过7天则显示原始时间
						
						String timeStr = tempTime.substring(0,
								tempTime.indexOf("天"));
						int timeint=Integer.parseInt(String.valueOf(timeStr)
								.trim());
						
						if(timeint>7){
							tempTime=dealComment.getCreated();
						}
					}
					topHolder.time.setText(tempTime);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				//userphoto
				showUserPhoto(dealComment,topHolder.userPhoto);
				 topHolder.commentTime.setText(""+dealComment.getCountPraise());
				 topHolder.commentContent.setText(dealComment.getContent());
				 // A stored row means this device already praised the comment. The header then
				 // shows the stored count, while reply rows keep the server count.
				 Comment commentTempPrise = commentDBHelper.select(dealComment.getId());
		         if(null != commentTempPrise){
		        	 topHolder.greatView.setVisibility(View.GONE);
			         topHolder.greatCancleView.setVisibility(View.VISIBLE);
			         topHolder.commentTime.setText(commentTempPrise.getCountPraise() + "");
		         }
			}
			// A new listener replaces the old one on each bind, so it always refers to the comment
			// currently shown.
			topHolder.priseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The visible cancel icon is the already-praised flag for this row.
					if(finalTopHolder.greatCancleView.getVisibility() == View.VISIBLE){
						Toast.makeText(activity, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
					}else if(praisingIds.add(dealComment.getId() + "")){
						// The hide is scheduled 1000 ms after the tap, whatever the request
						// result.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								finalTopHolder.newDianzan.setVisibility(View.GONE);
							}
						}, 1000);
						MyAsyncTask asyncTask =  new MyAsyncTask(dealComment, finalTopHolder.commentTime, finalTopHolder.greatView, finalTopHolder.greatCancleView,
								finalTopHolder.newDianzan);
						asyncTask.execute();
					}
				}
			});
			topHolder.jubaoBtn.setOnClickListener(new View.OnClickListener() {//举报
				@Override
				public void onClick(View v) {
					new JubaoPopupWindow(activity, parent,dealComment.id);
				}
			});
			topHolder. backToArticle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Posts the adapter itself on the default EventBus, so subscribers for
					// ReplyAdapter receive it.
					EventBus.getDefault().post(ReplyAdapter.this);
				}
			});//返回原文
			//设置GridView的数据显示
			ArrayList<Comment.Attachment> attachments=dealComment.getAttachments();
			final ArrayList<String> list =new ArrayList<String>();
			int numColumn;
			// Example: 2 attachments give 2 columns at 1.5f, and 5 give 3 columns at 1.0f.
			numColumn = attachments.size()<3?attachments.size():3;
			float dp=attachments.size()<3?1.5f:1.0f;
			for (int i = 0; i < attachments.size(); i++) {	
				list.add(attachments.get(i).url);
				}
			topHolder.imgGrid.setNumColumns(numColumn);
			topHolder.imgGrid.setAdapter(new LiveGridImageAdapter(activity, list, dp));		
			topHolder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The gallery gets the full url list and the tapped index.
							Intent i = new Intent(activity, ImageGalleryActivity.class);
							i.putStringArrayListExtra("urls", list);
							Log.d("test", list.size()+"");
							i.putExtra("position", position);
							activity.startActivity(i);
						}
					});	
			break;
		case 1:
			vh = (ViewHolder) convertView.getTag();
			final ViewHolder finalHolder = vh;
			// Shifted by one because position 0 is the header.
			final Comment deal = dataList.get((position-1));
			vh.commentTime.setTag(deal);
			vh.greatView.setVisibility(View.VISIBLE);
            vh.greatCancleView.setVisibility(View.GONE);
            showUserPhoto(deal,vh.userPhoto);
            if(deal != null){
            	vh.userName.setText(deal.getUserName());
            	try {
            		// A conversion error is caught and the previous time text stays.
            		String tempTime = DateUtils.transRelativeTime(deal.getCreated());
    				vh.time.setText(tempTime);
    			} catch (Exception e1) {
    				e1.printStackTrace();
    			}
            	showUserPhoto(deal,vh.userPhoto);
            	 vh.commentTime.setText(""+deal.getCountPraise());
	             vh.commentContent.setText(deal.getContent());
	             Comment commentTempPrise = commentDBHelper.select(deal.getId());
		         if(null != commentTempPrise){
		        	 vh.greatView.setVisibility(View.GONE);
			         vh.greatCancleView.setVisibility(View.VISIBLE);
		         }
             }
			
			vh.priseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(finalHolder.greatCancleView.getVisibility() == View.VISIBLE){
						Toast.makeText(activity, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
					}else if(praisingIds.add(deal.getId() + "")){
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								finalHolder.newDianzan.setVisibility(View.GONE);
							}
						}, 1000);
						MyAsyncTask asyncTask =  new MyAsyncTask(deal, finalHolder.commentTime, finalHolder.greatView, finalHolder.greatCancleView,
			    				finalHolder.newDianzan);
						asyncTask.execute();
					}
				}
			});
			
			vh.jubaoBtn.setOnClickListener(new View.OnClickListener() {//举报
				@Override
				public void onClick(View v) {
					new JubaoPopupWindow(activity, parent,deal.id);
				}
			});
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Picks the avatar source. When isSetOpen is on and isConnWIFI is off, a fixed drawable is
	 * shown and nothing is loaded. Otherwise the user icon is loaded, with a different error
	 * drawable in each branch.
	 */
	private void showUserPhoto(Comment dealComment, final NewUIRoundImageView view) {
		if(ReaderApplication.getInstace().appConfigBean.isSetOpen){
			if(ReaderApplication.getInstace().appConfigBean.isConnWIFI){
				String imageUrl = dealComment.getUserIcon();
				// A user id of "-100" takes the site's default icon, but only when discuss was
				// loaded.
				if (!StringUtils.isBlank(dealComment.getUserID()) && dealComment.getUserID().equals("-100") && discuss!=null) {//游客
					imageUrl = discuss.getDefaultIcon();
				}
				Glide.with(activity)
						.load(imageUrl)
						.asBitmap()
						.placeholder(R.drawable.head)
						.error(R.drawable.comment_icon_head)
                        .centerCrop()
						.into(view);
			}else{
				view.setImageResource(R.drawable.head);
			}
		}else{
			Glide.with(activity)
					.load(dealComment.getUserIcon())
					.asBitmap()
					.placeholder(R.drawable.head)
					.error(R.drawable.head)
					.centerCrop()
					.into(view);

		}

	}

	/**
	 * Sends one praise for one comment and applies the result to the row views it was started
	 * from.
	 */
	class MyAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

		private Comment comment;

		private TextView counterView;

		private ImageView greatView;

		private ImageView greatCancleView;

		private TextView newDianzan;

		public MyAsyncTask(Comment comment, TextView counterView, ImageView greatView, ImageView greatCancleView,
				TextView newDianzan) {
			this.comment = comment;
			this.counterView = counterView;
			this.greatView = greatView;
			this.greatCancleView = greatCancleView;
			this.newDianzan = newDianzan;
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			Account acc = ((CommentBaseActivity) activity).getAccountInfo();// 当前用户信息
			String userID = "0";
			// With no signed-in account, userID stays "0".
			if (acc != null)
				userID = acc.getMember().getUserid();
			ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
			String commentId = comment.getId() + "";
			values.add(new BasicNameValuePair("id", commentId));
			values.add(new BasicNameValuePair("type", "1"));
			values.add(new BasicNameValuePair("eventType", "1"));
			values.add(new BasicNameValuePair("userID", userID));
			values.add(new BasicNameValuePair("userOtherID", readApp.deviceId));
			values.add(new BasicNameValuePair("siteID", String.valueOf(ReaderApplication.siteid)));
			// Runs on the background thread. The result map must hold "success" = "true" for the
			// praise to count.
			return ReaderHelper.clickPrise(readApp.columnServer, values);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			// Cleared before checking the result, so a failed request can be retried with another
			// tap.
			praisingIds.remove(comment.getId() + "");
			if (result != null && "true".equals(result.get("success"))) {
				// Increments the local count by one rather than reading a new total from the
				// server.
				int counter = comment.getCountPraise() + 1;
				comment.setCountPraise(counter);
				// A null counterView, or one now showing another comment, skips only the view
				// updates. The comment is still stored.
				if (counterView != null && counterView.getTag() == comment) {
					greatView.setVisibility(View.GONE);
					greatCancleView.setVisibility(View.VISIBLE);
					newDianzan.setVisibility(View.VISIBLE);
					newDianzan.startAnimation(animation);
					counterView.setText(counter + "");
				}
				// Saving the comment makes later getView calls show it as praised.
				commentDBHelper.create(comment);
			} else {
				Toast.makeText(activity, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Header row holder. ButterKnife.bind fills these fields through the binder for this type.
	 */
	class TopHolder {
		@Bind(R.id.newcomment_user_photo) NewUIRoundImageView userPhoto;
		@Bind(R.id.text_newcomment_author) TextView userName;
		@Bind(R.id.text_newcomment_time) TextView time;
		@Bind(R.id.newcomment_great_count) TextView commentTime;
		@Bind(R.id.comment_prise_fl) FrameLayout priseBtn;
		@Bind(R.id.newcomment_great_image) ImageView greatView;
		@Bind(R.id.newcomment_great_cancle_image) ImageView greatCancleView;
		@Bind(R.id.text_newcomment_content) TextView commentContent;
		@Bind(R.id.dianzan_tv) TextView newDianzan;
		@Bind(R.id.more_jubao) View jubaoBtn;
		@Bind(R.id.news_content_img) ImageView newsImg;
		@Bind(R.id.news_content_title) TextView newsTitle;
		@Bind(R.id.back_to_article) View backToArticle;
		@Bind(R.id.comment_img_grid) NoScrollGridView imgGrid;
		TopHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Reply row holder with the shared comment views plus new_divider.
	 */
	class ViewHolder {
		@Bind(R.id.newcomment_user_photo) NewUIRoundImageView userPhoto;
		@Bind(R.id.text_newcomment_author) TextView userName;
		@Bind(R.id.text_newcomment_time) TextView time;
		@Bind(R.id.newcomment_great_count) TextView commentTime;
		@Bind(R.id.comment_prise_fl) FrameLayout priseBtn;
		@Bind(R.id.newcomment_great_image) ImageView greatView;
		@Bind(R.id.newcomment_great_cancle_image) ImageView greatCancleView;
		@Bind(R.id.text_newcomment_content) TextView commentContent;
		@Bind(R.id.dianzan_tv) TextView newDianzan;
		@Bind(R.id.new_divider) View new_divider;
		@Bind(R.id.more_jubao) View jubaoBtn;
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
