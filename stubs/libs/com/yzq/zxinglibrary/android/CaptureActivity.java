// Stand-in for CaptureActivity of the yzq ZXing library (com.yzq.zxinglibrary.android), a camera
// QR-code scanner. There is no scanner in this build: the screen says so and closes after a
// moment (or on a tap) with RESULT_CANCELED and no scanned content.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("此版本不支持扫码");
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        message.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
        setContentView(message);
    }
}
