/*
 * Holds one comment: its author, media, counts, location, article link and parent-comment details.
 * It is built either empty or from a JSONObject, where every key is read with opt* accessors, so
 * absent keys become 0, NaN or an empty string instead of throwing. Media URLs become lists
 * whether the JSON gives an array or a single value. The nested info and attachments values are
 * converted from their string form through GsonUtils.
 */
package com.talvonix.product.comment.bean;

import com.talvonix.product.util.GsonUtils;
import com.talvonix.product.util.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论
 */
public class Comment implements Serializable {

	/**	评论id*/
	public int id;
	/**	评论内容*/
	private String content;
	/**	用户ID*/
	private String userID;
	/**	用户名*/
	private String userName;
	/**	用户头像地址*/
	private String userIcon;
	/**	上传小图地址*/
	private ArrayList<String> imgUrl;
	/**	上传大图地址*/
	private ArrayList<String> videoUrl;
	/**	创建时间*/
	private String created;
	/**	点赞总数*/
	private int countPraise;
	/**	评论总数*/
	private int countDiscuss;
	/**	经度*/
	private double longitude;
	/**	纬度*/
	private double latitude;
	/**	位置*/
	private String location;
	/**	文章id*/
	private String articleId;
	/**	文章类型*/
	private int articleType;
	/**	文章标题*/
	private String articleTitle;
	/**	属性*/
	private String attr;
	/**	附件*/
	private ArrayList<Attachment> attachments;
	
	public ArrayList<Attachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(ArrayList<Attachment> attachments) {
		this.attachments = attachments;
	}
	//文化快报回复评论
	private int articleID;
	/**
	 * Filled only by the JSON constructor, which reads the same articleID and topic keys into
	 * articleId and articleTitle as well.
	 */
	private int sourceType;
	private String topic;
	public Info info;

	/**
	 * Populated by Gson from the info value, so its field names must match the JSON keys.
	 */
	public static class Info implements Serializable{
		public int articleType;
		public String articleUrl;
		public String articleUrlPad;
		public String parentContent;
		public String parentTime;
		public String parentUser;
		public ArrayList<ParentAtts> parentAtts;
	}
	
	/**
	 * Has the same two-field shape as Attachment. Gson fills it from the parentAtts entries inside
	 * info.
	 */
	public static class ParentAtts implements Serializable{
		public int type;//类型
		public String url;//路径
	}
	
	public static class Attachment implements Serializable{
		public int type;//类型
		public String url;//路径
	}

	/**
	 * Not read from JSON; it stays null until setTopDiscuss is called.
	 */
	private ArrayList<Comment> topDiscuss;
	
	/**
	 * Leaves every field at its default, apart from isHotComment, which both constructors set to
	 * false.
	 */
	public Comment() {
		super();
		isHotComment=false;
		
	}
	
	
	
