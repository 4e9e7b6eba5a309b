/*
 * Shows a vertical timeline built from a template fetched over HTTP. onCreate reads the type name
 * from the intent extras and picks the icon set, top bar colour, title and hint visibility. It
 * then posts a request, and on success Gson parses mainData into mAllDataModel. setData then
 * inflates one row per timeline entry into timescale_Layout, each row holding nested item rows,
 * styled by where the entry sits relative to the one marked now = "1". Tapping a row opens
 * TimeScaleDetailViewPageActivity with that entry's items, and a layout listener stretches each
 * row's line to its content height.
 */
package com.rendatia.pathfinder.activity.timescale;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.timescale.TimeItemListChild;
import com.rendatia.pathfinder.model.timescale.TimeScaleTemplateModel;
import com.rendatia.pathfinder.model.timescale.TimeShaftListChild;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

public class TimeScaleMainActivity extends BaseActivity {

	private String titleStr = "";
	private TextView titleText;

	private LinearLayout timescale_Layout;
	/**
	 * Stays null until a request succeeds; setData and the row click listeners read it, and those
	 * listeners exist only once setData has run on a non-null model.
	 */
	private TimeScaleTemplateModel mAllDataModel;

	public AsyncHttpClient mAsyncHttpClient;

	LayoutInflater inflater;

	/**
	 * Key for the type name in the incoming extras; the same key carries the name on to the detail
	 * screen.
	 */
	public static String TIMESCALETYPE = "TIMESCALETYPE";
	private String name = "儿童疫苗";
	public static String TIMESCALE_CHILD = "儿童疫苗";
	public static String TIMESCALE_YUNQI = "产检时间轴";

	/**
	 * Five step icons, indexed by state in setData: 0 finished step up to the current one, 1 any
	 * step of an entry before the current entry, 2 unfinished current step, 3 later step, 4
	 * unfinished earlier step.
	 */
	int[] timeScale_child_type_id = { R.drawable.timescale_list_img_1,
			R.drawable.timescale_list_img_2, R.drawable.timescale_list_img_3,
			R.drawable.timescale_list_img_4, R.drawable.timescale_list_img_5 };

	int[] timeScale_yunqi_type_id = { R.drawable.yq_timescale_list_img_1,
			R.drawable.yq_timescale_list_img_2,
			R.drawable.yq_timescale_list_img_3,
			R.drawable.yq_timescale_list_img_4,
			R.drawable.yq_timescale_list_img_5 };

