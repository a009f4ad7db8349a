package com.sylarex.thinkernewview.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Converts camera snapshots between Bitmap and the byte arrays that travel in result extras
 * ("snapshot").
 */
public class DatabaseManager {

	/**
	 * Returns null for null or empty data, or data that is not an image.
	 */
	public static Bitmap getBitmapFromByteArray(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * JPEG bytes of the bitmap, or null for a null bitmap.
	 */
	public static byte[] getByteArrayFromBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}
}
