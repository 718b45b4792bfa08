/*
 * Describes one main channel: its id, name, recommend count kept as text, and the vector of its
 * sub-channels.
 */
package com.zalrorix.biztwitter_package151.entity.channel;

import java.util.Vector;

/**
 * 主频道
 */
public class MainChannel {
	private String id;
	private String name;
	private String recommendNum;
	/**
	 * Starts empty rather than null, so it can be iterated before any setter runs;
	 * setSubChannelVector swaps in another vector, and references taken earlier keep pointing at
	 * the old one.
	 */
	private Vector<SubChannel> subChannelVector = new Vector<SubChannel>(3);

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRecommendNum() {
		return recommendNum;
	}

	public void setRecommendNum(String recommendNum) {
		this.recommendNum = recommendNum;
	}

	public Vector<SubChannel> getSubChannelVector() {
		return subChannelVector;
	}

	public void setSubChannelVector(Vector<SubChannel> subChannelVector) {
		this.subChannelVector = subChannelVector;
	}
}
