/*
 * Draws a line chart of one of three health measures (blood glucose, blood pressure or BMI),
 * picked by a type value passed in the starting Intent. onCreate reads the type and an optional
 * date, sets up the title bar and controls, and computes the first date window with date(). It
 * then posts a request through mAsyncHttpClient. Each response handler parses the server JSON into
 * DbtChartEntry objects and passes plain arrays to showChart, which builds an AChartEngine dataset
 * with getDataSet and a renderer with getRefender, then swaps the new chart view into the layout.
 * The left and right arrow buttons move the window held in nowYMD and beforeYMD and request again,
 * sharing the fields i, j and type.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.diabetes.DbtChartEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;

/**
 * Description: 糖尿病-血糖、血压、BMI曲线
 */
public class DbtChartActivity extends BaseActivity {
	/**
	 * Intent extra key for the type. The caller passes one of the three values below under it, and
	 * every later branch compares type against them.
	 */
	public static String JKTJ_TYPE = "jktj_type"; // 跳转时类型
	public static String JKTJ_XT_TYPE = "jktj_xt_type"; // 血糖曲线类型
	public static String JKTJ_XY_TYPE = "jktj_xy_type"; // 血压曲线类型
	public static String JKTJ_BMI_TYPE = "jktj_bmi_type"; // BMI曲线类型

	/**
	 * Field names sent to the statistics request through getData. The blood-pressure value asks
	 * for two fields in one comma-separated string.
	 */
	private String str_bmi = "bmi";
	private String str_xy = "bloodpressure_high,bloodpressure_low";
	
	/**
	 * Every method calls type.equals with no null check, so the starting Intent must carry the
	 * JKTJ_TYPE extra.
	 */
	private String type; // 上个页面点击的类型
	private String date; // 上个页面传入的日期
	/**
	 * showChart sets these for the current type just before getRefender copies them into the Y
	 * axis range, so that order must be kept.
	 */
	private Double Ymin = null;// y轴最小值
	private Double Ymax = null;// y轴最大值
	
	private TextView tv;
	private LinearLayout bt_Back;
	LinearLayout chart;
	GraphicalView chartView;
	private RelativeLayout linechart_rl;
	private TextView linechart_date_tv;// 时间
	private ImageButton linechart_date_tv_left;// 往前
	private ImageButton linechart_date_tv_right;// 往后
	/**
	 * End of the current window in yyyy-MM-dd form. For glucose it is the single day shown.
	 */
	private String nowYMD;
	private String beforeYMD;
	/**
	 * Today's date as formatted in date(). The right button compares nowYMD with it to stop paging
	 * past today.
	 */
	private String dangqian;
	/**
	 * Start of the first window. It is restored together with dangqian when the right button
	 * refuses to move.
	 */
	private String zao;
	private String gengzao;
	/**
	 * Window length in days. It stays 7 for BMI and blood pressure, and date() sets it to 1 for
	 * glucose.
	 */
	private int i = 7;//一星期
	/**
	 * Counts weekly steps back. A left click raises it by one, and the BMI and blood-pressure
	 * window start is computed as today minus i*j days. A right click lowers it by one overall.
	 */
	private int j = 1;
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();// 请求服务器客户端
	/**
	 * The glucose reply replaces this list, and the statistics reply clears and refills it, so it
	 * holds only the latest response.
	 */
	private List<DbtChartEntry> mData = new ArrayList<DbtChartEntry>();
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	@Override
	public String getFeedbackTitle() {
		return null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.jktj_dbt_chart);

		// Extras are read before initTitle because it branches on type. initControl runs before
		// date() because date() writes to the date label and attaches the arrow listeners.
		chart = (LinearLayout) findViewById(R.id.chart);
		if (getIntent() != null) {
			type = getIntent().getExtras().getString(JKTJ_TYPE);
			date = getIntent().getExtras().getString("date");
		}

		// 初始化标题
		initTitle();

