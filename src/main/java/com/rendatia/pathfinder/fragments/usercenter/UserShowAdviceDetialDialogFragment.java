/*
 * Shows a read-only dialog with one block of text and a close control. newInstance stores the text
 * and a code in the arguments, onCreate reads them back, and onCreateView puts the text into the
 * content view with a transparent, untitled window. Tapping the close view dismisses the dialog
 * and calls nothing back.
 */
package com.rendatia.pathfinder.fragments.usercenter;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bh.sydey.R;

public class UserShowAdviceDetialDialogFragment extends DialogFragment
implements View.OnClickListener 
{
	private static String INDEXT = "indext";
	private static String DETAIL = "detail";
	
	private View view;
	private TextView closeTV;
	private TextView contentTV;
	private String index;
	
	private String detailStr;

	/**
	 * content is the text shown in the dialog, and userCode is stored under the index key.
	 */
	public static UserShowAdviceDetialDialogFragment newInstance(String userCode,String content) 
	{
		UserShowAdviceDetialDialogFragment dialogFragment = new UserShowAdviceDetialDialogFragment();
		Bundle args = new Bundle();
		args.putString(INDEXT, userCode);
		args.putString(DETAIL, content);
		dialogFragment.setArguments(args);
		return dialogFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		index = getArguments().getString(INDEXT);
		detailStr = getArguments().getString(DETAIL);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.usercenter_advice_content_dialog, container, false);
		closeTV = (TextView)view.findViewById(R.id.dialog_close);
		closeTV.setOnClickListener(this);
		contentTV = (TextView)view.findViewById(R.id.contentTV);
		contentTV.setText(detailStr);
		// Transparent background and no title bar, so only the inflated layout is drawn.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return view;
	}
	
	
	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.dialog_close) 
		{
			dismiss();
		}
	}
	
}
