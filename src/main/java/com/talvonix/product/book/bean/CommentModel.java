/*
 * Carries a single user comment on a book: who wrote it, when, its text and a numeric grade.
 */
package com.talvonix.product.book.bean;

import java.io.Serializable;

public class CommentModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mID;
    public String mTitle;
    public String mUserID;
    public String mUserName;
    public String mDate;
    public String mContent;
    public float mGrade;
    public String mBookID;

}
