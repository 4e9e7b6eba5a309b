/*
 * Helpers for picking, cropping and uploading photos. They turn a picked Uri into a file path,
 * build a crop Intent, shrink a bitmap under a size cap and encode it as Base64 text.
 */
package com.rendatia.pathfinder.utilities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 拍照/相册取图: 取路径, 裁剪, 压缩, 转 Base64.
 */
public class PhotoImageUtils {

	public static boolean hasSdcard() {
		// Only the read-write mounted state counts, so a card mounted read-only gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 由相册返回的 Uri 取得文件路径 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) return null;
		// file: Uris already carry the path. Other Uris are looked up through the media store's
		// DATA column, and a failed query or an empty result gives null.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) cursor.close();
		}
		return null;
	}

	/** 系统裁剪界面的 Intent */
	public static Intent startPhotoZoom(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect extras are sent only when both values are positive; otherwise the crop ratio
		// is left free.
		if (aspectX > 0 && aspectY > 0) {
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
		}
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		return intent;
	}

	/** 压缩到 100KB 以内 (JPEG 质量逐步降低) */
	public static Bitmap comp(Bitmap image) {
		if (image == null) return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Lowers the quality by 10 while the JPEG is over 100 KB, counted in whole KB so 101 KB or
		// more, and stops at 10. For example, 150, 120 and then 95 KB at qualities 100, 90 and 80
		// ends at 80.
		while (baos.toByteArray().length / 1024 > 100 && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		Bitmap out = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
		return out == null ? image : out;
	}

	public static String BitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) return "";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Base64.DEFAULT breaks the output into lines with newline characters, unlike NO_WRAP.
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
}
