/*
 * Plays one video from a URL given in the launch extras, showing a loading layout until the player
 * is prepared and then playing on a loop with a custom media controller. getBundleExtras stores
 * the parsed URI and initView hands it to the VideoView. The lifecycle overrides pause playback in
 * onPause and stop it in onDestroy.
 */
package com.talvonix.product.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;

import com.talvonix.product.R;
import com.talvonix.product.base.BaseActivity;
import com.talvonix.product.view.MyMediaController;

public class VideoViewActivity extends BaseActivity {
    @Bind(R.id.show_video_view)
    VideoView showVideoView= null;
    private MyMediaController mController;
    private Uri uri = null;
    @Bind(R.id.layout_loading_video)
    LinearLayout layoutLoadingVideo = null;



    /**
     * The extras must be non-null and hold "url"; the parsed Uri is kept for initView.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        String strVideoPath=extras.getString("url");  //得到视频路径
        uri=Uri.parse(strVideoPath);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.video_view_activity;
    }

    @Override
    protected void initView() {

        // A TextView built here serves only as the controller's anchor view.
        TextView testtitle = new TextView(mContext);
        testtitle.setBackgroundResource(R.color.white);
        testtitle.setText("video");
        testtitle.setTextColor(getResources().getColor(R.color.gray));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        testtitle.setLayoutParams(layoutParams);


        // 设置播放加载路径
        mController = new MyMediaController(this);
        mController.setAnchorView(testtitle);
        // uri must already have been set by getBundleExtras before this runs.
        showVideoView.setVideoURI(uri);
        // 设置显示视频显示控制条
        showVideoView.setMediaController(mController);
        mController.setMediaPlayer(showVideoView);

        showVideoView.requestFocus();
        // 准备完成后循环播放
        showVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            // Playback starts only once the media is prepared. Looping restarts the video when it
            // ends, and hiding the loading layout at this point reveals the video.
            public void onPrepared(MediaPlayer localMediaPlayer)
            {
                localMediaPlayer.start();
                localMediaPlayer.setLooping(true);
                layoutLoadingVideo.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean ActivityIsBackUp() {
        return false;
    }

    @Override
    protected String ActivityTitle() {
        return "视频播放";
    }

    @Override
    protected boolean isHideNavigation() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Logs touch-downs only; returning false leaves every touch event unconsumed.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG_LOG,"触摸屏幕");
                break;
        }
        return false;
    }
    public void onPause() {
        Log.d(TAG_LOG, "onPause");
        // Pausing before super.onPause stops playback while the activity is not in the foreground.
        showVideoView.pause();
        super.onPause();
    }
    public void onDestroy() {
        Log.d(TAG_LOG, "onDestroy");
        super.onDestroy();
        // 销毁
        showVideoView.stopPlayback();
        showVideoView.destroyDrawingCache();
    }

}
