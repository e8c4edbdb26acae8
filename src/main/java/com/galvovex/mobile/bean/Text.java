/*
 * Mutable record of one text row: TextDBHelper fills each field by column position from a cursor
 * and writes them all back through its values(), so every field here maps to one column of the
 * text table.
 */
package com.galvovex.mobile.bean;

/**
 * 稿件: mediaID 0 text, 1 photo (flag 1 for a group of photos), 2 audio/video; status 1 once
 * submitted.
 */
public class Text {

	/**
	 * Row id; TextDBHelper.create ignores it, lets the database assign _id and returns that value
	 * instead.
	 */
	private long textID;
	private String textTitle;
	private String textAuthor;
	private String textContent;
	private String textSource;
	/**
	 * Stored as the media_id column and read back with getInt, so any int passes through
	 * unchecked.
	 */
	private int textMediaID;
	private int textFlag;
	/**
	 * TextDBHelper.textSubmit writes 1 here directly in the database, without a Text object, so a
	 * bean read earlier still holds its old status.
	 */
	private int textStatus;
	private long imageID;
	private long groupID;
	private String filePath;

	public long getTextID() {
		return textID;
	}

	public void setTextID(long textID) {
		this.textID = textID;
	}

	public String getTextTitle() {
		return textTitle;
	}

	public void setTextTitle(String textTitle) {
		this.textTitle = textTitle;
	}

	public String getTextAuthor() {
		return textAuthor;
	}

	public void setTextAuthor(String textAuthor) {
		this.textAuthor = textAuthor;
	}

	public String getTextContent() {
		return textContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public String getTextSource() {
		return textSource;
	}

	public void setTextSource(String textSource) {
		this.textSource = textSource;
	}

	public int getTextMediaID() {
		return textMediaID;
	}

	public void setTextMediaID(int textMediaID) {
		this.textMediaID = textMediaID;
	}

	public int getTextFlag() {
		return textFlag;
	}

	public void setTextFlag(int textFlag) {
		this.textFlag = textFlag;
	}

	public int getTextStatus() {
		return textStatus;
	}

	public void setTextStatus(int textStatus) {
		this.textStatus = textStatus;
	}

	public long getImageID() {
		return imageID;
	}

	public void setImageID(long imageID) {
		this.imageID = imageID;
	}

	public long getGroupID() {
		return groupID;
	}

	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
