/*
 * Shows a list of comment rows whose author name and avatar come from the current account, and
 * lets the user open the item a comment belongs to or delete the comment. The inherited fields
 * mDataList, account, readApp and mContext come from the base list fragment. This class supplies
 * that fragment's presenter, layout, empty-state text, empty-state drawable and an adapter over
 * mDataList. The adapter binds each row, picks a target screen from the article type, and runs
 * deletion through a dialog, a network call and a callback that removes the row. The id of the
 * pending delete is kept in a field between the dialog click and that callback.
 */
package com.talvonix.product.memberCenter.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.askgov.bean.AskGovBean;
import com.talvonix.product.bean.Column;
import com.talvonix.product.campaign.bean.ActivityBean;
import com.talvonix.product.campaign.ui.NewsActivityDetailActivity;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.memberCenter.beans.MyComment;
import com.talvonix.product.memberCenter.presenter.BaseListPresenter;
import com.talvonix.product.memberCenter.presenter.MyCommentPresenter;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.question.bean.QuestionListBean;
import com.talvonix.product.question.ui.QuestionDetailActivity;
import com.talvonix.product.util.DateUtils;
import com.talvonix.product.util.ToastUtils;
import com.talvonix.product.view.NewUIRoundImageView;

import java.util.List;

public class MyCommentListFragment extends BaseListFragment {

	@Override
	protected BaseListPresenter getPresenter() {
		// Each call builds a fresh presenter bound to this fragment, so the refresh in onResume
		// runs on a new instance rather than one held in a field.
		return new MyCommentPresenter(mContext, this, readApp);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing after super.onResume() reloads the list every time the fragment comes back
		// into view, not only when it is first created.
		getPresenter().refreashData();
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.news_column_list_fragment2;
	}

	@Override
	protected BaseAdapter getAdapter() {
		// The adapter gets the same list object as mDataList, so a row the adapter removes also
		// leaves the fragment's list.
		return new MyCommentAdapter(mContext, mDataList);
	}

	@Override
	public String getEmptText() {
		return "暂时无评论内容";
	}
	@Override
	protected int getEmptDrawable() {
	    return R.drawable.empty_comment;
	}


