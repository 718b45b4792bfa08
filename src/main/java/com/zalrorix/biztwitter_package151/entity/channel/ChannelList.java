/*
 * Holds a channel listing as two vectors, main channels and sub-channels, created empty and
 * returned by reference so callers fill them in place.
 */
package com.zalrorix.biztwitter_package151.entity.channel;

import java.util.Vector;

/**
 * 频道列表: 主频道和子频道
 */
public class ChannelList {
	private Vector<MainChannel> mainChannels = new Vector<MainChannel>(3);
	private Vector<SubChannel> subChannels = new Vector<SubChannel>(3);

	public Vector<MainChannel> getMainChannels() {
		return mainChannels;
	}

	public Vector<SubChannel> getSubChannels() {
		return subChannels;
	}
}
