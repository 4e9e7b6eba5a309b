/*
 * Shows the memo of an ItemRecordVo, passed in the "itemRecordVo" extra, in a zoomable WebView
 * wrapped in a grey background div. onCreate reads the extra, binds the view, then loads the page,
 * because loadData needs both earlier steps.
 */
package com.rendatia.pathfinder.activity.observation;

import android.os.Bundle;
import android.webkit.WebView;

import cn.bh.test.observation.entity.ItemRecordVo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

public class MemoActivity extends BaseActivity {

	private ItemRecordVo vo;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.dailyobserve_memo_detail);

		configFromIntent();

		initView();

		loadData();
	}

	private void loadData() {
		String htmlContent = "<div style='background-color:#e4e4e4'>" + vo.getMemo()
				+ "</div>";
		// The wrapped HTML is written back into the vo, so its memo field no longer holds the bare
		// text.
		this.vo.setMemo(htmlContent);

		webView.loadDataWithBaseURL(null, this.vo.getMemo(), "text/html",
				"UTF-8", null);
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.edu_text);
		webView.getSettings().setBuiltInZoomControls(true);
	}

	private void configFromIntent() {
		this.vo = (ItemRecordVo) getIntent().getSerializableExtra(
				"itemRecordVo");
	}

	@Override
	public String getFeedbackTitle() {
		return "日常观察-备注";
	}
}