		// 初始化控件
		initControl();
		// 设置日期范围
		date();
		// Glucose is fetched for one day; the other two types use the week window that date() has
		// just set.
		if (type.equals(JKTJ_XT_TYPE)) {
			// 获取血糖曲线数据
			getXTData(nowYMD);
		} else if (type.equals(JKTJ_BMI_TYPE)) {
			// 获取BMI曲线数据
			getData(str_bmi);
		} else if (type.equals(JKTJ_XY_TYPE)) {
			// 获取血压曲线数据
			getData(str_xy);
		}
	}
	/** 初始化标题 */
	private void initTitle() {
		bt_Back = (LinearLayout) findViewById(R.id.prj_top_back);// 返回按钮
		bt_Back.setVisibility(View.VISIBLE);
		bt_Back.setClickable(true);

		// The history icon is made visible only for glucose, but its click listener is attached
		// for every type.
		ImageView iv = (ImageView) findViewById(R.id.iv_wenhao);// 历史
		iv.setImageResource(R.drawable.dm_jktj_xtjl_bt);
		tv = (TextView) findViewById(R.id.prj_top_text);

		if (type.equals(JKTJ_XT_TYPE)) {
			tv.setText("血糖记录");
			iv.setVisibility(View.VISIBLE);
		} else if (type.equals(JKTJ_BMI_TYPE)) {
			tv.setText("BMI记录");
		} else if (type.equals(JKTJ_XY_TYPE)) {
			// Only the blood-pressure chart shows this extra text view with reference ranges.
			TextView linechart_date_tv_001 = (TextView) findViewById(R.id.linechart_date_tv_001);
			linechart_date_tv_001.setVisibility(View.VISIBLE);
			tv.setText("血压记录");
			linechart_date_tv_001
					.setText("收缩压正常范围是:90-130mmhg\n理想血压:60 ≤ BP ≤ 80\n正常血压 : 60 ≤ BP ＜ 85\n正常高值 85~89，高血压≥90");
			
		}
		setTopBarColor(TopBarColors.BLUE);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						DbtBloodSugarHistoryActivity.class);
				startActivity(intent);
			}
		});
		bt_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/** 初始化控件 */
	private void initControl() {
		linechart_rl = (RelativeLayout) findViewById(R.id.linechart_rl);
		linechart_date_tv = (TextView) findViewById(R.id.linechart_date_tv);
		linechart_date_tv_right = (ImageButton) findViewById(R.id.linechart_date_tv_right);
		linechart_date_tv_left = (ImageButton) findViewById(R.id.linechart_date_tv_left);

	}
	/**
	 * 设置日期范围
	 */
	private void date() {
		if (type.equals(JKTJ_XT_TYPE)) {
			i = 1;
		}
		Date curDate = new Date(System.currentTimeMillis());
		nowYMD = formatter.format(curDate);
		dangqian = nowYMD;
		// A passed date replaces only the window end. beforeYMD is still computed from today's
		// calendar.
		if (date != null && !date.equals("")) {
			nowYMD = date;
		}
		Log.i("nowYMD", nowYMD);
		Calendar cal = Calendar.getInstance();
		// Calendar is lenient by default, so a zero or negative day rolls into the previous month.
		// For example, on day 3 with i = 7 the field is set to -4, which resolves to seven days
		// before day 3 in the previous month.
		int _curDays = cal.get(Calendar.DATE) - i;
		cal.set(Calendar.DAY_OF_MONTH, _curDays);
		beforeYMD = formatter.format(cal.getTime());
		Log.i("beforeYMD", beforeYMD);
		zao = beforeYMD;
		if (type.equals(JKTJ_XT_TYPE)) {
			linechart_date_tv.setText(nowYMD);
		} else {
			linechart_date_tv.setText(beforeYMD + "\t\t" + "至" + "\t"
					+ nowYMD);
		}
		linechart_date_tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type.equals(JKTJ_XT_TYPE)) {
					SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
			        try {
						// Glucose steps back one day. If parsing fails, nowYMD is left as it was
						// but the request is still sent.
						Date d = dFormat.parse(nowYMD);
						nowYMD = dFormat.format(getDateBefore(d,1));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					linechart_date_tv.setText(nowYMD);
					getXTData(nowYMD);
				} else if (type.equals(JKTJ_BMI_TYPE)) {
					j += 1;
					Calendar calendar = Calendar.getInstance();
					// Trace: j goes from 1 to 2, so the new start is today minus 14 and the new
					// end is the old start, today minus 7. Successive windows therefore join end
					// to start.
					int days_zao = calendar.get(Calendar.DATE) - i * j;
					calendar.set(Calendar.DAY_OF_MONTH,days_zao);
					gengzao = formatter.format(calendar.getTime());
					nowYMD = beforeYMD;
					beforeYMD = gengzao;
					linechart_date_tv
							.setText(beforeYMD + "\t\t" + "至" + "\t" + nowYMD);
					System.out.println(nowYMD);
					System.out.println(beforeYMD);
					linechart_date_tv
							.setText(beforeYMD + "\t\t" + "至" + "\t" + nowYMD);
					getData(str_bmi);
				} else if (type.equals(JKTJ_XY_TYPE)) {
					j += 1;
					Calendar calendar = Calendar.getInstance();
					int days_zao = calendar.get(Calendar.DATE) - i * j;
					calendar.set(Calendar.DAY_OF_MONTH,days_zao);
					gengzao = formatter.format(calendar.getTime());
					nowYMD = beforeYMD;
					beforeYMD = gengzao;
					linechart_date_tv
							.setText(beforeYMD + "\t\t" + "至" + "\t" + nowYMD);
					System.out.println(nowYMD);
					System.out.println(beforeYMD);
					linechart_date_tv
							.setText(beforeYMD + "\t\t" + "至" + "\t" + nowYMD);
					getData(str_xy);
				}
			}
		});
		linechart_date_tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is a string comparison. It works because both values come from the same
				// yyyy-MM-dd format.
				if (nowYMD.equals(dangqian)) {
					// 已经到今天，不能再往后
					nowYMD = dangqian;
					beforeYMD = zao;
					Toast.makeText(getApplicationContext(),
							"你要穿越吗？O(∩_∩)O哈哈~", Toast.LENGTH_LONG).show();
				} else {
					// Left clicks never change j for glucose, so for that type the comparison with
					// dangqian is what stops paging.
					if (j > 0) {
						if (type.equals(JKTJ_XT_TYPE)) {
							SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
					        try {
								Date d = dFormat.parse(nowYMD);
								nowYMD = dFormat.format(getDateAfter(d,1));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							linechart_date_tv.setText(nowYMD);
							getXTData(nowYMD);
						} else if (type.equals(JKTJ_BMI_TYPE)) {//加一周
							j -= 2;
							Calendar calendar = Calendar.getInstance();
							int days_zao = calendar.get(Calendar.DATE) - i * j;
							calendar.set(Calendar.DAY_OF_MONTH,days_zao);
							gengzao = formatter.format(calendar.getTime());
							beforeYMD = nowYMD;
							nowYMD = gengzao;
							linechart_date_tv
									.setText(beforeYMD + "\t\t" + "至" + "\t" + nowYMD);
							System.out.println(nowYMD);
							System.out.println(beforeYMD);
							linechart_date_tv
									.setText(beforeYMD + "\t\t" + "至" + "\t" + nowYMD);
							getData(str_bmi);
						} else if (type.equals(JKTJ_XY_TYPE)) {//加一周
							j -= 2;
							Calendar calendar = Calendar.getInstance();
							int days_zao = calendar.get(Calendar.DATE) - i * j;
							calendar.set(Calendar.DAY_OF_MONTH,days_zao);
							gengzao = formatter.format(calendar.getTime());
							beforeYMD = nowYMD;
							nowYMD = gengzao;
							linechart_date_tv
									.setText(beforeYMD + "\t\t" + "至" + "\t" + nowYMD);
							System.out.println(nowYMD);
							System.out.println(beforeYMD);
							linechart_date_tv
									.setText(beforeYMD + "\t\t" + "至" + "\t" + nowYMD);
							getData(str_xy);
						}
						// Runs for every type, including glucose, where j therefore only grows.
						j += 1;
					} else {
						Toast.makeText(getApplicationContext(), "你要穿越吗？",
								Toast.LENGTH_LONG).show();
						nowYMD = dangqian;
						beforeYMD = zao;
					}
				}
			}
		});
	}
	/**
	 * 判断是否为yyyy-MM-dd格式的合法日期
	 */
	public static boolean IsDateFormat(String dataStr) {
        boolean state;
        try {
            SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
            // With leniency off, out-of-range fields fail instead of rolling over. Any exception,
            // including a null argument, makes the method return false. parse(String) stops after
            // a valid date and does not reject trailing text.
            dFormat.setLenient(false);
            dFormat.parse(dataStr);
            state = true;
        } 
        catch (Exception e) {
            e.printStackTrace();
            state = false;
        }
        return state;
    }	
	/**
	 * 获取n天前的日期
	 * @param date
	 * @param days
	 */
	public static Date getDateBefore(Date date, int days) {
		Calendar now = Calendar.getInstance();
		now.setTime(date);
		// Calendar leniency lets the subtraction cross month and year boundaries. Day 1 minus 1
		// gives the last day of the previous month.
		now.set(Calendar.DATE, now.get(Calendar.DATE) - days);
		return now.getTime();
	}
	/**
	 * 获取n天后的日期
	 * @param d 要操作的时间
	 * @param day 要加的天数 负数减
	 */
	public static Date getDateAfter(Date d, int day) {
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		// Works the same way as getDateBefore. A negative day count moves backward.
		now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		return now.getTime();
	}
	/** 血糖曲线 */
	private void getXTData(final String date) {
		// The same date is sent as both bounds, so the query covers one day.
		mAsyncHttpClient.post(DbtChartActivity.this,
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getjktj_XTData(date,date),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						Log.i("XT", response.mainData);
						try {
							Gson gson = new Gson();
							mData = gson.fromJson(response.mainData,
									new TypeToken<List<DbtChartEntry>>() {
									}.getType());
							// Every second label starts with line breaks, so alternate labels sit
							// lower and neighbouring labels do not overlap on the X axis.
							String[] xLabels = { "早餐前", "\n\n\n\n\n"+"早餐后", "午餐前", "\n\n\n\n\n"+"午餐后", "晚餐前",
									"\n\n\n\n\n"+"晚餐后", "睡前" };
							// Only the first entry's values are drawn. An empty list draws a chart
							// with no visible points.
							Double[] doubles = mData.isEmpty() ? new Double[xLabels.length]
									: mData.get(0).getValues();
							// showChart reads secondValues only for blood pressure, so null is
							// accepted here.
							showChart(doubles, xLabels, null);
						} catch (Exception e) {
							// A malformed reply is caught here, and the chart on screen stays as
							// it was.
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 获取血压和BMI曲线
	 * @param params 要统计的字段
	 */
	private void getData(final String params) {
		mAsyncHttpClient.post(DbtChartActivity.this,
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getStatisticList(beforeYMD, nowYMD, 6, params),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						Log.i("getStatisticList", response.mainData);
						try {
							JSONArray arr = new JSONArray(response.mainData);
							Gson gson = new Gson();
							// Clearing first keeps repeated paging from adding to the previous
							// week's entries.
							mData.clear();
							// This loop variable hides the field i, the window length, inside the
							// handler.
							for (int i = 0; i < arr.length(); i++) {
								String mObjString = arr.getJSONObject(i)
										.toString();
								DbtChartEntry mEntity = gson.fromJson(
										mObjString, DbtChartEntry.class);
								if (mEntity != null) {
									mData.add(mEntity);
								}
							}
							if (type.equals(JKTJ_XY_TYPE)) {
								// All three arrays share one index, so entry k's date, systolic
								// and diastolic values line up at X position k.
								String[] record_date = new String[mData.size()];
								Double[] high = new Double[mData.size()];
								Double[]  low = new Double[mData.size()];
								int iLen = mData.size();
								for (int i = 0; i < iLen; i++) {
									DbtChartEntry entity = mData.get(i);
									if (entity.getRecord_date() != null) {
										record_date[i] = entity.getRecord_date();
									}
									// Null or empty becomes null, which showChart later replaces.
									// Non-numeric text makes Double.valueOf throw
									// NumberFormatException, caught below, and the chart is not
									// redrawn.
									if (entity.getBloodpressure_high() == null ||entity.getBloodpressure_high().equals("")) {
										high[i] = null;
									} else {
										high[i] = Double.valueOf(entity.getBloodpressure_high()
												.toString());
									}
									if (entity.getBloodpressure_low() == null ||entity.getBloodpressure_low().equals("")) {
										low[i] = null;
									} else {
										low[i] = Double
												.valueOf(entity.getBloodpressure_low().toString());
									}

								}
								showChart(high, record_date, low);
							} else if (type.equals(JKTJ_BMI_TYPE)) {
								String[] recordDate = new String[mData.size()];
								Double[] BMI = new Double[mData.size()];
								int iLen = mData.size();
								for (int i = 0; i < iLen; i++) {
									DbtChartEntry entity = mData.get(i);
									// A null date leaves this label null, yet getRefender calls
									// substring on every label for this type.
									if (entity.getRecord_date() != null) {
										recordDate[i] = entity.getRecord_date();
									}
									// A null BMI stays null here, and showChart later moves it off
									// the visible range.
									BMI[i] = entity.getBmi() == null ? null : Double.valueOf(entity.getBmi()
											.toString());

								}
								showChart(BMI, recordDate, null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 生成图表。
	 * @param values
	 * @param labels
	 * @param secondValues 第二条曲线的数据，仅血压使用
	 */
	private void showChart(Double[] values, String[] labels, Double[] secondValues) {
		if (type.equals(JKTJ_XT_TYPE)) {
			Ymin = 0.0;
			Ymax = 33.3;
		} else if (type.equals(JKTJ_BMI_TYPE)) {
			Ymin = 15.0;
			Ymax = 35.0;
		}else if (type.equals(JKTJ_XY_TYPE)) {
			Ymin = 0.0;
			Ymax = 220.0;
			
		}
		// 缺失的数据点设为最大值，使其落在图表范围外
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null) {
				values[i] = Double.MAX_VALUE;
			}
			if (type.equals(JKTJ_XY_TYPE)) {
				if (secondValues[i] == null) {
					secondValues[i] = Double.MAX_VALUE;
				}
			}
		}
		XYMultipleSeriesDataset mDataSet = getDataSet(values, secondValues);
		XYMultipleSeriesRenderer mRefender = getRefender(labels);

		chartView = ChartFactory.getLineChartView(DbtChartActivity.this,
				mDataSet, mRefender);
		// Removing the old views first makes each response replace the previous chart instead of
		// stacking a new one below it.
		chart.removeAllViews();
		chart.addView(chartView);
		chart.invalidate();// 实时刷新

	}
	/**
	 * 设置数据源
	 * 
	 * @param values
	 *            第一条曲线的纵坐标
	 * @param secondValues
	 *            第二条曲线的纵坐标，仅血压使用
	 * @return
	 */
	private XYMultipleSeriesDataset getDataSet(Double[] values, Double[] secondValues) {
		XYMultipleSeriesDataset seriesDataset = new XYMultipleSeriesDataset();
		// 创建对象
		XYSeries xySeries1 = new XYSeries("收缩压");
		for (int i = 0; i < values.length; i++) {
			// X is the array index, matching the text label that getRefender adds at the same
			// index.
			xySeries1.add(i, values[i]);
		}
		// 添加数据源到data中
		seriesDataset.addSeries(xySeries1);
		if (type.equals(JKTJ_XY_TYPE)) {
			// 创建对象
			XYSeries xySeries2 = new XYSeries("舒张压");
			// Iterates over values.length, so secondValues must be at least as long as values.
			for (int i = 0; i < values.length; i++) {
				xySeries2.add(i, secondValues[i]);
			}
			// 添加数据源到data中
			seriesDataset.addSeries(xySeries2);
		}
		return seriesDataset;
	}

	/**
	 * 设置曲线风格
	 * 
	 * @param labels
	 *            标签
	 * @return
	 */
	private XYMultipleSeriesRenderer getRefender(String[] labels) {
		XYMultipleSeriesRenderer seriesRenderer = new XYMultipleSeriesRenderer();
		// 定义图表图例字体大小
		seriesRenderer.setLegendTextSize(20);
		seriesRenderer.setLegendHeight(80);// 图例高度
		// 定义图表标题字体大小
		seriesRenderer.setChartTitleTextSize(20);
		// 定义图表边缘位置 {顶部, 左边, 底部, 右边}
		seriesRenderer.setMargins(new int[] { 40, 70, 60, 30 });
		// 定义坐标轴标题大小
		seriesRenderer.setAxisTitleTextSize(30);
		// 定义坐标范围
		seriesRenderer.setYAxisMin(Ymin);
		seriesRenderer.setYAxisMax(Ymax);
		// The fixed range shows indices 0 through 7 with half a slot of padding on each side.
		// Points past index 7 fall outside the view, and panning is turned off below.
		seriesRenderer.setXAxisMin(-0.5);
		seriesRenderer.setXAxisMax(7.5);
		if (type.equals(JKTJ_XT_TYPE)) {
			seriesRenderer.setXTitle("");
			seriesRenderer.setYTitle("血糖值");
			seriesRenderer.setYLabels(20);
			seriesRenderer.setShowLegend(false);// 图例
		} else if (type.equals(JKTJ_BMI_TYPE)) {
			seriesRenderer.setXTitle("日期");
			seriesRenderer.setYTitle("BMI值");
			seriesRenderer.setYLabels(20);
			seriesRenderer.setShowLegend(false);// 图例
		}else if (type.equals(JKTJ_XY_TYPE)) {
			seriesRenderer.setXTitle("日期");
			seriesRenderer.setYTitle("血压值");
			seriesRenderer.setYLabels(20);
			seriesRenderer.setShowLegend(true);// 图例
		}
		// 背景默认为黑色。以下方法配合使用，把背景设为白色
		seriesRenderer.setApplyBackgroundColor(true);
		seriesRenderer.setLabelsColor(Color.parseColor("#444444"));// 坐标值颜色
		seriesRenderer.setBackgroundColor(Color.parseColor("#ffffff"));// 背景颜色
		// 不显示放大缩小按钮
		seriesRenderer.setZoomButtonsVisible(false);
		// 不允许缩放
		seriesRenderer.setZoomEnabled(false, false);
		// 不允许滑动
		seriesRenderer.setPanEnabled(false);
		// 设置显示网格
		seriesRenderer.setShowGrid(true);
		seriesRenderer.setGridColor(Color.parseColor("#d1cfcf"));// 网格颜色
		seriesRenderer.setAxesColor(Color.parseColor("#444444"));// X轴Y轴颜色
		seriesRenderer.setXLabelsColor(Color.parseColor("#444444"));// X轴坐标值颜色
		seriesRenderer.setYLabelsColor(0, Color.parseColor("#444444"));// Y轴坐标值颜色
		seriesRenderer.setLabelsTextSize(20);// 坐标值字体大小
		seriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
		seriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		// 关闭自动生成的X轴刻度，改用addXTextLabel(double, String)添加自定义text标签。
		seriesRenderer.setXLabels(0);
		for (int i = 0; i < labels.length; i++) {
			if (type.equals(JKTJ_XT_TYPE)) {
				// Glucose labels are used unchanged.
				labels[i] = labels[i] ;
			} else {
				// Keeps the characters from index 8 on, which for a yyyy-MM-dd value is the
				// two-digit day. Each label must be non-null and at least eight characters long.
				// The caller's array is changed in place.
				labels[i] = labels[i].substring(8) ;
			}
			seriesRenderer.addXTextLabel(i, labels[i]);
		}
		// 设置点的大小
		seriesRenderer.setPointSize(8);
		// 设置边缘的空白色
		seriesRenderer.setMarginsColor(Color.WHITE);
		// 不响应点击
		seriesRenderer.setClickEnabled(false);

		// Renderers are matched to series by order. This first one styles the first series in
		// getDataSet, and the green one below exists only for the blood-pressure second series.
		XYSeriesRenderer xySeriesRenderer1 = new XYSeriesRenderer();
		xySeriesRenderer1.setPointStyle(PointStyle.CIRCLE);
		xySeriesRenderer1.setPointStrokeWidth(8);
		xySeriesRenderer1.setColor(Color.parseColor("#e752ff"));// 线颜色
		xySeriesRenderer1.setDisplayChartValues(false);
		xySeriesRenderer1.setChartValuesTextSize(12);
		xySeriesRenderer1.setLineWidth(5);// 线的宽度
		xySeriesRenderer1.setFillPoints(true);// 点实心
		// 数值不显示
		xySeriesRenderer1.setDisplayChartValues(false);
		seriesRenderer.addSeriesRenderer(xySeriesRenderer1);

		if (type.equals(JKTJ_XY_TYPE)) {
			XYSeriesRenderer xySeriesRenderer2 = new XYSeriesRenderer();
			xySeriesRenderer2.setPointStyle(PointStyle.CIRCLE);
			xySeriesRenderer2.setPointStrokeWidth(8);
			xySeriesRenderer2.setColor(Color.parseColor("#38bc4b"));// 线颜色
			xySeriesRenderer2.setDisplayChartValues(false);
			xySeriesRenderer2.setChartValuesTextSize(12);
			xySeriesRenderer2.setLineWidth(5);// 线的宽度
			xySeriesRenderer2.setFillPoints(true);// 点实心
			// 数值不显示
			xySeriesRenderer2.setDisplayChartValues(false);
			seriesRenderer.addSeriesRenderer(xySeriesRenderer2);
		}
		return seriesRenderer;
	}
}
