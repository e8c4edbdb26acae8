// Stand-in for DocumentActivity of the MuPDF viewer (com.artifex.mupdf.viewer), a PDF reader.
// There is no PDF renderer in this build: the screen names the file it was asked to open (the
// static filePath, set before start), says it cannot show it and closes after a moment or on a tap.
package com.artifex.mupdf.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class DocumentActivity extends Activity {
    /** The PDF to open. */
    public static String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("此版本无法打开 PDF：\n" + filePath);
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
        }, 3000);
        setContentView(message);
    }
}
