/*
 * Lets the user pick which news columns under a fixed root column to subscribe to, then saves the
 * picks and opens the home screen. onCreate starts GetColumnsTask, which loads every column and
 * the stored chosen and unchosen lists off the UI thread and sets each Column's chosen flag. Back
 * on the UI thread, the first seven columns become a header grid and the rest are shown five per
 * row through listAdapter. Tapping a tag flips its look and, through addOrRemoveColumn, the chosen
 * flag of the Column with that name, so those flags hold the on-screen selection. The confirm and
 * cancel buttons write the chosen and unchosen lists as JSON and open HomeActivity; back and
 * onDestroy write them too unless isSave shows a save already happened.
 */
package com.talvonix.product.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonix.product.BaseActivity;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.FileUtils;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.home.ui.HomeActivity;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.view.NfProgressBar;

import java.io.File;
import java.util.ArrayList;

/**
 * 初次快速订阅
 */
public class FirstQuickCustomizeActivity extends BaseActivity implements OnClickListener  {
	/**
	 * Log tag used by the cancel path's logging.
	 */
	private String TAG = "FirstQuickCustomizeActivity";

	private Context mContext;
	/**
	 * Shown while GetColumnsTask runs and hidden in onPostExecute.
	 */
	private NfProgressBar content_init_progressbar1;

	private ListView listview_fist_qca;
	
	/**
	 * Both buttons are disabled while loading and again after a tap, so a save cannot start before
	 * the data is there or run twice.
	 */
	private Button btn_confirm_fqca;
    private TextView btn_cancel_fqca;
    
	//所有栏目
	private ArrayList<Column> allColumns = new ArrayList<Column>(); 
	
	//已选择栏目
	private ArrayList<Column> chosenColumn = new ArrayList<Column>();
	//未选择栏目	
	private ArrayList<Column> unchosenColumn = new ArrayList<Column>();

	//推荐栏目
	private ArrayList<Column> recommendColumn = new ArrayList<Column>();
	//推荐栏目临时中间变量
	private ArrayList<Column> rColumn = new ArrayList<Column>();
	
	/**
	 * Index into the adapter's column list for the slot being filled; getView sets it from the row
	 * position on every call.
	 */
	private int realPosition =0;

	/**
	 * Name of the column kept chosen: it is forced chosen when the grids are built, added to the
	 * chosen list after loading, and the first slot of a row refuses to deselect it.
	 */
	private String defaultColumn = "首页";
	//写死的根栏目ID值
	private int theParentColumnId = 8;
	//每行默认显示5个栏目
	private int lineNums = 5;
	/**
	 * Size of the short last adapter row (column count mod 5), written as a side effect of
	 * listAdapter.getCount; it is left unchanged when the count is a multiple of five, so it stays
	 * 0 then.
	 */
	private int lineNumsTemp = 0;
	
	//默认显示几个推荐栏目
	private int recommendColumnNum = 7;
	/**
	 * Preferences file holding the first-run flag read in onCreate and cleared by GetColumnsTask.
	 */
	private SharedPreferences sp;

