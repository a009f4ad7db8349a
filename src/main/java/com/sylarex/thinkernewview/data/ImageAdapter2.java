package com.sylarex.thinkernewview.data;

import android.content.Context;

import com.gl.RoomInfo;

import java.util.ArrayList;

/**
 * The room picker of the signal action screen; it draws the rooms as ImageAdapter does.
 */
public class ImageAdapter2 extends ImageAdapter {

	public ImageAdapter2(Context context, ArrayList<RoomInfo> list) {
		super(context, list);
	}
}
