/*
 * Records how long a user read a book, stamped with the system time at which the record was made.
 */
package com.talvonix.product.book.bean;

import java.io.Serializable;

public class BookReadTime implements Serializable {
	public BookReadTime(String bookID, Long time, String uId) {
		super();
		this.bookID = bookID;
		this.readTime = time;
		this.userId = uId;
		this.createTime = System.currentTimeMillis();
	}

	public String bookID ;
	
	public Long readTime ;
	
	public Long createTime ;//创建时间

	public String userId;//用户id
}
