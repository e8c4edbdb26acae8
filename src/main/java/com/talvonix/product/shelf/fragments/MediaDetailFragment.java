/*
 * Shows the detail page of one catalog book: publisher and author lines, a description that can be
 * expanded when it does not fit, and favourite and comment buttons that send a logged-out user to
 * NewLoginActivity2. setArguments(CityBookModel) must be called before onCreateView, which reads
 * the stored model to fill every view. The description is measured once, on the first pre-draw
 * after layout, by comparing the heights of a short and a long text view holding the same text,
 * and the toggle then flips between them using isExpanded. The static setCommentItem fills a
 * comment row from a CommentModel, and createItemView uses it for each row.
 */
package com.talvonix.product.shelf.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.book.bean.CityBookModel;
import com.talvonix.product.book.bean.CommentModel;
import com.talvonix.product.memberCenter.ui.NewLoginActivity2;
import com.talvonix.product.shelf.Utils;
import com.talvonix.product.util.ScreenAdapter;

public class MediaDetailFragment extends Fragment {

    private static final int PREVIEW_ITEMS_COUNT = 5;
    /**
     * Set after the first pre-draw measurement so later frames skip it; with the view cached it is
     * never reset for this instance.
     */
    private boolean isInit = false;
    /**
     * False means the short text is showing; each toggle tap flips it.
     */
    private boolean isExpanded = false;

    private LinearLayout lay_comment;
    /* 简介相关 **/
    private TextView shortTextView;
    private TextView longTextView;
    CityBookModel _book;
    private String bookID;
    private String shelvssID;

    private Activity mActivity;
    private DownloadProgressReceiver receiver;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view keeps its state and the setup below
        // runs once per instance.
        if (view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.v2_fragement_media_detail, container, false);
        // Cached activity used by the click handlers and resource lookups, set once here.
        mActivity = getActivity();

        // The press and author lines get a top margin of 15 units passed through
        // ScreenAdapter.ComputeWidth, so the gap scales with screen width.
        View tv_press_info = view.findViewById(R.id.tv_press_info);
        ((ViewGroup.MarginLayoutParams) tv_press_info.getLayoutParams()).topMargin = ScreenAdapter
                .getInstance(mActivity).ComputeWidth(15);

        View tv_author_info = view.findViewById(R.id.tv_author_info);
        ((ViewGroup.MarginLayoutParams) tv_author_info.getLayoutParams()).topMargin = ScreenAdapter
                .getInstance(mActivity).ComputeWidth(15);
        // Requires setArguments to have run, as the model's fields are read directly.
        setContengView(_book);

        setDescription(view, _book);
        // isFav is a string; only a case-insensitive "true" counts as favourited, and null or any
        // other value leaves the not-favourited state set by setContengView.
        if (_book.isFav != null && _book.isFav.toLowerCase().equals("true")) {
            setUnShoucang();
        }
        lay_comment = (LinearLayout) view.findViewById(R.id.ll_container);

