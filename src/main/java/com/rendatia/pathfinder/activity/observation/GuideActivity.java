/*
 * Shows the health guidance for one answered item in a WebView and offers a way on to the related
 * questions or back to the list. configWebView loads each guide for the "itemAnswerId" extra,
 * joins their HTML into one page, and collects into questionNos the question numbers that have
 * questions. Whether QuestionService reports data for those numbers decides which of the two
 * buttons is shown. Leaving sets the static SQLConstants.backToList flag, which makes screens
 * finish as they resume; when questions were found, the question button instead opens
 * QuestionActivity with questionNos.
 */
package com.rendatia.pathfinder.activity.observation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.observation.ObservationGuideAdapter;
import com.rendatia.pathfinder.model.observation.dao.ObservationOperator;
import com.rendatia.pathfinder.model.observation.dao.SQLConstants;
import com.rendatia.pathfinder.model.observation.entity.TEMPItemGuideInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPQuestionInfo;
import com.rendatia.pathfinder.model.observation.service.QuestionService;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.List;

/**
 * NewApi is suppressed for setDisplayZoomControls, which older platform levels lack.
 */
@SuppressLint("NewApi")
public class GuideActivity extends BaseActivity {

	private ImageView backToList;
	private TextView questionView;

	private WebView webView;

	private String questionNos;
	/**
	 * Built when the activity object is created, before onCreate runs.
	 */
	private ObservationOperator operator = new ObservationOperator(getHelper(),
			this);

	/**
	 * Set true in configWebView once any guide has questions; it decides where the question button
	 * leads.
	 */
	boolean findQuestion = false;
	String tab = "&nbsp;&nbsp;&nbsp;&nbsp;";
	private ExpandableListView mELAdvice;
	private ObservationGuideAdapter mGuideAdviceAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.observation2_item_guide);
		init();
		configWebView();
		webView.getSettings().setDisplayZoomControls(false);
	}

	private void init() {
		webView = (WebView) findViewById(R.id.observation2_item_guide_webview);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);

		questionView = (TextView) findViewById(R.id.observation2_item_guide_question);
		questionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!findQuestion) {
					SQLConstants.backToList = true;
				} else {
					Intent intent = new Intent(getApplicationContext(),
							QuestionActivity.class);
					intent.putExtra("questionNos", questionNos);
					startActivity(intent);
				}
				finish();
			}
		});

		backToList = (ImageView) findViewById(R.id.back_to_list);
		backToList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SQLConstants.backToList = true;
				finish();
			}
		});
	}

	private void configWebView() {
		StringBuffer htmlFragement = new StringBuffer();
		// The extra must be a numeric string, because it is parsed as a long below.
		String itemAnswerId = (String) getIntent().getSerializableExtra(
				"itemAnswerId");
		List<TEMPItemGuideInfo> guideInfos = operator.getItemGuides(
				getApplicationContext(), Long.parseLong(itemAnswerId));

		if (guideInfos != null && guideInfos.size() > 0) {
			for (int i = 0; i < guideInfos.size(); i++) {
				TEMPItemGuideInfo guideInfo = guideInfos.get(i);
				List<TEMPQuestionInfo> questions = operator.getQuestions(
						getApplicationContext(), guideInfo.getQuestionNo());
				if (questions != null && questions.size() > 0) {
					findQuestion = true;
					// Builds a comma-separated list: for example, guides with question numbers 3
					// and 7 give "3,7", and guides without questions add no number.
					if (questionNos != null && !"".equals(questionNos)) {
						questionNos = questionNos + ","
								+ guideInfo.getQuestionNo();
					} else {
						questionNos = guideInfo.getQuestionNo();
					}
				}
				// Each guide's content is added whether or not it has questions.
				htmlFragement.append(guideInfo.getQuestionContent());
			}
		}
		String htmlContent = htmlFragement.toString();

		CharSequence content = Utils.getHtmlContent(htmlContent);
		content = Utils.trimHtmlTrailingWhiteSpace(content);
		webView.loadDataWithBaseURL(null, content.toString(), "text/html",
				"utf-8", null);

		// questionNos is still null here when no guide had questions; with no data, only the
		// back-to-list image is shown.
		if (!QuestionService.hasData(getApplicationContext(), questionNos)) {
			backToList.setVisibility(View.VISIBLE);
			questionView.setVisibility(View.GONE);
			questionView.setText("");
			Drawable db = getApplicationContext().getResources().getDrawable(
					R.drawable.list_button);
			questionView.setBackgroundDrawable(db);
		} else {
			backToList.setVisibility(View.GONE);
			questionView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 文字大小的枚举
	 */
	public enum TextSize {
		/**
		 * Each size carries an int, with NORMAL at 100.
		 */
		SMALLEST(50), SMALLER(75), NORMAL(100), LARGER(150), LARGEST(200);

		int value;

		TextSize(int value) {
			this.value = value;
		}
	}

	/**
	 * Reads each image source as an integer resource id, so a non-numeric source throws
	 * NumberFormatException; the bounds are set to the drawable's own size, without which Html
	 * draws it at zero size.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);

			Drawable drawable = getResources().getDrawable(id);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		if (SQLConstants.backToList) {
			finish();
		}
	}

	@Override
	public String getFeedbackTitle() {
		return "健康指导";
	}
}
