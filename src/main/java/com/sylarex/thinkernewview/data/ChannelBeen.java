/*
 * Plain pairing of an integer channel number with its display name.
 */
package com.sylarex.thinkernewview.data;

public class ChannelBeen {
	 public int channel;
	 public String name;
}