	public Comment(JSONObject obj){
		isHotComment=false;
		
		id = obj.optInt("id");
		videoUrl = new ArrayList<String>();
		JSONArray videoUrlJSONArray = obj.optJSONArray("videoUrl");
		// videoUrl may be a JSON array or a single value. In the single case a blank value is
		// dropped, since optString returns an empty string rather than null.
		if(videoUrlJSONArray != null){
			int size = videoUrlJSONArray.length();
			for(int i = 0;i < size;i++){
				String videoUrlStr = videoUrlJSONArray.optString(i);
				// Array entries get no blank check, so an empty element stays in the list, unlike
				// the single-value case.
				if(videoUrlStr != null) {
					videoUrl.add(videoUrlStr);
				}
			}
		}else {
			String videoUrlStr = obj.optString("videoUrl");
			if(!StringUtils.isBlank(videoUrlStr)) {
				videoUrl.add(videoUrlStr);
			}
		}
		userID = obj.optString("userID");
		imgUrl = new ArrayList<String>();
		JSONArray imgUrlJSONArray = obj.optJSONArray("imgUrl");
		if(imgUrlJSONArray != null){
			int size = imgUrlJSONArray.length();
			for(int i = 0;i < size;i++){
				String imgUrlStr = imgUrlJSONArray.optString(i);
				if(imgUrlStr != null) {
					imgUrl.add(imgUrlStr);
				}
			}
		}else {
			String imgUrlStr = obj.optString("imgUrl");
			// As with videoUrl, a blank single imgUrl is dropped, so a missing key leaves the list
			// empty.
			if(!StringUtils.isBlank(imgUrlStr)){
				imgUrl.add(imgUrlStr);
			}
		}
		// The articleID key fills both this text field and the int articleID below, and topic
		// fills both articleTitle and topic.
		articleId = obj.optString("articleID");
		articleTitle = obj.optString("topic");
		// optDouble yields NaN for an absent key, so missing coordinates are NaN, not 0.
		longitude = obj.optDouble("longitude");
		userIcon = obj.optString("userIcon");
		// parentID is the only parent field read here. parentUser, parentUserID and parentContent
		// keep null or 0 unless their setters are called.
		parentID = obj.optInt("parentID");
		latitude = obj.optDouble("latitude");
		userName = obj.optString("userName");
		location = obj.optString("location");
		countDiscuss = obj.optInt("countDiscuss");
		created = obj.optString("created");
		countPraise = obj.optInt("countPraise");
		content = obj.optString("content");
		articleID = obj.optInt("articleID");
		sourceType = obj.optInt("sourceType");
		topic = obj.optString("topic");
		// The info value is taken as text, so a nested object arrives as its JSON string before
		// GsonUtils turns it into an Info.
		String infoStr = obj.optString("info");
		if(infoStr != null){
			info = GsonUtils.string2Object(infoStr,Info.class);
		}
		// Attachments follow the same path, from text into a list of Attachment.
		String attachmentsStr = obj.optString("attachments");
		if(attachmentsStr != null){
			attachments = GsonUtils.string2CommentAttachmentList(attachmentsStr);
		}
	}
	
	
	
	
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Reads and writes the same id field as getId and setId.
	 */
	public int getCommentId() {
		return id;
	}
	public void setCommentId(int commentId) {
		this.id = commentId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Each call appends "&time=" and the current time to the minute. Calls within one minute
	 * return the same string, later calls differ, and the stored userIcon is left unchanged.
	 */
	public String getUserIcon() {
		//获取当前时间用作时间戳
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");
		String time = df.format(new Date());
		return userIcon+"&time="+time;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public ArrayList<String> getImgUrl() {
		return imgUrl;
	}



	public void setImgUrl(ArrayList<String> imgUrl) {
		this.imgUrl = imgUrl;
	}



	public ArrayList<String> getVideoUrl() {
		return videoUrl;
	}



	public void setVideoUrl(ArrayList<String> videoUrl) {
		this.videoUrl = videoUrl;
	}



	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public int getCountPraise() {
		return countPraise;
	}
	public void setCountPraise(int countPraise) {
		this.countPraise = countPraise;
	}
	public int getCountDiscuss() {
		return countDiscuss;
	}
	public void setCountDiscuss(int countDiscuss) {
		this.countDiscuss = countDiscuss;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getArticleId() {
		return articleId;
	}
	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
	public String getArticleTitle() {
		return articleTitle;
	}
	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}
	public String getAttr() {
		return attr;
	}
	public void setAttr(String attr) {
		this.attr = attr;
	}
	

	private String parentUser;
	private int parentID;
	private int parentUserID;
	private String parentContent;
	public int getParentID() {
		return parentID;
	}
	public void setParentID(int parentID) {
		this.parentID = parentID;
	}
	public String getParentUser() {
		return parentUser;
	}
	public void setParentUser(String parentUser) {
		this.parentUser = parentUser;
	}
	public int getParentUserID() {
		return parentUserID;
	}
	public void setParentUserID(int parentUserID) {
		this.parentUserID = parentUserID;
	}
	public String getParentContent() {
		return parentContent;
	}
	public void setParentContent(String parentContent) {
		this.parentContent = parentContent;
	}
	public ArrayList<Comment> getTopDiscuss() {
		return topDiscuss;
	}
	public void setTopDiscuss(ArrayList<Comment> topDiscuss) {
		this.topDiscuss = topDiscuss;
	}
	/**
	 * Leaves out userIcon, videoUrl, attachments, articleID, sourceType, topic, info, topDiscuss
	 * and isHotComment.
	 */
	@Override
	public String toString() {
		return "Comment [id=" + id + ", content=" + content + ", userID=" + userID + ", userName=" + userName +
				", imgUrl=" + imgUrl +
				", created=" + created + ", countPraise=" + countPraise + ", countDiscuss=" + countDiscuss + 
				", longitude=" + longitude + ", latitude=" + latitude + ", location=" + location + ", articleId="
				+ articleId + ", articleType=" + articleType + ", articleTitle=" + articleTitle +
				", attr=" + attr + ", parentID=" + parentID + ", parentUser=" + parentUser + ", parentUserID="
						+ parentUserID + ", parentContent=" + parentContent + "]";
	}
	public void setArticleType(int articleType) {
		this.articleType = articleType;
	}
	public int getArticleType() {
		return articleType;
	}
	
    /**
     * Both constructors start this at false, and only this setter changes it.
     */
    public void setIsHotComment(boolean isHotComment) {
		this.isHotComment = isHotComment;
	}

	public boolean getIsHotComment() {
		return isHotComment;
	}

	private boolean isHotComment;

}
