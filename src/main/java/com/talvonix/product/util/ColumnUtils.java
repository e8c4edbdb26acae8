/*
 * Routes taps on app columns and list items to the matching screens and builds the fragments that
 * fill column containers. It also shapes list data before display: it inserts ad rows into article
 * lists and maps each row to a numeric view type. Columns are dispatched on their numeric style
 * index, and rows on string fields read through MapUtils. Ad insertion keeps its position in
 * static fields that live across calls, so a caller must pass isFirstPage=true on the first page
 * of each list to restart the spacing. A static last-click timestamp drops repeated taps, and
 * click handlers send analytics and task events before they start the detail screen.
 */
package com.talvonix.product.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.mobile.common.InfoHelper;
import com.google.gson.internal.LinkedTreeMap;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.askgov.ui.AskGovListFragment;
import com.talvonix.product.bean.Column;
import com.talvonix.product.book.BookDetailActivity;
import com.talvonix.product.book.bean.ContactsModel;
import com.talvonix.product.campaign.ui.SideNewsActivityFragment;
import com.talvonix.product.comment.ui.CommentActivity;
import com.talvonix.product.common.MapUtils;
import com.talvonix.product.common.ReadStatusHelper;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.digital.epaper.ui.EpapaerActivity;
import com.talvonix.product.digital.epaper.ui.EpaperFragment;
import com.talvonix.product.digital.utils.ViewUtil;
import com.talvonix.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.talvonix.product.discovery.ui.NewsDiscoveryFragment;
import com.talvonix.product.home.ui.ColumnFragmentActivity;
import com.talvonix.product.home.ui.ColumnFragmentActivity4;
import com.talvonix.product.home.ui.HomeBaoliaoFragment;
import com.talvonix.product.home.ui.HomeColumnNewsListActivity;
import com.talvonix.product.home.ui.HomeServiceFragment;
import com.talvonix.product.home.ui.XHSpecialActivity;
import com.talvonix.product.home.ui.newsFragments.HotViewPagerFargment;
import com.talvonix.product.home.ui.newsFragments.InteractionListFragment;
import com.talvonix.product.home.ui.newsFragments.NewsColumnListFragment;
import com.talvonix.product.home.ui.newsFragments.NewsColumnListFragmentHot;
import com.talvonix.product.home.ui.newsFragments.NewsColumnListFragmentOnly;
import com.talvonix.product.home.ui.newsFragments.NewsSubscribeFragment;
import com.talvonix.product.home.ui.newsFragments.NewsVideoColumnListFragment;
import com.talvonix.product.home.ui.newsFragments.NewsVideoColumnListFragment2;
import com.talvonix.product.home.ui.newsFragments.NewsVideoColumnListFragmentTopic;
import com.talvonix.product.home.ui.newsFragments.NewsVideoColumnListFragmentTuji;
import com.talvonix.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.talvonix.product.home.ui.newsFragments.NewsWebViewFragment;
import com.talvonix.product.home.ui.newsFragments.TabViewPagerFargment;
import com.talvonix.product.home.ui.newsFragments.TopicViewPagerFargment;
import com.talvonix.product.home.ui.newsFragments.WelfareWebViewFragment;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.memberCenter.ui.AboutActivity;
import com.talvonix.product.memberCenter.ui.EditPasswoedActivity;
import com.talvonix.product.memberCenter.ui.FeedBackActivity;
import com.talvonix.product.memberCenter.ui.GuanzhuActivity;
import com.talvonix.product.memberCenter.ui.MyMemberCenterActivity;
import com.talvonix.product.memberCenter.ui.NewLoginActivity;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.memberCenter.ui.PersonalBaseInfoActivity;
import com.talvonix.product.memberCenter.ui.PersonalInfoActivity;
import com.talvonix.product.memberCenter.ui.SettingActivity;
import com.talvonix.product.memberCenter.ui.fragments.MemberCenterFragment;
import com.talvonix.product.memberCenter.ui.fragments.MyActivityFragment;
import com.talvonix.product.memberCenter.ui.fragments.MyAskGovFragment;
import com.talvonix.product.memberCenter.ui.fragments.MyCollectionFragmentXz;
import com.talvonix.product.memberCenter.ui.fragments.MyCommentListFragment;
import com.talvonix.product.memberCenter.ui.fragments.MyFocusFragment;
import com.talvonix.product.memberCenter.ui.fragments.MyReadRecordListFragment;
import com.talvonix.product.memberCenter.ui.fragments.OfflineDownloadFragment;
import com.talvonix.product.memberCenter.ui.fragments.ReplyToMeListFragment;
import com.talvonix.product.memberCenter.ui.fragments.SysMsgListFragment;
import com.talvonix.product.newsdetail.DetailVideoActivity;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.LinkWebViewActivity;
import com.talvonix.product.newsdetail.LivingListItemDetailActivity;
import com.talvonix.product.newsdetail.NewsDetailService;
import com.talvonix.product.newsdetail.bean.SeeLiving;
import com.talvonix.product.politicalSituation.fragment.PoliticalSituationFragment;
import com.talvonix.product.question.ui.QuestionColumnListFragment;
import com.talvonix.product.question.ui.QuestionMyAskFragment;
import com.talvonix.product.question.ui.QuestionMyFollowFragment;
import com.talvonix.product.search.ui.SearchNewsActivity;
import com.talvonix.product.shelf.ShelfFragement;
import com.talvonix.product.social.SocialFragment;
import com.talvonix.product.social.activity.ActivityFriendInfo;
import com.talvonix.product.zxing.MipcaActivityCapture;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static helpers only; the single instance field is never read by any of the static methods, so
 * each method depends only on its arguments, ReaderApplication's static state and the static ad
 * and click fields further down.
 */
public class ColumnUtils {

	/**
	 * View-type codes: getItemViewType returns one of these (or -1) and dealClick switches on
	 * them, so a changed value must stay in step in both places.
	 */
	public static final int TYPE_ACTIVITY = 11;
	public static final int TYPE_AD = 9;
	public static final int TYPE_BOOK = 1;
	public static final int TYPE_COLUMN_BIGAD = 21;
	public static final int TYPE_COLUMN_COMMON = 10;
	public static final int TYPE_COLUMN_LIVE = 19;
	public static final int TYPE_COLUMN_SMALLAD = 22;
	public static final int TYPE_IMAGES = 3;
	public static final int TYPE_IMAGES_BIG = 4;
	public static final int TYPE_LINK = 23;
	public static final int TYPE_LIVE = 7;
	public static final int TYPE_LIVE_BIG = 8;
	public static final int TYPE_NEWS = 0;
	public static final int TYPE_NEWS_BIG = 2;
	public static final int TYPE_RECOMMEND_ACTIVITY = 18;
	public static final int TYPE_RECOMMEND_ARTICALE_COLUMN = 13;
	public static final int TYPE_RECOMMEND_ASK_GOV = 17;
	public static final int TYPE_RECOMMEND_QUESTION_BAR = 16;
	public static final int TYPE_RECOMMEND_SUBCRIBE_COLUMNS = 14;
	public static final int TYPE_SPECIAL = 5;
	public static final int TYPE_SPECIAL_BIG = 6;
	public static final int TYPE_VIDEO = 12;
	public static final int TYPE_VIDEO_BIG = 20;

	private String specialnodeid;
	
	/**
	 * Linear scan that returns the first column whose style index equals style, or null when none
	 * matches; a null list throws NullPointerException on iteration.
	 */
	public static Column getColumnByStyle(List<Column> columnsList,int style) {
		for(Column column:columnsList) {
			if( style == column.getColumnStyleIndex()) {
				return column;
			}
		}
		return null;
	}
	
	/**
	 * Same first-match scan as getColumnByStyle but keyed on the column type index; returns null
	 * when nothing matches.
	 */
	public static Column getColumnByType(List<Column> columnsList,int type) {
		for(Column column:columnsList) {
			if( type == column.getColumnTypeIndex()) {
				return column;
			}
		}
		return null;
	}
	
	/**
	 * Compares the public columnId field directly rather than a getter; earlier entries win when
	 * ids repeat.
	 */
	public static Column getColumnById(ArrayList<Column> columnsList,int columnId) {
		for(Column column:columnsList) {
			if(columnId == column.columnId) {
				return column;
			}
		}
		// When no id matches, the first column is returned instead of null, so callers always get
		// a column back from a non-empty list; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		return columnsList.get(0);
	}
	
