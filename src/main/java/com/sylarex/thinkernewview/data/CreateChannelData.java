/*
 * Holds a key file number, a type, and a ChannelBeen list that starts empty.
 */
package com.sylarex.thinkernewview.data;

import java.util.ArrayList;
import java.util.List;

public class CreateChannelData {
    public int keyfile;
    public int type;
    public List<ChannelBeen> channelBeens = new ArrayList<>();
}
