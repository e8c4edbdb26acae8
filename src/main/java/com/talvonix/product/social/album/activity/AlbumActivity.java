/*
 * A picker that shows every image from all AlbumHelper buckets in one grid and lets the user
 * toggle images into selectBitMap. Confirming appends the selection to Bimp.tempSelectBitmap;
 * cancelling clears it; either way the activity finishes. The combined total of both lists is
 * capped at PublicWay.num. A "data.broadcast.action" broadcast refreshes the grid. The receiver is
 * registered in onCreate and unregistered in onDestroy. init must run before setEvents, because
 * setEvents uses the adapter that init creates.
 */
package com.talvonix.product.social.album.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.handmark.pulltorefresh.dot.LayoutUtils;
import com.talvonix.product.R;
import com.talvonix.product.social.album.adapter.AlbumGridViewAdapter;
import com.talvonix.product.social.album.util.AlbumHelper;
import com.talvonix.product.social.album.util.Bimp;
import com.talvonix.product.social.album.util.ImageBucket;
import com.talvonix.product.social.album.util.ImageItem;
import com.talvonix.product.social.album.util.PublicWay;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个是用于进行图片浏览时的界面
 */
public class AlbumActivity extends Activity {
	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;
	private AlbumHelper helper;
	private TextView tv;
	/**
	 * Static, so the placeholder decoded in each onCreate is shared by every instance and replaced
	 * on each creation.
	 */
	public static Bitmap bitmap;

	private ArrayList<ImageItem> dataList;
	public static List<ImageBucket> contentList;
	/**
	 * Passed to the grid adapter in init, so the activity and adapter work on the same list.
	 */
	public ArrayList<ImageItem> selectBitMap = new ArrayList<ImageItem>();
	private Intent intent;
	private Context mContext;

	// 自定义广播

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Delivered on the main thread once onCreate has returned, by which time init has
			// built the adapter.
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		mContext = this;

		// 注册自定义广播
		IntentFilter intentFilter = new IntentFilter(
				"data.broadcast.action");
		registerReceiver(broadcastReceiver, intentFilter);
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.plugin_camera_no_pictures);

		// init creates gridImageAdapter, which both setEvents and the broadcast receiver use.
		init();

		formatView();

		setEvents();
	}

	protected void onDestroy() {
		// 解除注册
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 格式化界面
	 */
	private void formatView() {

		LayoutUtils.formatTitleBtn(this,
				(TextView) findViewById(R.id.fl_return));

		LayoutUtils.formatTitleFontButton(this,
				(TextView) findViewById(R.id.img_dl));


		// Starts each visit with an empty local selection.
		selectBitMap.clear();
	}

	public void menuClick(View v) {
		switch (v.getId()) {
			case R.id.img_dl:
				// Appends without checking for items already in the shared list.
				Bimp.tempSelectBitmap.addAll(selectBitMap);

				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				break;
			case R.id.cancel:
				selectBitMap.clear();
				break;
		}

		// Every click finishes the activity, including ids not matched above.
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 设置监听事件
	 */
	private void setEvents() {
		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(ToggleButton toggleButton,
											int position, boolean isChecked, Button chooseBt) {
						// The cap check runs before the checked state is read, so any toggle at
						// the cap lands here. Example: with num 9, 3 held in Bimp and 6 selected,
						// 3 + 6 = 9 ≥ 9. Unchecking a selected image forces the toggle off and
						// removes the image with no toast. Checking a new image is refused and
						// shows only_choose_num.
						if (selectBitMap.size() + Bimp.tempSelectBitmap.size() >= PublicWay.num) {
							toggleButton.setChecked(false);
							chooseBt.setVisibility(View.GONE);
							if (!removeOneData(dataList.get(position))) {
								Toast.makeText(AlbumActivity.this,
										R.string.only_choose_num,
										Toast.LENGTH_SHORT).show();
							}
							return;
						}
						// Below the cap, the grid button tracks the toggle and the image is added
						// or removed.
						if (isChecked) {
							chooseBt.setVisibility(View.VISIBLE);
							selectBitMap.add(dataList.get(position));
						} else {
							selectBitMap.remove(dataList.get(position));
							chooseBt.setVisibility(View.GONE);
						}
					}
				});

	}

	/**
	 * 初始化数据
	 */
	private void init() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		// Flattens every bucket's images into one list, in bucket order, for the grid.
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}

		intent = getIntent();
		gridView = (GridView) findViewById(R.id.myGrid);
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
				selectBitMap);
		gridView.setAdapter(gridImageAdapter);
		tv = (TextView) findViewById(R.id.myText);
		// The text view is shown in place of the grid when dataList is empty.
		gridView.setEmptyView(tv);

	}

	/**
	 * 取消选择图片,已选中时移除并返回true
	 */
	private boolean removeOneData(ImageItem imageItem) {
		// Matching uses ImageItem equality, the same test remove uses. A true return tells the
		// caller this was a deselection rather than a refused addition.
		if (selectBitMap.contains(imageItem)) {
			selectBitMap.remove(imageItem);
			return true;
		}
		return false;
	}
}