        return view;

    }

    /**
     * Stores the model and copies its bookId into a separate field.
     */
    public void setArguments(CityBookModel model) {
        bookID = model.bookId;

        _book = model;
    }

    private void setContengView(CityBookModel model) {
        setSummary(view, model);

        LinearLayout comment = (LinearLayout) view.findViewById(R.id.comment);

        // This listener is replaced below unless the book is already a favourite, so only
        // favourited books also check Utils.isLoggedIn.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ReaderApplication.isLogins) {
                    Intent it = new Intent(mActivity, NewLoginActivity2.class);
                    startActivity(it);
                } else {

                    if (Utils.isLoggedIn(mActivity)) {
                        goToCommentActivity();
                    } else {
                        startActivity(new Intent(mActivity, NewLoginActivity2.class));
                    }
                }
            }
        });
        if (model.isFav != null && model.isFav.toLowerCase().equals("true")) {
            setUnShoucang();
        } else {

            setShoucang();
            // Replaces the listener set above: for books not yet favourited only the
            // application-wide isLogins flag is checked.
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ReaderApplication.isLogins) {
                        Intent it = new Intent(mActivity, NewLoginActivity2.class);
                        startActivity(it);
                    } else {
                        goToCommentActivity();
                    }

                }
            });
        }
    }

    /*
     * 摘要
     */
    private void setSummary(View view, CityBookModel model) {
        // Also overwrites _book with the model passed in, so _book follows whatever setContengView
        // was last given.
        _book = model;
        TextView pressTextView = (TextView) view.findViewById(R.id.tv_press_info);
        TextView authorTextView = (TextView) view.findViewById(R.id.tv_author_info);
        // The label strings are joined to the values by plain concatenation.
        pressTextView.setText(mActivity.getResources().getString(R.string.press) + model.getPublisher());
        authorTextView.setText(mActivity.getResources().getString(R.string.author) + model.bookAuthors);
    }

    /**
     * Marks the button as not favourited: tag false, the f_n icon, a padded label, and a click
     * handler that sends logged-out users to the login screen.
     */
    private void setShoucang() {
        LinearLayout shoucang = (LinearLayout) view.findViewById(R.id.shoucang);
        shoucang.setTag(false);
        TextView txtshoucang = (TextView) shoucang.findViewById(R.id.shoucangtxt);
        ImageView imgshoucang = (ImageView) shoucang.findViewById(R.id.shoucanglogo);

        txtshoucang.setText("收藏        ");
        imgshoucang.setImageResource(R.drawable.f_n);

        shoucang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ReaderApplication.isLogins) {
                    Intent it = new Intent(mActivity, NewLoginActivity2.class);
                    startActivity(it);
                } else {
                }
            }
        });

    }

    /**
     * Marks the button as favourited with tag true and the f_s icon; any click listener already
     * set stays in place.
     */
    private void setUnShoucang() {
        LinearLayout shoucang = (LinearLayout) view.findViewById(R.id.shoucang);
        shoucang.setTag(true);
        TextView txtshoucang = (TextView) shoucang.findViewById(R.id.shoucangtxt);
        ImageView imgshoucang = (ImageView) shoucang.findViewById(R.id.shoucanglogo);
        txtshoucang.setText("取消收藏");
        imgshoucang.setImageResource(R.drawable.f_s);

    }

    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (receiver != null) {
        }

    }

    class OnCommentItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    private void goToCommentActivity() {
    }

    private class DownloadProgressReceiver extends BroadcastReceiver {

        Book book;

        @Override
        public void onReceive(Context context, Intent intent) {
            String bookID = intent.getStringExtra("bookID");
            // Broadcasts about other books, or any broadcast while no model is set, are ignored.
            if (_book == null || !bookID.equals(_book.bookId)) {
                return;
            }

            int type = intent.getIntExtra("type", 0);

        }
    }

    // 简介相关
    private void setDescription(View view, CityBookModel model) {
        ViewGroup container = (ViewGroup) view.findViewById(R.id.fl_description_book_detail);
        shortTextView = (TextView) view.findViewById(R.id.tv_description_short);
        longTextView = (TextView) view.findViewById(R.id.tv_description_long);
        TextView mySwitch = (TextView) view.findViewById(R.id.switch_description);

        // Both views hold the same text with a leading indent, so any height difference comes only
        // from their layout limits, which measureDescription relies on.
        shortTextView.setText("        " + model.description);
        longTextView.setText("        " + model.description);

        ViewTreeObserver vto = container.getViewTreeObserver();
        // Heights are only known after layout, so measuring waits for the pre-draw pass; returning
        // true lets every frame draw.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (isInit) {
                    return true;
                }
                // A short view of 120 px and a long one of 300 px give true and show the toggle;
                // equal heights mean the text fits, so the toggle keeps the visibility the layout
                // gave it.
                boolean flag = measureDescription(shortTextView, longTextView);
                if (flag) {
                    mySwitch.setVisibility(View.VISIBLE);
                }
                isInit = true;
                return true;
            }

        });

        mySwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is flipped first, so the first tap expands: long view shown, label
                // pack_up with its icon; the next tap restores the short view, the all label and
                // the expand icon.
                isExpanded = !isExpanded;
                if (isExpanded) {
                    longTextView.setVisibility(View.VISIBLE);
                    shortTextView.setVisibility(View.GONE);
                    mySwitch.setText(mActivity.getResources().getString(R.string.pack_up));
                    mySwitch.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            mActivity.getResources().getDrawable(R.drawable.pack_up),
                            null);
                } else {
                    longTextView.setVisibility(View.GONE);
                    shortTextView.setVisibility(View.VISIBLE);
                    mySwitch.setText(mActivity.getResources().getString(R.string.all));
                    mySwitch.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            mActivity.getResources().getDrawable(R.drawable.expand),
                            null);
                }

            }
        });

    }

    /**
     * When the long view is taller the short one is shown and true is returned; otherwise the text
     * fits, so only the long view is kept and false is returned.
     */
    private boolean measureDescription(TextView shortView, TextView longView) {
        boolean flag = false;
        int shortHeight = shortView.getHeight();
        int longHeight = longView.getHeight();
        if (longHeight > shortHeight) {
            shortView.setVisibility(View.VISIBLE);
            longView.setVisibility(View.GONE);
            flag = true;
        } else {

            shortView.setVisibility(View.GONE);
            longView.setVisibility(View.VISIBLE);
            flag = false;
        }
        return flag;
    }

    /**
     * Static so any comment row view can be filled; a null or empty user name shows the
     * anonymous_user string instead.
     */
    public static void setCommentItem(CommentModel model, View view, Context context) {
        TextView userNameTextView = (TextView) view.findViewById(R.id.tv_user_name);
        userNameTextView.setText(TextUtils.isEmpty(model.mUserName) ?
                context.getResources().getString(R.string.anonymous_user) : model.mUserName);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        ratingBar.setRating(model.mGrade);
        TextView dateTextView = (TextView) view.findViewById(R.id.tv_date);
        dateTextView.setText(model.mDate);
        TextView contentTextView = (TextView) view.findViewById(R.id.tv_content);
        contentTextView.setText(model.mContent);
    }

    private View createItemView(CommentModel model) {
        // Inflates item_comment with no parent and tags the view with its model so a click handler
        // can read the model back.
        View view = View.inflate(getActivity(), R.layout.item_comment, null);
        setCommentItem(model, view, getActivity());
        view.setTag(model);
        view.setOnClickListener(new OnCommentItemClickListener());
        return view;
    }
}
