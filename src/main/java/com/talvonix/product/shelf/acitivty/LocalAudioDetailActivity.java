/*
 * Shows a shelf audio book's downloaded chapters. onCreate reads the bookID and shelvesName extras
 * and sets the title from shelvesName. setData then loads the stored Book, refills its chapter
 * list with the finished chapters from MediaDataManager, and places a
 * LocalAudioChapterListFragment holding that book in R.id.holder. The service connection has no
 * callbacks that act and is only unbound on destroy.
 */
package com.talvonix.product.shelf.acitivty;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.book.bean.BookChapter;
import com.talvonix.product.shelf.MediaDataManager;
import com.talvonix.product.shelf.ShelvesDataManager;
import com.talvonix.product.shelf.fragments.LocalAudioChapterListFragment;

import org.json.JSONObject;

import java.util.ArrayList;

public class LocalAudioDetailActivity extends Activity {
	Book book;
    String name;
    String bookID;
    TextView tv_title_top_bar;
    public static String pageName = "localAudio";
    JSONObject bookJson;
    protected FragmentManager fm;
    LocalAudioChapterListFragment localFrag;
    public Boolean loadInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = getFragmentManager();
        bookID = getIntent().getStringExtra("bookID");
        name = getIntent().getStringExtra("shelvesName");
        // createView must run before setData, because setData replaces the fragment inside the
        // R.id.holder that this layout supplies.
        createView();
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            // 服务未绑定
        }
    }

    protected void createView() {
        setContentView(R.layout.v2_local_audio_detail);
        tv_title_top_bar = (TextView) findViewById(R.id.tv_title_top_bar);
        tv_title_top_bar.setText(name);
    }

    /**
     * This needs book, so it only works after setData has run.
     */
    public void setTopBarTitle() {
        TextView titleTextView = (TextView) findViewById(R.id.tv_title_top_bar);
        titleTextView.setText(book.mName);
    }

    public void menuClick(View view) {

    }

    public void goBack(View view) {
        super.onBackPressed();
        finish();
    }

    protected void setData() {

        // bookID must name a stored book; a null result makes the clear below throw.
        book = ShelvesDataManager.getBookByID(this, bookID);
        // Clearing first keeps the list to finished chapters only, even if the stored Book already
        // carried some.
        book.chapterList.clear();
        ArrayList<BookChapter> localBookList= MediaDataManager.getFinishBookList(this, bookID);
        book.chapterList.addAll(localBookList);
        FragmentTransaction transaction = fm.beginTransaction();
        localFrag = new LocalAudioChapterListFragment();

        localFrag.setArguments(book);

        transaction.replace(R.id.holder, localFrag);
        transaction.commit();

    }

    public void goToMall(View view) {

    }

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
}
