/*
 * Offers two physical check-up package buttons and opens WebViewActivity for the chosen one: a
 * click picks nanUrl (gender=1) or nvUrl (gender=2) with a matching title, and onClick passes them
 * as the url_key and title_key extras.
 */
package com.rendatia.pathfinder.fragment.shanxineryuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.WebViewActivity;
import com.rendatia.pathfinder.fragments.BaseFragment;

public class ErYuanPhysicalCheckUpChooseFragment extends BaseFragment implements
		View.OnClickListener {

	private String nanUrl = "https://www.health-portal.example/smart/public/hospital/demo/medical_center/index.jsf?gender=1";
	private String nvUrl = "https://www.health-portal.example/smart/public/hospital/demo/medical_center/index.jsf?gender=2";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_eryuan_physical_check_choose, null);
		view.findViewById(R.id.physical_check_male).setOnClickListener(this);
		view.findViewById(R.id.physical_check_female).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String url = "";
		String title = "";
		if (v.getId() == R.id.physical_check_male) {
			url = nanUrl;
			title = "男性套餐";
		} else if (v.getId() == R.id.physical_check_female) {
			url = nvUrl;
			title = "女性套餐";
		}
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("url_key", url);
		intent.putExtra("title_key", title);
		getActivity().startActivity(intent);
	}
}
