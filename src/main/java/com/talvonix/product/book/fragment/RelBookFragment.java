/*
 * Lists books related to one book as a horizontal strip of cover-and-title items under a fixed
 * heading; tapping an item opens that book's detail page. onCreateView builds a hidden vertical
 * layout and requests the book details through BookPresenterIml, using the id and shelf id from
 * the arguments. On success showBooks takes the first relateBook group's bookList and rebuilds
 * booksLayout with one createBookView item per book. The section is shown only when that list is
 * non-empty; failures, missing arguments and parse errors leave it hidden.
 */
package com.talvonix.product.book.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talvonix.product.R;
import com.talvonix.product.book.BookDetailActivity;
import com.talvonix.product.book.bean.CityBookModel;
import com.talvonix.product.book.presenter.BookPresenterIml;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.ResultUtil;

/**
 * 相关图书：书籍详情中 relateBook 第一组的书，横向排列封面和书名，点击打开该书详情
 */
public class RelBookFragment extends Fragment {

    private View rootView;
    /**
     * Holds only the book items, inside a HorizontalScrollView so a long list scrolls sideways.
     */
    private LinearLayout booksLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(10);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(getActivity());
        title.setText("相关图书");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(title);
        HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
        booksLayout = new LinearLayout(getActivity());
        booksLayout.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(booksLayout);
        root.addView(scrollView);
        //没有相关图书时不显示
        root.setVisibility(View.GONE);
        rootView = root;

        Bundle bundle = getArguments();
        String bookID = bundle != null ? bundle.getString(BookDetailActivity.EXTRA_BOOK_ID) : null;
        if (!TextUtils.isEmpty(bookID)) {
            BookPresenterIml presenterIml = new BookPresenterIml();
            presenterIml.initialized();
            // The shelf id falls back to "1". bundle is non-null here because bookID was read from
            // it.
            presenterIml.loadBookData(bookID, bundle.getString(BookDetailActivity.EXTRA_SHELVES_ID, "1"), new CallBackListener<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String result) {
                    showBooks(result);
                }

                @Override
                public void onFail(String result) {
                }
            });
        }
        return root;
    }

    private void showBooks(String result) {
        // The reply can come after the fragment is detached. Nothing is built then, since
        // createBookView needs the activity and its resources.
        if (getActivity() == null) {
            return;
        }
        try {
            // The expected shape is a data object whose relateBook array holds groups, each with a
            // bookList array, and only group 0 is used. A missing relateBook key yields null and
            // is handled next; other shape errors or bad JSON throw and are caught below, before
            // the section is made visible.
            JsonArray relateBook = new JsonParser().parse(ResultUtil.getData(result)).getAsJsonObject().getAsJsonArray("relateBook");
            if (relateBook == null || relateBook.size() == 0) {
                return;
            }
            JsonArray bookList = relateBook.get(0).getAsJsonObject().getAsJsonArray("bookList");
            // Clears any earlier items so that a repeated call does not list books twice.
            booksLayout.removeAllViews();
            for (JsonElement element : bookList) {
                // Each element is turned back into JSON text and mapped onto a CityBookModel.
                booksLayout.addView(createBookView(GsonUtils.string2Object(element.toString(), CityBookModel.class)));
            }
            // Example: a group with 3 books shows the section with 3 items, while an empty
            // bookList keeps it hidden.
            rootView.setVisibility(bookList.size() > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View createBookView(final CityBookModel book) {
        // Each item is one shelf cover wide, and its title is kept to a single line within that
        // width.
        int width = getResources().getDimensionPixelSize(R.dimen.shelf_cover_width);
        LinearLayout item = new LinearLayout(getActivity());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setPadding(0, dp(6), dp(10), 0);
        ImageView cover = new ImageView(getActivity());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(cover, new LinearLayout.LayoutParams(width, getResources().getDimensionPixelSize(R.dimen.shelf_cover_height)));
        Glide.with(this).load(book.coverUrl).into(cover);
        TextView name = new TextView(getActivity());
        name.setText(book.bookName);
        name.setSingleLine(true);
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        item.addView(name, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                // Only the book id is put into the intent; no shelf id is passed.
                intent.putExtra(BookDetailActivity.EXTRA_BOOK_ID, book.bookId);
                startActivity(intent);
            }
        });
        return item;
    }

    /**
     * Converts dp to pixels for the current screen. For example, 10 at density 2.0 gives 20 px,
     * and the int cast truncates any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
