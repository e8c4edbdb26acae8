/*
 * Carries a topic's id, title and publish time. The fields have only getters, so nothing in this
 * class sets them.
 */
package com.talvonix.product.bean;

import java.io.Serializable;

/**
 * 话题, as listed in a TopicGroupBean.
 */
public class TopicBean implements Serializable {

	private int topicID;
	private String title;
	private String publishtime;

	public int getTopicID() {
		return topicID;
	}

	public String getTitle() {
		return title;
	}

	public String getPublishtime() {
		return publishtime;
	}
}
