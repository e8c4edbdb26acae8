/*
 * Holds a topic group's id, name and list of TopicBean entries, with Response wrapping a list of
 * groups.
 */
package com.talvonix.product.bean;

import java.util.List;

public class TopicGroupBean {

	private String topicGroupID;
	private String topicGroupName;
	private List<TopicBean> topics;

	public String getTopicGroupID() {
		return topicGroupID;
	}

	public void setTopicGroupID(String topicGroupID) {
		this.topicGroupID = topicGroupID;
	}

	public String getTopicGroupName() {
		return topicGroupName;
	}

	public void setTopicGroupName(String topicGroupName) {
		this.topicGroupName = topicGroupName;
	}

	public List<TopicBean> getTopics() {
		return topics;
	}

	public void setTopics(List<TopicBean> topics) {
		this.topics = topics;
	}

	/**
	 * Response is a non-static inner class, so each instance needs an enclosing TopicGroupBean,
	 * and its list is null until assigned.
	 */
	public class Response {
		public List<TopicGroupBean> list;
	}

}
