/*
 * Holds one attachment row as read from or written to the attach table: its row id, file path,
 * remark and owning text id, all fixed at construction since there are no setters.
 */
package com.galvovex.mobile.bean;

/**
 * 稿件附件: a file path with its remark, belonging to a text.
 */
public class Attach {

	private long attID;
	private String attPath;
	private String attContent;
	private long textID;

	public Attach(long attID, String attPath, String attContent, long textID) {
		this.attID = attID;
		this.attPath = attPath;
		this.attContent = attContent;
		this.textID = textID;
	}

	public long getAttID() {
		return attID;
	}

	public String getAttPath() {
		return attPath;
	}

	public String getAttContent() {
		return attContent;
	}

	public long getTextID() {
		return textID;
	}
}
