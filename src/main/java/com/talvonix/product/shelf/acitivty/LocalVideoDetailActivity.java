/*
 * Plays a shelf video book's downloaded chapters. onCreate reads the bookID and shelvesName extras
 * and builds the video view with a controller whose show and hide also toggle the fullscreen
 * button. setData attaches a LocalMediaListFragment of type VIDEO listing the finished chapters,
 * and playVideo plays a chapter's mData file. toggleScreen switches between portrait and landscape
 * fullscreen, saving the portrait sizes first. onConfigurationChanged lays the video out for each
 * orientation using the aspect ratio rate taken in onPrepared. Back leaves fullscreen before it
 * closes the screen.
 */
package com.talvonix.product.shelf.acitivty;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.talvonix.product.R;
import com.talvonix.product.book.bean.BookChapter;
import com.talvonix.product.book.bean.CityBookModel;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.shelf.MediaDataManager;
import com.talvonix.product.shelf.fragments.LocalMediaListFragment;
import com.talvonix.product.util.ScreenAdapter;

import java.util.ArrayList;

public class LocalVideoDetailActivity extends Activity implements
		MediaPlayer.OnPreparedListener {
	String name;
	String bookID;
	CityBookModel bookDetail;
	BookChapter localBookChaoter;
	ArrayList<BookChapter> localChapterList;
	TextView tv_title_top_bar;

	LocalMediaListFragment localChapter;
	protected FragmentManager fm;
	protected RadioButton rb_list;
	RelativeLayout lay_video;
	VIdeoControll vc;
	private VideoView videoView;
	/**
	 * These hold the portrait height and top margin of lay_video and the portrait screen width,
	 * saved by toggleScreen on entering fullscreen; they stay 0 until then.
	 */
	private int videoVerHeight = 0;
	private int videoVerMargion = 0;
	private int videoHorHeight = 0;
	/**
	 * Video width over height from onPrepared; while it stays at 1, before any video is prepared,
	 * the width equals the height.
	 */
	private float rate = 1f;
	private boolean needPlay = false;
	/**
	 * Tracks the state toggleScreen last switched to.
	 */
	private boolean fullscreen = false;
	private String curmediaId = "";
	private int index = -1;
	private ImageView img_screen_togle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fm = getFragmentManager();
		bookID = getIntent().getStringExtra("bookID");
		name = getIntent().getStringExtra("shelvesName");
		createView();
		setData();
	}

	protected void createView() {
		setContentView(R.layout.v2_video_detail);

		videoView = (VideoView) findViewById(R.id.video);
		videoView.getLayoutParams().height = ScreenAdapter.getInstance(this)
				.ComputeWidth(360);
		findViewById(R.id.rb_detail).setVisibility(View.GONE);
		rb_list = (RadioButton) findViewById(R.id.rb_list);
		tv_title_top_bar = (TextView) findViewById(R.id.tv_title_top_bar);
		tv_title_top_bar.setText(name);
		vc = new VIdeoControll(this);
		videoView.setMediaController(vc);
		videoView.setOnPreparedListener(this);
		img_screen_togle = (ImageView) findViewById(R.id.img_screen_togle);
		lay_video = (RelativeLayout) findViewById(R.id.lay_video);
	}

	public class VIdeoControll extends MediaController {
		public VIdeoControll(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public VIdeoControll(Context context, boolean useFastForward) {
			super(context, useFastForward);
		}

		public VIdeoControll(Context context) {
			super(context);
		}

		@Override
		public void hide() {
			super.hide();
			img_screen_togle.setVisibility(View.GONE);
		}

		@Override
		public void show() {
			super.show();
			img_screen_togle.setVisibility(View.VISIBLE);

		}
	}

	public void toggleScreen(View view) {
		if (fullscreen) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// setFlags with value 0 and the fullscreen mask clears FLAG_FULLSCREEN.
			getWindow().setFlags(0,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			// Sizes are saved before rotating, while the layout is still portrait. The portrait
			// width becomes the landscape height, so a 1080 px wide screen gives a 1080 px video
			// height.
			videoVerHeight = lay_video.getHeight();
			videoVerMargion = ((ViewGroup.MarginLayoutParams) lay_video.getLayoutParams()).topMargin;
			videoHorHeight = getResources().getDisplayMetrics().widthPixels;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			videoView.getLayoutParams().height = videoHorHeight;
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		lay_video.requestLayout();
		// The flag is flipped only after the branch, so each branch sees the state being left.
		fullscreen = !fullscreen;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait restores the saved height and top margin, and the width follows rate: 600 px at
		// rate 1.5 gives 900 px.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, videoVerHeight);
			lp.setMargins(0, videoVerMargion, 0, 0);
			lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;

			lay_video.setLayoutParams(lp);
			videoView.getLayoutParams().height = videoVerHeight;
			videoView.getLayoutParams().width = (int) (videoVerHeight * rate);
			videoView.setVisibility(View.VISIBLE);
			img_screen_togle
					.setBackgroundResource(R.drawable.plugin_fullscreen_small_btn_selector);

		} else {
			// Landscape lets lay_video fill the screen and sizes the video to videoHorHeight while
			// keeping the aspect ratio.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lay_video.setLayoutParams(lp);
			img_screen_togle
					.setBackgroundResource(R.drawable.plugin_small_fullscreen_btn_selector);
			videoView.getLayoutParams().height = videoHorHeight;
			videoView.getLayoutParams().width = (int) (videoHorHeight * rate);

		}
	}

	@Override
	public void onBackPressed() {
		// In fullscreen, back returns to portrait instead of closing the screen; goBack also goes
		// through here.
		if (fullscreen) {
			toggleScreen(null);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts playback once and clears the flag so later resumes do not restart it.
		if (needPlay) {
			videoView.start();
			needPlay = false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Plays the chapter's downloaded file in the screen's video view.
	 */
	public void playVideo(BookChapter bookDetail) {
		// curmediaId records which chapter is playing.
		curmediaId = bookDetail.mediaId;
		videoView.setVideoPath(bookDetail.mData);
		videoView.start();
	}

	public void setTopBarTitle() {
		TextView titleTextView = (TextView) findViewById(R.id.tv_title_top_bar);
		titleTextView.setText(bookDetail.bookName);
	}

	public void goBack(View view) {
		onBackPressed();
	}

	protected void setData() {
		localChapterList = MediaDataManager.getFinishBookList(this, bookID);
		FragmentTransaction transaction = fm.beginTransaction();
		localChapter = new LocalMediaListFragment();
		// The type is set before the transaction commits, so the fragment has it when it is
		// attached.
		localChapter.type = Constants.Resource.TYPE.VIDEO;
		
		transaction.replace(R.id.holder, localChapter);
		transaction.commit();
		// Attaches the list now: setArguments below looks the book up through its activity.
		fm.executePendingTransactions();
		rb_list.setChecked(true);
		findViewById(R.id.rb_detail).setVisibility(View.GONE);
		localChapter.setArguments(localBookChaoter, localChapterList);

	}

	public void menuClick(View view) {

	}

	public void goToMall(View view) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Called when the file is ready: hides the loading indicator and sizes the video to
		// lay_video's height at the file's aspect ratio. For example, 1280x720 gives rate 1.78,
		// and a 400 px tall view becomes 711 px wide.
		findViewById(R.id.pb_loading).setVisibility(View.GONE);
		int w = mp.getVideoWidth();
		int h = mp.getVideoHeight();
		// Casting to float before dividing matters, because integer 1280/720 would truncate to 1.
		rate = (float) w / h;

		videoView.getLayoutParams().height = lay_video.getHeight();
		videoView.getLayoutParams().width = (int) (lay_video.getHeight() * rate);

		videoView.setVisibility(View.VISIBLE);

	}

}
