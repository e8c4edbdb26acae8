/*
 * Shows local political columns as two linked lists: the left list holds top-level columns and the
 * right list holds the children of the selected one. onCreate reads the font size setting and the
 * parent column extras and builds the views. It then starts a background task that loads the
 * column tree as JSON into LocalPsBean objects. onPostExecute fills the left adapter, marks the
 * first column as selected and shows its children on the right. Tapping a left row switches the
 * right list to that row's children, and tapping a right row opens LocalPSleaderActivity with the
 * child's ID and name. Selection is kept as names, which the adapters compare against while
 * drawing rows.
 */
package com.talvonix.product.politicalSituation.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonix.product.BaseActivity;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.bean.Column;
import com.talvonix.product.common.ReaderHelper;
import com.talvonix.product.politicalSituation.bean.LocalPsBean;
import com.talvonix.product.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 地方政情页面 左右两个栏目
 */
@SuppressLint("NewApi") public class LocalPoliticalSituationActivity extends
		BaseActivity {
	private String TAG = LocalPoliticalSituationActivity.class.getSimpleName();
	private LinearLayout back;

	private int theParentColumnId;
	private int currentColumnId;

	/** 获取系统信息--字号大小 */
	private SharedPreferences fontStyleMsg;
	/**
	 * Read from the "fontSytle" preference at creation, 0 when it was never stored.
	 */
	public int fontStyle;

	private int leftFirstColumnId;

	private ListView locPSListViewLeft, locPSListViewRight;//左右两个
	private MyLeftLocPSAdapter leftLocPSAdapter;
	private MyRightLocPSAdapter rightLocPSAdapter;
	private MyGetLocAsyncTask task;

	private int rightParentColumnId;
	//地方政情 所有栏目

	private ArrayList<LocalPsBean> localPsBean = new ArrayList<LocalPsBean>();
	private HashMap<Integer, ArrayList<Column>> rightColumns = new HashMap<Integer, ArrayList<Column>>();

	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private HashMap<Integer, ArrayList<HashMap<String, String>>> datas = new HashMap<Integer, ArrayList<HashMap<String,String>>>();

	/**
	 * Name of the selected left column. Rows are highlighted by name equality, so two columns with
	 * the same name would both show as selected.
	 */
	private String leftCcurrentName = "";
	/**
	 * Name of the last tapped right column. It stays set after the leader screen opens, so the
	 * tapped child is still highlighted on return.
	 */
	private String rightCcurrentName = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		instance = this;
		readApp = (ReaderApplication) getApplication();
		fontStyleMsg = getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
		fontStyle = fontStyleMsg.getInt("fontSytle", 0);

		getParentColumnInfo();
		setContentView(R.layout.localpolitialsituation_activity);
		initView();
		this.task = new MyGetLocAsyncTask();
		// Same executor choice as the leader screen: a plain execute() up to API 12, the thread
		// pool from API 13.
		if(Build.VERSION.SDK_INT <= 12){
			this.task.execute();
		}else {
			this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.locps_left);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		locPSListViewLeft = (ListView) findViewById(R.id.locps_newslist1);
		locPSListViewRight = (ListView) findViewById(R.id.locps_newslist2);
		locPSListViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int leftposition, long id) {
				// The left adapter's getItemId returns the position itself, so the value is
				// unchanged and indexes localPsBean directly.
				leftposition = (int) parent.getAdapter().getItemId(leftposition);
				Log.i(TAG, "leftposition===" + leftposition);
				leftCcurrentName = localPsBean.get(leftposition).getCatName();
				// Redraws the left rows so the highlight moves to the newly tapped name.
				leftLocPSAdapter.notifyDataSetChanged();
				rightParentColumnId  = localPsBean.get(leftposition).getCatID();
				// A column with null children clears the right list instead of leaving the
				// previous column's children visible.
				if(localPsBean.get(leftposition).getChildren()!=null){
					// One right adapter is reused across taps; setData only repoints it at the
					// tapped column.
					if (rightLocPSAdapter == null) {
						rightLocPSAdapter = new MyRightLocPSAdapter();
					}
					rightLocPSAdapter.setData(localPsBean, leftposition);
					locPSListViewRight.setAdapter(rightLocPSAdapter);
					rightLocPSAdapter.notifyDataSetChanged();
				}else{
					locPSListViewRight.setAdapter(null);
				}
			}
		});
		locPSListViewRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int rightposition, long id) {
				LocalPsBean.ChildrenEntity c=(LocalPsBean.ChildrenEntity) rightLocPSAdapter.getItem(rightposition);
				// Set before the leader screen starts; the notifyDataSetChanged after
				// startActivity redraws the right rows with the new highlight.
				rightCcurrentName = c.getCatName();


				Intent it = new Intent(instance,
						LocalPSleaderActivity.class);//跳转到领导列表页面
				Bundle bdl = new Bundle();
				bdl.putInt("localPsID", c.getCatID());
				bdl.putString("localPsName", c.getCatName());
				it.putExtras(bdl);
				instance.startActivity(it);
				rightLocPSAdapter.notifyDataSetChanged();
			}
		});
	}

	/*
	 * 获取当前栏目信息
	 */
	private void getParentColumnInfo() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Both fall back to -1 when the extra is missing.
				theParentColumnId = bundle.getInt("theParentColumnId", -1);
				currentColumnId = bundle.getInt("currentColumnId", -1);
				Log.i(TAG, "currentColumnId===" + currentColumnId);
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (task != null && !task.isCancelled())
			task.cancel(true);
	}

	//右边栏目
    private class MyRightLocPSAdapter extends BaseAdapter{
        /**
         * Index into columns of the top-level column whose children this adapter lists. It stays 0
         * until setData changes it.
         */
        private int parentPositon=0;
        private ArrayList<LocalPsBean> columns = new ArrayList<LocalPsBean>();
        private void setData(ArrayList<LocalPsBean> tempC,int parentPosition){
            columns = tempC;
            this.parentPositon=parentPosition;
        }

        @Override
        public int getCount() {
            // Returns 0 when no list is set or the selected column has null children, which leaves
            // the right list empty.
            if(columns!=null&&columns.get(parentPositon).getChildren()!=null){
                return columns.get(parentPositon).getChildren().size();
            }else{
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return columns.get(parentPositon).getChildren().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as IDs, which the left click handler relies on for the left
            // adapter.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.locps_list_item, parent, false);
                holder = new ViewHolder();
                holder.locName = (TextView) convertView
                        .findViewById(R.id.locps_listitem_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LocalPsBean c =columns.get(parentPositon);
            if (c != null&&c.getChildren()!=null) {
                holder.locName.setText(c.getChildren().get(position).getCatName());
            }
            // The default colour is set before the theme colour may be applied, because a recycled
            // row keeps the colour from its previous use.
            holder.locName.setTextColor(mContext.getResources().getColor(
                    R.color.text_color_222));
            String columnName= c.getChildren().get(position).getCatName();
            if (rightCcurrentName.equals(columnName)) {
                holder.locName.setTextColor(mContext.getResources().getColor(
                        R.color.theme_color));
            }
            return convertView;
        }

        private class ViewHolder {
            TextView locName;
        }

    }

	/** 内容模块左侧栏目adapter */
	private class MyLeftLocPSAdapter extends BaseAdapter {
		private ArrayList<LocalPsBean> columns = new ArrayList<LocalPsBean>();

		private void setData(ArrayList<LocalPsBean> tempC) {
			columns = tempC;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the adapter can be attached before data arrives.
			return columns == null ? 0 : columns.size();
		}

		@Override
		public Object getItem(int position) {
			return columns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.locps_list_item2, parent, false);
				holder = new ViewHolder();
				holder.line = convertView.findViewById(R.id.line);
				holder.locName = (TextView) convertView
						.findViewById(R.id.locps_listitem_text2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LocalPsBean c =columns.get(position);
			if (c != null) {
				holder.locName.setText(c.getCatName());
			}

			String columnName = c.getCatName();
			Log.i(TAG, "getView-getView===");
			// Both branches set the text colour, background and side line, so a recycled row that
			// was highlighted is fully reset. For example, after selecting the second column the
			// first row reverts to text_color_222 on a transparent background.
			if (leftCcurrentName.equals(columnName)) {
				Log.i(TAG, "getView-leftCcurrentName===" + leftCcurrentName);
				holder.locName.setTextColor(mContext.getResources().getColor(
						R.color.theme_color));
				convertView.setBackgroundResource(R.drawable.left_selected);
				holder.line.setBackgroundColor(mContext.getResources().getColor(
						R.color.theme_color));
			} else {
				holder.locName.setTextColor(mContext.getResources().getColor(
						R.color.text_color_222));
				convertView.setBackgroundResource(R.color.transparent);
				holder.line.setBackgroundColor(Color.TRANSPARENT);
			}

			return convertView;
		}

		private class ViewHolder {
			View line;
			TextView locName;
		}

	}

	private class MyGetLocAsyncTask extends
			AsyncTask<Void, Void, ArrayList<LocalPsBean>> {

		@Override
		protected ArrayList<LocalPsBean> doInBackground(Void... params) {
			String ps_column = ReaderHelper.getLocalPsColumn(instance);
			// The parsed list is stored in the shared field as well as returned. The UI click
			// handlers then index the same list that feeds the left adapter.
			localPsBean = GsonUtils.string2arrayList1(ps_column,LocalPsBean.class);
			return localPsBean;
		}

		@Override
		protected void onPostExecute(ArrayList<LocalPsBean> result) {
			// On a null or empty result the toast is shown and neither list gets an adapter, so
			// taps do nothing.
			if (result != null && result.size() > 0) {
				for (LocalPsBean mLocalPsBean : result) {
					Log.i(TAG, "onPostExecute-ChildrenEntity===" + mLocalPsBean.getCatName()+ "-ChildrenEntity-"
							+mLocalPsBean.getChildren());
				}
				leftLocPSAdapter = new MyLeftLocPSAdapter();
				leftLocPSAdapter.setData(result);
				locPSListViewLeft.setAdapter(leftLocPSAdapter);
				// The first column is preselected by name, and setData(result, 0) below shows its
				// children. The start screen therefore looks as if the first left row had been
				// tapped.
				leftCcurrentName = localPsBean.get(0).getCatName();
				Log.i(TAG, "leftFirstColumnId===" + leftFirstColumnId);


				// A fresh right adapter starts at parent position 0 and has no right selection
				// highlighted until a child is tapped.
				rightLocPSAdapter = new MyRightLocPSAdapter();
				rightLocPSAdapter.setData(result,0);
				locPSListViewRight.setAdapter(rightLocPSAdapter);
			} else {
				Toast.makeText(mContext, "地方政情没有数据", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
