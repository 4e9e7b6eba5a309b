/*
 * Shows consultation evaluations in the same row layout the account adapters use. It hides the
 * charge and collect sections and reveals the evaluation section with up to five rating icons. For
 * each row, getView derives the icon count from the effect score and formats the consulter's sex,
 * age and possibly masked name into the heading. It then puts the charge in the type field.
 */
package com.rendatia.pathfinder.adapter.im.patient;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.im.patient.ImPtAssessListModel;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

public class ImPtAssessListAdapter extends BaseCacheAdapter {
	private ArrayList<ImPtAssessListModel> allAssessDatas = new ArrayList<ImPtAssessListModel>();
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private String collectItemType = "imagetext";
	boolean collect = false;

	public ImPtAssessListAdapter(Context context) {
		super(context);
	}

	public ArrayList<ImPtAssessListModel> getAllAssessDatas() {
		return allAssessDatas;
	}

	public void setAllAssessDatas(ArrayList<ImPtAssessListModel> allAssessDatas) {
		this.allAssessDatas = allAssessDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return allAssessDatas == null ? 0 : allAssessDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return allAssessDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.impt_account_pic_item,
					null);
		}
		TextView list__ks_doctor_name = (TextView) convertView
				.findViewById(R.id.impt_account_list_ks_docter);
		TextView list_money = (TextView) convertView
				.findViewById(R.id.impt_account_list_money);
		// The charge is hidden in its usual field and shown instead in the type field at the end
		// of getView.
		list_money.setVisibility(View.GONE);
		TextView list_content = (TextView) convertView
				.findViewById(R.id.impt_account_list_content);// 评价
		TextView list_date = (TextView) convertView
				.findViewById(R.id.impt_account_list_date);
		TextView list_type = (TextView) convertView
				.findViewById(R.id.impt_account_list_type);
		LinearLayout impt_collect_Layout = (LinearLayout) convertView
				.findViewById(R.id.impt_collect_Layout);
		impt_collect_Layout.setVisibility(View.GONE);
		ImageView impt_account_list_item_icon = (ImageView) convertView
				.findViewById(R.id.impt_account_list_item_icon);

		// 评价布局显示
		LinearLayout impt_Assess_Layout = (LinearLayout) convertView
				.findViewById(R.id.impt_Assess_Layout);
		impt_Assess_Layout.setVisibility(View.VISIBLE);
		ImageView[] AssessImg = new ImageView[5];
		int AssessImgID[] = { R.id.impt_Assess_icon1, R.id.impt_Assess_icon2,
				R.id.impt_Assess_icon3, R.id.impt_Assess_icon4,
				R.id.impt_Assess_icon5 };

		String inquiryEffect = allAssessDatas.get(position).getInquiryEffect();
		// Integer division halves the score: 7 lights 3 icons and 10 lights 5. The value must stay
		// at most 11, since num counts into the five-element icon array, and a non-number makes
		// parseInt throw.
		int num = Integer.parseInt(inquiryEffect) / 2;
		// All five icons are hidden first so a recycled row does not keep a higher rating from an
		// earlier item.
		for (int i = 0; i < AssessImgID.length; i++) {
			AssessImg[i] = (ImageView) convertView.findViewById(AssessImgID[i]);
			AssessImg[i].setVisibility(View.GONE);
		}
		for (int i = 0; i < num; i++) {
			AssessImg[i].setVisibility(View.VISIBLE);
		}
		// 性别处理
		String sex = " ";
		// Only 1 and 0 map to a sex label; any other code leaves a single space.
		if (allAssessDatas.get(position).getConsulterSex().equals("1")) {
			sex = "男";
		} else if (allAssessDatas.get(position).getConsulterSex().equals("0")) {
			sex = "女";
		}
		// 年龄处理
		String age = allAssessDatas.get(position).getConsulterAge();
		// An empty or zero age is dropped. For example, 35 becomes three spaces, then 35, then the
		// age suffix.
		if (age.equals("") || age.equals("0")) {
			age = "";
		} else {
			age = "   "+ age + "岁";
		}
		// 匿名处理
		String name = allAssessDatas.get(position).getConsulterName();
		// When the anonymous flag is 1 and a name exists, only its first character is kept, so Abc
		// becomes A**. A null name is concatenated as the text null.
		if (allAssessDatas.get(position).getIsAnonymous().equals("1")
				&& name != null && !name.equals("")) {
			name = name.charAt(0) + "**";
		}
		list__ks_doctor_name.setText(name + "  " + sex + age);
		list_content.setText(allAssessDatas.get(position).getAssessInfo());
		list_date.setText(allAssessDatas.get(position).getCreateTimeStr());
		list_type.setText("￥"+allAssessDatas.get(position).getCharges()+"元");
		impt_account_list_item_icon.setVisibility(View.GONE);
		return convertView;
	}
}
