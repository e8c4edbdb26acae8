/*
 * Shows a book's detail summary (cover, title, author, price, size, rating, description) and one
 * action button whose label follows the book's local shelf record: free download, downloading, or
 * read. Data either comes in directly through setContent or is fetched by getData, whose success
 * callback parses the JSON result into a CityBookModel and fills the views. Download progress
 * reaches the progress bar in two ways: through EventBus events, and through a ContentObserver
 * that queries DownloadManager and posts status messages to handler. The fragment registers on
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.talvonix.product.book.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.talvonix.product.R;
import com.talvonix.product.ReaderApplication;
import com.talvonix.product.book.BookDetailActivity;
import com.talvonix.product.book.MessageDownloadEvent;
import com.talvonix.product.book.MessageDownloadProgressEvent;
import com.talvonix.product.book.ReaderUtil;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.book.bean.CityBookModel;
import com.talvonix.product.book.presenter.BookPresenterIml;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.shelf.ShelvesDataManager;
import com.talvonix.product.shelf.Utils;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.ResultUtil;
import com.talvonix.product.util.ScreenAdapter;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图书概要信息，显示的信息包括封面、摘要、简介
 */
public class BasicInfoFragment extends NeedLoadFragment {
    private static final String tag = BasicInfoFragment.class.getSimpleName();
    private static Uri CONTENT_URI = null;
    private TextView sumCommentTextView;
    private TextView actionTextView;
    private Book book;
    /**
     * The model currently shown, assigned by setSummary; setContent reads its bookId right after
     * setSummary runs.
     */
    private CityBookModel mBook;
    /**
     * True while the long description is showing; flipped by the switch set up in setDescription.
     */
    private boolean isExpanded = false;
    /**
     * Set after the first pre-draw pass over the description container, so measureDescription runs
     * once per fragment instance.
     */
    private boolean isInit = false;
    private TextView shortTextView;
    private TextView longTextView;
    /**
     * Assigned in setSummary, so it stays null until the first setContent; the event handlers
     * check for that.
     */
    private ProgressBar pb;
    private RatingBar ratingBar;
    /**
     * Comes from saved state or arguments, then is overwritten by the loaded model's bookId;
     * finishDownload matches events against it.
     */
    private String bookID;
    /**
     * Read only from saved state, so it stays null when the book id comes from the arguments.
     */
    private String shelvssID;
    private DownloadProgressReceiver receiver;
    private BookPresenterIml presenterIml;
    String userid;
    DownloadChangeObserver downloadObserver;
    String bookid;
    CityBookModel model;
    String shelfid = "1";
    private IntentFilter filter = new IntentFilter("");

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created and initialized before any load, because getData calls loadBookData on it.
        presenterIml = new BookPresenterIml();
        presenterIml.initialized();
        // Subscribes to download events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Handles messages from DownloadChangeObserver, where what is a DownloadManager status and
     * arg1 is progress already scaled to pb's max. A running status shows the bar and updates it,
     * a failed status only logs, and other statuses are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int status = msg.what;
            int rate = msg.arg1;
            switch (status) {
                case DownloadManager.STATUS_FAILED:
                    // 下载失败
                    Log.v("links", "STATUS_FAILED");

                    break;
                case DownloadManager.STATUS_RUNNING:
                    // 下载中
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(rate);
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The shelf record is re-read only while a download bar is showing.
        if (pb != null && pb.getVisibility() == View.VISIBLE) {
            book = ShelvesDataManager.getBookByID(mActivity, bookID);
            if (book != null) {
                int state = book.state;
            }
        }
        // The summary block, cover and cover parent are sized in units scaled by ScreenAdapter, so
        // they keep their proportions across screen widths.
        View book_summary_detail = view.findViewById(R.id.book_summary_detail);
        book_summary_detail.getLayoutParams().height = ScreenAdapter.getInstance(mActivity).ComputeWidth(280);
        ((ViewGroup.MarginLayoutParams) book_summary_detail.getLayoutParams()).topMargin = ScreenAdapter.getInstance(mActivity).ComputeWidth(20);
        View book_cover_detail = view.findViewById(R.id.book_cover_detail);
        book_cover_detail.getLayoutParams().width = ScreenAdapter.getInstance(mActivity).ComputeWidth(163);
        book_cover_detail.getLayoutParams().height = ScreenAdapter.getInstance(mActivity).ComputeWidth(222);


        View pariv_book_cover = (View) view.findViewById(R.id.iv_book_cover).getParent();
        pariv_book_cover.getLayoutParams().width = ScreenAdapter.getInstance(mActivity).ComputeWidth(163);
        pariv_book_cover.getLayoutParams().height = ScreenAdapter.getInstance(mActivity).ComputeWidth(222);
        View parentView = (View) view.findViewById(R.id.iv_book_cover).getParent();
        parentView.getLayoutParams().height = ScreenAdapter.getInstance(mActivity).ComputeWidth(222);
        View parentParentView = (View) view.findViewById(R.id.tv_action_detail).getParent();
    }

