/*
 * Extends the purchased-book model with a favourite flag, reader comments and chapter entries kept
 * as string maps. getModelType turns the inherited bookType into a broader resource category from
 * Constants, and two instances are equal when their inherited bookId strings match.
 */
package com.talvonix.product.book.bean;

import com.talvonix.product.digital.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityBookModel extends PurchasedBookModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Same numbers as Book's MEB, PDF and EPUB type codes.
     */
    public static final int RICH_MEDIA = 10;
    public static final int PDF = 11;
    public static final int EPUB = 12;

    public String isFav ;
    public ArrayList<CommentModel> mCommentList = new ArrayList<CommentModel>();
    /**
     * Each map describes one chapter by string keys and values.
     */
    public List<Map<String, String>> chapterList = new ArrayList<Map<String, String>>();

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public CityBookModel() {
    }

    public CityBookModel(String bookID, String bookName) {

    }

    /**
     * Returns the live list, so changes made through it show up in this model.
     */
    public ArrayList<CommentModel> getmCommentList() {
        return mCommentList;
    }

    public void setmCommentList(ArrayList<CommentModel> mCommentList) {
        this.mCommentList = mCommentList;
    }

    public List<Map<String, String>> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<Map<String, String>> chapterList) {
        this.chapterList = chapterList;
    }

    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }
        if (o instanceof CityBookModel) {
            CityBookModel no = (CityBookModel) o;
            return no.bookId.equals(bookId);
        }

        return false;
    }

    public int getModelType() {
        // Book and PDF types both map to the book category; each constant is converted with
        // Integer.valueOf and compared by value with bookType.
        if ((bookType == Integer.valueOf(Constants.Resource.BOOKTYPE.BOOK)) || (bookType == Integer.valueOf(Constants.Resource.BOOKTYPE.PDF))) {
            return Integer.valueOf(Constants.Resource.TYPE.BOOK);
        } else if (bookType == Integer.valueOf(Constants.Resource.BOOKTYPE.AUDIO)) {
            return Integer.valueOf(Constants.Resource.TYPE.AUDIO);
        } else if (bookType == Integer.valueOf(Constants.Resource.BOOKTYPE.QIKAN)) {
            return Integer.valueOf(Constants.Resource.TYPE.QIKAN);
        } else if (bookType == Integer.valueOf(Constants.Resource.BOOKTYPE.VIDEO)) {
            return Integer.valueOf(Constants.Resource.TYPE.VIDEO);
        }
        // -1 means bookType matched none of the listed types.
        return -1;
    }
}
