/*
 * Sets up a screen from the templateresult_activity layout and declares the intent extra keys and
 * the view, network and model fields it carries. onCreate only inflates the layout, so none of
 * those fields are assigned here.
 */
package com.rendatia.pathfinder.activity.sbnk;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseFragmentActivity;
import com.rendatia.pathfinder.fragments.usercenter.UserAddAdviceDialogFragment;
import com.rendatia.pathfinder.model.UserCenter.TemplateResultModel;
import com.rendatia.pathfinder.model.sbnk.ProgramInfo;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

public class SBNKTemplateAdviceActivity extends BaseFragmentActivity
implements UserAddAdviceDialogFragment.ZhouqiDialogListener {
	/**
	 * Public extra keys, so callers and this activity agree on the names used to pass the template
	 * id, answer list, type and program list.
	 */
	public static final String TEMPLATE_ID_KEY = "templateKey";
	public static final String ANSWER_LIST_KEY = "answerListKey";
	public static final String TYPE_KEY = "typeKey";
	public static final String TEMPLATE_PROGRAMLIST = "templateProgramList";

	private LinearLayout mTopBar_LeftBtn;
	private TextView mTopBar_RightBtn, mTopBarTv;
	private LinearLayout result_layout;
	private LinearLayout template_result_Layout;

	private AsyncHttpClient mAsyncHttpClient;

	private TextView content, functionType_TV;
	private String templateId, answerList, type;
	private TemplateResultModel mResultModel;
	private String illName = "";

	private List<ProgramInfo> programList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.templateresult_activity);

	}

	/**
	 * Takes the nine values from the dialog listener and acts on none of them.
	 */
	@Override
	public void onFinishEditDialog(String Month, String allyear,
			String oneItem, String Week, String Often, String Qz, String option1,
	String option2, String option3) {
	}

}
