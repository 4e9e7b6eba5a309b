/*
 * Full-screen guide dialog that inflates a layout with a background area, a middle text, left and
 * right images and an enter text. It caches those views in fields and registers itself as their
 * click listener. Only a tap on the background cancels the dialog. Setting a background before the
 * dialog is shown builds the view early, and onCreate reuses that root instead of inflating again.
 */
package com.rendatia.pathfinder.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;

public class GuideDialog extends Dialog implements View.OnClickListener{
	
	/**
	 * Confirmation callback; setOnConfirmListener stores it in mListener.
	 */
	public interface OnConfirmListener{
		public void onConfirm();
	}

	private RelativeLayout mRLBg;
	private ImageView		 mIVRight,mIVLeft;
	private TextView		 mTVMiddle,mTVEnter;
	private View				 mRoot;
	private OnConfirmListener   mListener;
	
	private ArrayAdapter<CharSequence> mAdapter = null;
	private Context mContext;
	
	public GuideDialog(Context context, int theme) {
		super(context,R.style.Dialog_Fullscreen);
		
		mContext = context;
	}
	
	public GuideDialog(Context context) {
		this(context,R.style.Dialog_Fullscreen);
	}

	/**
	 * Reuses mRoot when setBackground already built it, so a background chosen before showing is
	 * kept.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(mRoot == null){
			mRoot = getView();
		}
		setContentView(mRoot);
	}
	
	public void setOnConfirmListener(OnConfirmListener listener) {
		mListener = listener;
	}
	
	/**
	 * Builds the root view first when none exists, because mRLBg is only assigned inside getView.
	 */
	public void setBackground(int id){
		if(mRLBg == null){
			mRoot = getView();
		}
		
		mRLBg.setBackgroundResource(id);
	}

	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Each call inflates a new layout and replaces every cached view field with views from it.
	 */
	private View getView(){
		View v = LayoutInflater.from(mContext).inflate(R.layout.ui_guide_base_main, null);
		
		mRLBg		  = (RelativeLayout) v.findViewById(R.id.rl_guid_bg);
		
		mTVMiddle  = (TextView) v.findViewById(R.id.tv_middle);
		mIVLeft	  = (ImageView)v.findViewById(R.id.iv_left);
		mIVRight  = (ImageView)v.findViewById(R.id.iv_right);
		mTVEnter   = (TextView)v.findViewById(R.id.tv_enter);
		
		mTVEnter.setOnClickListener(this);
		mIVRight.setOnClickListener(this);
		mIVLeft.setOnClickListener(this);
		mTVMiddle.setOnClickListener(this);
		mRLBg.setOnClickListener(this);
		
		return v;
	}
	

	/**
	 * Only the background id cancels; the other four registered ids fall through with no action.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_middle:
			break;
			
		case R.id.iv_left:
			break;
			
		case R.id.iv_right:
			break;
			
		case R.id.tv_enter:
			break;
			
		case R.id.rl_guid_bg:
			cancel();
			break;
		}
	}
}
