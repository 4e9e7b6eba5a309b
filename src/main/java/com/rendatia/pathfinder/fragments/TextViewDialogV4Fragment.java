/*
 * Dialog that shows one piece of text and closes when its close label is tapped. newInstance
 * stores a position and the text in the arguments, and onCreate reads them back. onCreateView puts
 * the text in the view and removes the window's background and title.
 */
package com.rendatia.pathfinder.fragments;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bh.sydey.R;

public class TextViewDialogV4Fragment extends DialogFragment implements View.OnClickListener{

	private View view;
	private TextView closeTV;
	private TextView contentTV;
	private String index;
	private static String INDEXT="indext";
	private String detailStr;
	private static String DETAIL="detail";
	/**
	 * Values go through the arguments, which the system restores when it recreates the fragment,
	 * rather than through fields set by the caller.
	 */
	public static TextViewDialogV4Fragment newInstance(String pos,String content){
		TextViewDialogV4Fragment tvdFragment = new TextViewDialogV4Fragment();
		Bundle args = new Bundle();
		args.putString(INDEXT, pos);
		args.putString(DETAIL, content);
		tvdFragment.setArguments(args);
		return tvdFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getArguments().getString(INDEXT);
		detailStr = getArguments().getString(DETAIL);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.usercenter_advice_content_dialog, container, false);
		
		
		closeTV = (TextView)view.findViewById(R.id.dialog_close);
		closeTV.setOnClickListener(this);
		
		contentTV = (TextView)view.findViewById(R.id.contentTV);
		contentTV.setText(detailStr);
		
		// transparent background, no title bar
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);  
		return view;
	}
	
	@Override
	public void onClick(View arg0) {
		// The close label is the only view registered with this listener.
		switch(arg0.getId()){		
		case R.id.dialog_close:
			this.dismiss();
			break;
		}
	}
}
