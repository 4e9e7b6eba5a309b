/*
 * getDrawable returns an empty placeholder at once and starts an asynchronous load. The load
 * callback then puts the bitmap into that placeholder and sets the text again so the layout is
 * redone.
 */
package com.rendatia.pathfinder.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import android.view.View;

/**
 * Html image getter for advice text: each img source is loaded by the image loader and drawn in
 * place once it arrives, after which the TextView is laid out again.
 */
public class URLImageParser implements Html.ImageGetter {

	private final TextView container;
	private final Context context;

	public URLImageParser(TextView container, Context context) {
		this.container = container;
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		// The placeholder has no bitmap and zero bounds, so the image takes no space until it
		// loads. A failed load leaves it that way.
		final UrlDrawable urlDrawable = new UrlDrawable();
		ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage == null) {
					return;
				}
				BitmapDrawable drawable = new BitmapDrawable(context.getResources(), loadedImage);
				drawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
				// Both sets of bounds take the bitmap's size in pixels. The placeholder's bounds
				// are the ones the text layout measures.
				urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
				urlDrawable.drawable = drawable;
				// Setting the same text again makes the TextView lay out again, so the line grows
				// to fit the new bounds.
				container.setText(container.getText());
			}
		});
		return urlDrawable;
	}

	/**
	 * Draws nothing of its own: draw delegates to the loaded drawable and does nothing before that
	 * drawable arrives.
	 */
	private static class UrlDrawable extends BitmapDrawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
