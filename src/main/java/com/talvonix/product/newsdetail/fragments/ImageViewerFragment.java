/*
 * Shows one picture in a zoomable view together with download percent text. The image entity comes
 * from the arguments under "imgEntity". initViewsAndEvents registers the progress listener and a
 * tap handler, onResume starts the Glide load, and onDestroy unregisters the listener. Percent
 * strings are posted to the label, and once the bitmap is ready the spinner and the percent text
 * are hidden.
 */
package com.talvonix.product.newsdetail.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talvonix.product.R;
import com.talvonix.product.base.BaseFragment;
import com.talvonix.product.core.glide.GlideProgressListener;
import com.talvonix.product.core.glide.ProgressListener;
import com.talvonix.product.newsdetail.ImageViewActivity;
import com.talvonix.product.newsdetail.bean.DetailResponse;

import java.text.NumberFormat;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewerFragment extends BaseFragment {
	private static final String TAG = ImageViewerFragment.class.getName();
	private final static String IMG_TITLW = "imgTitle";
	private final static String IMG_ENTITY = "imgEntity";

	private DetailResponse.ImagesEntity.ImagearrayEntity imgEntity;

	@Bind(R.id.img_detail_imageview)
	PhotoView imgDetailImageview;

	@Bind(R.id.content_init_progressbar)
	MaterialProgressBar contentInitProgressbar;

	@Bind(R.id.tv_detail_progress)
	TextView tvDetailProgress;

	/**
	 * Turns bytes read into a whole-number percent: 512 of 2048 bytes gives 0.25, which formats as
	 * "25%" in an English locale. A content length of zero or less returns early, so no percent is
	 * shown for it.
	 */
	ProgressListener listener = new ProgressListener() {
		@Override
		public void update(long bytesRead, long contentLength, boolean done) {
			if (contentLength <= 0) {
				return;
			}
			double percent = (double) bytesRead / contentLength;
			final NumberFormat nt = NumberFormat.getPercentInstance();
			nt.setMinimumFractionDigits(0);

			final String progressStr = "" + nt.format(percent);
			if (tvDetailProgress != null) {
				// The text is set inside a Runnable posted to the label, and the field is checked
				// again there because unbind may have nulled it by the time the Runnable runs.
				tvDetailProgress.post(new Runnable() {
					@Override
					public void run() {
						if (tvDetailProgress != null) {
							tvDetailProgress.setText(progressStr);
						}
					}
				});
			}
		}
	};


	@Override
	public void showLoading() {
		contentInitProgressbar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showError(String msg) {

	}

	@Override
	public void showException(String msg) {

	}

	@Override
	public void showNetError() {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.image_view_fragment;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		if (extras != null) {
			imgEntity = (DetailResponse.ImagesEntity.ImagearrayEntity) extras.getSerializable(IMG_ENTITY);
		}
	}

	@Override
	protected void onUserInvisible() {

	}

	@Override
	protected void onUserVisible() {

	}

	@Override
	protected void onFirstUserVisible() {

	}

	@Override
	protected void initViewsAndEvents() {
		// Registration here pairs with removal in onDestroy, since the listener refers to this
		// fragment's view fields.
		GlideProgressListener.addGlideProgressListener(listener);
		imgDetailImageview.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

			// A tap on the picture asks the host to hide its button bar, so the hosting activity
			// must be an ImageViewActivity or the cast fails.
			@Override
			public void onViewTap(View view, float x, float y) {
				((ImageViewActivity) activity).setButtonBarInvisible();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading as a bitmap into a BitmapImageViewTarget means onResourceReady hides the spinner
		// and percent text only after the picture is set, and the load starts again on every
		// resume.
		Glide.with(this).load(imgEntity.getImageUrl()).asBitmap().into(new BitmapImageViewTarget(imgDetailImageview) {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				super.onResourceReady(resource, glideAnimation);
				imgDetailImageview.setImageBitmap(resource);
				contentInitProgressbar.setVisibility(View.GONE);
				tvDetailProgress.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GlideProgressListener.removeGlideProgressListener(listener);
	}
}
