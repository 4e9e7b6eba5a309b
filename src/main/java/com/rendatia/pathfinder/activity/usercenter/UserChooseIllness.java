/*
 * Lets the user pick an illness from a list fetched from the server, grouped under letter headers
 * and jumpable through a side letter bar. onCreate reads the type_key extra, which picks both the
 * title and the request parameters, wires the back and item clicks, then posts the request. The
 * success handler turns each returned name into a model with a one-letter sort key. It sorts that
 * list in place and hands the same list to the adapter, so mData and the rows share positions.
 * Tapping a row opens UserAdvisorActivity with the chosen name and the same type.
 */
package com.rendatia.pathfinder.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.ChooseIllModel;
import com.rendatia.pathfinder.utilities.CharacterParser;
import com.rendatia.pathfinder.utilities.PinyinUserChoose;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.Experts.PikerSideBar;
import com.rendatia.pathfinder.view.Experts.PikerSideBar.OnTouchingLetterChangedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserChooseIllness extends BaseActivity implements OnClickListener,
		OnTouchingLetterChangedListener {
	private ListView listView;
	private List<ChooseIllModel> mData;
	private AsyncHttpClient mAsyncHttpClient;
	/**
	 * Defaults to "1" but onCreate overwrites it from the type_key extra; "1" selects the health
	 * wellbeing title and any other value selects the disease management title.
	 */
	private String type = "1";
	private MyListAdapter adapter;
	private TextView title;
	private TextView choose_illness_back; // 返回按钮
	private PikerSideBar sideBar;
	private TextView dialog;
	private PinyinUserChoose pinyinComparator;

	private CharacterParser characterParser;
	private TextView user_text_illness; // 选择问题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.user_choose_illness);
		title = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.list_choose_ill);
		choose_illness_back = (TextView) findViewById(R.id.community_TopBar_LeftTv);
		user_text_illness=(TextView)findViewById(R.id.user_text_illness);
		mAsyncHttpClient = new AsyncHttpClient();
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinUserChoose();
		sideBar = (PikerSideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(this);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			type = bundle.getString("type_key");
		}
		if (type.equals("1")) {
			title.setText(R.string.usercenter_top_healthwellbeing_title);
		} else {
			title.setText(R.string.usercenter_top_diseasemanage_title);
		}
		loadData();
		populateList();
	}

	/**
	 * Only attaches listeners; the list data itself arrives later through populateList.
	 */
	private void loadData() {
		choose_illness_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplication(),
						UserAdvisorActivity.class);
				// mData was sorted in place before it became the adapter's list, so this position
				// indexes the same item shown in the tapped row.
				intent.putExtra("illnamename", mData.get(position).getName());
				intent.putExtra("type_key", type);
				startActivity(intent);
			}
		});
	}

	private void populateList() {
		// The dialog is kept in the shared mProgressDialog field, and each of the three response
		// callbacks below dismisses and clears it.
		mProgressDialog = Utils.showProgressDialog(this);
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getChooseIllness(type),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A nonzero flag or an empty mainData leaves the adapter unset, so the
						// side bar keeps ignoring touches.
						if (response.flag == 0
								&& !response.mainData.equals("")) {
							Log.v("XuanZEJibing", response.mainData);
							Gson gson = new Gson();
							List<ChooseIllModel> ret = gson.fromJson(
									response.mainData,
									new TypeToken<List<ChooseIllModel>>() {
									}.getType());
							mData = new ArrayList<ChooseIllModel>();
							for (int i = 0; i < ret.size(); i++) {
								ChooseIllModel chooseIll = new ChooseIllModel();
								chooseIll.setName(ret.get(i).getName());
								// Whitespace is stripped before conversion so that a leading space
								// cannot decide the section letter.
								String pinyin = characterParser
										.getSelling(ret.get(i).getName()
												.replaceAll("\\s", ""));
								// The key is the uppercased first character of the parser output,
								// or "#" when that output is blank or starts with anything outside
								// A–Z; for example, output beginning with "g" gives "G", while
								// output beginning with a digit gives "#".
								String sortString = "";
								if (pinyin.replaceAll("\\s", "").length() > 0) {
									sortString = pinyin.substring(0, 1)
											.toUpperCase();
								}
								if (sortString.matches("[A-Z]")) {
									chooseIll.setSortLetters(sortString
											.toUpperCase());
								} else {
									chooseIll.setSortLetters("#");
								}
								mData.add(chooseIll);
							}
							showDetail(mData);
						} else {
							Log.v("XuanZEJibing", response.flag + "");
						}
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					private void showDetail(List<ChooseIllModel> arrayList) {
						// Sorting must happen first, because the header logic in getView and the
						// scan in getPositionForSection both assume that items sharing a letter
						// sit next to each other.
						Collections.sort(arrayList, pinyinComparator);
						adapter = new MyListAdapter(UserChooseIllness.this,
								arrayList);
						listView.setAdapter(adapter);

					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

				});
	}

	private class MyListAdapter extends BaseAdapter {
		private List<ChooseIllModel> arrayList; // 数据集合
		private Context context; // 上下文
		/**
		 * Overwritten on every getView call, so it only ever holds the row currently being bound.
		 */
		private ChooseIllModel currentData;

		public MyListAdapter(Context context, List<ChooseIllModel> arrayList) {
			this.context = context;
			this.arrayList = arrayList;
			inflater = LayoutInflater.from(context);
		}

		public List<ChooseIllModel> getList() {
			return arrayList;
		}

		public void setList(List<ChooseIllModel> arrayList) {
			this.arrayList = arrayList;
			notifyDataSetChanged();
		}

		public void addList(ChooseIllModel arrayList) {
			this.arrayList.add(arrayList);

		}

		@Override
		public int getCount() {
			return this.arrayList.size(); // 获取数据数量
		}

		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			currentData = arrayList.get(position);
			// New rows are inflated and their two text views cached in a ViewHolder tag, while
			// recycled rows reuse that holder; for that reason both views are reset for every
			// position, as the visibility branches below do.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.urse_choose_ills, null);
				holder.text_a = (TextView) convertView
						.findViewById(R.id.text_a);
				holder.text_ill_name = (TextView) convertView
						.findViewById(R.id.text_ill_name);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text_ill_name.setText(currentData.getName());
			// Show the letter header only on the first item of each section
			if (arrayList.get(position).getSortLetters() != null) {
				// With sorted letters A, A, B, positions 0 and 2 are the first of their sections
				// and show A and B, while position 1 hides its header.
				int section = getSectionForPosition(position);
				if (position == getPositionForSection(section)) {
					holder.text_a.setVisibility(View.VISIBLE);
					holder.text_a.setText(currentData.getSortLetters());
				} else {
					holder.text_a.setVisibility(View.GONE);
				}
			} else {
				holder.text_a.setVisibility(View.GONE);
			}
			return convertView;
		}

		private LayoutInflater inflater;

		class ViewHolder {
			private TextView text_a;
			private TextView text_ill_name;

		}

		public int getSectionForPosition(int position) {
			// The section number is the character code of the first sort letter; for example, "B"
			// gives 66.
			return arrayList.get(position).getSortLetters().charAt(0);
		}

		/**
		 * A linear scan that returns the first index whose uppercased first sort letter equals
		 * section, or -1 when no item has it. It is called once per bound row from getView and
		 * again from the side bar.
		 */
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = arrayList.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}

	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Touches that arrive before the response has built the adapter are ignored.
		if (adapter == null) {
			return;
		}
		// The touched letter's first character is compared by code with each item's sort letter; a
		// letter with no items leaves the list where it is.
		int position = adapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			listView.setSelection(position);
		}

	}

	@Override
	public void onClick(View v) {

	}
}
