package com.galvovex.mobile.bean;

/**
 * 稿件图片: the file path of the large picture, JPEG bytes of the small and middle sizes, and the
 * text it belongs to.
 */
public class Image {

	private long imageID;
	private String filePath;
	private byte[] smallArr;
	private byte[] middleArr;
	private long textID;

	public long getImageID() {
		return imageID;
	}

	public void setImageID(long imageID) {
		this.imageID = imageID;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public byte[] getSmallArr() {
		return smallArr;
	}

	public void setSmallArr(byte[] smallArr) {
		this.smallArr = smallArr;
	}

	public byte[] getMiddleArr() {
		return middleArr;
	}

	public void setMiddleArr(byte[] middleArr) {
		this.middleArr = middleArr;
	}

	public long getTextID() {
		return textID;
	}

	public void setTextID(long textID) {
		this.textID = textID;
	}
}