	/**
	 * Starts as the child set; onCreate reassigns it from the type name before any row is built.
	 */
	int[] timescale_type_id = timeScale_child_type_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.timescale_main_activity);

		if (getIntent().getExtras() != null) {
			name = getIntent().getExtras().getString(TIMESCALETYPE);
		}

		// Only an exact match with TIMESCALE_CHILD selects the child styling; every other name
		// gets the second icon set and hides the hint layout.
		if (name.equals(TIMESCALE_CHILD)) {
			timescale_type_id = timeScale_child_type_id;
			setTopBarColor(TopBarColors.ORANGE);
			titleStr = "疫苗管理";
			findViewById(R.id.timescale_hint_layout).setVisibility(
					View.VISIBLE);
		} else {
			timescale_type_id = timeScale_yunqi_type_id;
			setTopBarColor(TopBarColors.LIGHT_PURPLE);
			titleStr = "孕期检查管理";
			findViewById(R.id.timescale_hint_layout).setVisibility(
					View.GONE);
		}
		// Must be created before loadGetTimeScaleTemplate, which posts through it.
		mAsyncHttpClient = new AsyncHttpClient();
		InitTitle();
		findView();
		InitData();

		// Asks for the template with an empty id, selected by type name only.
		loadGetTimeScaleTemplate("", name);
	}

	/**
	 * 顶部标题按钮响应
	 */
	private void InitTitle() {
		titleText = (TextView) findViewById(R.id.prj_top_text);
		titleText.setText(titleStr);

		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findView() {
		timescale_Layout = (LinearLayout) findViewById(R.id.main_timescale_Layout);
		inflater = LayoutInflater.from(this);
	}

	private void InitData() {

	}

	private void setData() {
		ArrayList<TimeShaftListChild> mTimeShaftDatas = mAllDataModel
				.getTimeShaftList();

		// True until the first entry whose now is "1", then false for all later entries; now
		// values "0","1","0" style the rows as completed, current and pending.
		boolean before = true;
		for (int position = 0; position < mTimeShaftDatas.size(); position++) {

			View convertView = inflater.inflate(
					R.layout.timescale_list_item, null);
			TextView timescale_title_tv = (TextView) convertView
					.findViewById(R.id.timescale_title_tv);

			TextView timescale_icon_round = (TextView) convertView
					.findViewById(R.id.timescale_icon_round);
			TextView line = (TextView) convertView
					.findViewById(R.id.timescale_icon_line);
			LinearLayout list_item_Layout = (LinearLayout) convertView
					.findViewById(R.id.list_item_Layout);
			// The row index is captured so a tap opens the item list of this same entry.
			list_item_Layout.setOnClickListener(new EventItemClickListener(
					position));
			LinearLayout timescale_content_layout = (LinearLayout) convertView
					.findViewById(R.id.timescale_content_layout);

			String timescale_title = mTimeShaftDatas.get(position)
					.getTimeName();
			String now = mTimeShaftDatas.get(position).getNow();

			float timescale_title_size;
			int timescale_line_color;
			int timescale_title_color;
			int timescale_icon_round_id;
			int timescale_detail_layout_bg_id;

			if (now.equals("1")) {// 当前
				before = false;
				timescale_title_size = 18F;
				timescale_line_color = 0xFFF29C07;
				timescale_title_color = getResources().getColor(
						R.color.orange_light);
				timescale_icon_round_id = R.drawable.timescale_list_time_icon;
				timescale_detail_layout_bg_id = R.drawable.timescale_detail_layout_bg_2;
			} else {
				if (before) {// 已完成
					timescale_title_size = 15f;
					timescale_line_color = 0xFFF1F1F1;
					timescale_title_color = getResources().getColor(
							R.color.gray_light_ed_text);
					timescale_icon_round_id = R.drawable.timescale_list_time_ed_icon;
					timescale_detail_layout_bg_id = R.drawable.timescale_detail_layout_bg_1;
				} else {// 未完成
					timescale_title_size = 15f;
					timescale_line_color = 0xFFE6DE07;
					timescale_title_color = getResources().getColor(
							R.color.orange_light_ing);
					timescale_icon_round_id = R.drawable.timescale_list_time_ing_icon;
					timescale_detail_layout_bg_id = R.drawable.timescale_detail_layout_bg_2;
				}
			}

			timescale_title_tv.setText(timescale_title);
			timescale_title_tv.setTextSize(timescale_title_size);
			timescale_title_tv.setTextColor(timescale_title_color);

			timescale_icon_round.setBackgroundResource(timescale_icon_round_id);
			timescale_content_layout
					.setBackgroundResource(timescale_detail_layout_bg_id);
			line.setBackgroundColor(timescale_line_color);

			ArrayList<TimeItemListChild> mTimeItemListDatas = mTimeShaftDatas
					.get(position).getTimeItemList();

			// Empties the inflated content layout so it holds only the item views added below.
			timescale_content_layout.removeAllViews();

			// continue also skips the layout listener and addView further down, so an entry with
			// no items is not added to timescale_Layout.
			if (mTimeItemListDatas == null || mTimeItemListDatas.size() == 0) {
				continue;
			}

			int timescale_content_title_color, timescale_content_state_flag_color;

			for (int i = 0; i < mTimeItemListDatas.size(); i++) {
				View content_view = inflater.inflate(
						R.layout.timescale_item_content, null);
				LinearLayout timescale_list_top_type = (LinearLayout) content_view
						.findViewById(R.id.timescale_list_top_type);
				TextView timescale_item_content_line = (TextView) content_view
						.findViewById(R.id.timescale_item_content_line);
				timescale_item_content_line.setVisibility(View.GONE);

				TextView timescale_content_state_flag = (TextView) content_view
						.findViewById(R.id.timescale_content_state_flag);
				TextView timescale_content_title = (TextView) content_view
						.findViewById(R.id.timescale_content_title);

				// Four icon slots per item; a sum above four shows only four icons.
				int[] imagesId = { R.id.timescale_list_state_img_1,
						R.id.timescale_list_state_img_2,
						R.id.timescale_list_state_img_3,
						R.id.timescale_list_state_img_4, };

				TextView[] images = new TextView[imagesId.length];
				// sum is how many icons to show; currentStep is compared one-based against the
				// slot index.
				int sum = mTimeItemListDatas.get(i).getSum();
				int currentStep = mTimeItemListDatas.get(i).getCurrentStep();
				for (int j = 0; j < imagesId.length; j++) {
					images[j] = (TextView) content_view.findViewById(imagesId[j]);

					// Example for an entry at or after the current one, with sum 3, currentStep 2
					// and finish "0": slot 0 gets icon 4, slot 1 gets icon 2, slot 2 gets icon 3,
					// slot 3 is hidden.
					if (j < sum) {
						images[j].setVisibility(View.VISIBLE);
						// Items of entries before the current entry use icon 1 in every visible
						// slot, whatever their step or finish values.
						if (before && now.equals("0")) {
							images[j]
									.setBackgroundResource(timescale_type_id[1]);
						} else if (j + 1 == currentStep) {
							if (mTimeItemListDatas.get(i).getFinish()
									.equals("1")) {
								images[j]
										.setBackgroundResource(timescale_type_id[0]);
							} else {
								images[j]
										.setBackgroundResource(timescale_type_id[2]);
							}

						} else if (j + 1 < currentStep) {
							if (mTimeItemListDatas.get(i).getFinish()
									.equals("1")) {
								images[j]
										.setBackgroundResource(timescale_type_id[0]);
							} else {
								images[j]
										.setBackgroundResource(timescale_type_id[4]);
							}

						} else {
							images[j].setBackgroundResource(timescale_type_id[3]);
						}
					} else {
						// INVISIBLE rather than GONE keeps the slot's space, so icons stay aligned
						// across items.
						images[j].setVisibility(View.INVISIBLE);
					}
				}

				timescale_list_top_type.setVisibility(View.GONE);

				// Items of entries before the current entry get a lighter title colour and the
				// faded flag colours; in both branches isMust "1" selects red, anything else
				// green.
				if (before && now.equals("0")) {
					timescale_content_title_color = 0xFFBDBDBD;

					if (mTimeItemListDatas.get(i).getIsMust().equals("1")) {
						timescale_content_state_flag_color = getResources()
								.getColor(R.color.red_light_ed_text);
					} else {
						timescale_content_state_flag_color = getResources()
								.getColor(R.color.green_light_ed_text);
					}
				} else {
					timescale_content_title_color = 0xFF7C7C7C;

					if (mTimeItemListDatas.get(i).getIsMust().equals("1")) {
						timescale_content_state_flag_color = getResources()
								.getColor(R.color.red_light_text);
					} else {
						timescale_content_state_flag_color = getResources()
								.getColor(R.color.green_light_text);
					}
				}
				
				// The flag is shown only for the child type; its colour is set either way.
				if(name.equals(TIMESCALE_CHILD)){
					timescale_content_state_flag.setVisibility(View.VISIBLE);
				}else{
					timescale_content_state_flag.setVisibility(View.GONE);
				}

				timescale_content_state_flag
						.setBackgroundColor(timescale_content_state_flag_color);
				timescale_content_title.setText(mTimeItemListDatas.get(i)
						.getName());
				timescale_content_title.setTextColor(timescale_content_title_color);

				timescale_content_layout.addView(content_view);
			}

			// Heights are unknown until layout, so the line height is set from a global layout
			// listener after the content is measured.
			ViewTreeObserver vto2 = timescale_content_layout
					.getViewTreeObserver();
			vto2.addOnGlobalLayoutListener(new GlobalLayoutListener(line,timescale_content_layout));

			timescale_Layout.addView(convertView);
		}
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * Shows the progress dialog; each of the three callbacks below hides it again, whether the
	 * call succeeds or fails.
	 */
	protected void loadGetTimeScaleTemplate(String id, String name) {
		this.showProgressDialog();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getTimeTemplate(id, name),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						TimeScaleMainActivity.this.hideProgressDialog();
						if (response != null) {
							// Rows are built only when flag is 0 and mainData is non-empty; a
							// response with flag 0 but empty mainData also falls into the else
							// branch and shows errorInfo.
							if (response.flag == 0
									&& !response.mainData.equals("")) {
								if (!response.mainData.equals("")) {
									Gson gson = new Gson();
									mAllDataModel = gson
											.fromJson(
													response.mainData,
													com.rendatia.pathfinder.model.timescale.TimeScaleTemplateModel.class);

									// setData runs only on a model Gson actually produced.
									if (mAllDataModel != null) {
										setData();
									}
								}
							} else {
								Log.v("json-error", response.flag + "------"
										+ response.errorInfo);
								Toast.makeText(TimeScaleMainActivity.this,
										response.errorInfo, Toast.LENGTH_LONG)
										.show();
							}
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						TimeScaleMainActivity.this.hideProgressDialog();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						TimeScaleMainActivity.this.hideProgressDialog();
					}
				});
	}

	/**
	 * Opens the detail screen for one timeline entry, passing its item list wrapped in a
	 * ListHolder under "timescalepagerdata" together with the type name.
	 */
	class EventItemClickListener implements View.OnClickListener {

		int position;

		public EventItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TimeScaleMainActivity.this,
					TimeScaleDetailViewPageActivity.class);

			ListHolder<TimeItemListChild> holder = new ListHolder<TimeItemListChild>(
					mAllDataModel.getTimeShaftList().get(position)
							.getTimeItemList());
			intent.putExtra("timescalepagerdata", holder);
			intent.putExtra(TIMESCALETYPE, name);
			startActivity(intent);
		}
	}

	/**
	 * Sets a timeline line's height to match a content view once that view has been laid out.
	 */
	public class GlobalLayoutListener implements
			ViewTreeObserver.OnGlobalLayoutListener {
		private TextView tView;
		View view;

		public GlobalLayoutListener(TextView tView, View view) {
			this.tView = tView;
			this.view = view;
		}

		@Override
		public void onGlobalLayout() {
			// Stretch the timeline line to the height of the content, once
			tView.setHeight(view.getHeight());
			// setHeight requests another layout pass, so the listener is removed here to keep that
			// pass from calling it again.
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}

}