	/**
	 * Both conditions must hold on the same column; the type comes in as an int but is matched as
	 * text.
	 */
	public static Column getColumnByStyleAndType(ArrayList<Column> columnsList,int style, int type) {
		for(Column column:columnsList) {
			// The type is turned into its decimal string, so type 3 matches a column type of "3"
			// but not "03" or " 3".
			if( style == column.getColumnStyleIndex() &&  String.valueOf(type).equals(column.getColumnType()))
			{
				return column;
			}
		}
		return null;
	}
	
	/**
	 * Picks the tab icon for a column's style; some styles have a selected and an unselected
	 * variant chosen by isSelected, and the rest return one icon whatever the selection state.
	 */
	public static Drawable getDefalutDrawable(Context context,Column column,boolean isSelected) { 
		Drawable drawable = null;
        StateListDrawable menu_bg = new StateListDrawable(); 
        int columnStyle = column.getColumnStyleIndex();
        // Styles 103, 218, 101 and 107 swap icons on selection; 302, 304, 303, 301 and 313 have a
        // single icon; any other style falls into the news icon pair in default.
        switch (columnStyle) {
		case 103:
			if (isSelected) {
				drawable = context.getResources().getDrawable(
						R.drawable.ico_column_service_selected);

			} else {
				drawable = context.getResources().getDrawable(
						R.drawable.ico_column_service);
			}
			break;
		case 218:
			if (isSelected) {
				drawable = context.getResources().getDrawable(
						R.drawable.ico_column_membercenter_selected);
			} else {
				drawable = context.getResources().getDrawable(
						R.drawable.ico_column_membercenter);
			}
			break;
		case 101:
			if (isSelected) {
				drawable = context.getResources().getDrawable(
						R.drawable.ico_column_epaper_selected);
			} else {
				drawable = context.getResources().getDrawable(
						R.drawable.ico_column_epaper);
			}
			break;
		case 302:
			drawable = context.getResources().getDrawable(
					R.drawable.ico_column_collect);
			break;
		case 304:
			drawable = context.getResources().getDrawable(
					R.drawable.ico_column_read);
			break;
		case 303:
			drawable = context.getResources().getDrawable(
					R.drawable.ico_column_comment);
			break;
		case 301:
			drawable = context.getResources().getDrawable(
					R.drawable.ico_column_message);
			break;
		case 107:
			if (isSelected) {
				drawable = context.getResources().getDrawable(
						R.drawable.ico_column_wenba_selected);
			} else {
				drawable = context.getResources().getDrawable(
						R.drawable.ico_column_wenba);
			}
			break;
		case 313:
			drawable = context.getResources().getDrawable(
					R.drawable.mainview_search);
			break;
		// Every style without its own case, including unknown ones, shows the news icons, so the
		// method never returns null for a valid context.
		default:
			if (isSelected) {
				drawable = context.getResources().getDrawable(
						R.drawable.ico_column_news_selected);
			} else {
				drawable = context.getResources().getDrawable(
						R.drawable.ico_column_news);
			}
			break;
			
		}
        return drawable;  
    } 

