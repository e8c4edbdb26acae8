/*
 * Holds one column record (id, name, icons, type and style codes, counts, flags and nested
 * sub-columns) and a large table of integer codes for column, channel, member-page, data-style and
 * position types. Type and style are stored as strings and turned into ints by getColumnTypeIndex
 * and getColumnStyleIndex, which fall back to 0, so callers compare those results with the
 * constants. Identity rests on columnId alone, since equals and hashCode both use only it. Several
 * accessors share one field, such as the two top-count pairs, and setColumnImgUrl with phoneIcon.
 */
package com.talvonix.product.bean;

import com.galvovex.mobile.common.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Column implements Serializable {
	/**
	 * Kept fixed so instances written with Java serialization can still be read after compatible
	 * class changes; changing it makes previously stored instances fail to deserialize.
	 */
	private static final long serialVersionUID = -3563794809210853295L;
	public static final int TYPE_COLUMN_VIDEO = 203;
	public static final int TYPE_COLUMN_NEWS = 201;
	public static final int TYPE_COLUMN_FORUM = 208; // 论坛
	public static final int TYPE_COLUMN_LOCAL = 205;
	public static final int TYPE_COLUMN_HOT = 207; // 热点
	public static final int TYPE_COLUMN_WEB = 206; // 自定义网页
	public static final int TYPE_COLUMN_SPECIAL = 211; // 专题
	public static final int TYPE_COLUMN_DATA = 212; // 数据
	public static final int TYPE_COLUMN_RECOMMEND = 214; // 推荐频道
	public static final int TYPE_COLUMN_SUBSCRIBE = 215; // 订阅
	/**
	 * TYPE_COLUMN_SELFMEDIA and TYPE_COLUMN_WEMEDIA both equal 216, so a check for one also
	 * matches the other, and a switch cannot list both as case labels.
	 */
	public static final int TYPE_COLUMN_SELFMEDIA = 216; // 自媒体
	public static final int TYPE_COLUMN_WEMEDIA = 216; // 公众号
	public static final int TYPE_COLUMN_FUPIN = 220;// 扶贫
	public static final int TYPE_COLUMN_ACTIVITY = 221;// 活动
	public static final int TYPE_COLUMN_WELFARE = 224;
	public static final int TYPE_COLUMN_ASKGOV = 222; // 问政3.0频道，
	public static final int TYPE_COLUMN_THIRD_2 = 227; // 强国新消息频道
	public static final int TYPE_COLUMN_LIVE = 225; // 直播频道

	public static final int NEWS_HOME = 236;// 新闻首页栏目类型
	public static final int BAIGE_HOME = 237;// 白格首页栏目类型
	/***
	 * 板块 TYPE_SHELF_FRAGMENT
	 */
	public static final int TYPE_SHELF_FRAGMENT = 400;

	/***
	 * 社交 TYPE_SOCIAL_FRAGMENT
	 */
	public static final int TYPE_SOCIAL_FRAGMENT = 500;

	/***
	 * 互动 interaction
	 */
	public static final int TYPE_INTERACTION_PAIKE = 5001;
	public static final int TYPE_INTERACTION_BAOLIAO = 5002;
	/***
	 * 互动 discolse
	 */
	public static final int TYPE_CHANNEL_DISCOLSE = 5003;

	public static final int TYPE_COLUMN_TOGETHER = 235; // 探亲频道
	public static final int TYPE_COLUMN_TXT = 390;

	public static final int TYPE_COLUMN_WANGGE = 10000; // 网格化页面的TYPE

	public static final int TYPE_COLUMN_MEMBER_TABLAYOUT = 1000001;
	public static final int TYPE_COLUMN_MEMBER_SYSMESSAGE = 1000002;
	public static final int TYPE_COLUMN_MEMBER_NEWCOMMENT = 1000003;
	public static final int TYPE_COLUMN_MEMBER_MY_READRECORD = 1000004;//我的阅读记录
	public static final int TYPE_COLUMN_MEMBER_MY_INFO = 500001;
	
	/***
	 * 问政3.0，会员"我"中新增字段
	 */
	public static final int TYPE_COLUMN_MEMBER_MY_WENBA_FOLLOW = 2000001;//我的问吧--关注
	public static final int TYPE_COLUMN_MEMBER_MY_WENBA_ASK = 2000002;//我的问吧--提问

	public static final int TYPE_CHANNEL_NEWS_PAGE = 101; // 新闻页
	public static final int TYPE_CHANNEL_DIGITAL_NEWSPAPER = 102; // 数字报
	public static final int TYPE_CHANNEL_LOCAL_SERVICE = 103; // 本地服务
	public static final int TYPE_CHANNEL_POINT_STORE = 105; // 积分商城
	public static final int TYPE_CHANNEL_WEB = 106; // 自定义网页,栏目中也会配置同样类型的栏目
	public static final int TYPE_CHANNEL_WENBA = 107; // 问吧频道title
	public static final int TYPE_CHANNEL_PS = 108; // 贫困户频道title
	public static final int TYPE_CHANNEL_BAIGE = 110; // 百格
	public static final int TYPE_CHANNEL_MY = 111; // 我的
	public static final int TYPE_CHANNEL_DISCOVERY = 204; // 发现
	public static final int TYPE_CHANNEL_MEMBER = 218; // 会员
	public static final int TYPE_CHANNEL_DIGITAL_GUANZUZHU = 601; // 关注或赞过

	/**
	 * Shares 5003 with TYPE_CHANNEL_DISCOLSE, so code testing this value cannot tell the two
	 * apart.
	 */
	public static final int TYPE_COLUMN_BOTTOM_MY = 5003; // 会员中心栏目

	/**
	 * Data-style codes compared with getColumnStyleIndex; 501 and 502 are the values the
	 * columnStyle field documents, and 0 is also what that method returns for a blank or
	 * unparsable style, so such a column reads as TYPE_DATA_NOMAL.
	 */
	public static final int TYPE_DATA_NOMAL = 0;
	public static final int TYPE_DATA_NEWEST = 501;
	public static final int TYPE_DATA_RECOMMEND = 502;

	public static final int TYPE_COLUMN_MEMBER_MESSAGE_MAIN = 301;
	public static final int TYPE_COLUMN_MEMBER_COLLECT = 302;
	public static final int TYPE_COLUMN_MEMBER_COMMENT = 303;
	public static final int TYPE_COLUMN_MEMBER_READHISTORY = 304;
	public static final int TYPE_COLUMN_MEMBER_QRCODE = 305; // 我的二维码
	public static final int TYPE_COLUMN_MEMBER_SETTING = 306; // 我的设置
	public static final int TYPE_COLUMN_MEMBER_FEEDBACK = 307; // 意见反馈
	public static final int TYPE_COLUMN_MEMBER_OFFLINEDOWNLOAD = 308; // 离线下载
	public static final int TYPE_COLUMN_MEMBER_FOLLOW_REPORTER = 309;
	public static final int TYPE_COLUMN_MEMBER_MY_WENBA_TAB = 310;
	/**
	 * TYPE_COLUMN_MEMBER_MY_WENZHENG and TYPE_COLUMN_MY_ASKGOV are both 311, so they are
	 * interchangeable in comparisons.
	 */
	public static final int TYPE_COLUMN_MEMBER_MY_WENZHENG = 311;
	public static final int TYPE_COLUMN_MY_ASKGOV = 311; // 我的问言 （2.0环境下 即 我的问政）
	public static final int TYPE_COLUMN_MEMBER_MY_HEART = 312; // 我的心声
	public static final int TYPE_COLUMN_MEMBER_MY_SEARCH = 313;// 我的搜索
	public static final int TYPE_COLUMN_MEMBER_MY_ACTIVITY = 314;// 我的活动
	public static final int TYPE_COLUMN_MEMBER_NIGHT_MODE = 315;// 夜间模式
	public static final int TYPE_COLUMN_MEMBER_ABOUTUS = 316; // 关于我们
	public static final int TYPE_COLUMN_MY_SUBSCRIBE = 317;// 我的订阅

	public static final int TOPIC_DETAIL = 30001;// 专题详细页
	public static final int TOPIC_VIDEO_DETAIL = 40001;
	public static final int TOPIC_TUJI_DETAIL = 40002;

	public static final int POS_TYPE_YZT = 4000; // 一站通位置编号
	public static final int POS_TYPE_RMQ = 4001; // 热卖圈位置编号
	public static final int POS_TYPE_CHANNEL_LEFT = 4002; // 频道左位置编号
	public static final int POS_TYPE_CHANNEL_BOTTOM = 4003; // 频道底部位置编号
	public static final int POS_TYPE_CHANNEL_LEFT_TOP = 4004; // 频道左上角位置编号
	public static final int POS_TYPE_CHANNEL_RIGHT_TOP = 4005; // 频道右上角位置编号

	public static final int TYPE_HOT_LIST = 30000;

	public String description;
	public String keyword;
	public int columnId;
	private String columnName;
	/**
	 * Reads 0 until setColumnVersion is called.
	 */
	private long columnVersion = 0;

	public String phoneIcon;
	public String padIcon;
	public String linkUrl; // 自定义URL
	public String publishtime; // 发布时间
	/**
	 * columnType 表示栏目对应的不同的类型
	 */
	public String columnType;

	/**
	 * 501-最新 502-推荐
	 */
	public String columnStyle;

	/**
	 * Backs both getTopCount/setTopCount and getColumnTopNum/setColumnTopNum, and toString prints
	 * it under the label columnTopNum.
	 */
	public int topCount;
	public int orderId;
	public boolean isCollection;
	public boolean isForbidden;// true被禁，不能用
	/**
	 * pageChannel='2'的栏目数据需要用到的字段
	 */
	private String columnValue;

	// 表格属性start
	private String CityCode;
	/**
	 * Starts as an empty list so getSubColumnList is non-null unless setSubColumnList is passed
	 * null; children are full Column objects, so nesting can go to any depth.
	 */
	private List<Column> subColumnList = new ArrayList<Column>();
	private int artCount;// 下面文章数。代替rssCount,品牌标题字段
	private int appFixed;// 是否固定栏目
	private int appShow;// 是否可见
	private String fullNodeName;// 全名
	private int rssCount;// 下面rss数
	/**
	 * Has no default, so getArticals returns null until setArticals is called.
	 */
	private List<HashMap<String, String>> articals;// 图片对应文章id，和跳转地址列表
	private boolean isClicked;// 是否设置选中(控制"推荐"旁的几个小三角)
	private boolean showcolumn;// 是否显示栏目
	private String sortLetters; // 显示数据拼音的首字母
	// 表格属性end

	/**
	 * 在栏目设置中用来标识是否为已选择的栏目,不需在服务器设置
	 */
	private boolean isChosenColumn;

	public int getColumnTopNum() {
		return topCount;
	}

	public void setColumnTopNum(int columnTopNum) {
		this.topCount = columnTopNum;
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public long getColumnVersion() {
		return columnVersion;
	}

	public void setColumnVersion(long columnVersion) {
		this.columnVersion = columnVersion;
	}

	/**
	 * Prefers phoneIcon and falls back to padIcon only when StringUtils.isBlank reports phoneIcon
	 * blank; with both icons unset the result is null.
	 */
	public String getColumnImage() {
		String value = phoneIcon;
		boolean isEmpty = StringUtils.isBlank(value);
		if (isEmpty) {
			value = padIcon;
		}
		return value;
	}

	/**
	 * Writes phoneIcon, the same field as setPhoneIcon, so the URL set here is the first choice of
	 * getColumnImage.
	 */
	public void setColumnImgUrl(String columnImgUrl) {
		this.phoneIcon = columnImgUrl;
	}

	@Override
	public String toString() {
		return "Column [columnId=" + columnId + ", columnName=" + columnName
				+ ", columnVersion=" + columnVersion + ", phoneIcon="
				+ phoneIcon + ", padIcon=" + padIcon + ", columnTopNum="
				+ topCount + ", columnType=" + columnType + ","
				+ "columnStyle=" + columnStyle + ", columnValue="
				+ columnValue + "," + "linkUrl= " + linkUrl + ", showcolumn="
				+ showcolumn + ", rssCount=" + rssCount + ", artCount="
				+ artCount + "]";
	}

	/**
	 * Returns this instance itself, not a copy, so changes made through the result change this
	 * column.
	 */
	public Column getColumn() {
		return this;
	}

	/**
	 * Without a stored full name it falls back to columnName; otherwise every "->" separator
	 * becomes a comma, e.g. "News->Local->City" gives "News,Local,City". An empty stored name
	 * stays empty rather than falling back.
	 */
	public String getFullNodeName() {
		String value = null;
		if (null == fullNodeName) {
			value = columnName;
		} else {
			value = fullNodeName.replaceAll("->", ",");
		}
		return value;
	}

	public void setFullNodeName(String fullNodeName) {
		this.fullNodeName = fullNodeName;
	}

	/**
	 * Two columns are equal when their columnId values match, whatever their names, types or other
	 * fields; for a non-Column argument it defers to Object.equals, which here always yields false
	 * because the argument cannot be this instance.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Column) {
			Column c = (Column) o;
			if (columnId == c.columnId) {
				return true;
			} else {
				return false;
			}
		} else {
			return super.equals(o);
		}
	}

	/**
	 * Returns columnId so equal columns hash alike; a HashSet or HashMap keyed by Column keeps one
	 * entry per id, and changing columnId after insertion makes that entry unreachable by lookup.
	 */
	@Override
	public int hashCode() {
		return columnId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getColumnType() {
		return columnType;
	}

	/**
	 * Parses columnType as a decimal int for comparison with the TYPE_ constants; null or
	 * non-numeric text such as "abc" is swallowed and yields 0, while "203" yields 203,
	 * TYPE_COLUMN_VIDEO.
	 */
	public int getColumnTypeIndex() {
		int value = 0;
		try {
			value = Integer.valueOf(columnType);
		} catch (Exception e) {

		}
		return value;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getColumnStyle() {
		return columnStyle;
	}

	/**
	 * A blank style returns 0 without parsing; non-numeric text such as "501a" prints a stack
	 * trace and also returns 0, so 0 cannot tell missing from malformed. "502" gives 502,
	 * TYPE_DATA_RECOMMEND.
	 */
	public int getColumnStyleIndex() {
		int value = 0;
		try {
			if (!StringUtils.isBlank(columnStyle)) {
				value = Integer.valueOf(columnStyle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public void setColumnStyle(String columnStyle) {
		this.columnStyle = columnStyle;
	}

	/**
	 * Stores the decimal text of the int, so getColumnStyleIndex returns the same number, e.g. 501
	 * is stored as "501" and parses back to 501.
	 */
	public void setColumnStyle(int columnStyle) {
		this.columnStyle = "" + columnStyle;
	}

	/**
	 * isChosenColumn and isChosencolumn read the same field; setChosenColumn is its only writer,
	 * and it starts false.
	 */
	public boolean isChosenColumn() {
		return isChosenColumn;
	}

	public int getTopCount() {
		return topCount;
	}

	public void setTopCount(int topCount) {
		this.topCount = topCount;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getAppFixed() {
		return appFixed;
	}

	public void setAppFixed(int appFixed) {
		this.appFixed = appFixed;
	}

	public int getAppShow() {
		return appShow;
	}

	public void setAppShow(int appShow) {
		this.appShow = appShow;
	}

	public int getArtCount() {
		return artCount;
	}

	public void setArtCount(int artCount) {
		this.artCount = artCount;
	}

	public int getRssCount() {
		return rssCount;
	}

	public void setRssCount(int rssCount) {
		this.rssCount = rssCount;
	}

	public void setPhoneIcon(String phoneIcon) {
		this.phoneIcon = phoneIcon;
	}

	public String getPhoneIcon() {
		return phoneIcon;
	}

	public void setPadIcon(String padIcon) {
		this.padIcon = padIcon;
	}

	public String getPadIcon() {
		return padIcon;
	}

	/**
	 * @return the isForbidden
	 */
	public boolean isForbidden() {
		return isForbidden;
	}

	/**
	 * @param isForbidden
	 *            the isForbidden to set
	 */
	public void setForbidden(boolean isForbidden) {
		this.isForbidden = isForbidden;
	}

	public boolean isShowcolumn() {
		return showcolumn;
	}

	public void setShowcolumn(boolean showcolumn) {
		this.showcolumn = showcolumn;
	}

	public boolean isChosencolumn() {
		return isChosenColumn;
	}

	public void setChosenColumn(boolean isChosenColumn) {
		this.isChosenColumn = isChosenColumn;
	}

	public List<HashMap<String, String>> getArticals() {
		return articals;
	}

	public void setArticals(List<HashMap<String, String>> articals) {
		this.articals = articals;
	}

	public boolean isClicked() {
		return isClicked;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getCityCode() {
		return CityCode;
	}

	public void setCityCode(String cityCode) {
		this.CityCode = cityCode;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getColumnValue() {
		return columnValue;
	}

	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}

	/**
	 * Returns the live list, so adding to or removing from it changes this column's children
	 * directly.
	 */
	public List<Column> getSubColumnList() {
		return subColumnList;
	}

	/**
	 * Stores the caller's reference rather than a copy, so later changes to that list show up
	 * here; passing null replaces the empty-list default with null.
	 */
	public void setSubColumnList(List<Column> subColumnList) {
		this.subColumnList = subColumnList;
	}

}
