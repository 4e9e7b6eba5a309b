package com.rendatia.pathfinder.fragments.dailyobserve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveInfo;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveInfoEntity;

/**
 * Second page of the basic-information form. The entity's fields are all edited on pages 1, 3
 * and 4, so this page holds only the form's close and commit buttons, and populateEntity leaves
 * the entity as it is.
 */
public class BasicinformationFragment2 extends BaseFragment {

	private static final String INFO_ENTITY = "info_entity";
	private DailyObserveInfoEntity mInfoEntity;
	private View mView;

	public static BasicinformationFragment2 newInstance(DailyObserveInfoEntity mEntity) {
		BasicinformationFragment2 fragment = new BasicinformationFragment2();
		Bundle args = new Bundle();
		args.putSerializable(INFO_ENTITY, mEntity);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInfoEntity = (DailyObserveInfoEntity) getArguments().getSerializable(INFO_ENTITY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.basic_info2, container, false);
		mView.findViewById(R.id.fragment_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		mView.findViewById(R.id.fragment_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((DailyObserveInfo) getActivity()).uploadHandler.sendEmptyMessage(0);
			}
		});
		return mView;
	}

	/** Nothing on this page edits the entity. */
	public void populateEntity() {
	}
}
