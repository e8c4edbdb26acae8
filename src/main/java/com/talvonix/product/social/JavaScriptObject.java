/*
 * Bridge object whose @JavascriptInterface methods the pages in the social web views call to open
 * native screens. Each method builds an Intent from its string arguments and starts it from the
 * one activity given at construction. Two launches use startActivityForResult with WORK_UPDATE_REQ
 * or SELECT_BOOK_ID, so that activity's onActivityResult receives their outcome. markGoBack and
 * goBack do nothing unless the host is a SocialWebDetailActivity. goBookDetail fetches the book on
 * a background thread and opens it on the main thread.
 */
package com.talvonix.product.social;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.talvonix.product.book.bean.CityBookModel;
import com.talvonix.product.common.UrlConstants;
import com.talvonix.product.core.utils.DataManager;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.memberCenter.ui.Activity_MyReadHistory;
import com.talvonix.product.social.activity.ActivityFriendInfo;
import com.talvonix.product.social.activity.ActivitySearchFriend;
import com.talvonix.product.social.activity.ContentAddMomentsActivity;
import com.talvonix.product.social.activity.ContentEditMomentsActivity;
import com.talvonix.product.social.activity.SocialWebDetailActivity;
import com.talvonix.product.util.ColumnUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class JavaScriptObject {
    /**
     * Request codes for startActivityForResult; the host activity tells the two results apart by
     * these values in onActivityResult.
     */
    public static final int WORK_UPDATE_REQ = 1002;
    public static final int SELECT_BOOK_ID = 1003;
    private Activity _activity;

    public JavaScriptObject(Activity act) {
        this._activity = act;
    }

    /**
     * markGoBack adds one title per call, and nothing in this class removes entries.
     */
    public ArrayList<String> titlelList = new ArrayList<String>();

    @JavascriptInterface
    public void openNewWebView(String url, String title) {
        Intent intent = new Intent(_activity, SocialWebDetailActivity.class);
        intent.putExtra(SocialWebDetailActivity.TITLE_KEY, title);
        // Any string starting with "http", so both http and https, is kept as is; anything else is
        // treated as a path and prefixed with the social server base.
        if (!url.startsWith("http")) {
            url = UrlConstants.V2_SOCIAL_SERVER + url;
        }
        intent.putExtra(SocialWebDetailActivity.URL_KEY, url);

        _activity.startActivity(intent);
    }

    @JavascriptInterface
    public void markGoBack(String title) {
        if (_activity instanceof SocialWebDetailActivity) {
            SocialWebDetailActivity showNewsActivity = (SocialWebDetailActivity) _activity;

            // Saves the title currently on the top bar before the page's new title replaces it.
            titlelList.add(showNewsActivity.title);

            showNewsActivity.setTopBarTitle(title);
        }
    }

    @JavascriptInterface
    public void goBack(String title) {
        if (_activity instanceof SocialWebDetailActivity) {
            // Shows the passed text as a toast, then hands navigation to the detail activity's own
            // goBack with a null argument.
            Toast.makeText(_activity, title, Toast.LENGTH_SHORT).show();
            SocialWebDetailActivity showNewsActivity = (SocialWebDetailActivity) _activity;
            showNewsActivity.goBack(null);
        }
    }

    @JavascriptInterface
    public void titileFinish(String title) {
        Toast.makeText(_activity, title, Toast.LENGTH_SHORT).show();
        // Unlike goBack, this closes the hosting activity whatever its type, after toasting the
        // text.
        _activity.finish();
    }

    @JavascriptInterface
    public void deplyProduct(String id, String title) {
        Intent intent = new Intent(_activity, ContentAddMomentsActivity.class);
        // Only the id reaches the add screen; the title argument is not put in the Intent.
        intent.putExtra(ContentAddMomentsActivity.activity_id_key, id);
        _activity.startActivity(intent);
    }

    @JavascriptInterface
    public void deployProductExtra(String id, String title, String extra) {
        Intent intent = new Intent(_activity, ContentAddMomentsActivity.class);
        intent.putExtra(ContentAddMomentsActivity.activity_id_key, id);
        intent.putExtra(ContentAddMomentsActivity.activity_extra_key, extra);
        _activity.startActivity(intent);
    }

    @JavascriptInterface
    public void goProductEdit(String productId) {

        Intent intent = new Intent(_activity, ContentEditMomentsActivity.class);
        intent.putExtra(ContentEditMomentsActivity.product_id_key, productId);
        // Started for a result under WORK_UPDATE_REQ, so the host's onActivityResult runs when the
        // edit screen finishes.
        _activity.startActivityForResult(intent, WORK_UPDATE_REQ);
    }

    @JavascriptInterface
    public void findFriend() {
        Intent intent = new Intent(_activity, ActivitySearchFriend.class);
        _activity.startActivity(intent);
    }

    @JavascriptInterface
    public void goCommendBookList() {
        Intent intent = new Intent(_activity, Activity_MyReadHistory.class);
        // Opens read history with WEBVIEW_TO_MYREAD set to true and waits for a result under
        // SELECT_BOOK_ID.
        intent.putExtra(Constants.intent.WEBVIEW_TO_MYREAD, true);
        _activity.startActivityForResult(intent, SELECT_BOOK_ID);
    }

    @JavascriptInterface
    public void goBookDetail(String bookId) {
        // The lookup runs in doInBackground with the id as params[0]. onPostExecute then runs on
        // the UI thread, where the book screen can be started.
        new AsyncTask<String, String, CityBookModel>() {
            CityBookModel bookCity;

            @Override
            protected CityBookModel doInBackground(String... params) {
                return DataManager.getBookDetail(params[0], "3");
            }

            @Override
            protected void onPostExecute(CityBookModel result) {
                // bookType is compared as a string through "" + bookType, and its BOOKTYPE value
                // is mapped to the matching TYPE value; a type that matches none keeps the BOOK
                // default.
                String branchTYpe = Constants.Resource.TYPE.BOOK;
                if (("" + result.bookType).equals(Constants.Resource.BOOKTYPE.BOOK)) {
                    branchTYpe = Constants.Resource.TYPE.BOOK;
                } else if (("" + result.bookType).equals(Constants.Resource.BOOKTYPE.AUDIO)) {
                    branchTYpe = Constants.Resource.TYPE.AUDIO;
                } else if (("" + result.bookType).equals(Constants.Resource.BOOKTYPE.VIDEO)) {
                    branchTYpe = Constants.Resource.TYPE.VIDEO;
                } else if (("" + result.bookType).equals(Constants.Resource.BOOKTYPE.QIKAN)) {
                    branchTYpe = Constants.Resource.TYPE.QIKAN;
                }
                // Opened as the book grid opens a cell.
                HashMap<String, String> book = new HashMap<String, String>();
                // Only the id and title are passed; the other arguments to dealItemBookClick are
                // null or empty.
                book.put("resourceId", result.bookId);
                book.put("title", result.bookName);
                ColumnUtils.dealItemBookClick(_activity, null, null, book, "", null);
            }
        }.execute(bookId);
    }

    @JavascriptInterface
    public void goUserDetail(String username) {
        Intent intent = new Intent(_activity, ActivityFriendInfo.class);
        // The profile screen receives the user name under FRIEND_USERNAME.
        intent.putExtra(Constants.intent.FRIEND_USERNAME, username);
        _activity.startActivity(intent);
    }

}
