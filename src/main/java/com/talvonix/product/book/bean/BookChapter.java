/*
 * Holds one chapter or media item of a book, with its own download state, progress and a reference
 * to the owning Book. Equality is decided by mediaId alone.
 */
package com.talvonix.product.book.bean;

public class BookChapter {


    public static int BOOK_TYPE_PDF = 11;
    public static int BOOK_TYPE_EPUB = 12;
    public static int BOOK_TYPE_MEB = 10;
    public static int BOOK_TYPE_TXT = 13;

    /**
     * These two are 3 and 4, not the values the same names carry in Book.
     */
    public static int BOOK_TYPE_MP3 = 3;
    public static int BOOK_TYPE_MP4 = 4;


    public static final int DELETED = -1;
    public static final int DOWNLOADING = 0;
    public static final int DOWNLOAD_SUCCESS = 1;
    public static final int CONNECT_ERROR = -2;
    public static final int CONTENT_ERROR = -3;

    public String bookID;
    public String mediaId;
    public int bookType;
    public String mName;
    public String mCoverPath;
    public String mCoverUrl;
    public String mData;
    public String mVerID;
    public String downUrl;
    public int mProbationRate;
    public int mOrder = -1;
    public int state = DOWNLOADING;
    public Double mCurrentRate = 0.0;
    public Book book;
    public String timeLine;
    public String playCount;
    public String mFile;

    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }

        if (!(o instanceof BookChapter)) {
            return false;
        }
        BookChapter b = (BookChapter) o;
        // A null mediaId never matches, so such a chapter is not even equal to itself; bookID
        // takes no part in the comparison.
        if (mediaId != null && mediaId.equals(b.mediaId)) {
            return true;
        }
        return false;
    }
}
