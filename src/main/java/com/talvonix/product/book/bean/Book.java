/*
 * Holds one downloadable book: its type code, metadata, download progress and state, and the
 * chapters that belong to it. Instances are compared by bookID alone, so two objects with
 * different progress or chapters still count as equal when their IDs match.
 */
package com.talvonix.product.book.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Book implements Serializable {

    public static int BOOK_TYPE_PDF = 11;
    public static int BOOK_TYPE_EPUB = 12;
    public static int BOOK_TYPE_MEB = 10;
    public static int BOOK_TYPE_TXT = 13;
    public static int BOOK_TYPE_MP3 = 15;
    public static int BOOK_TYPE_MP4 = 14;

    /**
     * State codes for the state field: negative values mark deletion or a failure, 0 an active
     * download and 1 a finished one.
     */
    public static final int DELETED = -1;
    public static final int DOWNLOADING = 0;
    public static final int DOWNLOAD_SUCCESS = 1;
    public static final int CONNECT_ERROR = -2;
    public static final int CONTENT_ERROR = -3;

    public String bookID;
    public int bookType;
    public String mName;
    public String mFree = "1";
    public String mCoverPath;
    public String mCoverUrl;
    public String mData;
    public String mVerID;
    public String downUrl;
    public int mProbationRate;
    public int mOrder = -1;
    public String categoryID;
    public int state = DOWNLOADING;
    public Double mCurrentRate = 0.0;
    public int downloadRate = 0;
    public long downLoadId = 1;

    /**
     * Starts as an empty list, not null.
     */
    public List<BookChapter> chapterList = new ArrayList<BookChapter>();

    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }

        Book b = (Book) o;
        if (bookID.equals(b.bookID)) {
            return true;
        }
        return false;
    }
}