	class MyCommentAdapter extends BaseAdapter {
		private int currentAticle;
		private List<MyComment.ListEntity> dataList;
		protected Context mActivity;
		private MaterialDialog.Builder mBuilder;
		private MaterialDialog mMaterialDialog;
		/**
		 * Only the list reference is kept; inflation, intents and dialogs in this adapter all use
		 * the fragment's mContext.
		 */
		public MyCommentAdapter(Context mActivity,
				List<MyComment.ListEntity> dataList) {
			this.dataList = dataList;
		}
		/**
		 * Replaces the backing list and redraws; a null list shows no rows because getCount then
		 * returns 0.
		 */
		public void setDatas(List<MyComment.ListEntity> dataList) {
			this.dataList = dataList;
			this.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			if (dataList == null)
				return 0;
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they shift when a row above is removed.
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent) {
			// A recycled row already carries its holder in its tag, so the findViewById lookups
			// run only when a row is first inflated.
			MyCommentHolder holder = null;
			if (convertView != null) {
				holder = (MyCommentHolder) convertView.getTag();
			} else {
				holder = new MyCommentHolder();
				convertView = View
						.inflate(mContext, R.layout.mycomment_listview_item, null);
				holder.author = (TextView) convertView
						.findViewById(R.id.mycomment_author);
				holder.time = (TextView) convertView
						.findViewById(R.id.mycomment_time);
				holder.content = (TextView) convertView
						.findViewById(R.id.mycomment_content);
				holder.diver = convertView
						.findViewById(R.id.mycomment_divider);
				holder.greatCount = (TextView) convertView
						.findViewById(R.id.mycomment_great_text);
				holder.imageView = (NewUIRoundImageView) convertView
						.findViewById(R.id.mycomment_user_photo);
				holder.relateArticle = (TextView)convertView.findViewById(R.id.mycomment_relate_article);
				holder.iv_mycomment_delete= (ImageView) convertView.findViewById(R.id.iv_mycomment_delete);
				convertView.setTag(holder);
			}
			// Name and avatar are the same on every row and are left unset when there is no
			// account or member.
			if (account != null && account.getMember() != null) {
				holder.author.setText(account.getMember().getNickname());
				// With isSetOpen true the avatar is fetched only when isConnWIFI is also true,
				// otherwise the placeholder resource is set directly; with isSetOpen false it is
				// always fetched, showing the placeholder until loaded.
				if (readApp.appConfigBean.isSetOpen) {
					
						if (readApp.appConfigBean.isConnWIFI) {
							Glide.with(activity).
													load(account.getMember().getHead()).
													asBitmap().
													placeholder(R.drawable.userphoto).
													into(holder.imageView);
						} else {
							holder.imageView.setImageResource(R.drawable.userphoto);
						}
			
				} else {
					Glide.with(activity).load(account.getMember().getHead()).asBitmap()
							.placeholder(R.drawable.userphoto).into(holder.imageView);
				}
			}
			final MyComment.ListEntity comment = dataList.get(position);
			if (comment != null) {
				String publishtimeStr = comment.getCreated();
				// The created timestamp string is turned into relative display text by DateUtils
				// before it is shown.
				String displayTime = DateUtils
						.transRelativeTime2(publishtimeStr);
				holder.time.setText(displayTime);
				holder.content.setText(comment.getComments());
				String topic = comment.getTopic();
				if(TextUtils.isEmpty(topic)){
					
				}else{
					
				}
			}
			// A new listener is set on every bind, so a recycled row never keeps the previous
			// comment's id.
			holder.iv_mycomment_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					delete(comment.getId());
				}
			});
			holder.relateArticle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The default branch puts this column into the bundle, so it
					// must not be null.
					if (currentColumn == null) {
						currentColumn = new Column();
					}
					// The comment's article type picks the screen and the extras it needs; types
					// 1, 101 and the default all pass the article id, each under its own key.
					switch (comment.getArticleType()) {
					case 1:	//图文
						bundle.putInt("column_id", -1);
						bundle.putInt("theParentColumnId", -1);
						bundle.putInt("news_id", comment.getArticleID());
						intent.putExtras(bundle);
						intent.setClass(mContext, ImageViewActivity.class);
						mContext.startActivity(intent);
						break;
					case 101://问政
						// The style 222 goes on a separate column so the shared column keeps
						// its own style for later taps.
						Column askGovColumn = new Column();
						askGovColumn.setColumnStyle(222);
						AskGovBean askGovBean = new AskGovBean();
						askGovBean.setFileId(comment.getArticleID());
						askGovBean.setGroupId(-1);
						askGovBean.setTitle(comment.getTopic());
						bundle.putSerializable("askGovBean", askGovBean);
						bundle.putSerializable("column",  askGovColumn);
						bundle.putString("articleType","101");
						intent.putExtras(bundle);
						intent.setClass(mContext, NewsDetailService.NewsDetailActivity.class);
						mContext.startActivity(intent);
						break;
					case 103://问答
						QuestionListBean qBdata = new QuestionListBean();
						qBdata.setTitle(comment.getTopic());
						qBdata.setFileId(comment.getArticleID());
						QuestionDetailActivity.startActivity(mContext, qBdata);
						break;
					case 102://活动
						ActivityBean activityBean = new ActivityBean();
						activityBean.setTitle(comment.getTopic());
						activityBean.setFileId(comment.getArticleID());
						bundle.putSerializable("data",activityBean);
						bundle.putInt("theNewsID", comment.getArticleID());
						intent.putExtras(bundle);
						intent.setClass(mContext, NewsActivityDetailActivity.class);
						mContext.startActivity(intent);
						break;
				
					// Type 6 leaves the switch without starting anything, so tapping the
					// related-article view on such a comment has no effect.
					case 6:	//视频
						
						break;
					default:
						bundle.putInt("column_id", -1); 
						bundle.putInt("news_id", comment.getArticleID());
						bundle.putString("theTitle", comment.getTopic());
						bundle.putBoolean("isPdf", false);
						bundle.putSerializable("column", currentColumn);
						intent.putExtras(bundle);
						intent.setClass(mContext, NewsDetailService.NewsDetailActivity.class);
						mContext.startActivity(intent);
						break;
					}
				}
			});
			return convertView;
		}

		AlertDialog deleteDialog;
		 /**
		  * Builds a dialog from a custom layout whose two views either send the delete request for
		  * discussId or just close the dialog, then shows it at a fixed share of the screen width.
		  */
		 private void delete(final int discussId) {
		        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		        View dialogView = View.inflate(mContext, R.layout.xz_dialog_delete_comment, null);
		        // The view with id tv_delete_cancle is the one that sends the delete request;
		        // tv_delete_submit below only closes the dialog.
		        dialogView.findViewById(R.id.tv_delete_cancle).setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	// The id is stored before the request because handleCollectResult receives
		            	// only the server text and needs it to find the row.
		            	currentAticle = discussId;
		            	// If the account or its member is absent the lookup throws, the exception
		            	// is swallowed, and the request goes out with userID "0".
		            	String userID = "0";
		 		      try {
		 				 	ReaderApplication.getInstace().getAccountInfo();
		 				 	userID = ReaderApplication.getInstace().getAccountInfo().getMember().getUid();
		 			 } catch (Exception e) {

		 			 }
		            	com.talvonix.product.newsdetail.model.NewsDetailService.getInstance().deleteDiscuss(
              					  readApp.collectServer, userID, discussId ,
              					  ReaderApplication.siteid, new CallBackListener<String>() {
                                // 开始网络请求
                                @Override
                                public void onStart() {        

                                }
                                // 网络请求成功
                                @Override
                                public void onSuccess(String result) {
                                    Log.i("Collect", "result:" + result);
                                    // A blank success body is ignored and the list stays as it is;
                                    // a failure passes null, which handleCollectResult also
                                    // ignores.
                                    if (!StringUtils.isBlank(result)) {//业务成功
                                    	handleCollectResult(result);
                                    }
                                }

                                // 网络请求失败
                                @Override
                                public void onFail(String result) {
                                	handleCollectResult(null);
                               }
                            });
		        		// The dialog closes right after the request is sent, without waiting for
		        		// the reply; the list changes only when the callback arrives.
		        		if (deleteDialog != null) {
							deleteDialog.dismiss();
						}
		            }
		        });
		        dialogView.findViewById(R.id.tv_delete_submit).setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		        		if (deleteDialog != null) {
							deleteDialog.dismiss();
						}
		            }
		        });
		        alertDialogBuilder.setView(dialogView).create();
		         // show() returns the dialog, kept in deleteDialog so both views can dismiss it;
		         // its window is resized only after it is shown.
		         deleteDialog = alertDialogBuilder.show();

		        // mContext must be an Activity or this cast throws. The width is 70% of the
		        // display, so a 1080-pixel-wide screen gives a 756-pixel dialog.
		        WindowManager windowManager = ((Activity) mContext).getWindowManager();
		        Display display = windowManager.getDefaultDisplay();
		        WindowManager.LayoutParams params = deleteDialog.getWindow().getAttributes();
		        params.width = (int) (display.getWidth() * 0.7);
		        deleteDialog.getWindow().setAttributes(params);
		    }
		/**
		 * Any non-null result counts as success and shows the toast, even when no row matches.
		 * Only ids above zero are searched; the first row with that id is removed, currentAticle
		 * goes back to 0, and the list redraws.
		 */
		private void handleCollectResult(String result) {
            if (result != null) {
            	ToastUtils.showShort(mContext, "删除成功！");
            	if (currentAticle > 0) {
            		for (MyComment.ListEntity col : dataList) {
                        if (col.getId() == currentAticle ) {
                      		dataList.remove(col);
                    	  	currentAticle = 0;
                    	  	notifyDataSetChanged();
                        	// Returning right after remove ends the for-each loop before its
                        	// iterator steps over the changed list, which could otherwise throw
                        	// ConcurrentModificationException.
                        	return;
                        }
                    }
            	}
            }
        }
	}

	/**
	 * Holds a row's child views after one findViewById pass, stored in the row's tag for reuse
	 * when the row is recycled.
	 */
	class MyCommentHolder {
		TextView author;
		TextView time;
		TextView content;
		TextView greatCount;
		View diver;
		NewUIRoundImageView imageView;
		TextView relateArticle;
		ImageView iv_mycomment_delete;
	}

}
