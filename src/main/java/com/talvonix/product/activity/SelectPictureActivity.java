/*
 * Decodes the picture at "picturePath" downsampled, cuts the largest centred square from it and
 * shows it above cancel and OK buttons. OK saves the square through FileUtils.saveBitToSD under a
 * time-stamped name and returns the path as "clip_img". Cancel, or a file that cannot be decoded,
 * closes without setting RESULT_OK.
 */
package com.talvonix.product.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvonix.product.common.FileUtils;

/**
 * 头像裁剪：取 "picturePath" 图片中间的正方形预览，确定后保存，保存路径以 "clip_img" 返回。
 * The picture is decoded at about 400 px on its short side, so the saved square is avatar sized.
 */
public class SelectPictureActivity extends AppCompatActivity {

    private Bitmap clipBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String picturePath = getIntent().getStringExtra("picturePath");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions, so inSampleSize can be chosen before any
        // pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        // Divides the short side by 400 in integers. A 3000x4000 photo gives 7, which the decoder
        // rounds down to a power of two. Anything with a short side under 800 px decodes at full
        // size (1).
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 400);
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(picturePath, options);
        if (source == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square. For a 750x1000 bitmap the size is 750 and the crop starts
        // at (0, 125).
        clipBitmap = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(clipBitmap);
        // Zero height with weight 1 lets the image take all the space above the button row.
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("取消");
        Button ok = new Button(this);
        ok.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current time in ms gives each save a new file name.
                String clipPath = FileUtils.saveBitToSD(clipBitmap, "clip_" + System.currentTimeMillis() + ".jpg");
                Intent data = new Intent();
                data.putExtra("clip_img", clipPath);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