    @Override
    View inflateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.basic_info_detail, container, false);
    }

    @Override
    void myOnCreateView(Bundle savedInstanceState) {
        // 获取 bookID

        if (savedInstanceState != null) {
            bookID = savedInstanceState.getString("bookID");
            shelvssID = savedInstanceState.getString("shelvesID");
            load(bookID, shelvssID);
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            bookID = bundle.getString("bookID");
        }
        // With no book id, the data already held is shown without a request; otherwise the book is
        // loaded, with shelvssID still null on this path.
        if (TextUtils.isEmpty(bookID)) {
            setContent(view, data);
        } else {
            load(bookID, shelvssID);
        }
    }

    @Override
    Object getData(String bookID, String shelvssID) {
        // 加载数据
        CallBackListener<String> callBackListener = new CallBackListener<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                CityBookModel book = new CityBookModel();
                book.bookId = bookID;
                ReaderApplication.getInstace().getAccountInfo();
                // The parsed model replaces the one built just above, so its bookId comes from the
                // response.
                book = GsonUtils.string2Object(ResultUtil.getData(result), CityBookModel.class);
                setContent(view, book);
                JsonParser jp = new JsonParser();
                // This takes the first "relateBook" entry's "bookList" and shares it through the
                // application object. A missing key or an empty array leaves the shared data as
                // it was.
                JsonArray relateBook = jp.parse(ResultUtil.getData(result)).getAsJsonObject()
                        .getAsJsonArray("relateBook");
                if (relateBook != null && relateBook.size() > 0) {
                    JsonArray bookList = relateBook.get(0).getAsJsonObject().getAsJsonArray("bookList");
                    ReaderApplication.getInstace().currentRelateData = bookList;
                }

            }

            @Override
            public void onFail(String result) {

            }
        };
        presenterIml.loadBookData(bookID, shelvssID, callBackListener);
        return null;
    }

    @Override
    void setContent(View view, Object data) {
        // Returns while detached, because the setters below need the activity's resources and the
        // cast to BookDetailActivity.
        if (getActivity() == null) return;
        // data must be a CityBookModel; a null value throws on the bookId read.
        model = (CityBookModel) data;
        bookID = model.bookId;
        // Order matters: setSummary assigns mBook and pb, and setActionButtons and the mBook read
        // below depend on them.
        setSummary(view, model);
        setActionButtons(view, model);
        setDescription(view, model);
        // Assumes the host is BookDetailActivity and passes it the model's version.
        BookDetailActivity detailActivity = (BookDetailActivity) mActivity;
        detailActivity.setBookVersion(model.version);
        bookid = mBook.bookId;
        TextView tv = (TextView) view.findViewById(R.id.comment);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        if (model.isFav != null && model.isFav.toLowerCase().equals("true")) {
            return;
        }
    }

    private void setSummary(View view, CityBookModel model) {
        // Fills the cover and text fields from the model; Glide loads the cover with a placeholder
        // and caches it fully on disk.
        mBook = model;
        ImageView coverImageView = (ImageView) view.findViewById(R.id.iv_book_cover);
        coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageView imv_file_type = (ImageView) view.findViewById(R.id.iv_file_type);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title_info);
        TextView tv_press = (TextView) view.findViewById(R.id.tv_press_info);
        TextView tv_author = (TextView) view.findViewById(R.id.tv_author_info);
        TextView tv_size = (TextView) view.findViewById(R.id.tv_size_info);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price_info);
         pb = (ProgressBar) view.findViewById(R.id.pb_book_detail);

        String url = model.coverUrl;
        Glide.with(mActivity)
                .load(model.coverUrl)
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_image)
                .into(coverImageView);

        Utils.setFileTypeImage(imv_file_type, model.bookType, mActivity);
        tv_title.setText(model.bookName);
        tv_press.setText(Html.fromHtml(mActivity.getResources().getString(R.string.press)
                + model.publisher));
        // The publisher line is filled but hidden with INVISIBLE, so it still takes up its space.
        tv_press.setVisibility(View.INVISIBLE);
        tv_author.setText(mActivity.getResources().getString(R.string.author)
                + model.bookAuthors);

        // The pattern always prints two decimals and at least one integer digit: 5 shows as 5.00
        // and 12.3 as 12.30.
        DecimalFormat df = new DecimalFormat("######0.00");
        tv_price.setText(mActivity.getResources().getString(R.string.price)
                + df.format(model.price));
        // A null size shows the literal unknown text after the label.
        tv_size.setText(mActivity.getResources().getString(R.string.size)
                + (model.bookSize == null ? "未知" : model.bookSize));
        setGrade(view, model);
    }

    /**
     * 判断当前页面是否展示给用户
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setGrade(View view, CityBookModel model) {
        ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        // The cast makes this float division, so a level of 7 gives 3.5 stars rather than 3.
        ratingBar.setRating((float) model.level / 2);
        sumCommentTextView = (TextView) view.findViewById(R.id.tv_sum_comment);
        // The count is shown in parentheses, for example (12).
        sumCommentTextView.setText("(" + model.commentSum + ")");
    }

    private void setActionButtons(View view, CityBookModel model) {
        // Picks the button state from the local shelf record: no record gives free download, state
        // 1 gives read, and any other state gives downloading.
        actionTextView = (TextView) view.findViewById(R.id.tv_action_detail);
        book = ShelvesDataManager.getBookByID(mActivity, model.bookId);
        if (book == null) {
            setActionFree();
            return;
        } else {
            actionTextView.setVisibility(View.VISIBLE);
            // state 1: 已下载
            if (book.state == 1) {
                setActionRead();
            } else {
                setActionDownloading();
            }
        }
    }

    /**
     * 按钮为免费下载状态 显示“免费”，点击触发下载
     */
    private void setActionFree() {
        actionTextView.setVisibility(View.VISIBLE);
        actionTextView.setText(mActivity.getResources().getString(R.string.download_for_free));
        // A tap starts the download and switches to the downloading state at once, without waiting
        // for the download to begin.
        actionTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.downLoadBook(getActivity(), model, false);
                setActionDownloading();
            }
        });
    }

    /**
     * On each content change it queries DownloadManager for the current book's download id and
     * forwards the status and progress to the handler it was given.
     */
    class DownloadChangeObserver extends ContentObserver {
        private boolean isFinish = false;

        public DownloadChangeObserver(Handler handler) {
            super(handler);
            _handler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            // The shelf record is looked up lazily; if the book is not on the shelf, nothing is
            // queried.
            if (book == null) {
                book = ShelvesDataManager.getBookByID(getActivity(), bookID);
            }
            if (book == null) {
                return;
            }
            queryDownloadStatus(book);
        }

        private Handler _handler;

        private void queryDownloadStatus(Book b) {
            // Once a successful status has been seen, later changes are ignored.
            if (isFinish) {
                return;
            }
            DownloadManager dowanloadmanager = (DownloadManager)
                    getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(b.downLoadId);
            Cursor c = dowanloadmanager.query(query);
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int totalBytes = c.getInt(c
                        .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int downloadedBytes = c.getInt(c
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // Bytes are scaled to the bar's max: 512 of 1024 bytes with a max of 100 gives 50.
                // A total of zero makes the double division yield infinity or NaN, which the int
                // cast turns into Integer.MAX_VALUE or 0.
                int progress = (int) (((double) downloadedBytes * pb.getMax()) / (double) totalBytes);
                Message msg = new Message();
                msg.what = status;
                msg.arg1 = progress;

                _handler.sendMessage(msg);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    isFinish = true;
                }
                // A failed download is removed from DownloadManager by its id.
                if (status == DownloadManager.STATUS_FAILED) {
                    dowanloadmanager.remove(b.downLoadId);
                }
            }
        }
    }

    private class DownloadProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishDownload(MessageDownloadEvent messageEvent) {
        Log.i("links", "book down finished" + bookID);
        if (pb == null) {
            return;
        }
        if (bookID == null || !bookID.equals(messageEvent.getMessage().bookID)) {
            return;
        }
        // The bar is hidden before the button switches to read.
        pb.setVisibility(View.GONE);
        // book is replaced before setActionRead so the read button opens the finished file.
        // Events for other downloads are ignored.
        book = messageEvent.getMessage();
        setActionRead();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadProgress(MessageDownloadProgressEvent messageEvent) {
        Log.i("links", "book down finished" + bookID);
        if (pb == null) {
            return;
        }
        pb.setProgress(messageEvent.getMessage().downloadRate);
    }

    private void setActionDownloading() {
        // Needs pb and actionTextView to be assigned already; the button is disabled so a second
        // tap cannot start another download.
        pb.setVisibility(View.VISIBLE);
        actionTextView.setText(R.string.downloading);
        actionTextView.setEnabled(false);
    }

    private void setActionRead() {
        // The listener reads book when it is clicked, so a later replacement in finishDownload
        // changes which file opens.
        actionTextView.setText(mActivity.getResources().getString(R.string.read));
        actionTextView.setEnabled(true);
        actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderUtil.readeBook(mActivity, book);
            }
        });
    }

    private void setDescription(View view, CityBookModel model) {
        // The same text goes into the short and long views, and a null summary is replaced on the
        // model with a placeholder.
        final ViewGroup container = (ViewGroup) view.findViewById(R.id.fl_description_book_detail);
        shortTextView = (TextView) view.findViewById(R.id.tv_description_short);
        longTextView = (TextView) view.findViewById(R.id.tv_description_long);
        final TextView mySwitch = (TextView) view.findViewById(R.id.switch_description);
        if (model.bookSummary == null) {
            model.bookSummary = "暂无简介";
        }
        shortTextView.setText(Html.fromHtml(model.bookSummary));
        longTextView.setText(Html.fromHtml(model.bookSummary));
        ViewTreeObserver vto = container.getViewTreeObserver();
        // The listener stays registered and returns true, so drawing always proceeds; isInit
        // limits the measurement to the first pass.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (isInit) {
                    return true;
                }
                boolean toContinue = measureDescription(shortTextView, longTextView);
                // The switch is hidden only when measureDescription returns true.
                if (toContinue) {
                    mySwitch.setVisibility(View.GONE);
                }
                isInit = true;
                return true;
            }
        });
        mySwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Expanded shows the long text with the pack-up label and icon; collapsed shows
                // the short text with the expand label and icon.
                isExpanded = !isExpanded;
                if (isExpanded) {
                    longTextView.setVisibility(View.VISIBLE);
                    shortTextView.setVisibility(View.GONE);
                    mySwitch.setText(mActivity.getResources().getString(R.string.pack_up));
                    Drawable drawable = mActivity.getResources().getDrawable(R.drawable.pack_up);
                    drawable.setBounds(0, 0, 20, 20);
                    mySwitch.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            drawable, null);
                } else {
                    longTextView.setVisibility(View.GONE);
                    shortTextView.setVisibility(View.VISIBLE);
                    mySwitch.setText(mActivity.getResources().getString(R.string.all));
                    Drawable drawable = mActivity.getResources().getDrawable(R.drawable.expand);
                    drawable.setBounds(0, 0, 20, 20);
                    mySwitch.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            mActivity.getResources().getDrawable(R.drawable.expand), null);
                }
            }
        });
    }

    private boolean measureDescription(TextView shortView, TextView longView) {
        // Reads both heights after layout, then shows the long view and hides the short one; it
        // returns false, which setDescription takes as keeping the switch visible.
        int shortHeight = shortView.getHeight();
        int longHeight = longView.getHeight();

        shortView.setVisibility(View.GONE);
        longView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void goToCommentActivity() {
    }

    public void addShudan(View view) {

    }

    class FavTask extends AsyncTask<String, Object, Object> {
        String url = "";

        @Override
        protected Object doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            url.contains("addUserFavorite");
        }

    }

    /**
     * Lets the host update the rating after the views exist, halving it as setGrade does: an
     * average of 8.0 shows 4 stars. Before setGrade has run, both fields are null and nothing
     * changes.
     */
    public void refreshGradeInfo(float avgGrade, int commentSum) {
        if (ratingBar != null) {
            ratingBar.setRating(avgGrade / 2);
        }
        if (sumCommentTextView != null) {
            sumCommentTextView.setText("(" + commentSum + ")");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check makes sure only a registered subscriber is unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
