/*
 * Binds shelf rows for single downloaded chapters, with the same layout choice, ViewHolder reuse
 * and edit flag handling as the book rows. On each bind the owning book is looked up through
 * ShelvesDataManager by the chapter's bookID to get its cover. The size shown comes from the
 * length of the chapter's own file.
 */
package com.talvonix.product.shelf.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvonix.product.R;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.book.bean.BookChapter;
import com.talvonix.product.core.utils.Utill;
import com.talvonix.product.digital.Constants;
import com.talvonix.product.shelf.ShelvesDataManager;
import com.talvonix.product.util.BitmapUtil;
import com.talvonix.product.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShelvesChapterAdapter extends AbstractEntityAdapter {
    /**
     * The list given to the constructor replaces this initial empty list.
     */
    public List<BookChapter> _localChapterList = new ArrayList<>();
    private Activity activity;
    /**
     * Chooses the audio or video row layout, and only when a row is first inflated.
     */
    public String type = Constants.Resource.TYPE.AUDIO;
    /**
     * When true, each bound row shows its delete icon.
     */
    public boolean edit=false;

    public ShelvesChapterAdapter(Activity _activity, List<BookChapter> _bookList) {
        super(_activity);
        this.activity = _activity;
        _localChapterList = _bookList;
        setData(_localChapterList);
    }

    private class ViewHolder {

        ImageView img_audio_left;
        TextView txt_audio_name, txt_play_time, txt_size, txt_author;
        ProgressBar pb;
        private FrameLayout flContent;

        public ViewHolder(View baseView) {
            img_audio_left = (ImageView) baseView.findViewById(R.id.img_audio_left);
            txt_audio_name = (TextView) baseView.findViewById(R.id.txt_audio_name);
            txt_author = (TextView) baseView.findViewById(R.id.txt_author);
            txt_play_time = (TextView) baseView.findViewById(R.id.txt_play_time);
            txt_size = (TextView) baseView.findViewById(R.id.txt_size);

        }

        public void setView(BookChapter chapter) {
            // The book lookup runs on every bind, including for reused rows.
            Book book = ShelvesDataManager.getBookByID(activity,chapter.bookID);
            // If the owning book is not found or has no cover path, the cover is cleared and the
            // texts are still set.
            if (book != null && !StringUtils.isEmpty(book.mCoverPath)) {
                Bitmap bitmap = BitmapUtil.getBitmapFromFile(activity, book.mCoverPath);
                img_audio_left.setImageBitmap(bitmap);
            } else {
                img_audio_left.setImageBitmap(null);
            }
            // Length of this chapter's file alone, 0 if the file is missing. For example, 1048576
            // bytes is passed as "1048576".
            long totalSize = new File(chapter.mData).length();
            txt_size.setText("大小：" + Utill.parseSize2M(totalSize + ""));
            txt_audio_name.setText(chapter.mName);
            txt_play_time.setText("20：20");
            txt_size.setText("大小：" + Utill.parseSize2M(totalSize + ""));
        }
    }

    protected View makeView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row gets a holder stored as its tag; a reused row takes the holder back from the
        // tag.
        if (convertView == null) {
            if (type.equals(Constants.Resource.TYPE.AUDIO))
                convertView = View.inflate(activity, R.layout.v2_shelves_audio_item, null);
            else
                convertView = View.inflate(activity, R.layout.v2_shelves_video_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind so a reused row does not keep the previous item's icon state.
        if(edit){
            convertView.findViewById(R.id.img_del).setVisibility(View.VISIBLE);

        }else{
            convertView.findViewById(R.id.img_del).setVisibility(View.INVISIBLE);

        }
        BookChapter book = (BookChapter) getItem(position);
        // The row's view id becomes the chapter's mOrder, readable through getId().
        convertView.setId(book.mOrder);
        viewHolder.setView(book);

        return convertView;
    }

    /**
     * Stores the flag; visible rows update only when they are bound again.
     */
    public void setEdit(boolean b) {
        edit=b;
    }
}