	/**
	 * Opens the screen for a column tapped in a menu or grid: the switch picks the target activity
	 * class, fills a bundle, and one startActivity call at the end launches it. Styles that need
	 * an account check the static ReaderApplication.isLogins flag and send logged-out users to a
	 * login activity instead.
	 */
	public static void startColumnActiity(Context activity, Column column,ReaderApplication readApp) {
		// A null column or context makes the call a silent no-op rather than an exception.
		if(column==null||activity==null )
			return;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		int columnStyle = column.getColumnStyleIndex();
		// Each case only sets the intent class and bundle entries; nothing is launched until after
		// the switch, so a case that forgets setClass would start an intent with no component.
		switch (columnStyle) {

		// Here thisAttID is stored as an int, while style 216 below stores it as a string; the
		// receiving screens read whichever type they expect, so the two must not be swapped.
		case 201:
			bundle.putInt("thisAttID", column.getColumnId());
			bundle.putString("columnName", column.getColumnName()+"");
			bundle.putSerializable("column", column);
			intent.setClass(activity,
					ColumnFragmentActivity.class);
			break;
		case 302:
			// The break inside the if skips the member-center setup, so a logged-out user only
			// gets the login screen; mctype 4 here and 100 for style 304 tell
			// MyMemberCenterActivity which section to show.
			if(!ReaderApplication.isLogins) { 
				intent.setClass(activity, 
						NewLoginActivity2.class);
				break;
			}
        	intent.setClass(activity, 
        			MyMemberCenterActivity.class);
        	bundle.putInt("mctype", 4);
            break;
            
        case 304:
        	if(!ReaderApplication.isLogins) { 
				intent.setClass(activity, 
						NewLoginActivity2.class);
				break;
			}
        	intent.setClass(activity, 
        			MyMemberCenterActivity.class);
        	bundle.putInt("mctype", 100);
            break;

		case 303:
			if(!ReaderApplication.isLogins) { 
				intent.setClass(activity, 
						NewLoginActivity2.class);
				break;
			}
			bundle.putSerializable("column", column);
			intent.setClass(activity,
					ColumnFragmentActivity.class);
			break;

		// Logged in, the host activity gets two synthetic sub-columns with styles 1000003 and
		// 1000002, which getMainFragment turns into ReplyToMeListFragment and SysMsgListFragment
		// tabs. This style and 310 use NewLoginActivity rather than NewLoginActivity2.
		case 301:
			if(!ReaderApplication.isLogins) { 
				intent.setClass(activity, NewLoginActivity.class);
			} else {
				ArrayList<Column> columns = new ArrayList<Column>();
				Column c = new Column();
				c.setColumnStyle(1000003);
				c.setColumnName("评论我的");
				Column c2 = new Column();
				c2.setColumnStyle(1000002);
				c2.setColumnName("通知");
				columns.add(c);
				columns.add(c2);
				bundle.putSerializable("column", column);
				bundle.putSerializable("columns", columns);
				intent.setClass(activity, ColumnFragmentActivity.class);
			}
			break;

		case 309:
			if(!ReaderApplication.isLogins) { 
				intent.setClass(activity, NewLoginActivity2.class);
			}else {
				bundle.putSerializable("column", column);
				intent.setClass(activity, ColumnFragmentActivity.class);
			}
			break;

		case 102:
			intent.setClass(activity,
					EpapaerActivity.class);
			break;

		case 305:// 二维码
			intent.setClass(activity, MipcaActivityCapture.class);
			break;
		case 306:// 设置
			intent.setClass(activity, SettingActivity.class);
			break;

		case 307:// 留言反馈
			intent.setClass(activity, FeedBackActivity.class);
			break;
		case 601:// 关注
			intent.setClass(activity, GuanzhuActivity.class);
			break; 	
		case 316: // 关于
			intent.setClass(activity, AboutActivity.class);
			break;	
		case 313://默认分类是0
			intent.putExtra("columnId", "0");
			intent.setClass(activity, SearchNewsActivity.class);
			break; 	
		// Builds two sub-columns with styles 2000001 and 2000002; getMainFragment maps them to the
		// question follow and question ask fragments.
		case 310:
			if(!ReaderApplication.isLogins) { 
				intent.setClass(activity, NewLoginActivity.class);
			}else{
				ArrayList<Column> columns = new ArrayList<Column>();
		        Column c = new Column();
		        c.setColumnStyle(2000001);
		        c.setColumnName("关注");
		        
		        Column c2 = new Column();
		        c2.setColumnStyle(2000002);
		        c2.setColumnName("提问");
		        
		        columns.add(c);
		        columns.add(c2);
		        bundle.putSerializable("column",column);
		        bundle.putSerializable("columns", columns);
		        intent.setClass(activity, ColumnFragmentActivity.class);
			}
			break;	
	
		// The tapped column is replaced by a fresh one carrying style 308 (set through the String
		// setter), so the host sees only that style and name, and getMainFragment maps 308 to
		// OfflineDownloadFragment.
		case 308: //离线下载
			intent.setClass(activity, ColumnFragmentActivity.class);
	        Column columnOfflineDownload = new Column();
	        columnOfflineDownload.setColumnName("离线下载");
	        columnOfflineDownload.setColumnStyle("308");
	        bundle.putSerializable("column",columnOfflineDownload);
			break;
		// Carries both the column object and its id twice (as a string under thisAttID and an int
		// under theParentColumnID), plus isFromSubscribe=true, to the discovery detail screen, and
		// shows a short toast on every tap.
		case 216:
			bundle.putString("thisAttID", column.getColumnId()+ "");
			bundle.putSerializable("column", column);
			bundle.putInt("theParentColumnID", column.columnId);
			bundle.putString("columnName", column.getColumnName());
			bundle.putBoolean("isFromSubscribe", true);		// 从订阅进入新闻列表
			intent.setClass(activity,
					NewsDiscoveryDetailActivity.class);
			Toast.makeText(activity, "自媒体", Toast.LENGTH_SHORT).show();
			break;
		case 222:
			bundle.putSerializable("column", column);
			bundle.putBoolean("isShowTitleBar", true);
			intent.setClass(activity, ColumnFragmentActivity.class);
			break;
		// The 50000x styles open account screens and need login first, each going to a different
		// profile or password activity.
		case 500001:  
			if(!ReaderApplication.isLogins) { 
				intent.setClass(activity, NewLoginActivity2.class);
			}else{
				intent.setClass(activity, PersonalInfoActivity.class); 
			}
			break;
		case 500002:  
			if(!ReaderApplication.isLogins) { 
				intent.setClass(activity, NewLoginActivity2.class);
			}else{
				 intent.setClass(activity, PersonalBaseInfoActivity.class);
			}
			break;
		case 500003:  
			if(!ReaderApplication.isLogins) { 
				intent.setClass(activity, NewLoginActivity2.class);
			}else{
				intent.setClass(activity, EditPasswoedActivity.class);
			}
			break;
		case 390:
			bundle.putSerializable("column", column);
			intent.setClass(activity, ColumnFragmentActivity4.class);
					break;	
					  	
		// Styles 206 and 106 both open the in-app web view; the URL is put on the intent itself,
		// and the later putExtras(bundle) merges the empty bundle in without removing it.
		case 206:// h5
			intent.setClass(activity, LinkWebViewActivity.class);
			intent.putExtra("URL", column.getLinkUrl());
			break;
		case 106:// 内置h5
			intent.setClass(activity, 
					LinkWebViewActivity.class);
			intent.putExtra("URL", column.getLinkUrl());
			break;
			
		// Any other style opens ColumnFragmentActivity with the column, except that styles 311 and
		// 314 require login first.
		default:
			if(!ReaderApplication.isLogins&&(column.getColumnStyleIndex()==309 || column.getColumnStyleIndex()==311||column.getColumnStyleIndex()==314)){
				 intent.setClass(activity, NewLoginActivity2.class); 
			}else {
				bundle.putSerializable("column", column);
				intent.setClass(activity,
						ColumnFragmentActivity.class);
			}
			break;
		}
		// The bundle is attached even when a case added nothing to it, so receivers always find
		// the extras object present.
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Overload for starting from inside a fragment: only style 216 is handled, and any other style
	 * returns without doing anything.
	 */
	public static void startColumnActiity(Context activity, Column column,ReaderApplication readApp, Fragment sourceFrament) {
		if(column==null||activity==null )
			return;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Bundle contents match style 216 in the switch-based overload, so the discovery screen
		// gets the same extras either way.
		if(column.getColumnStyleIndex()==216) {
				bundle.putString("thisAttID", column.getColumnId()+ "");
				bundle.putSerializable("column", column);
				bundle.putInt("theParentColumnID", column.columnId);
				bundle.putString("columnName", column.getColumnName());
				bundle.putBoolean("isFromSubscribe", true);		// 从订阅进入新闻列表
				intent.setClass(activity,
						NewsDiscoveryDetailActivity.class);
				Toast.makeText(activity, "自媒体", Toast.LENGTH_SHORT).show();
				intent.putExtras(bundle);
				// Launching through the fragment with request code 2800 sends the result to that
				// fragment's onActivityResult; sourceFrament must be non-null whenever the column
				// has style 216.
				sourceFrament.startActivityForResult(intent, 2800);
		}
	}
	
	/**
	 * Variant of startColumnActiity with a different table: logged-out users go to
	 * NewLoginActivity, style 304 opens without a login check, 500002 opens without a login check,
	 * 222 gets subscribe extras, and 309 has no case of its own, so it reaches the default
	 * branch's login gate.
	 */
	public static void startColumnActiity2(Context activity, Column column,ReaderApplication readApp) {
		if(column==null||activity==null )
			return;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		int columnStyle = column.getColumnStyleIndex();
		switch (columnStyle) {

		case 302:
			if(!ReaderApplication.isLogins) { 
				intent.setClass(activity, NewLoginActivity.class);
				break;
			}
			intent.setClass(activity, MyMemberCenterActivity.class);
        	bundle.putInt("mctype", 4);
			break;
			
		// Builds a two-tab host: style 1000004 becomes the read-record list in getMainFragment,
		// and the second tab has style 206 with a fixed link, so it renders as a web-view
		// fragment.
		case 304:
			ArrayList<Column> cloumns1 = new ArrayList<Column>();
	        Column c3 = new Column();
	        c3.setColumnStyle(1000004);
	        c3.setColumnName("最近阅读");
	        
	        Column c2 = new Column();
	        c2.setColumnStyle(206);
	        c2.setColumnName("阅读成就");
	        c2.setLinkUrl("http://www.baidu.com/");
	        cloumns1.add(c3);
	        cloumns1.add(c2);
	        bundle.putSerializable("column", column);
	        bundle.putSerializable("columns", cloumns1);
	        intent.setClass(activity, 
	                ColumnFragmentActivity.class);
			break;

		case 303:
			if(!ReaderApplication.isLogins) { 
				intent.setClass(activity, NewLoginActivity.class);
				break;
			}
			bundle.putSerializable("column", column);
			intent.setClass(activity, ColumnFragmentActivity.class);
			break;
			
		case 301:
			if(!ReaderApplication.isLogins) { 
				intent.setClass(activity, NewLoginActivity.class);
				break;
			} 
			ArrayList<Column> columns = new ArrayList<Column>();
	        Column c = new Column();
	        c.setColumnStyle(1000003);
	        c.setColumnName("评论我的");
	        
	        Column cNotice = new Column();
	        cNotice.setColumnStyle(1000002);
	        cNotice.setColumnName("通知");
	        
	        columns.add(c);
	        columns.add(cNotice);
	        bundle.putSerializable("column",column);
	        bundle.putSerializable("columns", columns);
	        intent.setClass(activity, ColumnFragmentActivity.class);
	        break;

		case 102:
			intent.setClass(activity, EpapaerActivity.class);
			break;

		case 305:// 二维码
			intent.setClass(activity, MipcaActivityCapture.class);
			break;
		case 306:// 设置
			intent.setClass(activity, SettingActivity.class);
			break;
		
		case 307:// 留言反馈
			intent.setClass(activity, FeedBackActivity.class);
			break;
			
		case 316: // 关于
			intent.setClass(activity, AboutActivity.class);
			break;	
		case 313://默认分类是0
			intent.putExtra("columnId", "0");
			intent.setClass(activity, SearchNewsActivity.class);
			break; 	
		case 310:
			if(!ReaderApplication.isLogins) { 
				intent.setClass(activity, NewLoginActivity.class);
				break;
			}
			ArrayList<Column> columnsw = new ArrayList<Column>();
	        Column cw = new Column();
	        cw.setColumnStyle(2000001);
	        cw.setColumnName("关注");
	        
	        Column cw2 = new Column();
	        cw2.setColumnStyle(2000002);
	        cw2.setColumnName("提问");
	        
	        columnsw.add(cw);
	        columnsw.add(cw2);
	        bundle.putSerializable("column",column);
	        bundle.putSerializable("columns", columnsw);
	        intent.setClass(activity, ColumnFragmentActivity.class);
			break;	
	
		case 308: //离线下载
			intent.setClass(activity, ColumnFragmentActivity.class);
	        Column columnOfflineDownload = new Column();
	        columnOfflineDownload.setColumnName("离线下载");
	        columnOfflineDownload.setColumnStyle("308");
	        bundle.putSerializable("column",columnOfflineDownload);
			break;

		case 201:
			bundle.putInt("thisAttID", column.getColumnId());
			bundle.putString("columnName", column.getColumnName()+"");
			bundle.putSerializable("column", column);
			intent.setClass(activity, ColumnFragmentActivity.class);
			break;
			
		case 216:
			bundle.putString("thisAttID", column.getColumnId()+ "");
			bundle.putSerializable("column", column);
			bundle.putInt("theParentColumnID", column.columnId);
			bundle.putString("columnName", column.getColumnName());
			bundle.putBoolean("isFromSubscribe", true);		// 从订阅进入新闻列表
			intent.setClass(activity,
					NewsDiscoveryDetailActivity.class);
			Toast.makeText(activity, "自媒体", Toast.LENGTH_SHORT).show();
			break;
		// Unlike the first overload, this adds the same id, name and isFromSubscribe extras as
		// style 216 but opens ColumnFragmentActivity.
		case 222:
			bundle.putString("thisAttID", column.getColumnId()+ "");
			bundle.putSerializable("column", column);
			bundle.putInt("theParentColumnID", column.columnId);
			bundle.putString("columnName", column.getColumnName());
			bundle.putBoolean("isFromSubscribe", true);	
			intent.setClass(activity,ColumnFragmentActivity.class);
			break;
		case 500002:  
				intent.setClass(activity, PersonalBaseInfoActivity.class);
			break;
		case 206:// h5
			intent.setClass(activity, LinkWebViewActivity.class);
			intent.putExtra("URL", column.getLinkUrl());
			break;
		case 106:// 内置h5
			intent.setClass(activity, LinkWebViewActivity.class);
			intent.putExtra("URL", column.getLinkUrl());
			break;
		// Styles 309, 311 and 314 send logged-out users to NewLoginActivity; everything else opens
		// ColumnFragmentActivity with the column.
		default:
			if(!ReaderApplication.isLogins&&(column.getColumnStyleIndex()==309 || column.getColumnStyleIndex()==311||column.getColumnStyleIndex()==314)){
				 intent.setClass(activity, NewLoginActivity.class);  
			}else {
				bundle.putSerializable("column", column);
				intent.setClass(activity,
						ColumnFragmentActivity.class);
			}
			break;
		}
		intent.putExtras(bundle);
		activity.startActivity(intent);
		
	}
	
	/**
	 * Creates the fragment for a column and fills a shared argument bundle (ids, name, column)
	 * before the switch, so every case gets those four entries. When ft is non-null the fragment
	 * is also added to R.id.container with the column id as its tag; the caller must still commit
	 * the transaction.
	 */
	public static Fragment getMainFragment(Column column,
			FragmentTransaction ft) {
		Fragment f;
		Bundle args = new Bundle();
		args.putInt("thisAttID", column.getColumnId());
		args.putString("theParentColumnName", column.getColumnName());
		args.putInt("theParentColumnID", column.getColumnId());
		args.putSerializable("column", column);
		// Some cases read ft only as a hint: a non-null transaction turns on title flags for
		// styles 107, 225 and 5003 and selects NewsViewPagerFragment in the default case.
		switch(column.getColumnStyleIndex()) {
			case 102:
				f = new EpaperFragment();
				break;
			case 103:
				f = new HomeServiceFragment();
				break;
			case 104:// 书架
				f = new ShelfFragement();
				break;
			// Style 106 always loads a fixed URL, while 206 below takes the column's own link URL.
			case 106:
				f = new NewsWebViewFragment();
				args.putString("URL", "http://m.toutiao.com/?W2atIF=1");
				break;
			case 107:
				f = new QuestionColumnListFragment();
				args.putBoolean("isMyFollow", false);
				if (ft != null) {
					args.putBoolean("showTitle",true);
				}
				break;
			case 108:
				f = new PoliticalSituationFragment();
				break;
			case 110:
				f = new NewsVideoColumnListFragment();
				break;
			case 111:
				f = new MemberCenterFragment();
				break;
			case 201:
				f = new NewsColumnListFragment();
				break;
			case 203:
				f = new NewsVideoColumnListFragment();
				break;
			case 204:
				f = new NewsDiscoveryFragment();
				break;
			case 205:
				f = new NewsColumnListFragment();
				break;
			case 206:
				f = new NewsWebViewFragment();
				args.putString("URL", column.getLinkUrl());
				break;
			case 207:
				f = new HotViewPagerFargment();
				break;
			case 215:
				args.putBoolean("showTitleBar", true);
				f = new NewsSubscribeFragment();
				break;
			case 218:
				f = new MemberCenterFragment();
				break;
			case 221:
				f = new SideNewsActivityFragment();
				break;
			case 222:
				f = new AskGovListFragment();
				args.putBoolean("isShowTitleBar", true);
				break;
			case 224:
				// This fragment reads its address under the lowercase key "url", unlike the "URL"
				// key used for NewsWebViewFragment.
				f = new WelfareWebViewFragment();
				args.putString("url", column.getLinkUrl());
				break;
			case 225:
				f = new NewsColumnListFragment();
				if (ft != null) {
					args.putBoolean("showTitleBar",true);
				}
				break;
			case 237:
				f = new NewsVideoColumnListFragment();
				break;
			case 301:
			case 310:
			case 1000001:
				f = new TabViewPagerFargment();
				break;
			case 302:// 我的收藏
				f = new MyCollectionFragmentXz();
				break;
			case 303:
				f = new MyCommentListFragment();
				break;
			case 308:// 离线下载
				f = new OfflineDownloadFragment();
				break;
			case 309:// 我的关注
				f = new MyFocusFragment();
				break;
			case 311:
				f = new MyAskGovFragment();
				break;
			case 314:// 我的活动
				f = new MyActivityFragment();
				break;
			case 400:
				f = new NewsVideoColumnListFragment();
				break;
			case 500:
				f = new SocialFragment();
				break;
			case 5001:
			case 5002:
				f = new InteractionListFragment();
				break;
			case 5003:
				f = new HomeBaoliaoFragment();
				if (ft != null) {
					args.putBoolean("showTitle",true);
				}
				break;
			case 30000:
				f = new NewsColumnListFragmentHot();
				break;
			case 30001:
				f = new NewsColumnListFragmentOnly();
				break;
			case 40001:// 主题
				f = new NewsVideoColumnListFragmentTopic();
				break;
			case 40002:// 图集
				f = new NewsVideoColumnListFragmentTuji();
				break;
			case 1000002:
				f = new SysMsgListFragment();
				break;
			case 1000003:
				f = new ReplyToMeListFragment();
				break;
			// Renames the passed-in column object itself and overrides theParentColumnName, which
			// was already set from the old name before the switch.
			case 1000004:
				column.setColumnName("阅读历史");
				args.putString("theParentColumnName", "阅读历史");
				f = new MyReadRecordListFragment();
				break;
			case 2000001:
				f = new QuestionMyFollowFragment();
				break;
			case 2000002:
				f = new QuestionMyAskFragment();
				break;
			default:
				// Unknown styles fall back to a pager fragment when attached through a transaction
				// and to a plain list fragment otherwise, so f is always assigned before
				// setArguments.
				if (ft != null) {
					f = new NewsViewPagerFragment();
				} else {
					f = new NewsColumnListFragment();
				}
				break;
		}
		f.setArguments(args);
		// The tag is the column id as text, so a later findFragmentByTag on that id string can
		// locate the fragment; adding two columns with the same id gives two fragments with one
		// tag.
		if(ft != null ){
			ft.add(R.id.container, f, column.getColumnId()+"");
		}
		return f;
	}
	
	/**
	 * Builds the same arguments as getMainFragment but always uses NewsVideoColumnListFragment2,
	 * whatever the column style.
	 */
	public static Fragment getBaigeFragment(Column column, FragmentTransaction ft) {
		Fragment f;
		Bundle args = new Bundle();
		args.putInt("thisAttID", column.getColumnId());
		args.putString("theParentColumnName", column.getColumnName());
		args.putInt("theParentColumnID", column.getColumnId());
		args.putSerializable("column", column);
		f = new NewsVideoColumnListFragment2();
		f.setArguments(args);
		if(ft != null ){
			ft.add(R.id.container, f, column.getColumnId()+"");
		}
		return f;
	}
	
	/**
	 * Same arguments again, always producing TopicViewPagerFargment, with the same optional add to
	 * R.id.container under the column id tag.
	 */
	public static Fragment getTopicFragment(Column column, FragmentTransaction ft) {
		Fragment f;
		Bundle args = new Bundle();
		args.putInt("thisAttID", column.getColumnId());
		args.putString("theParentColumnName", column.getColumnName());
		args.putInt("theParentColumnID", column.getColumnId());
		args.putSerializable("column", column);
		f = new TopicViewPagerFargment();
		f.setArguments(args);
		if(ft != null ){
			ft.add(R.id.container, f, column.getColumnId()+"");
		}
		return f;
	}
//------------------------------广告---------------------------------
	public static int times = 0;
	/**
	 * Count of ads inserted since the last first-page reset; it picks the ad unit and size code
	 * and is offset into each ad's fileId. Shared by every list in the process.
	 */
	public static int ggTotal = 0;
	/**
	 * Ad unit ids taken in order by ggTotal; from the sixth ad on, the last entry is reused.
	 */
	private static String[] ggTypes = { 
		"YOUR_AD_UNIT_ID_1",
		"YOUR_AD_UNIT_ID_2", 
		"YOUR_AD_UNIT_ID_3",
		"YOUR_AD_UNIT_ID_4", 
		"YOUR_AD_UNIT_ID_5",
		"YOUR_AD_UNIT_ID_6"};
	/**
	 * Size codes written into ad rows: index 0 for the first two ads, index 1 for every later one.
	 */
	private static String[] ggScaleTypes = { "21", "22" };
	/**
	 * Number of real rows between consecutive ads.
	 */
	private static int insertToBetween = 4; // 广告插入的行间距
	/**
	 * Countdown to the next ad, carried across pages so spacing continues from where the previous
	 * page stopped.
	 */
	private static int itemsUntilNextAd = insertToBetween;
	
	/**
	 * 在列表数据中插入广告
	 */
	public static ArrayList<HashMap<String, String>> handleAD(Column currentColumn,
			ArrayList<HashMap<String, String>> dataLists, boolean isFirstPage) {
		// With ads turned off globally, the list comes back untouched and the ad counters are not
		// reset, even when isFirstPage is true.
		if(!ReaderApplication.getInstace().isShowAd){
			return dataLists;
		}
		// Styles 238 and 40002 never get ads; this check runs even for a null data list.
		if (currentColumn != null && (currentColumn.getColumnStyleIndex() == 238||currentColumn.getColumnStyleIndex()==40002)) {
			return dataLists;// 图集不添加广告
		}
		
		ArrayList<HashMap<String, String>> curList;
		// Ads go in only for a non-null column whose id is neither 27 nor 1 and a non-empty list;
		// any other case returns the input list itself, which may be null.
		if (currentColumn!=null&& dataLists != null && (currentColumn.getColumnId() != 27 && currentColumn.getColumnId() != 1)
				&& dataLists.size() > 0) {
			curList = ColumnUtils.addGGToList(
					dataLists, currentColumn.getColumnTopNum(), isFirstPage);
		}
		else{
		  curList = dataLists;
		}
		return curList;
	}
	
	/**
	 * @param isFirstPage 是否是第一页，需要清空当前的广告状态
	 */
	public static ArrayList<HashMap<String, String>> addGGToList(
			ArrayList<HashMap<String, String>> dataList, int topNum,
			boolean isFirstPage) {
		// 每隔 insertToBetween 条插入一个广告
		if (isFirstPage) {
			// Resetting all three counters restarts both the spacing and the ad-unit rotation;
			// times=0 also makes the loop skip the leading carousel rows again.
			times = 0;
			ggTotal = 0;
			itemsUntilNextAd = insertToBetween;
		}

		// An empty or null page returns a new empty list without incrementing times, so the next
		// call still counts as the first page and still skips carousel rows.
		if (dataList == null || dataList.size() == 0) {
			return new ArrayList<HashMap<String, String>>();
		}

		ArrayList<HashMap<String, String>> targetList = new ArrayList<HashMap<String, String>>();

		// Each real row is copied first and an ad may follow it. Example with topNum 2 on a fresh
		// first page of 10 rows: rows 0–1 are skipped, rows 2, 3, 4 count down 4→3→2→1, an ad
		// follows row 5, and after the reset rows 6, 7, 8 count down again so the next ad follows
		// row 9.
		for (int i = 0; i < dataList.size(); i++) {
			targetList.add(dataList.get(i));
			// 第一页跳过轮播条目
			if ((times == 0 && !isLubo(i, topNum))
					|| (times != 0)) {
				// The countdown only moves on rows that count (every row after the first call), so
				// carousel rows on the first page never shorten the gap.
				if (itemsUntilNextAd == 1) {
					String ggType;
					// Clamps the index so the sixth and later ads reuse the last unit id instead
					// of reading past the array.
					if (ggTotal > (ggTypes.length - 1)) {
						ggType = ggTypes[ggTypes.length - 1];
					} else {
						ggType = ggTypes[ggTotal];
					}

					String ggScaleType;
					// ggTotal is read before being incremented, so ads 0 and 1 get "21" and ad 2
					// onwards gets "22".
					if (ggTotal > 1) {
						ggScaleType = ggScaleTypes[1];
					} else {
						ggScaleType = ggScaleTypes[0];
					}
					ggTotal++;

					// Synthetic row that looks like an article map to list adapters; most fields
					// hold the size code or "0", and adUnitId carries the chosen unit.
					HashMap<String, String> bannerAD = new HashMap<String, String>();
					bannerAD.put("arthorName", ggScaleType);
					bannerAD.put("countClick", ggScaleType);
					bannerAD.put("source", "0");
					bannerAD.put("title", ggScaleType);
					bannerAD.put("topicColor", ggScaleType);
					bannerAD.put("linkName", "0");
					bannerAD.put("topicID", ggScaleType);
					bannerAD.put("linkID", ggScaleType);
					bannerAD.put("picCount", "0");
					bannerAD.put("columnStyle", ggScaleType);
					bannerAD.put("articleType", ggScaleType);
					bannerAD.put("textTitle", "0");
					bannerAD.put("colName", "0");
					bannerAD.put("countDiscuss", "0");
					// columnStyle and colName are each put twice, and HashMap keeps the later
					// value, so both end up as "0".
					bannerAD.put("columnStyle", "0");
					bannerAD.put("colName", "0");
					bannerAD.put("adUnitId", ggType);
					//各广告设置不同的fileId
					String id = String.valueOf(System.currentTimeMillis() + ggTotal);
					// Keeps the last five digits of the millisecond clock plus ggTotal, e.g. a
					// clock ending in 12345 with ggTotal 3 gives "12348"; two ads built in the
					// same millisecond still differ by their ggTotal offset.
					bannerAD.put("fileId", String.valueOf(id.substring(id.length()-5)));

					targetList.add(bannerAD);
					// Reset to the full gap only after an ad is added, so the next ad comes after
					// another insertToBetween counted rows.
					itemsUntilNextAd = insertToBetween;
				} else {
					itemsUntilNextAd--;
				}
			}
		}

		// Incremented once per non-empty call, so any later page counts every row toward the ad
		// gap, carousel or not.
		times++;
		return targetList;
	}

	/**
	 * Rows at indexes 0 to lunboNum-1 count as carousel entries; with lunboNum 0 or below no row
	 * qualifies.
	 */
	private static boolean isLubo(int i, int lunboNum) {
		return i <= lunboNum - 1;
	}
	
	/**
	 * Picks a header image by falling back from the middle picture to the big one and then the
	 * small one, and returns null when the result is null or empty.
	 */
	private static String getHeaderImageUrl(HashMap<String, String> data)
	{
		String imageUrl=data.get("picMiddle");
		if(com.galvovex.mobile.common.StringUtils.isBlank(imageUrl))
		{
			imageUrl=data.get("picBig");
		}
		if(com.galvovex.mobile.common.StringUtils.isBlank(imageUrl))
		{
			imageUrl=data.get("picSmall");
		}
		if(imageUrl==null||imageUrl.length()<=0)
		{
			return null;
		}
		return imageUrl;
	}

	/**
	 * Shortens counts of 10000 or more to thousands with a K suffix and one truncated decimal;
	 * smaller values, and input that StringUtils.isEmpty rejects, come back as given.
	 */
	public static String formatCount(String count) {
		if(!StringUtils.isEmpty(count)){
		// A non-numeric string throws NumberFormatException here, since Integer.valueOf has no
		// fallback.
		int countNum = Integer.valueOf(count);
		if (countNum >= 10000) {
			// Division by 1000 with a double; e.g. 20000 gives 20.0 and 12345 gives 12.345.
			BigDecimal bg = new BigDecimal(Double.valueOf(countNum) / 1000);
			// A whole result drops the decimal entirely: 20000 becomes "20K".
			if (bg.doubleValue() - bg.intValue() == 0) {
				return bg.intValue() + "K";
			} else {
				// FLOOR rounding truncates rather than rounds, so 12345 formats as "12.3" and
				// 12399 also as "12.3".
				DecimalFormat df = new DecimalFormat("#.0");
				//直接将格式转好
				df.setRoundingMode(RoundingMode.FLOOR);
				String num = df.format(Double.valueOf(countNum) / 1000);
				// Removes a trailing ".0" that truncation can leave, e.g. 10050 gives 10.05, which
				// formats as "10.0" and becomes "10K".
				if(num.lastIndexOf(".0")>0)
				{
					num=num.substring(0,num.lastIndexOf(".0"));
				
				}
				return num + "K";
			}
		}
		}
		return count;
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	 */
	public static int dp2px(Context context,float dipValue){
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
		// density 2.75 is 27.5, and 27.5+0.5 truncates to 28.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static int px2sp(Context context, float pxValue) {
		// Uses scaledDensity so the user's font size setting is included: 30px at scale 3.0 gives
		// 10.0+0.5, which truncates to 10sp.
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px
	 */
	public static int sp2px(Context context, float spValue) {
		// Same rounding as dp2px with the font scale: 14sp at 2.0 gives 28+0.5, which truncates to
		// 28px.
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
	
	private final static int MIN_DELAY_TIME= 1000;  // 两次点击间隔不能少于1000ms
    /**
     * Time of the last accepted click, shared by every caller of isFastClick; it starts at 0, so
     * the first call is always accepted.
     */
    private static long lastClickTime;
    
    /**
     * Returns true for a tap that comes less than MIN_DELAY_TIME after the last accepted tap.
     * Rejected taps do not move the timestamp, so taps at 0, 500 and 1000 ms give false, true,
     * false.
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        long timeD = currentClickTime - lastClickTime;
        // A zero difference (same millisecond) or a clock that went backwards counts as a normal
        // click and resets the timestamp.
        if (0 < timeD && timeD < MIN_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }
	
	/**
	 * Opens the detail screen for an article row after a fast-click check: it resolves the node
	 * name and image, sends the click to both event submitters and the task submitter, then
	 * chooses the image viewer or the news detail activity.
	 */
	public static void startActivity(Activity mContext,ReaderApplication readApp,HashMap thisMap,Column currentColumn,String fullNodeName,int thisColumnID,String theParentColumnName) {
		if(isFastClick())
			return;
		// A non-null column overrides the fullNodeName argument with the column's own full node
		// name.
		if (currentColumn!=null) {
			fullNodeName = currentColumn.getFullNodeName();
		}
		String fileId = MapUtils.getString(thisMap, "fileId");

		// Image preference runs big, then middle, then small, then the column icon; the same value
		// goes out as both imageUrl2 and leftImageUrl.
		String imageUrl = MapUtils.getString(thisMap, "picBig");
		if (com.galvovex.mobile.common.StringUtils.isBlank(imageUrl)) {
			imageUrl = MapUtils.getString(thisMap, "picMiddle");
		}
		if (com.galvovex.mobile.common.StringUtils.isBlank(imageUrl)) {
			imageUrl = MapUtils.getString(thisMap, "picSmall");
		}
		if (com.galvovex.mobile.common.StringUtils.isBlank(imageUrl)) {
			imageUrl = MapUtils.getString(thisMap, "colIcon");
		}
		// 向详情页传输当前文章所在的栏目id
		String columnId = "&columnId=" + thisColumnID;

		String extproperty = MapUtils.getString(thisMap, "extproperty");
		if (extproperty != null && !com.galvovex.mobile.common.StringUtils.isBlank(extproperty)) {
			extproperty.contains("integral");
		}

		// The events are sent before the activity starts, so a tap that passes the fast-click
		// check is counted even if launching fails.
		EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(fileId, fullNodeName,
				false);
		XY5EventSubmitUtil.getInstance(readApp).submitArticleClickEvent(
				fileId, fullNodeName);
		readApp.taskSubmitUtil.
				submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putString("imageUrl2", imageUrl);
		bundle.putString("columnId", columnId);
		bundle.putBoolean("isScore", false);
		bundle.putBoolean("isMyFocus", false);
		// The extras mix three key styles for the same ids (theNewsID/news_id and
		// thisParentColumnId/column_id) because different receiving screens read different keys;
		// removing one can break a screen that reads it.
		bundle.putInt("totalCounter", 27);
		bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
		bundle.putInt("thisParentColumnId", thisColumnID);
		bundle.putInt("countPraise",
				MapUtils.getInteger(thisMap, "countPraise"));
		bundle.putString("thisParentColumnName", theParentColumnName);
		bundle.putString("fullNodeName", fullNodeName);
		// 留言列表传
		bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
		bundle.putInt("column_id", thisColumnID);
		bundle.putString("leftImageUrl", imageUrl);
		
		bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
		bundle.putBoolean("scribeArticle", false);

		intent.putExtras(bundle);

		String headerType = MapUtils.getString(thisMap, "articleType");
		
		// Style 238 columns and rows with articleType "8" open the image viewer; all other rows
		// open the standard news detail.
		if((currentColumn!=null&&currentColumn.getColumnStyleIndex()==238)){
			intent.setClass(mContext, ImageViewActivity.class);
		}else if ("8".equals(headerType)) {
			intent.setClass(mContext, ImageViewActivity.class);
		}else{
			intent.setClass(mContext, NewsDetailService.NewsDetailActivity.class);
		}
		mContext.startActivity(intent);
	}
	
	/**
	 * Turns a row's resourceType string and bigPic flag into one of the TYPE_ constants, or -1
	 * when the resourceType has no mapping. Example: resourceType "6" with bigPic "1" in a style
	 * 225 column gives TYPE_LIVE, then TYPE_LIVE_BIG, then TYPE_COLUMN_LIVE (19).
	 */
	public static int getItemViewType(Column currentColumn, HashMap<String, String>thisMap) {
		String headerType = MapUtils.getString(thisMap, "resourceType");
		int isBigMode = 0;
		// A blank bigPic counts as 0; a non-numeric one throws NumberFormatException from
		// parseInt.
		if (!com.galvovex.mobile.common.StringUtils.isBlank(MapUtils.getString(thisMap, "bigPic"))) {
			isBigMode = Integer.parseInt(MapUtils.getString(thisMap, "bigPic"));
		}
		// Ad rows whose resourceType is "21" or "22" return their own code at once, before any
		// big-mode changes apply.
		if (headerType.equals(String.valueOf(ColumnUtils.TYPE_COLUMN_BIGAD))) {
			return ColumnUtils.TYPE_COLUMN_BIGAD;
		}
		if (headerType.equals(String.valueOf(ColumnUtils.TYPE_COLUMN_SMALLAD))) {
			return ColumnUtils.TYPE_COLUMN_SMALLAD;
		}
		// Both "7" and "72" map to TYPE_ACTIVITY, and anything not listed stays -1.
		int type = -1;
		if ("7".equals(headerType)) {// 活动
			type = ColumnUtils.TYPE_ACTIVITY;
		} else if ("8".equals(headerType)) {// 广告
			type = ColumnUtils.TYPE_AD;
		} else if ("1".equals(headerType)) {// 图书
			type = ColumnUtils.TYPE_BOOK;
		} else if ("3".equals(headerType)) {// 专题
			type = ColumnUtils.TYPE_SPECIAL;
		} else if ("72".equals(headerType)) {
			type = ColumnUtils.TYPE_ACTIVITY;
		} else if ("6".equals(headerType)) {// 直播
			type = ColumnUtils.TYPE_LIVE;
		} else if ("2".equals(headerType)) {// 视频
			 type = ColumnUtils.TYPE_VIDEO;
		} else if ("23".equals(headerType)) {// 链接
			 type = ColumnUtils.TYPE_LINK;
		} else if ("0".equals(headerType)) {// 新闻
			type = ColumnUtils.TYPE_NEWS;
		}
		// Only bigPic exactly 1 selects the big variant; any other number keeps the normal type.
		if (type == ColumnUtils.TYPE_NEWS && isBigMode == 1) {
			type = ColumnUtils.TYPE_NEWS_BIG;
		}
		if (type == ColumnUtils.TYPE_LIVE && isBigMode == 1) {
			type = ColumnUtils.TYPE_LIVE_BIG;
		}
		
		if (type == ColumnUtils.TYPE_IMAGES && isBigMode == 1) {
			type = ColumnUtils.TYPE_IMAGES_BIG;
		}
		if (type == ColumnUtils.TYPE_SPECIAL&& isBigMode == 1) {
			type = ColumnUtils.TYPE_SPECIAL_BIG;
		}
		// Live rows inside a style 225 column use the column-live layout whether or not they are
		// in big mode.
		if ((type == ColumnUtils.TYPE_LIVE || type == ColumnUtils.TYPE_LIVE_BIG)
				&& currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
			type = ColumnUtils.TYPE_COLUMN_LIVE;
		}
		if (type == ColumnUtils.TYPE_VIDEO&& isBigMode == 1) {
			type = ColumnUtils.TYPE_VIDEO_BIG;
		}
		return type;
	}
	
	/**
	 * Marks the row as read in both read-tracking helpers, then hands the click to the handler for
	 * its view type from getItemViewType.
	 */
	public static final void dealClick(
			Activity activity,
			TextView textView,
			TextView abstractView,
			HashMap<String, String> thisMap, String imageUrl,Column currentColumn) {
		
		Bundle params = new Bundle();
		params.putInt("id", MapUtils.getInteger(thisMap,"fileId"));
		
		// Read state is recorded before dispatch, so the row shows as read even when the handler
		// then opens nothing.
		ReadRecordUtil.readNews(thisMap);
		ReadStatusHelper.newsRead(activity, activity, MapUtils.getInteger(thisMap, "fileId"));
		// Ads and links both use dealAdItemClick, and TYPE_COLUMN_LIVE uses the same live handler
		// as the other live types.
		switch (getItemViewType(currentColumn, thisMap)) {
		case TYPE_IMAGES:
		case TYPE_IMAGES_BIG:
			dealImageItemClick(activity, textView, abstractView, thisMap,currentColumn);
			break;
		case TYPE_SPECIAL:
		case TYPE_SPECIAL_BIG:
			dealSpecial(activity, thisMap,"");
			break;
		case TYPE_AD:
			dealAdItemClick(activity, textView, abstractView, thisMap);
			break;
		case TYPE_LIVE:
		case TYPE_LIVE_BIG:
			dealLive(activity, thisMap);
			break;
		case TYPE_VIDEO:
		case TYPE_VIDEO_BIG:
			dealVideoItemClick(activity, textView, abstractView, thisMap, imageUrl);
			break;
		case TYPE_BOOK:
			 dealItemBookClick(activity, textView, abstractView, thisMap, imageUrl,currentColumn);
			break;
		case TYPE_LINK:
			dealAdItemClick(activity, textView, abstractView, thisMap);
			break;
		case TYPE_COLUMN_LIVE:
			dealLive(activity, thisMap);
			break;
		default:
			// Rows of unknown type with articleType 4 or 12 are treated as links and opened in the
			// web view; all others go to the news detail.
			if (MapUtils.getInteger(thisMap, "articleType")!=4 && MapUtils.getInteger(thisMap, "articleType")!=12) {
				 dealItemClick(activity, textView, abstractView, thisMap,
				 imageUrl,currentColumn);
			} else {
				dealAdItemClick(activity, textView, abstractView, thisMap);
			}
			break;

		}
	}

	/**
	 * Opens a news row in the image viewer for style 238 columns or in the news detail otherwise,
	 * using resourceId as the article id.
	 */
	protected static void dealItemClick(Activity activity,
			TextView textView, TextView abstractView,
			HashMap<String, String> thisMap, String imageUrl, Column currentColumn) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putString("imageUrl2", imageUrl);
		bundle.putString("columnId", currentColumn!=null?currentColumn.getColumnId()+"":"0");
		MapUtils.getString(thisMap, "extproperty");
		// A resourceId of 0 or below falls back to the lowercase "fileid" key, which differs from
		// the "fileId" key used elsewhere in this class.
		int fileid = MapUtils.getInteger(thisMap, "resourceId");
		if(fileid <= 0) {
			fileid = MapUtils.getInteger(thisMap, "fileid");
		}
		bundle.putInt("theNewsID", fileid);
		bundle.putInt("news_id",  fileid);
		bundle.putString("leftImageUrl", imageUrl);
		bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
		
		
		// For style 238 the image viewer also gets the picture caption text and the column's full
		// node name.
		if(currentColumn!=null&&currentColumn.getColumnStyleIndex()==238){
			bundle.putString("content",MapUtils.getString(thisMap, "picContent"));
			if (currentColumn!=null) {
				bundle.putString("fullNodeName", currentColumn.getFullNodeName());
			}
			intent.putExtras(bundle);
			intent.setClass(activity, com.talvonix.product.newsdetail.ImageViewActivity.class);
		}else{
			intent.putExtras(bundle);
			intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
		}
		activity.startActivity(intent);
	}
	
	/**
	 * 阅读
	 */
	public static void dealItemBookClick(Activity activity, TextView textView, TextView abstractView,
			HashMap<String, String> thisMap, String imageUrl, Column currentColumn) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putString("imageUrl2", imageUrl);
		bundle.putString("columnId", currentColumn!=null?currentColumn.getColumnId()+"":"0");
		MapUtils.getString(thisMap, "extproperty");
		// The book id is passed as a string, unchanged from the map.
		bundle.putString("bookID", MapUtils.getString(thisMap, "resourceId"));
		bundle.putString("leftImageUrl", imageUrl);
		bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
		intent.putExtras(bundle);
		intent.setClass(activity, BookDetailActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Same launch as dealItemBookClick for rows parsed by Gson into a LinkedTreeMap, reading the
	 * map directly instead of through MapUtils.
	 */
	public static void dealItemBookClick2(Activity activity, TextView textView, TextView abstractView,
			LinkedTreeMap<String, String> thisMap, String imageUrl, Column currentColumn) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putString("imageUrl2", imageUrl);
		bundle.putString("columnId", currentColumn!=null?currentColumn.getColumnId()+"":"0");
		bundle.putString("bookID", thisMap.get("resourceId"));
		bundle.putString("leftImageUrl", imageUrl);
		bundle.putString("theTitle", thisMap.get("title"));
		intent.putExtras(bundle);
		intent.setClass(activity, BookDetailActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * 播放视频
	 */
	protected static void dealVideoItemClick(Activity activity,
			TextView textView, TextView abstractView,
			HashMap<String, String> thisMap, String imageUrl) {
		// Plays a video row: the click goes to both event submitters and the task submitter first,
		// then DetailVideoActivity starts with the row's id and praise count and empty column
		// fields.
		EventSubmitUtil.getInstance(ReaderApplication.getInstace()).submitArticleClickEvent(MapUtils.getString(thisMap,"fileId"),"",false);
		XY5EventSubmitUtil.getInstance(ReaderApplication.getInstace()).submitArticleClickEvent(MapUtils.getString(thisMap,"fileId"),"");
		ReaderApplication.getInstace().taskSubmitUtil.submitTask(activity,TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putString("imageUrl2", imageUrl);
		bundle.putString("columnId", "");
		String extproperty = MapUtils.getString(thisMap, "extproperty");
		if (extproperty != null) {
			com.galvovex.mobile.common.StringUtils.isBlank(extproperty);
		}

		bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
		bundle.putInt("thisParentColumnId", 0);
		bundle.putInt("countPraise",
				MapUtils.getInteger(thisMap, "countPraise"));
		bundle.putString("thisParentColumnName", "");
		bundle.putString("fullNodeName", "");
		bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
		bundle.putInt("column_id", 0);
		bundle.putString("leftImageUrl", imageUrl);

		intent.putExtras(bundle);
		intent.setClass(activity, DetailVideoActivity.class);
		activity.startActivity(intent);
	}


	/**
	 * 直播
	 */
	protected static void dealLive(Activity activity,
								   HashMap<String, String> thisMap) {
		// Opens a live row; unlike the video and image handlers, this sends only the second event
		// submitter's click before the task submission.
		XY5EventSubmitUtil.getInstance(ReaderApplication.getInstace()).submitArticleClickEvent(MapUtils.getString(thisMap,"fileId"),"");
		ReaderApplication.getInstace().taskSubmitUtil.submitTask(activity,TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

		SeeLiving seeLiving = new SeeLiving();
		seeLiving.countPraise = MapUtils.getInteger(thisMap, "countPraise");
		// The live detail uses linkID as its id when present and the row's own fileId only when
		// linkID is blank.
		if(com.galvovex.mobile.common.StringUtils.isBlank(MapUtils.getString(thisMap, "linkID")))
			seeLiving.fileId =  MapUtils.getString(thisMap, "fileId");
	    else
	    	seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
		seeLiving.title = MapUtils.getString(thisMap, "title");
		seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
		seeLiving.content = MapUtils.getString(thisMap, "attAbstract");
		seeLiving.url = MapUtils.getString(thisMap, "url");
		seeLiving.multimediaLink =MapUtils.getString(thisMap, "multimediaLink");

		Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		bundle.putString("sourceType", "1");
		// newsid is parsed from the fileId string, so a missing or non-numeric fileId throws
		// NumberFormatException here.
		bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap,"fileId")));
		bundle.putString("fullNodeName", "");
		bundle.putString("titleImageUrl",MapUtils.getString(thisMap, "picMiddle"));

		intent.putExtras(bundle);
		activity.startActivity(intent);
	}



	/**
	 * 收藏时传的图片地址，依次取小图、中图、大图
	 */
	public static String getImageResizeSmall(HashMap<String, String> thisMap){
		// Falls back small, then middle, then big, the reverse of startActivity's order; the
		// result can still be blank if all three are.
		String  imageName = MapUtils.getString(thisMap, "picSmall");
		if(com.galvovex.mobile.common.StringUtils.isBlank(imageName))
			imageName = MapUtils.getString(thisMap, "picMiddle");
		if(com.galvovex.mobile.common.StringUtils.isBlank(imageName))
			imageName = MapUtils.getString(thisMap, "picBig");
		return imageName;
	}


	/**
	 * Opens a special-topic screen, passing the row's linkID as specialnodeid and the smallest
	 * available image.
	 */
	protected static void dealSpecial(Activity activity, HashMap<String, String> thisMap,String specialnodeid) {
		XY5EventSubmitUtil.getInstance(ReaderApplication.getInstace()).submitArticleClickEvent(MapUtils.getString(thisMap,"fileId"),"");
		ReaderApplication.getInstace().taskSubmitUtil.submitTask(activity,TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

		String string = MapUtils.getString(thisMap,"linkID");

		Intent intent = new Intent(activity, XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", string);
		bundle.putString("title", MapUtils.getString(thisMap,"title"));
		bundle.putString("imageUrl2",getImageResizeSmall(thisMap));
		bundle.putString("fullNodeName", "");
		bundle.putInt("newsid", MapUtils.getInteger(thisMap,"fileId"));

		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	
	/**
	 * Opens the image viewer for a picture row, passing its share and content URLs, version and
	 * article type; fullNodeName is added only when a column is given.
	 */
	protected static void dealImageItemClick(Activity activity,
											 TextView textView, TextView abstractView,
											 HashMap<String, String> thisMap, Column currentColumn) {
		EventSubmitUtil.getInstance(ReaderApplication.getInstace()).submitArticleClickEvent(MapUtils.getString(thisMap,"fileId"),"",false);
		XY5EventSubmitUtil.getInstance(ReaderApplication.getInstace()).submitArticleClickEvent(MapUtils.getString(thisMap,"fileId"),"");
		ReaderApplication.getInstace().taskSubmitUtil.submitTask(activity,TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putString("shareUrl", MapUtils.getString(thisMap,"shareUrl"));
		bundle.putString("theContentUrl", MapUtils.getString(thisMap,"contentUrl"));
		bundle.putBoolean("isCollect", false);
		bundle.putString("fileId", MapUtils.getString(thisMap,"fileId"));
		bundle.putString("columnId", "");
		bundle.putInt("theParentColumnId", 0);
		bundle.putInt("countPraise",
				MapUtils.getInteger(thisMap, "countPraise"));
		bundle.putString("theParentColumnName", "");
		bundle.putString("version", MapUtils.getString(thisMap,"version"));
		bundle.putString("title", MapUtils.getString(thisMap,"title"));
		bundle.putString("articleType", MapUtils.getString(thisMap,"articleType"));
		if (currentColumn!=null) {
			bundle.putString("fullNodeName", currentColumn.getFullNodeName());
		}
		bundle.putInt("news_id", MapUtils.getInteger(thisMap, "fileId"));
		bundle.putInt("column_id", 0);

		intent.putExtras(bundle);
		intent.setClass(activity, ImageViewActivity.class);
		activity.startActivity(intent);
	}


	/**
	 * Handles ad and link rows: a non-empty videoUrl is played by an external player, and
	 * otherwise contentUrl opens in the in-app web view, with vote pages with vType 0 requiring
	 * login.
	 */
	protected static void dealAdItemClick(Activity activity,
			TextView textView, TextView abstractView,
			HashMap<String, String> thisMap) {
		EventSubmitUtil.getInstance(ReaderApplication.getInstace()).submitArticleClickEvent(MapUtils.getString(thisMap,"fileId"),"",false);
		XY5EventSubmitUtil.getInstance(ReaderApplication.getInstace()).submitArticleClickEvent(MapUtils.getString(thisMap,"fileId"),"");
		ReaderApplication.getInstace().taskSubmitUtil.submitTask(activity,TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		String url = MapUtils.getString(thisMap,"contentUrl");
		String videoUrl = MapUtils.getString(thisMap,"videoUrl");
		// The video branch runs only with a network connection; without one it shows the network
		// error toast and opens nothing.
		if (videoUrl != null && !videoUrl.equals("")) {
			// 播放视频
			if (InfoHelper.checkNetWork(activity)) {
				Uri uri = Uri.parse(videoUrl);
				Intent viewMediaIntent = new Intent(Intent.ACTION_VIEW);
				viewMediaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				viewMediaIntent.setType("video/*");
				viewMediaIntent.setDataAndType(uri, "video/*");

				try {
					// The intent carries only a generic view action and a video MIME type, so it
					// may match no installed app; that case is caught and reported with a toast.
					activity.startActivityForResult(viewMediaIntent, 202);
				} catch (android.content.ActivityNotFoundException e) {
					Toast.makeText(activity, "该视频无法播放", Toast.LENGTH_SHORT)
							.show();
				}

			}else {
				Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			if (url.startsWith("HTTP://")) {
				url = "http" + url.substring(4);
			} else if (url.startsWith("HTTPS://")) {
				url = "https" + url.substring(5);
			}
			Intent intent = new Intent(activity, LinkWebViewActivity.class);
			intent.putExtra("URL", url);
			Bundle bundle = new Bundle();
			// Only links containing "vote.html?" are parsed for a vType value.
			if(url.contains("vote.html?")){
				// Takes the text after the last "vType=", up to the last "&uid" after it or the end. For example,
				// "vote.html?id=3&vType=0&uid=" gives "0".
				int uidIndex = url.lastIndexOf("&uid");
				String vType = url.substring(url.lastIndexOf("vType=")+"vType=".length(), uidIndex < url.lastIndexOf("vType=") ? url.length() : uidIndex);
				// vType "0" needs a logged-in user: without one the login screen opens and this
				// method returns before the web view starts; with one, the user id is passed as
				// uid when the account has a member.
				if(vType!=null&&vType.equals("0")){
					if(!ReaderApplication.isLogins) { 
						activity.startActivity(new Intent(activity, NewLoginActivity.class));
						return;
					}
					
					Account account = ReaderApplication.getInstace().getAccountInfo();
		  	          if (account != null && account.getMember()!=null){
		  	        	  String uid = account.getMember().getUserid();
		  	        	  bundle.putString("uid", uid);
		  	          }
				}
			}
			// shareUrl is read again from the map, so it keeps the original scheme case even when
			// the loaded URL was lowered above.
			bundle.putString("shareUrl", MapUtils.getString(thisMap,"contentUrl"));
			bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
			bundle.putString("title", MapUtils.getString(thisMap,"title"));
			bundle.putString("imageUrl2", MapUtils.getString(thisMap,"picSmall"));
			bundle.putString("title", MapUtils.getString(thisMap,"title"));
			bundle.putString("fullNodeName", "");
			bundle.putString("isHasShare", "true");
			intent.putExtras(bundle);
			// A missing web-view activity is swallowed without any message.
			try {
				activity.startActivity(intent);
			} catch (android.content.ActivityNotFoundException e) {
			}
		}
	}

	/**
	 * Opens the friend info screen with the contacts model under the key from Constants.intent.
	 */
	public static void gotoFriendDetail(Context activity,ContactsModel m){
		Intent intent = new Intent(activity, ActivityFriendInfo.class);
		intent.putExtra(Constants.intent.FRIEND_CONTACTSMODEL, m);
		activity.startActivity(intent);
	}

	public static final int REQUEST_CODE_COMMENT = 400;
	/**
	 * Opens the comment screen for a news id; ViewUtil's own double-tap check drops repeated
	 * calls, separately from isFastClick above.
	 */
	public static void startCommentActivity(Context mContext, boolean isInput, String newsID,
										   String title, Column currentColumn, String fullNodeName) {
		if(ViewUtil.isFastDoubleClick()){
			return;
		}
		Intent commentIntentViewer = new Intent(mContext, CommentActivity.class);
		Bundle bundleVier = new Bundle();
		bundleVier.putBoolean("isInput", isInput);
		// newsID must be a decimal integer string; null or other text throws from Integer.valueOf
		// before anything starts.
		bundleVier.putInt("newsid", Integer.valueOf(newsID));
		bundleVier.putString("title", title);
		// Columns with style 5001, 5002 or 222 tag the comments with source codes 8, 9 or 5, as
		// both an int and a string; other columns, or none, leave both source keys unset.
		if (currentColumn != null) {
			if (currentColumn.getColumnStyleIndex() == 5001) {
				bundleVier.putInt("source", 8);
				bundleVier.putString("sourceType", "8");
			}else if (currentColumn.getColumnStyleIndex() == 5002) {

				bundleVier.putInt("source", 9);
				bundleVier.putString("sourceType", "9");
			}
			else if (currentColumn.getColumnStyleIndex() == 222) {

				bundleVier.putInt("source", 5);
				bundleVier.putString("sourceType", "5");
			}
		}
		bundleVier.putInt("type", 0);
		bundleVier.putString("fullNodeName", fullNodeName);
		commentIntentViewer.putExtras(bundleVier);
		mContext.startActivity(commentIntentViewer);
	}
}
