/*
 * Lists the chapters of one locally stored video or audio book, each row showing the book's cover,
 * the chapter name and the file size, and hands a tapped chapter to LocalVideoDetailActivity to
 * play. setArguments must run first, while the fragment is attached, because it looks up the book
 * and decodes the cover that every row shares; onCreateView then reads the chapter list it stored.
 * MyListViewAdapter2 reads _localChapterList directly and builds one ItemView per row, reusing
 * recycled rows.
 */
package com.talvonix.product.shelf.fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.book.bean.BookChapter;
import com.talvonix.product.core.utils.Utill;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.shelf.ShelvesDataManager;
import com.talvonix.product.shelf.acitivty.LocalVideoDetailActivity;
import com.talvonix.product.util.BitmapUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class LocalMediaListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Compared with the Constants.Resource.TYPE values to pick the row layout; ItemView only
     * inflates a layout for the video and audio types.
     */
    public String type = "3";

    List<BookChapter> _localChapterList;
    BookChapter _localBook;
    Book book;
    Bitmap bookCover;
    MyListViewAdapter2 ada;

    ListView lvns_yuedu_list_item;
    View view;
    /**
     * Position of the current chapter in the list, or -1 when none was set or it is not in the
     * list.
     */
    int sIndex = -1;

    /**
     * When localBook is null, the first chapter stands for it; with no chapter either, the list only
     * stays empty. The lookups here use getActivity(), so the fragment must be attached.
     */
    public void setArguments(BookChapter localBook, List<BookChapter> localChapterList) {

        _localBook = localBook;
        _localChapterList = localChapterList;
        if (_localBook == null) {
            if (localChapterList.isEmpty()) {
                return;
            }
            _localBook = localChapterList.get(0);
        }
        // indexOf relies on BookChapter equality, so a chapter missing from the list leaves sIndex
        // at -1.
        sIndex = localChapterList.indexOf(_localBook);
        // The book record for the chapter's bookID supplies the cover path; the cover is decoded
        // once here and shared by all rows.
        book = ShelvesDataManager.getBookByID(getActivity(), _localBook.bookID);
        bookCover = BitmapUtil.getBitmapFromFile(getActivity(), book.mCoverPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.v2_fragement_medialist, container, false);

        lvns_yuedu_list_item = (ListView) view.findViewById(R.id.lvns_yuedu_list_item);

        ada = new MyListViewAdapter2();
        lvns_yuedu_list_item.setAdapter(ada);
        TextView txt_chapter = (TextView) view.findViewById(R.id.txt_chapter);
        // The chapter count is formatted into total_chapter with the Chinese locale; setArguments
        // must have stored a list first, as it is read unguarded.
        txt_chapter.setText(String.format(Locale.CHINESE, getResources().getString(R.string.total_chapter),
                "" + _localChapterList.size()));

        if (_localChapterList.size() > 0) {
            Message msg = new Message();
            if (Constants.Resource.TYPE.AUDIO.equals(type)) {
            } else {
                msg.what = 80002;
            }

            msg.obj = _localBook;
        }
        lvns_yuedu_list_item.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row index maps straight to the chapter list since this plain ListView has no header;
        // the host activity must be LocalVideoDetailActivity for the cast.
        BookChapter bookMedia = _localChapterList.get(i);
        ((LocalVideoDetailActivity) getActivity()).playVideo(bookMedia);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both time labels are reset to 00:00 on every resume; either may be absent from the
        // layout, hence the null checks.
        TextView txt_play_curtime = (TextView) view.findViewById(R.id.txt_play_curtime);
        if (txt_play_curtime != null) {
            txt_play_curtime.setText("00:00");
        }
        TextView txt_play_totaline = (TextView) view.findViewById(R.id.txt_play_totaline);
        if (txt_play_totaline != null) {
            txt_play_totaline.setText("00:00");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    class MyListViewAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return _localChapterList.size();
        }

        @Override
        public Object getItem(int i) {
            return _localChapterList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every id is 0 and hasStableIds is false, so the list cannot track rows by id.
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ItemView itemView = null;
            // A recycled row keeps its inflated layout and cover; only setData rebinds the name,
            // size and tag.
            if (view == null) {
                itemView = new ItemView(getActivity());
            } else {
                itemView = (ItemView) view;
            }
            itemView.setData(_localChapterList.get(position));
            return itemView;
        }
    }

    class ItemView extends LinearLayout {

        LinearLayout layShudan;
        LinearLayout.LayoutParams itemLp;
        ImageView img_video_left;

        BookChapter _data;

        public ItemView(Context context) {
            super(context);
            itemLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            this.setOrientation(HORIZONTAL);

            // type must equal the video or audio constant before rows are built, since layShudan
            // is used below without a null check.
            if (Constants.Resource.TYPE.VIDEO.equals(type)) {
                layShudan = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.v2_video_item, this, false);
            } else if (Constants.Resource.TYPE.AUDIO.equals(type)) {
                layShudan = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.v2_audio_item, this, false);
            }

            img_video_left = (ImageView) layShudan.findViewById(R.id.img_video_left);
            img_video_left.setImageBitmap(bookCover);

            // The progress circle and download button from the shared row layouts are hidden in
            // this list.
            layShudan.findViewById(R.id.circle_progress).setVisibility(View.GONE);
            layShudan.findViewById(R.id.img_down_audio).setVisibility(View.GONE);

            addView(layShudan, itemLp);
        }

        public void setData(BookChapter data) {
            _data = data;
            String name = data.mName;
            TextView txt_shudan_name = (TextView) layShudan.findViewById(R.id.txt_video_name);
            txt_shudan_name.setText(name);
            TextView txt_size = (TextView) layShudan.findViewById(R.id.txt_size);

            // File.length() returns 0 for a missing file, so such a chapter shows a size of 0; the
            // byte count is passed to parseSize2M as a string.
            long totalSize = new File(data.mData).length();
            txt_size.setText("大小：" + Utill.parseSize2M("" + totalSize));

            // The row is tagged with the chapter's mediaId, replaced on each rebind.
            setTag(data.mediaId);
        }
    }

    public Handler mediaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    public void onClick(View v) {
        if (v.getId() == R.id.img_action) {
            mediaHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

}
