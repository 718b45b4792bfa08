/*
 * Describes one sub-channel: its id, name and channel id, plus the id and name given for its
 * parent.
 */
package com.zalrorix.biztwitter_package151.entity.channel;

/**
 * 子频道
 */
public class SubChannel {
	/**
	 * Every field stays null until its setter is called, so code that shows these values must
	 * handle null.
	 */
	private String id;
	private String name;
	private String channelId;
	private String parentId;
	private String parentName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
}
