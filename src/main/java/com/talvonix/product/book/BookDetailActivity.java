/*
 * Hosts the book detail screen as four fragments: basic info, image preview, related books and
 * comment preview, each in its own container. Each fragment gets the book id and shelf id from the
 * intent. A static handler holding the activity weakly receives grade messages and forwards the
 * average grade and comment count to the basic info fragment. Other code can therefore update that
 * fragment by sending MSG_WHAT_GRADE to the public handler. The book version is kept as plain
 * state through its getter and setter.
 */
package com.talvonix.product.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.book.fragment.BasicInfoFragment;
import com.talvonix.product.book.fragment.CommentPreviewFragment;
import com.talvonix.product.book.fragment.ImagePreviewFragment;
import com.talvonix.product.book.fragment.RelBookFragment;

import java.lang.ref.WeakReference;

public class BookDetailActivity extends ImageCacheActivity {

    public static final String EXTRA_BOOK = "book";
    public static final String EXTRA_BOOK_ID = "bookID";
    public static final String EXTRA_BOOK_CODE = "bookCode";
    public static final String EXTRA_SHELVES_ID = "shelvesID";
    public static final String EXTRA_SHELVES_NAME = "shelvesName";
    public static final String EXTRA_LOCAL = "local";
    private String bookVersion;
    private String shelvesID = "1";
    private String bookID;
    private ImageView img_dl;
    public TextView downloadTextView;

    /**
     * Public so that other code can post grade updates; the no-argument Handler binds to the
     * looper of the creating thread, here the main thread.
     */
    public Handler handler = new MyHandler(this);
    public static final int REQUEST_CODE_LOGIN = 1002;
    /**
     * Static with a weak reference, so a message still queued does not keep a finished activity
     * reachable.
     */
    static class MyHandler extends Handler {
        WeakReference<BookDetailActivity> mActivity;

        public MyHandler(BookDetailActivity activity) {
            mActivity = new WeakReference<BookDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_WHAT_GRADE is handled and other what values are ignored. A missing
            // MSG_DATA_KEY_AVG_GRADE or MSG_DATA_KEY_COMMENT_SUM reads as 0 from the Bundle.
            if (msg.what == MSG_WHAT_GRADE) {
                Bundle mBundle = msg.getData();
                float avgGrade = mBundle.getFloat(MSG_DATA_KEY_AVG_GRADE);
                int commentSum = mBundle.getInt(MSG_DATA_KEY_COMMENT_SUM);

                BookDetailActivity activity = mActivity.get();
                // The activity may have been collected after the message was queued; the update is
                // then dropped.
                if (activity == null) {
                    return;
                }
                Fragment basicFragment = activity.getSupportFragmentManager()
                        .findFragmentById(R.id.fl_container_basic_info);
                // The instanceof check also covers a null result, which findFragmentById returns
                // while no fragment is attached to that container.
                if (basicFragment instanceof BasicInfoFragment) {
                    BasicInfoFragment fragment = (BasicInfoFragment) basicFragment;
                    fragment.refreshGradeInfo(avgGrade, commentSum);
                }
            }

        }
    }

    public static final String MSG_DATA_KEY_AVG_GRADE = "avgGrade";
    public static final String MSG_DATA_KEY_COMMENT_SUM = "commentSum";
    /**
     * Zero is also the default what of an obtained Message, so a message sent without setting what
     * is treated as a grade update.
     */
    public static final int MSG_WHAT_GRADE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_detail);
        // Fragments are added only on first creation, because after recreation the fragment
        // manager restores them and adding them again would stack duplicates. The ids are read
        // from the intent on every creation.
        bookID = getIntent().getStringExtra(EXTRA_BOOK_ID);
        shelvesID = getIntent().getStringExtra(EXTRA_SHELVES_ID);
        // A missing shelf extra falls back to "1", matching the field's initial value.
        if (shelvesID == null) {
            shelvesID = "1";
        }
        if (savedInstanceState == null) {
            BasicInfoFragment basicInfoFragment = new BasicInfoFragment();
            ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();
            CommentPreviewFragment commentPreviewFragment = new CommentPreviewFragment();
            RelBookFragment relBookFragment = new RelBookFragment();

            // With a null or empty bookID no arguments are set, so the fragments are created
            // without any id.
            if (!TextUtils.isEmpty(bookID)) {
                // The capacity of 1 is only an initial size; the bundle grows to hold both
                // entries.
                Bundle bundle = new Bundle(1);
                bundle.putString(EXTRA_BOOK_ID, bookID);
                bundle.putString(EXTRA_SHELVES_ID, shelvesID);
                basicInfoFragment.setArguments(bundle);
            }
            if (!TextUtils.isEmpty(bookID)) {
                Bundle bundle = new Bundle(1);
                bundle.putString(EXTRA_BOOK_ID, bookID);
                bundle.putString(EXTRA_SHELVES_ID, shelvesID);
                imagePreviewFragment.setArguments(bundle);
                // The three fragments share one Bundle instance, which carries the same book id
                // and shelf id to each.
                commentPreviewFragment.setArguments(bundle);
                relBookFragment.setArguments(bundle);
            }

            // commit only schedules the transaction, so the fragments are not findable by id until
            // it runs; the handler tolerates that through its instanceof check.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_container_basic_info, basicInfoFragment);
            fragmentTransaction.add(R.id.fl_container_image_preview, imagePreviewFragment);
            fragmentTransaction.add(R.id.fl_container_rel_book, relBookFragment);
            fragmentTransaction.add(R.id.fl_container_comment_preview, commentPreviewFragment);
            fragmentTransaction.commit();
        }
        setTopBarTitle();
    }

    private void setTopBarTitle() {
        TextView tv = (TextView) findViewById(R.id.tv_title_top_bar);
        // The title is a fixed string resource, not the book's name.
        tv.setText(R.string.book_detail);
        img_dl = (ImageView) findViewById(R.id.img_dl);
        img_dl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

    }

    public void goBack(View view) {
        super.onBackPressed();
    }

    public String getBookVersion() {
        return bookVersion;
    }

    public void setBookVersion(String bookVersion) {
        this.bookVersion = bookVersion;
    }

    public String getBookID() {
        return bookID;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
