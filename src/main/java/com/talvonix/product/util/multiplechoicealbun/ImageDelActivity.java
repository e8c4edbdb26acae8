/*
 * Builds a full-screen viewer in code: a black FrameLayout holds the picture, and a theme-coloured
 * bar with two equal buttons lies over its top edge. The launching intent is read once and kept,
 * so the delete handler can send its extras back; the activity keeps no other state.
 */
package com.talvonix.product.util.multiplechoicealbun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvonix.product.R;

import java.io.File;

/**
 * 查看/删除已选图片: shows the picture of the "path" extra full screen. "删除" returns RESULT_OK
 * with the "position" and "mediaType" extras it was given, so the caller drops that entry;
 * "返回" closes without a result.
 */
public class ImageDelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the setContentView call further down, because a window feature cannot
        // be requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Intent data = getIntent();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(getResources().getColor(R.color.theme_color));
        TextView back = barButton("返回");
        TextView delete = barButton("删除");
        bar.addView(back, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(delete, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // 48dp in whole pixels, truncated: at density 2.0 this is 96, at 1.5 it is 72.
        int barHeight = (int) (48 * getResources().getDisplayMetrics().density);
        // Gravity.TOP in a FrameLayout places the bar over the picture rather than above it, so it
        // covers the top 48dp of the image area.
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));
        setContentView(root);

        String path = data.getStringExtra("path");
        // Without the extra nothing is loaded, and only the black background and the bar show.
        if (path != null) {
            Glide.with(this).load(new File(path)).fitCenter().into(imageView);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is called here, so the caller gets RESULT_CANCELED and keeps the
                // entry.
                finish();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // A missing extra comes back as -1, which the caller has to tell apart from a real
                // position.
                result.putExtra("position", data.getIntExtra("position", -1));
                result.putExtra("mediaType", data.getStringExtra("mediaType"));
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    private TextView barButton(String text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        return button;
    }
}
