/*
 * Shows a three-tab screen in which each tab button swaps a fragment into one shared container and
 * restyles the tab bar. onCreate sets the layout first, because findViews and initTitleView look
 * up views in it, and then shows a check-up choice fragment. Every button click goes through
 * onClick. onClick creates that tab's fragment on first use and keeps it in a field, so later
 * clicks reuse the same instance. It then hands the fragment to changeFragment and calls
 * setUnderLine with the tab index 0, 1 or 2.
 */
package com.rendatia.pathfinder.activity.shanxineryuan;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.fragment.shanxineryuan.ErYuanPhysicalCheckUpChooseFragment;
import com.rendatia.pathfinder.fragment.shanxineryuan.EryuanPhysicalCareFragment;
import com.rendatia.pathfinder.fragments.shanxieryuan.ErYuanPhysicalCenterFragment;

/**
 * 体检中心
 */
public class ErYuanPhysicalCenterActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout linearWeb;
	private TextView nanUnderLine,nvUnderLine,keShiFaBuUnderLine;
	private Button nan,nv,keShiFaBu;
	private TextView titleView;
	private String nanUrl = "https://www.portal.example/smart/public/hospital/sdey/medical_center/index.jsf?gender=1";
	private String nvUrl = "https://www.portal.example/smart/public/hospital/sdey/medical_center/index.jsf?gender=2";
	private String keShiFaBuUrl = "https://portal.example/smart/public/hospital/sdey/medical_center/fb.jsf";
	/**
	 * fragment holds only the fragment shown at start. The three others are cached one per tab and
	 * stay null until that tab is first clicked, so the first click on the check-up tab builds a
	 * new instance rather than reusing fragment.
	 */
	private Fragment fragment,fragmentCheckup,fragmentNews,fragmentCare;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.eryuan_physicalcentera_ctivity);
		findViews();
		initTitleView();
		fragment=new ErYuanPhysicalCheckUpChooseFragment();
		changeFragment(fragment);
	}
	/**
	 * Shows the top-left back area with a home icon. Tapping it finishes this activity, which
	 * returns to whatever activity sits below it in the task.
	 */
	private void initTitleView() {
		 LinearLayout linearBack = (LinearLayout) findViewById(R.id.prj_top_back);
		 ImageView backView=(ImageView) findViewById(R.id.prj_top_back_iv);
		 backView.setImageResource(R.drawable.goto_home);
		 linearBack.setVisibility(View.VISIBLE);
		 linearBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		 titleView = (TextView) findViewById(R.id.prj_top_text);
		 titleView.setText("体检中心");
	}	
	/**
	 * replace removes whatever fragment is now in the container before adding the new one, and
	 * commit runs the swap asynchronously. Nothing is added to the back stack, so the system back
	 * key leaves the activity instead of stepping back through earlier tabs.
	 */
	private void changeFragment(Fragment fragment){
		FragmentManager fragMgr = this.getFragmentManager();
		FragmentTransaction fragTrans = fragMgr.beginTransaction();
		fragTrans.replace(R.id.eryuan_physicalcenter_ll, fragment);
		fragTrans.commit();
	}
	private void findViews() {
		nan=(Button) findViewById(R.id.eryuan_physicalcenter_checkup);
		nv=(Button) findViewById(R.id.eryuan_physicalcenter_news);
		keShiFaBu=(Button) findViewById(R.id.eryuan_physicalcenter_care);
		nanUnderLine=(TextView) findViewById(R.id.eryuan_physicalcenter_nan_underline);
		nvUnderLine=(TextView) findViewById(R.id.eryuan_physicalcenter_nv_underline);
		keShiFaBuUnderLine=(TextView) findViewById(R.id.eryuan_physicalcenter_keshi_fabu_underline);
		linearWeb = (LinearLayout) findViewById(R.id.eryuan_physicalcenter_ll);
		// Only the first tab is styled as selected here; the underline of the third tab keeps
		// whatever visibility the layout gives it until setUnderLine first runs.
		nanUnderLine.setVisibility(View.VISIBLE);
		nvUnderLine.setVisibility(View.GONE);
		nan.setTextColor(getApplicationContext().getResources().getColor(R.color.red));
		nv.setTextColor(getApplicationContext().getResources().getColor(R.color.black));
		// All three buttons share this activity as their listener, and onClick tells them apart by
		// view id.
		keShiFaBu.setOnClickListener(this);
		nan.setOnClickListener(this);
		nv.setOnClickListener(this);
	}
	/**
	 * This screen returns null as its feedback title.
	 */
	@Override
	public String getFeedbackTitle() {
		return null;
	}
	/**
	 * Shows only the selected tab's underline, gives that tab a highlight color and grays the
	 * other two. For example, setUnderLine(1) hides the first and third underlines, shows the
	 * second and colors nv with top_bar.
	 */
	private void setUnderLine(int num){
		
		if (num==0) {
			nanUnderLine.setVisibility(View.VISIBLE);
			nvUnderLine.setVisibility(View.GONE);
			keShiFaBuUnderLine.setVisibility(View.GONE);
			nan.setTextColor(getApplicationContext().getResources().getColor(R.color.top_bar));
			nv.setTextColor(getApplicationContext().getResources().getColor(R.color.gray_dark_3));
			keShiFaBu.setTextColor(getApplicationContext().getResources().getColor(R.color.gray_dark_3));
		} else if(num==1){
			nanUnderLine.setVisibility(View.GONE);
			nvUnderLine.setVisibility(View.VISIBLE);
			keShiFaBuUnderLine.setVisibility(View.GONE);
			nan.setTextColor(getApplicationContext().getResources().getColor(R.color.gray_dark_3));
			nv.setTextColor(getApplicationContext().getResources().getColor(R.color.top_bar));
			keShiFaBu.setTextColor(getApplicationContext().getResources().getColor(R.color.gray_dark_3));
		}else{
			nanUnderLine.setVisibility(View.GONE);
			nvUnderLine.setVisibility(View.GONE);
			keShiFaBuUnderLine.setVisibility(View.VISIBLE);
			nan.setTextColor(getApplicationContext().getResources().getColor(R.color.gray_dark_3));
			nv.setTextColor(getApplicationContext().getResources().getColor(R.color.gray_dark_3));
			keShiFaBu.setTextColor(getApplicationContext().getResources().getColor(R.color.red));
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.eryuan_physicalcenter_care) {
			if (fragmentCare==null) {
				fragmentCare=new EryuanPhysicalCareFragment();
			}
			changeFragment(fragmentCare);
			setUnderLine(2);
		} else if (id == R.id.eryuan_physicalcenter_news) {
			if (fragmentNews==null) {
				// The news tab's fragment is made through newInstance, called on a fresh instance,
				// with keShiFaBuUrl as its argument.
				fragmentNews=new ErYuanPhysicalCenterFragment().newInstance(keShiFaBuUrl);
			}
			changeFragment(fragmentNews);
			setUnderLine(1);
		} else if (id == R.id.eryuan_physicalcenter_checkup) {
			if (fragmentCheckup==null) {
				fragmentCheckup=new ErYuanPhysicalCheckUpChooseFragment();
			}
			changeFragment(fragmentCheckup);
			setUnderLine(0);
		}
	}
}
