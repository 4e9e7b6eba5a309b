/*
 * Builds the whole message once, in the constructor, as small HTML: one block per entry, with a
 * bold label before each non-blank field. The dialog has a single neutral button. That button
 * forwards to whichever listener is set when it is clicked, so setCancelListener may be called
 * after construction. show and dismiss pass straight through to the dialog.
 */
package cn.bh.test.cure3.activity;

import java.util.List;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

/**
 * Shows a disease's differential diagnoses (name, type, its symptoms and the original disease's
 * symptoms) in a dialog with one close button.
 */
public class IdentifyAlert {

	private final AlertDialog dialog;
	private OnCancelClickListener cancelListener;

	public IdentifyAlert(Context context, String title, String cancel, List<IdentifyInfo> infos) {
		StringBuilder sb = new StringBuilder();
		// A null or empty list, or entries whose fields are all blank, leave the builder empty,
		// and "没有鉴别诊断" is shown instead.
		if (infos != null) {
			for (int i = 0; i < infos.size(); i++) {
				IdentifyInfo info = infos.get(i);
				if (i > 0)
					sb.append("<br/>");
				append(sb, "鉴别疾病：", info.getName());
				append(sb, "鉴别类型：", info.getType());
				append(sb, "鉴别疾病表现：", info.getSymptom());
				append(sb, "原疾病表现：", info.getSourceSymptom());
			}
		}
		dialog = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(sb.length() == 0 ? "没有鉴别诊断" : Html.fromHtml(sb.toString()))
				.setNeutralButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// A builder button closes the dialog after this handler runs, whether or
						// not a listener is set.
						if (cancelListener != null)
							cancelListener.click(IdentifyAlert.this);
					}
				}).create();
	}

	private static void append(StringBuilder sb, String label, String value) {
		// A null or whitespace-only value is left out together with its label.
		if (value != null && value.trim().length() > 0)
			sb.append("<b>").append(label).append("</b>").append(value).append("<br/>");
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setCancelListener(OnCancelClickListener listener) {
		this.cancelListener = listener;
	}

	public static interface OnCancelClickListener {
		public void click(IdentifyAlert alert);
	}
}
