/*
 * Carries three values, an attribute type code, a version number and a site id, through plain
 * getters and setters with no checks, so each reads as zero until set.
 */
package com.talvonix.product.bean;

/**
 *栏目属性（names=Props,hidden=1隐藏/0显示，loader=“”加载模式Loader，type=“1”类型Type其中1系统栏目 2自定义页面 3专栏频道 4公告，
 *options 新闻属性Options（height=“兼容Ipad和phone页面背景图片高度”，
 *v=“版本号/栏目CSS版本号”，linkurl="自定义页面链接"，templatetagnum="频道背景图标签个数"，
 *templateType="频道接口有无QueryType，1表示有QueryType，返回值为columnTopNum<columnTopNum></columnTopNum>，0表示无该参数，返回值为<ColumnTopNum></ColumnTopNum>"）
 */
public class NewsColumnAttBean {
	/**
	 * 新闻属性类型1,版本 2,栏目样式 3,快讯位置 4,快讯图标 5,评论语音 6,评论投票
	 */
	private int newsColumnAttType;
	/**
	 * 新闻属性值版本
	 */
	private long newsColumnAttVersion;
	/**
	 * 对应数据库中SiteId
	 */
	private int newsSiteId;
	public int getNewsSiteId() {
		return newsSiteId;
	}
	public void setNewsSiteId(int newsSiteId) {
		this.newsSiteId = newsSiteId;
	}
	public int getNewsColumnAttType() {
		return newsColumnAttType;
	}
	public void setNewsColumnAttType(int newsColumnAttType) {
		this.newsColumnAttType = newsColumnAttType;
	}
	/**
	 * The version is a long, unlike the int type and site id, so values beyond the int range are
	 * kept without truncation.
	 */
	public long getNewsColumnAttVersion() {
		return newsColumnAttVersion;
	}
	public void setNewsColumnAttVersion(long newsColumnAttVersion) {
		this.newsColumnAttVersion = newsColumnAttVersion;
	}

}