	/**
	 * These push and ad values come from the starting intent and are handed on to HomeActivity by
	 * both buttons.
	 */
	private boolean isFromGeTui = false;
	private boolean isHasAdArticalContent = false;
	/**
	 * Set by the first save; saveColumnsOnLeave checks it so leaving after a button tap does not
	 * write the lists again.
	 */
	private boolean isSave = false;
	long last_installed_time = 0;
	private String adArticalContentStr;
	private String getui_title;
	private int theNewsID;
	/**
	 * True when the preference has never been written; while true, every loaded column starts
	 * chosen.
	 */
	private boolean isRunFirst = true;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_quick_customize_activity);
		mContext = this;
		content_init_progressbar1 = (NfProgressBar) findViewById(R.id.content_init_progressbar1);
		
		listview_fist_qca = (ListView) findViewById(R.id.listview_fist_qca);
		btn_confirm_fqca = (Button)findViewById(R.id.btn_confirm_fqca);
		btn_cancel_fqca =  (TextView)findViewById(R.id.btn_cancel_fqca);
		btn_confirm_fqca.setOnClickListener(this);
		btn_cancel_fqca.setOnClickListener(this);
		
		// setOverScrollMode only exists from API 9, hence the version check; it turns off the
		// list's over-scroll effect.
		if(Build.VERSION.SDK_INT >= 9){
			listview_fist_qca.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		sp = getSharedPreferences("isFistRun", Context.MODE_PRIVATE);
		isRunFirst = sp.getBoolean("isRunFirst", true);
		
		isFromGeTui = getIntent().getBooleanExtra("isFromGeTui", false);
		isHasAdArticalContent = getIntent().getBooleanExtra("isHasAdArticalContent", false);
		adArticalContentStr = getIntent().getStringExtra("AdArticalContent");

		getui_title = getIntent().getStringExtra("getui_title");
		theNewsID = getIntent().getIntExtra("theNewsID", -1);
		last_installed_time = getIntent().getLongExtra("last_installed_time", -1);
		
		
		getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//获取本地数据,网络数据
		if(Build.VERSION.SDK_INT <= 12){
			new GetColumnsTask().execute();
		}else{
			// From API 13 the task goes on the thread-pool executor, because plain execute there
			// queues tasks on one shared serial executor.
			new GetColumnsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

	}

	/**
	 * 取出前几个栏目作为推荐栏目，并从所有栏目中移除
	 * @param acolumn
	 */
	private void setRecommendColumn(ArrayList<Column> acolumn){
		// The first seven columns are taken only when there are more than seven; with seven or
		// fewer both lists stay empty and every column stays in the main list. For 20 columns,
		// items 0 to 6 go to the header and 13 remain.
		if(acolumn.size() > recommendColumnNum){
			for(int i=0;i<recommendColumnNum;i++){
				rColumn.add(acolumn.get(i));
				recommendColumn.add(acolumn.get(i));
			}
		}
		
		// Removal runs after the copy loop so the indices used while copying do not shift;
		// afterwards allColumns holds the columns the header does not show.
		for(int i=0;i<rColumn.size();i++){
			allColumns.remove(rColumn.get(i));
		}
	}
	
	/**
	 * 给listview加headerview
	 * @param rColumn
	 */
	private void addHeaderView(ArrayList<Column> rColumn) {
		// posHeader walks rColumn across all lines; numHeader is the slot count for the current
		// line and is lowered only on the last line.
		int posHeader = 0;
		int numHeader = 5;
		int line = 0;
		int theNum = 0;

		ArrayList<TextView> arrayTv2 = new ArrayList<TextView>();
		
		theNum = getHeaderLastCount(rColumn);
		
		//初始化添加推荐栏目的HeaderView
		LinearLayout ll_header_line = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.first_quick_customize_header, null);
		// Each pass inflates one five-slot line; an empty list adds no lines, but the empty header
		// layout is still attached.
		while(posHeader <= rColumn.size() - 1) {
			View view2 = LayoutInflater.from(mContext).inflate(R.layout.first_quick_customize_header_content, listview_fist_qca, false);
			view2.setClickable(false);
			
			// The first line shows one label and the last line another; with five or fewer columns
			// both appear on the same single line.
			if(line == 0){
				view2.findViewById(R.id.txt_first_quick_customize_header_tuijian).setVisibility(View.VISIBLE);
			}
			if(line == (getHeaderLineCount(rColumn)-1)){
				if(theNum>0){
					numHeader = theNum;
				}
				view2.findViewById(R.id.txt_first_quick_customize_header_zimeiti).setVisibility(View.VISIBLE);
			}
			
			// Slot i of this line shows rColumn at posHeader; posHeader keeps advancing so the
			// while loop ends, and the check below skips slots past the end.
			for(int i=0;i<numHeader;i++){
				arrayTv2.clear();
				arrayTv2 = getArrayTextViews(view2);
				
				if(posHeader <= rColumn.size() - 1){
					// The default column is forced chosen before painting, so the repaint on the
					// next lines, which reads the flag, also shows it selected.
					if(rColumn.get(posHeader).getColumnName().equals(defaultColumn)){
						rColumn.get(posHeader).setChosenColumn(true);
						setTagViewBg(arrayTv2.get(i), TagView.blue,true);
					}
					arrayTv2.get(i).setText(rColumn.get(posHeader).getColumnName());
					setTagViewBg(arrayTv2.get(i), TagView.blue,rColumn.get(posHeader).isChosencolumn());
				}
				
				posHeader ++;
			}
			
			ll_header_line.addView(view2);
			line++;
		}
		// On older platform versions ListView only accepts headers before setAdapter, which is why
		// onPostExecute calls this before setting the adapter.
		listview_fist_qca.addHeaderView(ll_header_line);
	}

	/**
	 * Collects the five tag views of one line in slot order and wires their click handlers;
	 * callers index the result by slot number. Each handler flips the tag's look first and then
	 * passes the new selected state to addOrRemoveColumn, so the Column's chosen flag matches what
	 * the tag shows.
	 */
	private ArrayList<TextView> getArrayTextViews(View view2) {
		ArrayList<TextView> arrayTv2 = new ArrayList<TextView>();
		TextView t1,t2,t3,t4,t5;

		   t1 = (TextView)view2.findViewById(R.id.first_aca_txt_tag1);
	        t2 = (TextView)view2.findViewById(R.id.first_aca_txt_tag2);
	        t3 = (TextView)view2.findViewById(R.id.first_aca_txt_tag3);
	        t4 = (TextView)view2.findViewById(R.id.first_aca_txt_tag4);
	        t5 = (TextView)view2.findViewById(R.id.first_aca_txt_tag5);
		
	        arrayTv2.add(t1);
			arrayTv2.add(t2);
			arrayTv2.add(t3);
			arrayTv2.add(t4);
			arrayTv2.add(t5);
			
			// Only this first slot guards the default column name; for it a toast is shown instead
			// of a toggle.
			t1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = ((TextView)v).getText().toString();
					if(!str.equals(defaultColumn)){
						// v.getTag() is the colour stored by setTagViewBg, so the tag keeps its
						// colour family; after this call isSelected() already returns the new
						// state.
						setTagViewBgOnClick(((TextView)v),(TagView) v.getTag(),v.isSelected());
						addOrRemoveColumn(str,v.isSelected());
					}else{
						Toast.makeText(mContext, "此栏目是默认栏目不能取消", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			t2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = ((TextView)v).getText().toString();
					setTagViewBgOnClick(((TextView)v),(TagView) v.getTag(),v.isSelected());
					addOrRemoveColumn(str,v.isSelected());
				}
			});
			
			t3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = ((TextView)v).getText().toString();
					setTagViewBgOnClick(((TextView)v),(TagView) v.getTag(),v.isSelected());
					addOrRemoveColumn(str,v.isSelected());
				}
			});
			
			t4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = ((TextView)v).getText().toString();
					setTagViewBgOnClick(((TextView)v),(TagView) v.getTag(),v.isSelected());
					addOrRemoveColumn(str,v.isSelected());
				}
			});
			
			t5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = ((TextView)v).getText().toString();
					setTagViewBgOnClick(((TextView)v),(TagView) v.getTag(),v.isSelected());
					addOrRemoveColumn(str,v.isSelected());
				}
			});
		return arrayTv2;
	}

	/**
	 * Count of columns on the last, partial line, or 0 when every line is full. For 7: getcount is
	 * 2 and |5 - 7| = 2; for 10 the result is 0. The condition holds whenever the size is not a
	 * multiple of five, so the result equals size mod 5.
	 */
	private int getHeaderLastCount(ArrayList<Column> rColumn) {
		int theNum = 0;
		
		if(rColumn.size() % 5 != 0){
			int getcount = rColumn.size()/5+1;
			if((getcount*5) > rColumn.size() || (getcount*5) < rColumn.size()){
				theNum = Math.abs((getcount-1)*5 - rColumn.size());
			}
		}
		
		return theNum;
	}

	/**
	 * Number of five-slot lines, rounded up: 7 gives 2, 10 gives 2, 0 gives 0.
	 */
	private int getHeaderLineCount(ArrayList<Column> rColumn) {
		int getcount = 0;
		if(rColumn.size() % 5 != 0){
			getcount = rColumn.size()/5+1;
		}else{
			getcount = rColumn.size()/5;
		}

		return getcount;
	}

	//用于默认的标签设置背景和字体颜色
	private void setTagViewBg(TextView tv, TagView tg, Boolean selected){
		// Selected tags get the selected background of their colour and white text; unselected
		// tags get the plain background and text in that colour.
		switch (tg) {
		case blue:
			tv.setBackgroundResource((!selected)? R.drawable.first_quick_customize_tag_bg0:R.drawable.first_quick_customize_tag_bg0_selected);
			tv.setTextColor((selected)? getResources().getColor(R.color.white):getResources().getColor(R.color.first_quick_customize_tagview_blue));
			break;
		case yellow:
			tv.setBackgroundResource((!selected)? R.drawable.first_quick_customize_tag_bg1:R.drawable.first_quick_customize_tag_bg1_selected);
			tv.setTextColor((selected)? getResources().getColor(R.color.white):getResources().getColor(R.color.first_quick_customize_tagview_yellow));
			break;
		case purple:
			tv.setBackgroundResource((!selected)? R.drawable.first_quick_customize_tag_bg2:R.drawable.first_quick_customize_tag_bg2_selected);
			tv.setTextColor((selected)? getResources().getColor(R.color.white):getResources().getColor(R.color.first_quick_customize_tagview_purple));
			break;
		case green:
			tv.setBackgroundResource((!selected)? R.drawable.first_quick_customize_tag_bg3:R.drawable.first_quick_customize_tag_bg3_selected);
			tv.setTextColor((selected)? getResources().getColor(R.color.white):getResources().getColor(R.color.first_quick_customize_tagview_green));
			break;
		default:
			break;
		}
		// The view is made visible, its selected state set and its colour stored as its tag; the
		// click handlers read both back, so a tag must pass through here before it can be toggled.
		tv.setVisibility(View.VISIBLE);
		tv.setSelected(selected);
		
		tv.setTag(tg);
	}
	
	//用于标签在点击的时候切换背景和字体颜色
	private void setTagViewBgOnClick(TextView tv, TagView tg, Boolean wasSelected){
		// Uses the same pairs as setTagViewBg but picks them from the opposite of wasSelected,
		// then flips the selected state, so one call per tap toggles a tag.
		switch (tg) {
		case blue:
			tv.setBackgroundResource((!wasSelected)? R.drawable.first_quick_customize_tag_bg0_selected:R.drawable.first_quick_customize_tag_bg0);
			tv.setTextColor((!wasSelected)? getResources().getColor(R.color.white):getResources().getColor(R.color.first_quick_customize_tagview_blue));
			break;
		case yellow:
			tv.setBackgroundResource((!wasSelected)? R.drawable.first_quick_customize_tag_bg1_selected:R.drawable.first_quick_customize_tag_bg1);
			tv.setTextColor((!wasSelected)? getResources().getColor(R.color.white):getResources().getColor(R.color.first_quick_customize_tagview_yellow));
			break;
		case purple:
			tv.setBackgroundResource((!wasSelected)? R.drawable.first_quick_customize_tag_bg2_selected:R.drawable.first_quick_customize_tag_bg2);
			tv.setTextColor((!wasSelected)? getResources().getColor(R.color.white):getResources().getColor(R.color.first_quick_customize_tagview_purple));
			break;
		case green:
			tv.setBackgroundResource((!wasSelected)? R.drawable.first_quick_customize_tag_bg3_selected:R.drawable.first_quick_customize_tag_bg3);
			tv.setTextColor((!wasSelected)? getResources().getColor(R.color.white):getResources().getColor(R.color.first_quick_customize_tagview_green));
			break;
		default:
			break;
		}
		tv.setSelected(!wasSelected);
		
	}

	/**
	 * 处理添加删除栏目的动作
	 * @param str
	 * @param chosen
	 */
	private void addOrRemoveColumn(String str, boolean chosen) {
		// Searches allColumns first and then the recommended columns, since setRecommendColumn
		// moved those out of allColumns; with duplicate names the first match wins. The name must
		// be in one of the two lists, as the result is used without a null check.
		Column column = null;
		column = getAllColumn(str);
		if(column == null){
			column = getRecommendColumn(str);
		}
		column.setChosenColumn((chosen)? true:false);
	}
	
	/**
	 * 在推荐栏目中查找同名栏目
	 * @param str
	 * @return
	 */
	private Column getRecommendColumn(String str){
		// Linear search by exact name; null when nothing matches.
		for(Column recommend:recommendColumn){
			if(str.equals(recommend.getColumnName())){
				return recommend;
			}
		}
		return null;
	}

	/**
	 * 在所有栏目中查找同名栏目
	 * @param str
	 * @return
	 */
	private Column getAllColumn(String str){
		// Linear search by exact name over the columns not in the header; null when nothing
		// matches.
		for(Column column:allColumns){
			if(str.equals(column.getColumnName())){
				return column;
			}
		}
		return null;
	}
	
	/**
	 * Shows a list of columns as rows of five tags; only the tags react to taps.
	 */
	private class listAdapter extends BaseAdapter{
		private Context mContext;
		private ArrayList<Column> columns;
		private ArrayList<TextView> arraylist_first_aca_txt_tag = new ArrayList<TextView>();

		public listAdapter(Context mContext,ArrayList<Column> columns) {
			this.mContext = mContext;
			this.columns = columns;
		}

		@Override
		public boolean isEnabled(int position) {
			// Every row is disabled so the list neither highlights rows nor handles row clicks;
			// taps go to the tag views.
			return false;
		}
		
		@Override
		public int getCount() {
			// Row count is the column count divided by five, rounded up, and the short last row's
			// size is stored in lineNumsTemp for getView. For 12 columns: 3 rows, lineNumsTemp 2.
			int getcount = 0;
			if(columns.size() % 5 != 0){
				getcount = columns.size()/5+1;
				if((getcount*5) > columns.size() || (getcount*5) < columns.size()){
					lineNumsTemp = Math.abs((getcount-1)*5 - columns.size());
				}
			}else{
				getcount = columns.size()/5;
			}
			return getcount;
		}

		@Override
		public Object getItem(int position) {
			return columns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			// The short last row gets its own view so unused slots keep their layout state.
			if (convertView == null || (position == getCount() - 1 && lineNumsTemp > 0)) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.first_quick_customize_two_view,parent,false);
				holder = new ViewHolder();
				holder.first_aca_txt_tag1 = (TextView)convertView.findViewById(R.id.first_aca_txt_tag1);
				holder.first_aca_txt_tag2 = (TextView)convertView.findViewById(R.id.first_aca_txt_tag2);
				holder.first_aca_txt_tag3 = (TextView)convertView.findViewById(R.id.first_aca_txt_tag3);
				holder.first_aca_txt_tag4 = (TextView)convertView.findViewById(R.id.first_aca_txt_tag4);
				holder.first_aca_txt_tag5 = (TextView)convertView.findViewById(R.id.first_aca_txt_tag5);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The shared list is refilled from this holder on each call so index i addresses slot
			// i of the row being built.
			arraylist_first_aca_txt_tag.clear();
			arraylist_first_aca_txt_tag.add(holder.first_aca_txt_tag1);
			arraylist_first_aca_txt_tag.add(holder.first_aca_txt_tag2);
			arraylist_first_aca_txt_tag.add(holder.first_aca_txt_tag3);
			arraylist_first_aca_txt_tag.add(holder.first_aca_txt_tag4);
			arraylist_first_aca_txt_tag.add(holder.first_aca_txt_tag5);

			// realPosition is set from position, so each call fills its row with the columns
			// that belong to that row, in whatever order rows are built.
			realPosition = position * 5;
			// Reset on every call so a previous last-row call does not shorten later rows.
			lineNums = 5;
			if(realPosition <= columns.size()-1){
				// On the last row only lineNumsTemp slots are filled. For 23 columns that is 3.
				if(position == getCount() - 1  && lineNumsTemp>0){
					lineNums = lineNumsTemp;
				}
				
				for(int i=0;i<lineNums;i++){
					if(realPosition <= columns.size()-1){
						arraylist_first_aca_txt_tag.get(i).setText(columns.get(realPosition).getColumnName());
						// Row colours cycle every four rows: rows 0, 4, 8 are yellow, 1, 5, 9
						// purple, 2, 6 green and 3, 7 blue. Row 9 gives 9 mod 4 = 1, so purple.
						if((position % 4) == 0){
							setTagViewBg(arraylist_first_aca_txt_tag.get(i), TagView.yellow,columns.get(realPosition).isChosencolumn());
							// Only rows whose index is a multiple of four check for the default
							// column; there it is forced chosen and repainted as selected blue.
							if(columns.get(realPosition).getColumnName().equals(defaultColumn)){
								columns.get(realPosition).setChosenColumn(true);
								setTagViewBg(arraylist_first_aca_txt_tag.get(i), TagView.blue,true);
							}
						}else if ((position-1) >= 0 && (position-1) % 4 == 0){
							setTagViewBg(arraylist_first_aca_txt_tag.get(i), TagView.purple,columns.get(realPosition).isChosencolumn());
						}else if ((position-2) >= 0 && (position-2) % 4 == 0){
							setTagViewBg(arraylist_first_aca_txt_tag.get(i), TagView.green,columns.get(realPosition).isChosencolumn());
						}else if ((position-3) >= 0 && (position-3) % 4 == 0){
							setTagViewBg(arraylist_first_aca_txt_tag.get(i), TagView.blue,columns.get(realPosition).isChosencolumn());
						}
					}
					// realPosition advances even past the end; the inner check leaves such slots
					// untouched.
					realPosition++;
				}
			}
			
	        // Listeners are set again on every call because a recycled row may now show other
	        // columns; the handlers read the text from the tapped view, so they do not depend on
	        // position.
	        holder.first_aca_txt_tag1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = ((TextView)v).getText().toString();
					if(!str.equals(defaultColumn)){
						setTagViewBgOnClick(((TextView)v),(TagView) v.getTag(),v.isSelected());
						addOrRemoveColumn(str,v.isSelected());
					}else{
						Toast.makeText(mContext, "此栏目是默认栏目不能取消", Toast.LENGTH_SHORT).show();
					}
				}
			});
	        
	        holder.first_aca_txt_tag2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = ((TextView)v).getText().toString();
					setTagViewBgOnClick(((TextView)v),(TagView) v.getTag(),v.isSelected());
					addOrRemoveColumn(str,v.isSelected());
				}
			});
	        
	        holder.first_aca_txt_tag3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = ((TextView)v).getText().toString();
					setTagViewBgOnClick(((TextView)v),(TagView) v.getTag(),v.isSelected());
					addOrRemoveColumn(str,v.isSelected());
				}
			});
	        
	        holder.first_aca_txt_tag4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = ((TextView)v).getText().toString();
					setTagViewBgOnClick(((TextView)v),(TagView) v.getTag(),v.isSelected());
					addOrRemoveColumn(str,v.isSelected());
				}
			});
	        
	        holder.first_aca_txt_tag5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = ((TextView)v).getText().toString();
					setTagViewBgOnClick(((TextView)v),(TagView) v.getTag(),v.isSelected());
					addOrRemoveColumn(str,v.isSelected());
				}
			});
			
	        convertView.setEnabled(false);
			return convertView;
		}

		/**
		 * Holds the five tag views found once per inflated row and kept as the row view's tag.
		 */
		class ViewHolder{
			TextView first_aca_txt_tag1;
			TextView first_aca_txt_tag2;
			TextView first_aca_txt_tag3;
			TextView first_aca_txt_tag4;
			TextView first_aca_txt_tag5;
		}
	}

	/**
	 * Colour family of a tag; setTagViewBg stores it as the view's tag and setTagViewBgOnClick
	 * reads it back.
	 */
	public static enum TagView {
		blue, yellow, purple, green
	}

	/**
	 * 异步获取栏目数据
	 */
	private class GetColumnsTask extends AsyncTask<Void, Void, ArrayList<Column>> {
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground starts.
			content_init_progressbar1.setVisibility(View.VISIBLE);
			//设置按钮不可点击
			btn_confirm_fqca.setEnabled(false);
			btn_cancel_fqca.setEnabled(false);
		}

		@Override
		protected ArrayList<Column> doInBackground(Void... params) {
			// 获取栏目数据，本地/服务
			ReaderHelper.columnsDocGenerate(mContext, readApp.columnServer, ReaderApplication.siteid, theParentColumnId, 0);
			allColumns = ReaderHelper.getServiceColumns(mContext, ReaderApplication.siteid, theParentColumnId);

			chosenColumn = ReaderHelper.getCustomChosenColumns(mContext,theParentColumnId);
			
			// A column is marked chosen when a stored chosen column has the same name; on the
			// first run every column is marked chosen anyway.
			for(Column columntemp : allColumns){
				Log.i("AAA","AAAAA--columntemp--"+columntemp.getColumnName());
				if(chosenColumn!=null && chosenColumn.size()>0){
					for(Column chosenColumntemp : chosenColumn){
						if(columntemp.getColumnName().equals(chosenColumntemp.getColumnName())){
							columntemp.setChosenColumn(true);
						}
					}
				}

					if(isRunFirst){
						Log.i("AAA","AAAAA--setChosenColumn--"+columntemp.isChosencolumn());
						columntemp.setChosenColumn(true);
					}
			}
			
			// The first-run flag is cleared during the first load, before anything is saved.
			if(isRunFirst){
				SharedPreferences.Editor ed = sp.edit();
		        ed.putBoolean("isRunFirst", false);
		        ed.commit();
			}
			
			//将选择的首页默认项加入已选列表
			for(int i=0;i<allColumns.size();i++){
				if(allColumns.get(i).getColumnName().equals(defaultColumn)){
					// The default column is added when contains does not find it, so it ends up in
					// the chosen list even when the stored list lacked it.
					if(!chosenColumn.contains(allColumns.get(i))){
						chosenColumn.add(allColumns.get(i));
					}
				}
			}
			
			//未选择列表
			unchosenColumn = ReaderHelper.getCustomUnChosenColumns(mContext, theParentColumnId);

			return allColumns;
		}

		@Override
		protected void onPostExecute(ArrayList<Column> columns) {
			// With no columns, neither the header nor the adapter is set up, but the buttons are
			// still re-enabled.
			if (columns != null && columns.size() > 0) {
                	// Must run before the adapter is built so allColumns no longer holds the
                	// header's columns.
                	setRecommendColumn(allColumns);
					addHeaderView(recommendColumn);
					
        			listview_fist_qca.setAdapter(new listAdapter(mContext,allColumns));
			}

			//设置按钮可以点击
			btn_confirm_fqca.setEnabled(true);
			btn_cancel_fqca.setEnabled(true);
			
			content_init_progressbar1.setVisibility(View.GONE);
		}
	}

    // 确定/取消点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm_fqca: {
			// Set first so that onDestroy, which follows finish, does not save again.
			isSave = true;
			setIsShowHelp();
			//设置按钮不可点击
			btn_confirm_fqca.setEnabled(false);
			btn_cancel_fqca.setEnabled(false);
			
			// Both lists are rebuilt from the chosen flags alone, recommended columns first and
			// the rest after; what was loaded from storage is dropped.
			chosenColumn.clear();
			unchosenColumn.clear();

			for(Column recommend:recommendColumn){
				if(recommend.isChosencolumn()){
					chosenColumn.add(recommend);
				}else{
					unchosenColumn.add(recommend);
				}
			}
			for(Column column:allColumns){
				if(column.isChosencolumn()){
					chosenColumn.add(column);
				}else{
					unchosenColumn.add(column);
				}
			}
			
			String jsonString = GsonUtils.arrayList2String(chosenColumn);
			// Each list goes to its own file, chosenColumn or unChosenColumn, in a folder named
			// from the root column id, here "8/CustomColumn"; the write results are only logged.
			boolean results = FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "chosenColumn", jsonString.getBytes(), FileUtils.STORE_PLACE_PHONE);
			Log.i("AAA","AAA----results:"+results);
			
			String jsonStringNoChosen = GsonUtils.arrayList2String(unchosenColumn);
			boolean unResults = FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "unChosenColumn", jsonStringNoChosen.getBytes(), FileUtils.STORE_PLACE_PHONE);
			Log.i("AAA","AAA----unResults:"+unResults);

			// HomeActivity receives the push extras, plus the ad content only when its flag was
			// set; finish then closes this screen.
			Intent intent = new Intent();
			intent.setClass(getApplication().getApplicationContext(), HomeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromGeTui", isFromGeTui);
			bundle.putString("getui_title", getui_title);
			bundle.putInt("theNewsID", theNewsID);
			if(isHasAdArticalContent){
				bundle.putBoolean("isHasAdArticalContent", isHasAdArticalContent);
				bundle.putString("AdArticalContent", adArticalContentStr);
			}
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			}
			break;
		case R.id.btn_cancel_fqca: {
			isSave = true;
			setIsShowHelp();
			//设置按钮不可点击
			btn_confirm_fqca.setEnabled(false);
			btn_cancel_fqca.setEnabled(false);
			
			// With a stored unchosen list, cancel writes both loaded lists back unchanged and taps
			// made here are not saved. Without one, unchosen columns are collected from the flags
			// and chosen ones appended to the loaded chosen list unless one with the same column
			// id is there: loaded chosen [A], flagged A and B, gives [A, B].
			if(unchosenColumn == null || unchosenColumn.size() == 0){
				for(Column recommend:recommendColumn){
					if(!recommend.isChosencolumn()){
						unchosenColumn.add(recommend);
					}else{
						boolean hasRepeat = false;
						for(int i=0;i<chosenColumn.size();i++){
							// Chosen columns are checked for duplicates by column id before
							// being appended.
							if(recommend.getColumnId() == chosenColumn.get(i).getColumnId()){
								hasRepeat = true;
							}
						}
						//没有重复的再添加
						if(!hasRepeat){
							chosenColumn.add(recommend);
						}
					}
				}
				for(Column column:allColumns){
					if(!column.isChosencolumn()){
						unchosenColumn.add(column);
					}else{
						boolean hasRepeat = false;
						for(int i=0;i<chosenColumn.size();i++){
							if(column.getColumnId() == chosenColumn.get(i).getColumnId()){
								hasRepeat = true;
							}
						}
						if(!hasRepeat){
							chosenColumn.add(column);
						}
					}
				}
			}
			
			String jsonString_cancel = GsonUtils.arrayList2String(chosenColumn);
			Column column = null;
			// Logs each chosen column before writing.
			for(int i=0;i<chosenColumn.size();i++){
				column = chosenColumn.get(i);
				Log.i(TAG,"column["+i+"]==="+column);
			}
			boolean results_cancel = FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "chosenColumn", jsonString_cancel.getBytes(), FileUtils.STORE_PLACE_PHONE);
			Log.i(TAG,"AAA----results:"+results_cancel);
			
			String jsonStringNoChosen_cancel = GsonUtils.arrayList2String(unchosenColumn);
			boolean unResults_cancel = FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "unChosenColumn", jsonStringNoChosen_cancel.getBytes(), FileUtils.STORE_PLACE_PHONE);
			Log.i("AAA","AAA----unResults:"+unResults_cancel);

			Intent intent_cancel = new Intent();
			intent_cancel.setClass(getApplication().getApplicationContext(), HomeActivity.class);
			Bundle bundle_cancel = new Bundle();
			bundle_cancel.putBoolean("isFromGeTui", isFromGeTui);
			bundle_cancel.putString("getui_title", getui_title);
			bundle_cancel.putInt("theNewsID", theNewsID);
			if(isHasAdArticalContent){
				bundle_cancel.putBoolean("isHasAdArticalContent", isHasAdArticalContent);
				bundle_cancel.putString("AdArticalContent", adArticalContentStr);
			}
			intent_cancel.putExtras(bundle_cancel);
			startActivity(intent_cancel);
			finish();
			}
			break;
		}
	}

	/**
	 * Empty; both buttons call it before saving.
	 */
	private void setIsShowHelp() {
	}
	
	/**
	 * 点击手机返回键或“X”按钮时，未选择点击确定/取消来保存栏目信息，用第一组默认数据作为订阅栏目信息
	 */
	@Override
	protected void onDestroy() {
		// The save runs after super.onDestroy and does nothing if a button already saved.
		super.onDestroy();
		saveColumnsOnLeave();
	}

	private void saveColumnsOnLeave() {
		// The chosen list is written as loaded in doInBackground, with the default column added
		// there; taps on this screen reach the saved lists only through the unchosen list, and
		// only when no stored unchosen list existed.
		if(!isSave){
			isSave = true;
			if(unchosenColumn == null || unchosenColumn.size() == 0){
				for(Column recommend:recommendColumn){
					if(!recommend.isChosencolumn()){
						unchosenColumn.add(recommend);
					}
				}
				for(Column column:allColumns){
					if(!column.isChosencolumn()){
						unchosenColumn.add(column);
					}
				}
			}
			
			String jsonString_cancel = GsonUtils.arrayList2String(chosenColumn);
			boolean results_cancel = FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "chosenColumn", jsonString_cancel.getBytes(), FileUtils.STORE_PLACE_PHONE);
			Log.i("AAA","AAA----results:"+results_cancel);
			
			String jsonStringNoChosen_cancel = GsonUtils.arrayList2String(unchosenColumn);
			boolean unResults_cancel = FileUtils.writeFile(mContext, theParentColumnId+File.separator+"CustomColumn", "unChosenColumn", jsonStringNoChosen_cancel.getBytes(), FileUtils.STORE_PLACE_PHONE);
			Log.i("AAA","AAA----unResults:"+unResults_cancel);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// The lists are saved here because System.exit ends the process right after, possibly
		// before onDestroy runs; isSave keeps a later onDestroy from writing again.
		saveColumnsOnLeave();
		System.exit(0);
	}
}
