/*
 * Shows the description of one time-scale item as HTML in a WebView, with the item's name as the
 * title. A tap on the page opens the add-advice dialog fragment. The item arrives as a serialized
 * TimeSubItemListChild under TIME_SCALE_CONTENT. onCreate stores it in mData before InitTitle and
 * findView, since both read it.
 */
package com.rendatia.pathfinder.activity.timescale;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.fragments.timescale.TimeScaleAddAdviceDialogFragment;
import com.rendatia.pathfinder.model.timescale.TimeSubItemListChild;
import com.rendatia.pathfinder.utilities.Utils;

public class TimeScaleContentActivity extends BaseActivity implements TimeScaleAddAdviceDialogFragment.TimeScaleDialogListener {

    public static final String TIME_SCALE_CONTENT = "timescalecontent";

    private TimeSubItemListChild mData;
    private WebView timescale_content_tv;
    private TextView titleText_1;
    private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContainer( R.layout.timescale_content_activity );
    	setTopBarColor( TopBarColors.ORANGE );
    	
    	// The extra must hold a TimeSubItemListChild; without it mData is null and both setup
    	// methods below fail.
    	mData = (TimeSubItemListChild) getIntent().getSerializableExtra(TIME_SCALE_CONTENT);
    	
        InitTitle();
        findView();
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
	
	private void InitTitle(){
		((TextView) findViewById(R.id.prj_top_text)).setVisibility( View.GONE);
		titleText_1= (TextView)findViewById(R.id.prj_top_text_1);
		titleText_1.setVisibility( View.VISIBLE);
		titleText_1.setText(mData.getName());
		
		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
        back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick( View arg0 )
			{
				// The back area closes only this screen.
				TimeScaleContentActivity.this.finish();
			}
		});
	}
	
	private void findView(){
		timescale_content_tv = (WebView) findViewById(R.id.timescale_content_tv);
		content = mData.getDecription();
		
		// The description is wrapped in a paragraph before Utils.getHtmlContent formats it for the
		// web view.
		content = Utils.getHtmlContent("<p>"+ content + "</p>", false);
		
		// With a null base URL the page has no origin for relative links, so it must be
		// self-contained.
		timescale_content_tv.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		
		timescale_content_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FragmentManager fm = TimeScaleContentActivity.this.getFragmentManager();
				// Opens the advice dialog with mode 1 and four empty strings; the tag
				// "AdviceDialog" names it in the fragment manager.
				TimeScaleAddAdviceDialogFragment tadadf = TimeScaleAddAdviceDialogFragment.newInstance(1, "", "", "", "");
				tadadf.show(fm,"AdviceDialog");
			}
		});
		
		// The web view consumes touches itself, so a single tap is passed on as a click.
		final GestureDetector tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Fires the click listener above, so a single tap shows the advice dialog.
				timescale_content_tv.performClick();
				return false;
			}
		});
		timescale_content_tv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tapDetector.onTouchEvent(event);
				// Returning false lets the web view keep scrolling and handling links; the
				// detector only watches the events.
				return false;
			}
		});
	}
	

	@Override
	public void onFinishEditDialog( String index, String flag, String startDate, String endDate, String cycle, String time, String alarm, String beforeAlarm, String finish ) {
	}
	
}
