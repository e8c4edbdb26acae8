/*
 * Wraps a Book as the payload of a download progress event, readable through its getter and
 * replaceable through its setter.
 */
package com.talvonix.product.book;

import com.talvonix.product.book.bean.Book;

public class MessageDownloadProgressEvent {
	public Book getMessage() {
		return message;
	}

	public void setMessage(Book message) {
		this.message = message;
	}

	private Book message;
	public MessageDownloadProgressEvent(Book message) {
		this.message = message;
	}
}
