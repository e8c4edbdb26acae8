/*
 * Binds shelf rows for a list of books. It inflates the audio or video row layout according to
 * type and reuses rows through a ViewHolder kept in the view's tag. For each book it loads the
 * cover from a file and sums the sizes of the book's finished chapter files from MediaDataManager
 * to show the total in MB. The edit flag controls whether each row shows its delete icon.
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
import com.talvonix.product.shelf.MediaDataManager;
import com.talvonix.product.util.BitmapUtil;
import com.talvonix.product.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShelvesAudioAdapter extends AbstractEntityAdapter {
    List<Book> bookList;
    private Activity activity;
    /**
     * Read only when a new row is inflated, so changing it after rows exist leaves reused rows in
     * their old layout.
     */
    public String type = Constants.Resource.TYPE.AUDIO;
    /**
     * Applied on every bind, so a change shows only after the list redraws its rows.
     */
    public boolean edit=false;

    public ShelvesAudioAdapter(Activity _activity, List<Book> _bookList) {
        super(_activity);
        this.activity = _activity;
        bookList = _bookList;
        setData(bookList);
    }

    private class ViewHolder {

        ImageView img_audio_left;
        TextView txt_audio_name, txt_play_time, txt_size, txt_author;
        ProgressBar pb;
        private FrameLayout flContent;

        /**
         * Views are looked up once per inflated row and reused on each later bind.
         */
        public ViewHolder(View baseView) {
            img_audio_left = (ImageView) baseView.findViewById(R.id.img_audio_left);
            txt_audio_name = (TextView) baseView.findViewById(R.id.txt_audio_name);
            txt_author = (TextView) baseView.findViewById(R.id.txt_author);
            txt_play_time = (TextView) baseView.findViewById(R.id.txt_play_time);
            txt_size = (TextView) baseView.findViewById(R.id.txt_size);

        }

        /**
         * The cover is replaced only when a path exists. Otherwise the image is cleared, so a
         * recycled row does not keep the image of the book it showed before.
         */
        public void setView(Book book) {
            if (!StringUtils.isEmpty(book.mCoverPath)) {
                Bitmap bitmap = BitmapUtil.getBitmapFromFile(activity, book.mCoverPath);
                img_audio_left.setImageBitmap(bitmap);
            } else {
                img_audio_left.setImageDrawable(null);
            }
            long totalSize = 0;
            // total size of all downloaded chapter files of this book
            ArrayList<BookChapter> chapterList = MediaDataManager.getFinishBookList((Activity) context, book.bookID);
            for (BookChapter chapter : chapterList) {
                totalSize += new File(chapter.mData).length();
            }
            txt_audio_name.setText(book.mName);
            txt_author.setText("作者：工人出版社");
            txt_play_time.setText("20：20");
            // The byte total is passed as a decimal string. For example, files of 3145728 and
            // 2097152 bytes give "5242880".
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
        // Set on every bind because a reused row keeps the visibility from its previous item.
        // INVISIBLE keeps the icon's space, so text does not shift.
        if(edit){
            convertView.findViewById(R.id.img_del).setVisibility(View.VISIBLE);

        }else{
            convertView.findViewById(R.id.img_del).setVisibility(View.INVISIBLE);

        }
        Book book = (Book) getItem(position);
        // The row's view id becomes the book's mOrder, so code holding the row can read the order
        // with getId().
        convertView.setId(book.mOrder);
        viewHolder.setView(book);

        return convertView;
    }

    /**
     * Only stores the flag; rows change when they are bound again.
     */
    public void setEdit(boolean b) {
        edit=b;
    }
}
