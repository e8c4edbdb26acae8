/*
 * Shows a book's video chapters in a player above a tab holder that shows either a chapter list
 * fragment or a detail fragment. onCreate builds the views and then requests the book data for the
 * intent's "bookID". On success the chapters are handed to the list fragment and the list tab is
 * switched in. playVideo starts a chapter, and onPrepared hides the loading bar and sizes the
 * player to the video's aspect ratio. toggleScreen switches between portrait and landscape
 * fullscreen, and the custom controller shows or hides the fullscreen icon along with its own
 * controls.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.talvonix.product.R;
import com.talvonix.product.book.bean.CityBookModel;
import com.talvonix.product.book.fragment.CommentPreviewFragment;
import com.talvonix.product.book.presenter.BookPresenterIml;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.shelf.fragments.MediaDetailFragment;
import com.talvonix.product.shelf.fragments.MediaListFragment;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDetailActivity extends Activity implements MediaPlayer.OnPreparedListener {
    VideoView videoView;

    CityBookModel bookDetail;
    protected RadioButton rb_list;

    CommentPreviewFragment commentFragment;
    protected MediaListFragment mediaList;
    protected MediaDetailFragment mediaDetail;
    protected FragmentManager fm;
    String bookID;
    private ImageView img_screen_togle;
    RelativeLayout lay_video;

    /**
     * Attached to videoView in createView; its show and hide overrides also change
     * img_screen_togle.
     */
    VIdeoControll vc;
    private int videoVerHeight = 0, videoVerMargion = 0, videoHorHeight = 0;
    /**
     * Width over height of the prepared video, for example 1920/1080 ≈ 1.78; it stays 1 until
     * onPrepared runs.
     */
    private float rate = 1f;
    /**
     * When set, onResume starts playback once and clears the flag.
     */
    private boolean needPlay = false;
    /**
     * True while in landscape fullscreen. toggleScreen flips it after changing the layout, and
     * onBackPressed reads it.
     */
    private boolean fullscreen = false;
    /**
     * Rows copied from the chapters in loadBanner. Each successful load appends rows and never
     * clears the list.
     */
    List<HashMap<String, String>> videoList = new ArrayList<>();
    /**
     * mediaId of the chapter last passed to playVideo, empty until then.
     */
    private String curmediaId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createView must run before loadBanner, because the success callback uses mediaList,
        // mediaDetail and rb_list, which are built there.
        createView();
        commentFragment = new CommentPreviewFragment();
        // fm is assigned before loadBanner because the success callback calls menuClick, which
        // begins transactions on fm.
        fm = getFragmentManager();
        bookID = getIntent().getStringExtra("bookID");
        loadBanner(bookID);
        // Portrait height is 300dp in pixels. The device width is read once here; if the screen
        // starts in portrait, that short side becomes the player height in landscape.
        videoVerHeight = ScreenAdapter.getInstance(this).dip2px(this, 300);
        videoVerMargion = ScreenAdapter.getInstance(this).dip2px(this, 50);
        videoHorHeight = ScreenAdapter.getInstance(this).getDeviceWidth();
    }

    /**
     * Milliseconds of the last resume or prepare.
     */
    private long startPlayTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        startPlayTime = System.currentTimeMillis();
        if (needPlay) {
            videoView.start();
            needPlay = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void toggleScreen(View v) {
        // Branches on the current state. setFlags(0, FLAG_FULLSCREEN) clears the fullscreen bit,
        // and setFlags(FLAG, FLAG) sets it.
        if (fullscreen) {// 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoView.getLayoutParams().height = videoVerHeight;
            getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {// 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            videoView.getLayoutParams().height = videoHorHeight;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The height is changed on the existing layout params, so a new layout pass is requested
        // to apply it.
        lay_video.requestLayout();
        fullscreen = !fullscreen;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int i = newConfig.orientation;
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back returns to portrait instead of closing. The null view is never read
        // by toggleScreen.
        if (fullscreen)
            toggleScreen(null);
        else
            super.onBackPressed();
    }

    protected void createView() {
        setContentView(R.layout.v2_video_detail);
        videoView = (VideoView) findViewById(R.id.video);
        // Starting height only; onPrepared replaces it with the container height.
        videoView.getLayoutParams().height = ScreenAdapter.getInstance(this).ComputeWidth(360);
        rb_list = (RadioButton) findViewById(R.id.rb_list);
        mediaList = new MediaListFragment();
        // Tells the list fragment that these are video resources.
        mediaList.type = Constants.Resource.TYPE.VIDEO;
        mediaDetail = new MediaDetailFragment();
        vc = new VIdeoControll(this);
        videoView.setMediaController(vc);
        // INVISIBLE hides the view but keeps its space in the layout.
        findViewById(R.id.txt_more).setVisibility(View.INVISIBLE);
        videoView.setOnPreparedListener(this);
        img_screen_togle = (ImageView) findViewById(R.id.img_screen_togle);
        lay_video = (RelativeLayout) findViewById(R.id.lay_video);
    }

    /**
     * 加载Banner: the book's detail with its chapters; the list tab then shows them and plays the
     * first.
     */

    protected void loadBanner(String bookid) {
        new BookPresenterIml().loadBookData(bookid, "1", new CallBackListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // chapterList is iterated without a null check, so the response must carry a
                // chapter list.
                bookDetail = GsonUtils.string2Object(ResultUtil.getData(result), CityBookModel.class);
                // The list reads its rows as HashMaps.
                for (Map<String, String> chapter : bookDetail.chapterList) {
                    videoList.add(new HashMap<String, String>(chapter));
                }
                // The last argument is the starting index 0.
                mediaList.setArguments(bookDetail, videoList, 0);
                mediaDetail.setArguments(bookDetail);
                // setChecked only changes the button state, so menuClick is called directly to put
                // the list fragment into the holder.
                rb_list.setChecked(true);
                menuClick(rb_list);
            }

            @Override
            public void onFail(String result) {
                findViewById(R.id.pb_loading).setVisibility(View.GONE);
                Toast.makeText(VideoDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        findViewById(R.id.pb_loading).setVisibility(View.GONE);
        int w = mp.getVideoWidth(), h = mp.getVideoHeight();
        // The player takes the container height and a width scaled by rate. With a 600px container
        // and a 16:9 video, the width is (int)(600*1.78) = 1066.
        rate = (float) w / (float) h;
        videoView.getLayoutParams().height = lay_video.getHeight();
        videoView.getLayoutParams().width = (int) (lay_video.getHeight() * rate);
        videoView.setVisibility(View.VISIBLE);
        startPlayTime = System.currentTimeMillis();
    }

    /**
     * Plays the chapter from its address in the screen's video view.
     */
    public void playVideo(HashMap<String, String> chapter){
        // The id is recorded before the path is set, so it names the chapter being loaded even
        // before it is prepared.
        curmediaId = chapter.get("mediaId");
        videoView.setVideoPath(chapter.get("path"));
        videoView.start();
    }

    public void setTopBarTitle() {
    }

    public void goBack(View v) {
        onBackPressed();
    }

    public void menuClick(View view) {
        FragmentTransaction transaction = null;
        // replace removes whatever fragment the holder has. Views other than the two tabs leave
        // the transaction null and change nothing.
        switch (view.getId()) {
            case R.id.rb_detail:
                transaction = fm.beginTransaction();
                transaction.replace(R.id.holder, mediaDetail);
                transaction.commit();
                break;
            case R.id.rb_list:
                transaction = fm.beginTransaction();
                transaction.replace(R.id.holder, mediaList);
                transaction.commit();
                break;
        }
    }

    /**
     * A MediaController that keeps the fullscreen icon visible only while the controls are shown.
     */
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

    public static final int MSG_WHAT_SWITCH_VIDEO = 80002;

}
