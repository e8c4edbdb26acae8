/*
 * Carries a Book as the payload of a download event; the constructor sets it and the setter
 * replaces it.
 */
package com.talvonix.product.book;

import com.talvonix.product.book.bean.Book;

public class MessageDownloadEvent {
	
	private Book message;

	public Book getMessage() {
		return message;
	}

	public void setMessage(Book message) {
		this.message = message;
	}

	public MessageDownloadEvent (Book message) {
		this.message = message;
	}
}
