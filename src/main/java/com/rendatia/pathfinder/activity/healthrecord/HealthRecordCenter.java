/*
 * Shows seven ProgressWheel tiles for daily health records, and each tile opens its own screen on
 * tap. In onCreate it sends a completion request; on success the JSON is mapped onto Completion.
 * runCompletion then sets each wheel's type, title and progress and starts one ProgressThread per
 * wheel to animate it. The failure callbacks are empty, so on error the wheels are left untouched.
 */
package com.rendatia.pathfinder.activity.healthrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.view.ProgressWheel;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

public class HealthRecordCenter extends BaseActivity implements View.OnClickListener {
	
	private ProgressWheel healthRecordDiscomfort;
	private ProgressWheel healthRecordSports;
	private ProgressWheel healthRecordPharmacy;

	private ProgressWheel healthRecordDiet;
	private ProgressWheel healthRecordGuide;
	private ProgressWheel healthRecordPrevention;
	private ProgressWheel healthRecordAssessment;
	/**
	 * Not advanced by the ProgressThreads, which each count their own steps up to 361.
	 */
	int wheelProgress = 0;
	/**
	 * Each ProgressThread sets this to true at its start and false at its own end. With seven
	 * threads, it holds whichever thread wrote last.
	 */
	boolean wheelRunning;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.health_record_center);
		initView();
		initListener();
		getProgressCompletion();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Dispatches by view id. The guide and prevention tiles both open HealthRecordGuide and
		// differ only in the "category" extra; ids outside the seven do nothing.
		if(R.id.health_record_discomfort == id){
			startActivity(new Intent(getApplicationContext(), HealthRecordDiscomfort.class));
		}else if(R.id.health_record_sports == id){
			startActivity(new Intent(getApplicationContext(), HealthRecordSports.class));
		}else if(R.id.health_record_pharmacy == id){
			startActivity(new Intent(getApplicationContext(), HealthRecordPharmacy.class));
		}else if(R.id.health_record_diet == id){
			startActivity(new Intent(getApplicationContext(), HealthRecordDiet.class));
		}else if(R.id.health_record_guide == id){
			Intent intentHealth = new Intent(getApplicationContext(), HealthRecordGuide.class);
			intentHealth.putExtra("category", "保健话题");
			startActivity(intentHealth);
		}else if(R.id.health_record_prevention == id){
			Intent intentIll = new Intent(getApplicationContext(), HealthRecordGuide.class);
			intentIll.putExtra("category", "疾病预防");
			startActivity(intentIll);
		}
		else if(R.id.health_record_assessment == id){
			startActivity(new Intent(getApplicationContext(), HealthRecordAssessment.class));
		}
	}
	
	private void initView() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.prj_top_text)).setText("每日记录");
		this.healthRecordDiscomfort = (ProgressWheel) this.findViewById(R.id.health_record_discomfort);
		this.healthRecordSports = (ProgressWheel) this.findViewById(R.id.health_record_sports);
		this.healthRecordPharmacy = (ProgressWheel) this.findViewById(R.id.health_record_pharmacy);
		this.healthRecordDiet = (ProgressWheel) this.findViewById(R.id.health_record_diet);
		this.healthRecordGuide = (ProgressWheel) this.findViewById(R.id.health_record_guide);
		this.healthRecordPrevention = (ProgressWheel) this.findViewById(R.id.health_record_prevention);
		this.healthRecordAssessment = (ProgressWheel) this.findViewById(R.id.health_record_assessment);
	}

	private void initListener() {
		this.healthRecordDiscomfort.setOnClickListener(this);
		this.healthRecordDiet.setOnClickListener(this);
		this.healthRecordSports.setOnClickListener(this);
		this.healthRecordPharmacy.setOnClickListener(this);
		this.healthRecordGuide.setOnClickListener(this);
		this.healthRecordPrevention.setOnClickListener(this);
		this.healthRecordAssessment.setOnClickListener(this);
	}
	
	private void getProgressCompletion() {
		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		mAsyncHttpClient.post(HealthRecordCenter.this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getHealthRecordCompletion(),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Only a flag of 0 with non-empty mainData reaches runCompletion; every
						// other outcome leaves the wheels without titles or progress.
						if (response.flag == 0 && !response.mainData.equals("")) {
							Gson gson = new Gson();
							Completion data = gson.fromJson(response.mainData, Completion.class);
							runCompletion(data);
						}
					}

					// Left empty, so error-code and network failures pass silently.
					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
					}

				});
	}
	
	private void runCompletion(Completion completion) {
		this.healthRecordDiscomfort.TYPE = ProgressWheel.DAY_COUNT;
		this.healthRecordSports.TYPE = ProgressWheel.DAY_COUNT;
		this.healthRecordPharmacy.TYPE = ProgressWheel.DAY_COUNT;
		this.healthRecordDiet.TYPE = ProgressWheel.DAY_COUNT;
		this.healthRecordGuide.TYPE = ProgressWheel.DAY_COUNT;
		this.healthRecordPrevention.TYPE = ProgressWheel.DAY_COUNT;
		this.healthRecordAssessment.TYPE = ProgressWheel.DAY_COUNT;
		
		this.healthRecordDiscomfort.setTextTitle(" 不适 ");
		this.healthRecordSports.setTextTitle(" 运动 ");
		this.healthRecordPharmacy.setTextTitle(" 用药 ");
		this.healthRecordDiet.setTextTitle(" 饮食 ");
		this.healthRecordGuide.setTextTitle("保健指导");
		this.healthRecordPrevention.setTextTitle("疾病预防");
		this.healthRecordAssessment.setTextTitle("健康评估");
		
		// A value missing from the JSON leaves its Integer null, which is shown as 0. The second
		// argument is true for every wheel except guide and prevention, which pass false.
		this.healthRecordDiscomfort.setProgress(completion.unfit==null? 0 : completion.unfit, true);
		this.healthRecordSports.setProgress(completion.sport==null? 0 : completion.sport, true);
		this.healthRecordPharmacy.setProgress(completion.medicine==null? 0 : completion.medicine, true);
		this.healthRecordDiet.setProgress(completion.food==null? 0 : completion.food, true);
		this.healthRecordGuide.setProgress(completion.healthGuide==null? 0 : completion.healthGuide, false);
		this.healthRecordPrevention.setProgress(completion.diseaseDefence==null? 0 : completion.diseaseDefence, false);
		this.healthRecordAssessment.setProgress(completion.healthEvaluate==null? 0 : completion.healthEvaluate, true);
		
		// All seven threads run at once, each making 361 calls 20 ms apart, so the animation lasts
		// at least about 7.2 seconds.
		new ProgressThread(healthRecordDiscomfort).start();
		new ProgressThread(healthRecordSports).start();
		new ProgressThread(healthRecordPharmacy).start();
		new ProgressThread(healthRecordDiet).start();
		new ProgressThread(healthRecordGuide).start();
		new ProgressThread(healthRecordPrevention).start();
		new ProgressThread(healthRecordAssessment).start();
	}
	
	/**
	 * Animates one wheel off the main thread by calling incrementProgress every 20 ms, so that
	 * method is called from a background thread. The loop stops when this thread's own step count
	 * reaches 361.
	 */
	private class ProgressThread extends Thread{
		private ProgressWheel progressWheel;
		
		public ProgressThread(ProgressWheel pwWheel){
			this.progressWheel = pwWheel;
		}
		
		@Override
		public void run() {
			HealthRecordCenter.this.wheelRunning = true;
			int steps = 0;
			// An interrupt is caught and printed inside the loop, so it does not stop the
			// animation early.
			while(steps < 361){
				this.progressWheel.incrementProgress();
				steps++;
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			HealthRecordCenter.this.wheelRunning = false;
			
		}
	}
	
	/**
	 * Gson fills these fields by name from mainData; a field stays null when its key is absent.
	 */
	class Completion {
		Integer unfit;
		Integer sport;
		Integer medicine;
		Integer food;
		Integer healthGuide;
		Integer diseaseDefence;
		Integer healthEvaluate;
		
		/**
		 * Multiplies every field by 3 and rounds, so 120 becomes 360 and 33 becomes 99.
		 */
		public void setMaxTo360(){
			double times = 3.000;
			food = (int) Math.round(food * times);
			sport = (int) Math.round(sport * times);
			unfit = (int) Math.round(unfit * times);
			medicine = (int) Math.round(medicine * times);
			healthGuide = (int) Math.round(healthGuide * times);
			diseaseDefence = (int) Math.round(diseaseDefence * times);
			healthEvaluate = (int) Math.round(healthEvaluate * times);
		}
	}

	@Override
	public String getFeedbackTitle() {
		// Matches the title text set in initView.
		return "每日记录";
	}
}
