/*
 * Shows a book's cover in a padded, full-width ImageView that stays hidden until a cover arrives.
 * onCreateView reads the book id and shelf id from the arguments and asks BookPresenterIml for the
 * book details. The response data is parsed into a CityBookModel, and when its cover URL is
 * non-empty the view is shown and Glide loads the image into it. Without a book id, on a failed
 * request or with no cover, the view simply stays hidden.
 */
package com.talvonix.product.book.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvonix.product.book.BookDetailActivity;
import com.talvonix.product.book.bean.CityBookModel;
import com.talvonix.product.book.presenter.BookPresenterIml;
import com.talvonix.product.digital.model.CallBackListener;
import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.ResultUtil;

/**
 * 图书封面大图预览，图片按屏幕宽度等比显示
 */
public class ImagePreviewFragment extends Fragment {

    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(getActivity());
        // adjustViewBounds with a WRAP_CONTENT height lets the view's height follow the image's
        // aspect ratio at full width.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        String bookID = bundle != null ? bundle.getString(BookDetailActivity.EXTRA_BOOK_ID) : null;
        if (!TextUtils.isEmpty(bookID)) {
            BookPresenterIml presenterIml = new BookPresenterIml();
            presenterIml.initialized();
            // The shelf id falls back to "1" when the arguments lack it. bundle cannot be null
            // here, because bookID was read from it and is non-empty.
            presenterIml.loadBookData(bookID, bundle.getString(BookDetailActivity.EXTRA_SHELVES_ID, "1"), new CallBackListener<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String result) {
                    CityBookModel book = GsonUtils.string2Object(ResultUtil.getData(result), CityBookModel.class);
                    // The reply can arrive after the fragment is detached. getActivity() is then
                    // null and neither the view nor Glide is touched.
                    if (getActivity() != null && book != null && !TextUtils.isEmpty(book.coverUrl)) {
                        imageView.setVisibility(View.VISIBLE);
                        Glide.with(ImagePreviewFragment.this).load(book.coverUrl).into(imageView);
                    }
                }

                @Override
                public void onFail(String result) {
                }
            });
        }
        return imageView;
    }
}
