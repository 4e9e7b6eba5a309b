/*
 * A dialog lets the user set an amount for the list position it was opened for. The amount comes
 * either from tapping one of three container icons or from typing a number on a second tab.
 * TYPEIMG carries the choice between clicks: -1 means nothing chosen, -10 means typed entry, and 0
 * to 2 pick an entry of type_img. On OK the amount and the stored position go to the hosting
 * activity through SelectedDialogListener, and then the dialog closes.
 */
package com.rendatia.pathfinder.fragments.diabetes;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;

public class DbtFoodListDialogFragment extends DialogFragment implements
		View.OnClickListener {
	private View view;
	private EditText dbt_foodlist_dialog_et;
	private TextView dbt_foodlist_dialog_img_tv;
	private TextView dbt_foodlist_dialog_et_tv;
	private TextView dbt_foodlist_dialog_g_s_tv;
	private TextView dbt_foodlist_dialog_g_m_tv;
	private TextView dbt_foodlist_dialog_g_b_tv;
	private Button dbt_foodlist_dialog_ok_btn;
	private LinearLayout dbt_foodlist_dialog_img_layout;
	private LinearLayout dbt_foodlist_dialog_et_layout;
	/**
	 * Bundle key for the position that newInstance stores and onCreate reads back into index.
	 */
	private static String INDEXT = "indext";
	private int index;
	private static String DETAIL = "content";
	private static String ITEMNAME_KEY = "itemname_key";
	private static String FLAG_SELECTED_INPUT = "SELECTED_INPUT";
	/**
	 * Amounts for the small, medium and big container icons, in that order; TYPEIMG 0, 1 and 2
	 * index this array.
	 */
	int[] type_img = { 100, 150, 200 };
	/**
	 * Starts at -1, so pressing OK before any choice shows the prompt to pick a container.
	 */
	int TYPEIMG = -1;

	/**
	 * onCreate reads its position from the arguments set here, so create the dialog through this
	 * factory.
	 */
	public static DbtFoodListDialogFragment newInstance(int pos) {
		DbtFoodListDialogFragment f = new DbtFoodListDialogFragment();
		Bundle args = new Bundle();
		args.putInt(INDEXT, pos);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt returns 0 when the key is absent.
		index = getArguments().getInt(INDEXT);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.dbt_foodlist_dialog, container, false);
		dbt_foodlist_dialog_img_layout = (LinearLayout) view
				.findViewById(R.id.dbt_foodlist_dialog_img_layout);
		dbt_foodlist_dialog_et_layout = (LinearLayout) view
				.findViewById(R.id.dbt_foodlist_dialog_et_layout);
		dbt_foodlist_dialog_et = (EditText) view
				.findViewById(R.id.dbt_foodlist_dialog_et);
		// The field always opens empty, so a value typed in an earlier dialog never shows up here.
		dbt_foodlist_dialog_et.setText("");
		dbt_foodlist_dialog_img_tv = (TextView) view
				.findViewById(R.id.dbt_foodlist_dialog_img_tv);
		dbt_foodlist_dialog_et_tv = (TextView) view
				.findViewById(R.id.dbt_foodlist_dialog_et_tv);
		dbt_foodlist_dialog_g_s_tv = (TextView) view
				.findViewById(R.id.dbt_foodlist_dialog_g_s_tv);
		dbt_foodlist_dialog_g_m_tv = (TextView) view
				.findViewById(R.id.dbt_foodlist_dialog_g_m_tv);
		dbt_foodlist_dialog_g_b_tv = (TextView) view
				.findViewById(R.id.dbt_foodlist_dialog_g_b_tv);
		dbt_foodlist_dialog_ok_btn = (Button) view
				.findViewById(R.id.dbt_foodlist_dialog_ok_btn);

		dbt_foodlist_dialog_et_tv.setOnClickListener(this);
		dbt_foodlist_dialog_img_tv.setOnClickListener(this);
		dbt_foodlist_dialog_g_s_tv.setOnClickListener(this);
		dbt_foodlist_dialog_g_m_tv.setOnClickListener(this);
		dbt_foodlist_dialog_g_b_tv.setOnClickListener(this);
		dbt_foodlist_dialog_ok_btn.setOnClickListener(this);

		// 去标题栏
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

	/**
	 * The hosting activity must implement this, because the OK handler casts getActivity() to it;
	 * id is the position passed to newInstance.
	 */
	public interface SelectedDialogListener {
		public void onSelectedDialogListener(int id, Double value);
	}

	private String flagStr = "";

	private void setlistData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Image tab: highlights the left tab, shows the icon row and clears TYPEIMG, so a
		// container has to be tapped again after switching back from the typed tab.
		case R.id.dbt_foodlist_dialog_img_tv: {

			dbt_foodlist_dialog_img_tv
					.setBackgroundResource(R.drawable.dbt_foodlist_dialog_top_left_shape_bg);
			dbt_foodlist_dialog_et_tv.setBackgroundColor(getResources()
					.getColor(R.color.transparent));
			dbt_foodlist_dialog_img_layout.setVisibility(View.VISIBLE);
			dbt_foodlist_dialog_et_layout.setVisibility(View.GONE);
			TYPEIMG = -1;
		}
			break;
		// Typed tab: sets the -10 marker so that OK reads the text field instead of type_img.
		case R.id.dbt_foodlist_dialog_et_tv: {
			dbt_foodlist_dialog_img_tv.setBackgroundColor(getResources()
					.getColor(R.color.transparent));
			dbt_foodlist_dialog_et_tv
					.setBackgroundResource(R.drawable.dbt_foodlist_dialog_top_right_shape_bg);

			dbt_foodlist_dialog_img_layout.setVisibility(View.GONE);
			dbt_foodlist_dialog_et_layout.setVisibility(View.VISIBLE);
			TYPEIMG = -10;
		}
			break;
		case R.id.dbt_foodlist_dialog_ok_btn: {
			// 确定按钮
			Double value;
			// Three outcomes: -10 parses the text, -1 shows a prompt and keeps the dialog open,
			// and any other value indexes type_img. For example, tapping the medium icon sets 1,
			// and type_img[1] sends 150.0.
			if (TYPEIMG == -10) {
				// 自定义输入
				String valueStr = dbt_foodlist_dialog_et.getText().toString();
				// Empty text and unparseable text both show the same prompt and return without
				// dismissing.
				if (TextUtils.isEmpty(valueStr)) {
					Toast.makeText(getActivity(), "请输入", Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					try {
						// Double.valueOf accepts decimals such as "12.5" and throws
						// NumberFormatException for other text.
						value = Double.valueOf(valueStr);
					} catch (NumberFormatException e) {
						Toast.makeText(getActivity(), "请输入", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}

			} else if (TYPEIMG == -1) {
				Toast.makeText(getActivity(), "请先选择容器", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				value = (double) type_img[TYPEIMG];
			}

			// This throws ClassCastException if the host activity does not implement
			// SelectedDialogListener.
			SelectedDialogListener okListener = (SelectedDialogListener) getActivity();
			okListener.onSelectedDialogListener(index, value);
			dismiss();
		}
			break;
		// Each icon case shows its own icon as selected and resets the other two to normal, so
		// only one container looks selected at a time.
		case R.id.dbt_foodlist_dialog_g_s_tv: {
			TYPEIMG = 0;
			dbt_foodlist_dialog_g_s_tv.setCompoundDrawablesWithIntrinsicBounds(
					null, getResources().getDrawable(R.drawable.dbt_foodlist_dialog_g_s_selected_icon),
					null, null);
			dbt_foodlist_dialog_g_m_tv.setCompoundDrawablesWithIntrinsicBounds(
					null, getResources().getDrawable(R.drawable.dbt_foodlist_dialog_g_m_normal_icon), null,
					null);
			dbt_foodlist_dialog_g_b_tv.setCompoundDrawablesWithIntrinsicBounds(
					null, getResources().getDrawable(R.drawable.dbt_foodlist_dialog_g_b_normal_icon), null,
					null);

		}
			break;
		case R.id.dbt_foodlist_dialog_g_m_tv: {
			TYPEIMG = 1;
			dbt_foodlist_dialog_g_s_tv.setCompoundDrawablesWithIntrinsicBounds(
					null, getResources().getDrawable(R.drawable.dbt_foodlist_dialog_g_s_normal_icon),
					null, null);
			dbt_foodlist_dialog_g_m_tv.setCompoundDrawablesWithIntrinsicBounds(
					null, getResources().getDrawable(R.drawable.dbt_foodlist_dialog_g_m_selected_icon), null,
					null);
			dbt_foodlist_dialog_g_b_tv.setCompoundDrawablesWithIntrinsicBounds(
					null, getResources().getDrawable(R.drawable.dbt_foodlist_dialog_g_b_normal_icon), null,
					null);
		}
			break;
		case R.id.dbt_foodlist_dialog_g_b_tv: {
			TYPEIMG = 2;
			dbt_foodlist_dialog_g_s_tv.setCompoundDrawablesWithIntrinsicBounds(
					null, getResources().getDrawable(R.drawable.dbt_foodlist_dialog_g_s_normal_icon),
					null, null);
			dbt_foodlist_dialog_g_m_tv.setCompoundDrawablesWithIntrinsicBounds(
					null, getResources().getDrawable(R.drawable.dbt_foodlist_dialog_g_m_normal_icon), null,
					null);
			dbt_foodlist_dialog_g_b_tv.setCompoundDrawablesWithIntrinsicBounds(
					null, getResources().getDrawable(R.drawable.dbt_foodlist_dialog_g_b_selected_icon), null,
					null);
		}
			break;
		default:
			break;
		}
	}
}
