/*
 * Image-loading listener that keeps its own ImageView and sets the loaded bitmap on it when
 * loading succeeds. The start, fail and cancel callbacks are empty for subclasses to override.
 */
package com.rendatia.pathfinder.utilities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * ImageLoader 只弱引用目标 ImageView; 这个监听器强引用它, 以便图片加载完之前目标不被回收.
 * 调用者覆盖需要的回调.
 */
public class PersistantImageLoadingListener implements ImageLoadingListener {

	protected final ImageView imageView;

	public PersistantImageLoadingListener(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			// Writes to the held ImageView rather than to the view argument. A null bitmap leaves
			// the view's current image in place.
			imageView.setImageBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
