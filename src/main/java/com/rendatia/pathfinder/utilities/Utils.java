package com.rendatia.pathfinder.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendatia.pathfinder.interfaces.OnCusDialogInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small helpers shared by the screens: progress dialogs, HTML for web views, pictures, checks. */
public class Utils {

	public static final int currentapiVersion = Build.VERSION.SDK_INT;

	/** A modal "loading" dialog with a spinner and a word, already shown. */
	public static Dialog showProgressDialog(Context context) {
		return showDialog(context, "加载中...");
	}

	/** A modal dialog with the spinner only, already shown. */
	public static Dialog showOnlyProgressDialog(Context context) {
		return showDialog(context, null);
	}

	private static Dialog showDialog(Context context, String text) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		if (text != null) {
			TextView tv = new TextView(context);
			tv.setText(text);
			tv.setPadding(pad, 0, 0, 0);
			layout.addView(tv);
		}
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * A confirm dialog (not yet shown). The cancel button is left out when its text is null; a
	 * null listener makes the buttons only close the dialog.
	 */
	public static Dialog showDialog(Context context, String title, String message,
			String confirm, String cancel, final OnCusDialogInterface listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message);
		builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					listener.onConfirmClick();
				}
			}
		});
		if (cancel != null) {
			builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (listener != null) {
						listener.onCancelClick();
					}
				}
			});
		}
		return builder.create();
	}

	/**
	 * Shows a page's hint (a title and a text from string resources) in its hint view, which the
	 * user closes by tapping it.
	 */
	public static void showHint(Activity activity, View root, final View hintView, int titleRes,
			int textRes) {
		if (hintView == null) {
			return;
		}
		String text = activity.getString(titleRes) + "\n" + activity.getString(textRes);
		if (hintView instanceof TextView) {
			((TextView) hintView).setText(text);
		}
		hintView.setContentDescription(text);
		hintView.setVisibility(View.VISIBLE);
		hintView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hintView.setVisibility(View.GONE);
			}
		});
	}

	public static DisplayImageOptions getDisplayImageOptions(int loadingRes, int failRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes)
				.showImageForEmptyUri(failRes).showImageOnFail(failRes).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * HTML for a WebView or for Html.fromHtml: the fragment with its pictures fitted to the
	 * screen width.
	 */
	public static String getHtmlContent(String body) {
		return getHtmlContent(body, false);
	}

	/** As getHtmlContent(String); withStyle sets a readable text size and line spacing. */
	public static String getHtmlContent(String body, boolean withStyle) {
		String html = maxHtmlImageWidth(body == null ? "" : body);
		if (withStyle) {
			html = "<div style=\"font-size:16px;line-height:1.6;color:#333333\">" + html + "</div>";
		}
		return html;
	}

	/** Gives every picture of the HTML a width that fits the screen. */
	public static String maxHtmlImageWidth(String html) {
		if (html == null) {
			return null;
		}
		return html.replaceAll("(?i)<img", "<img style=\"max-width:100%;height:auto;\"");
	}

	/**
	 * The inside of the body element when the text is a whole HTML page, else the text. An item's
	 * JSON text (such as an article's context object) gives its "body" field first.
	 */
	public static String getItemBody(String html) {
		if (html == null) {
			return "";
		}
		if (html.trim().startsWith("{")) {
			try {
				html = new org.json.JSONObject(html).optString("body", html);
			} catch (org.json.JSONException e) {
				// not JSON after all: the text itself
			}
		}
		Matcher m = Pattern.compile("(?is)<body[^>]*>(.*)</body>").matcher(html);
		if (m.find()) {
			return m.group(1);
		}
		return html;
	}

	/** Drops whitespace and empty line breaks at the end of converted HTML text. */
	public static CharSequence trimHtmlTrailingWhiteSpace(CharSequence text) {
		if (text == null) {
			return "";
		}
		int end = text.length();
		while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
			end--;
		}
		return text.subSequence(0, end);
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isMobile(String number) {
		if (TextUtils.isEmpty(number)) {
			return false;
		}
		return number.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * A comment time for display: "刚刚", "N分钟前", "N小时前" within a day, else the date. The time
	 * is "yyyy-MM-dd HH:mm:ss"; other text is shown as it is.
	 */
	public static String DisplayCommentTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
			long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
			if (diff < 60) {
				return "刚刚";
			} else if (diff < 3600) {
				return diff / 60 + "分钟前";
			} else if (diff < 86400) {
				return diff / 3600 + "小时前";
			}
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
		} catch (Exception e) {
			return time;
		}
	}

	/** The picture cut to a circle of the given diameter in pixels. */
	public static Bitmap createCircleImage(Bitmap source, int min) {
		Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(min / 2f, min / 2f, min / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, null, new Rect(0, 0, min, min), paint);
		return target;
	}

	public static Bitmap decodeUriAsBitmap(Activity activity, Uri uri) {
		try {
			InputStream in = activity.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Reads a picture file, scaled down to at most about 800 pixels on its longer side. */
	public static Bitmap getImageFromSdcard(String path, Context context) throws FileNotFoundException {
		if (path == null || !new File(path).exists()) {
			throw new FileNotFoundException(path);
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int longer = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		while (longer / sample > 800) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** An intent for the picture cropper (action), cutting uri to outputX x outputY. */
	public static Intent getImageIntent(String action, Uri uri, int aspectX, int aspectY,
			int outputX, int outputY) {
		Intent intent = new Intent(action);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		if (aspectX > 0 && aspectY > 0) {
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
		}
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}
}
