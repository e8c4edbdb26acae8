/*
 * onCreate reads the extras and builds the layout in code, a text field above a four-column grid,
 * with dataList handed to GridImageAdapter. A tap sends the picture's position and path to
 * ImageDelActivity. When that screen answers RESULT_OK with a position, onActivityResult removes
 * the entry from dataList and tells the adapter to redraw.
 */
package com.talvonix.product.util.multiplechoicealbun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvonix.product.util.multiplechoicealbun.adpter.GridImageAdapter;
import com.talvonix.product.util.multiplechoicealbun.ui.NoScrollGridView;

import java.util.ArrayList;

/**
 * 编辑帖子: the text of the "editContent" extra over the pictures of "dataList". Tapping a
 * picture opens ImageDelActivity, which can take it out of the post.
 */
public class AlbumEditActivity extends Activity {

    /**
     * Request code that onActivityResult matches to pick out the delete screen's answer.
     */
    private static final int REQUEST_DELETE = 300;

    private ArrayList<String> dataList;
    private GridImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle extras = getIntent().getExtras();
        // A missing bundle or key gives an empty list, so the later code never sees null.
        dataList = extras == null ? null : extras.getStringArrayList("dataList");
        if (dataList == null) {
            dataList = new ArrayList<String>();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 12 dp turned into pixels with the screen density, for example 36 px at density 3.0.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        EditText editText = new EditText(this);
        // A missing text leaves the field empty.
        editText.setText(extras == null ? null : extras.getString("editContent"));
        root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        NoScrollGridView gridView = new NoScrollGridView(this);
        gridView.setNumColumns(4);
        adapter = new GridImageAdapter(this, dataList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AlbumEditActivity.this, ImageDelActivity.class);
                intent.putExtra("position", position);
                // The path is read at tap time, so it matches the list after earlier removals.
                intent.putExtra("path", dataList.get(position));
                intent.putExtra("mediaType", "picture");
                startActivityForResult(intent, REQUEST_DELETE);
            }
        });
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DELETE && resultCode == RESULT_OK && data != null) {
            // The default -1 marks an answer without a position; the range check also drops a
            // position that no longer fits the shrunken list.
            int position = data.getIntExtra("position", -1);
            if (position >= 0 && position < dataList.size()) {
                // remove(int) drops by index, so later pictures shift down one place, and the grid
                // is redrawn to match.
                dataList.remove(position);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
