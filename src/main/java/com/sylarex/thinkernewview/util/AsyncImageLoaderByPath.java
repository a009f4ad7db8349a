/*
 * Loads bitmaps from local file paths with an in-memory cache of soft references. On a cache hit
 * the bitmap is returned at once. Otherwise the method returns null, decodes the file on a new
 * thread, stores the result in the cache, and passes it to ImageCallback through a Handler on the
 * calling thread. Callers must therefore use both the return value and the callback.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 异步加载图片的类
 */

public class AsyncImageLoaderByPath {

	// SoftReference是软引用，是为了更好的为了系统回收变量
	private Context context;
	/**
	 * Soft references let the collector free bitmaps under memory pressure; a cleared entry stays
	 * in the map and is simply decoded again.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public AsyncImageLoaderByPath(Context context) {
		this.context = context;
	}

	public Bitmap loadBitmapByPath(final String imagePath, final View imageView, final ImageCallback imageCallback) {
		// 如果缓存过就会从缓存中取出数据
		synchronized (imageCache) {
			if (imageCache.containsKey(imagePath)) {
				SoftReference<Bitmap> softReference = imageCache.get(imagePath);
				Bitmap drawable = softReference.get();
				if (drawable != null) {
					return drawable;
				}
			}
		}
		// Created on the calling thread, so that thread must have a Looper, as the UI thread does;
		// the callback runs there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageView, imagePath);
			}
		};
		// 缓存中没有图像，则从文件中解码

		new Thread() {
			@Override
			public void run() {
				Bitmap drawable = BitmapFactory.decodeByteArray(ImageUtils.decodeBitmap(imagePath), 0,
						ImageUtils.decodeBitmap(imagePath).length);
				// 保存在缓存中
				synchronized (imageCache) {
					// The entry is replaced under the same lock used for lookups, so readers never
					// see a half-updated map.
					imageCache.put(imagePath, new SoftReference<Bitmap>(drawable));
				}
				Message message = handler.obtainMessage(0, drawable);
				// 将图像发送到Handler中
				handler.sendMessage(message);
			}
		}.start();

		// null means the load was started and the bitmap will arrive through the callback.
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, View imageView, String imageUrl);
	}

}
