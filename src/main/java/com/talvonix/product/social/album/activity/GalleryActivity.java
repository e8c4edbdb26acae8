/*
 * Full-screen pager over the shared selection list Bimp.tempSelectBitmap, built in code from a
 * title bar (back, "position/total", delete) above a ViewPager of zoomable PhotoViews. The first
 * page comes from the Intent extra "ID", and each page change updates location and the title.
 * Deleting removes the current item from the shared list and decrements Bimp.max, so other screens
 * that read Bimp see the change. The pager is then rebuilt, or the activity finishes when nothing
 * is left.
 */
package com.talvonix.product.social.album.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvonix.product.social.album.util.Bimp;
import com.talvonix.product.social.album.util.ImageItem;
import com.talvonix.product.util.StringUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * 浏览已选择的图片，可缩放，可删除当前图片。
 * Intent 参数 ID 为打开时显示的图片序号。
 */
public class GalleryActivity extends Activity {

	private ViewPager pager;
	private TextView titleText;
	/**
	 * Index into Bimp.tempSelectBitmap of the page shown; onPageSelected keeps it in step, and it
	 * is clamped after a deletion.
	 */
	private int location = 0;//当前显示的图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		location = getIntent().getIntExtra("ID", 0);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		// 12dp converted to pixels for the current screen density, used as padding on every title
		// bar text.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		TextView back = titleButton("返回", padding);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.addView(back);
		titleText = titleButton("", padding);
		titleText.setGravity(Gravity.CENTER);
		// Zero width with weight 1 makes the title fill the space between the two buttons.
		titleBar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView delete = titleButton("删除", padding);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCurrent();
			}
		});
		titleBar.addView(delete);
		root.addView(titleBar);

		pager = new ViewPager(this);
		pager.setAdapter(new GalleryAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				location = position;
				updateTitle();
			}
		});
		// Zero height with weight 1 lets the pager fill everything below the title bar.
		root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		// Only an index inside the list moves the pager; otherwise it stays on its first page.
		if (location >= 0 && location < Bimp.tempSelectBitmap.size()) {
			pager.setCurrentItem(location);
		}
		updateTitle();
	}

	private TextView titleButton(String text, int padding) {
		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}

	private void updateTitle() {
		// Shows the one-based position over the total, e.g. location 0 of 3 items shows 1/3.
		titleText.setText((location + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	/**
	 * 从已选择的图片中删除当前一张，删完后关闭
	 */
	private void deleteCurrent() {
		if (location < 0 || location >= Bimp.tempSelectBitmap.size()) {
			return;
		}
		Bimp.tempSelectBitmap.remove(location);
		// Keeps Bimp.max in step with the now shorter list.
		Bimp.max--;
		if (Bimp.tempSelectBitmap.isEmpty()) {
			finish();
			return;
		}
		// Deleting the last page steps back one: 3 items at location 2 leave 2 items, so location
		// becomes 1.
		if (location >= Bimp.tempSelectBitmap.size()) {
			location = Bimp.tempSelectBitmap.size() - 1;
		}
		// A fresh adapter forces every page to be rebuilt, because the default getItemPosition
		// keeps existing pages and notifyDataSetChanged alone would leave them showing.
		pager.setAdapter(new GalleryAdapter());
		pager.setCurrentItem(location);
		updateTitle();
	}

	private class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.tempSelectBitmap.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the PhotoView itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(GalleryActivity.this);
			ImageItem item = Bimp.tempSelectBitmap.get(position);
			// A server url takes priority and loads through Glide; otherwise the local picture is
			// decoded through ImageItem.getBitmap.
			if (!StringUtils.isEmpty(item.url)) {
				Glide.with(GalleryActivity.this).load(item.url).into(photoView);
			} else {
				photoView.setImageBitmap(item.getBitmap());
			}
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
