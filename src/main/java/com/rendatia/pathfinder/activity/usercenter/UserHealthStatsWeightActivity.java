/*
 * Shows a line chart of exercise or diet statistics for a seven-day window that the user can step
 * back and forth one week at a time. The intent's actionCode extra picks both the title and the
 * request action. onCreate wires the views, sets the window to run from seven days ago to today,
 * and fetches data. Each fetch posts the window's two date strings, turns the returned JSON array
 * into StatisticsEntity objects, copies their dates and values into the parallel dates and weights
 * arrays, and rebuilds the chart from them. The two arrow listeners share weekOffset and move
 * nowYMD and beforeYMD, which the next request reads.
 */
package com.rendatia.pathfinder.activity.usercenter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.target.StatisticsEntity;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;

public class UserHealthStatsWeightActivity extends BaseActivity {

    /**
     * Used when the intent has no actionCode extra; with this type the title stays empty and
     * getData sends no request.
     */
    private static final int defaultType = -1;

    /**
     * Intent extra key read in onCreate; the caller puts EXERCISE or DIET under it.
     */
    public static final String ACTIONCODE = "actionCode";

    public static final int EXERCISE = 1;

    public static final int DIET = 2;


    private LinearLayout bt_Back;
    private TextView tv;
    private int type;

    public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();


    private ArrayList<StatisticsEntity> entityList = new ArrayList<StatisticsEntity>();

    private Double[] weights = null;//记录统计数值的数组
    private String[] dates = null;//记录日期的数组

    private Double Ymin = null;// y轴的最小值
    private Double Ymax = null;// y轴的最大值

    private Dialog requestDialog;

    private TextView linechart_date_tv;
    private ImageButton linechart_date_tv_left;
    private ImageButton linechart_date_tv_right;
    /**
     * Both ends are yyyy-MM-dd strings; getData sends them as the range, and the right button
     * compares nowYMD with dangqian to tell whether the window already ends today.
     */
    private String nowYMD;//记录当前一周时间
    private String beforeYMD;//记录上一周的时间

    private int dayStep = 7;

    /**
     * Number of weeks from today back to the start of the shown window: 1 for the first window,
     * raised by each left click and read by the right button to compute the new end date.
     */
    private int weekOffset = 1;
    /**
     * gengzao holds the date computed during a click; dangqian and zao keep the first window's end
     * and start from date() so the right button can restore them.
     */
    private String gengzao;
    private String dangqian;
    private String zao;
    /**
     * Every window date is built with this pattern, so nowYMD and dangqian can be compared as
     * plain strings.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jktj_weight);

        chart = (LinearLayout) findViewById(R.id.chart);
        type = getIntent().getIntExtra(ACTIONCODE, defaultType);

        initTitle();
        // initControl must run before date(), which sets text and listeners on those views, and
        // date() must run before getData(), which sends beforeYMD and nowYMD.
        initControl();

        date();
        getData();
    }

    private void initTitle() {
        bt_Back = (LinearLayout) findViewById(R.id.prj_top_back);
        bt_Back.setVisibility(View.VISIBLE);
        bt_Back.setClickable(true);
        tv = (TextView) findViewById(R.id.prj_top_text);
        setTopBarColor(TopBarColors.DEFAULT);
        String textString = "";
        // Any other value, including defaultType, leaves the title empty.
        switch (type) {
            case EXERCISE:
                textString = "运动统计";
                break;
            case DIET:
                textString = "饮食统计";
                break;
        }
        tv.setText(textString);

        bt_Back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initControl() {
        linechart_date_tv = (TextView)findViewById(R.id.linechart_date_tv);
        linechart_date_tv_right = (ImageButton) findViewById(R.id.linechart_date_tv_right);
        linechart_date_tv_left = (ImageButton) findViewById(R.id.linechart_date_tv_left);
    }

    private void date(){
        Date curDate = new Date(System.currentTimeMillis());
        //获取当前一周时间
        nowYMD = formatter.format(curDate);
        dangqian = nowYMD;
        Log.i("nowYMD", nowYMD);
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient by default, so a negative day rolls back into the previous month: on
        // the 3rd, 3 - 7 = -4 resolves to the day seven days earlier.
        int _curDays = cal.get(Calendar.DAY_OF_MONTH) - 7;
        cal.set(Calendar.DAY_OF_MONTH, _curDays);
        beforeYMD = formatter.format(cal.getTime());
        Log.i("beforeYMD", beforeYMD);
        zao = beforeYMD;
        linechart_date_tv.setText(beforeYMD +"\t\t"+"至"+"\t"+nowYMD);
        linechart_date_tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the window back one week: from offset 1 to 2 the new start is today - 14
                // days, and the old start, today - 7, becomes the end.
                weekOffset += 1;
                Calendar cal = Calendar.getInstance();
                int _curDays = cal.get(Calendar.DAY_OF_MONTH) - dayStep * weekOffset;
                cal.set(Calendar.DAY_OF_MONTH, _curDays);
                gengzao = formatter.format(cal.getTime());
                nowYMD = beforeYMD;
                beforeYMD = gengzao;

                linechart_date_tv.setText(beforeYMD + "\t\t" + "至" + "\t" + nowYMD);
                System.out.println(nowYMD);
                System.out.println(beforeYMD);

                getData();
            }
        });
        linechart_date_tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A window that already ends today is reset to the first window, and no request is
                // sent.
                if (nowYMD.equals(dangqian)) {
                    nowYMD = dangqian;
                    beforeYMD = zao;
                    Toast.makeText(getApplicationContext(), "你要穿越吗？O(∩_∩)O哈哈~", Toast.LENGTH_LONG).show();
                } else {
                    if (weekOffset > 0) {
                        // Drops the offset by two only for this calculation: after one left click
                        // offset 2 becomes 0, so the new end is today and the old end, today - 7,
                        // becomes the start.
                        weekOffset -= 2;
                        Calendar cal = Calendar.getInstance();
                        int _curDays = cal.get(Calendar.DAY_OF_MONTH) - dayStep * weekOffset;
                        cal.set(Calendar.DAY_OF_MONTH, _curDays);
                        gengzao = formatter.format(cal.getTime());
                        beforeYMD = nowYMD;
                        nowYMD = gengzao;

                        linechart_date_tv.setText(beforeYMD + "\t\t" + "至" + "\t" + nowYMD);
                        System.out.println(nowYMD);
                        System.out.println(beforeYMD);
                        getData();
                        // Brings the offset back up by one, leaving a net change of one week
                        // forward: 2 becomes 0 for the date and then 1, which matches the first
                        // window again.
                        weekOffset +=1;
                    }else {
                        Toast.makeText(getApplicationContext(), "你要穿越吗？", Toast.LENGTH_LONG).show();
                        nowYMD = dangqian;
                        beforeYMD = zao;
                    }
                }
            }
        });


    }


    private void getData() {
        // Only EXERCISE and DIET map to a server action; any other type sends nothing and leaves
        // the chart as it is.
        if (type != defaultType) {
            String actioncode = null;
            switch (type) {
                case EXERCISE:
                    actioncode = "sportStatistic";
                    break;
                case DIET:
                    actioncode = "foodStatistic";
                    break;
            }
            if (actioncode != null) {
                // Kept in a field so that each of the three callbacks can cancel it through
                // closeDialog.
                requestDialog = Utils.showProgressDialog(UserHealthStatsWeightActivity.this);
                mAsyncHttpClient.post(UserHealthStatsWeightActivity.this, NetLayerConfigParams.BASE_URL, null,
                        RequestParamsHelper.getCalorie(beforeYMD, nowYMD, actioncode),
                        NetLayerConfigParams.CONTENT_TYPE, new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
                            @Override
                            protected void onSuccess(int statusCode, ReturnInfo response) {
                                super.onSuccess(statusCode, response);
                                // Closed before parsing, so a failure caught below still removes
                                // the dialog.
                                closeDialog();
                                Log.i("bbb", response.mainData);
                                try {
                                    JSONArray arr=new JSONArray(response.mainData);
                                    Gson gson = new Gson();
                                    // Cleared so a fetch for another week replaces the previous
                                    // entities instead of adding to them; null results from Gson
                                    // are skipped.
                                    entityList.clear();
                                    for (int i = 0; i < arr.length(); i++) {
                                        String mObjString = arr.getJSONObject(i).toString();
                                        StatisticsEntity mEntity = gson.fromJson(mObjString, StatisticsEntity.class);
                                        if (mEntity != null) {
                                            entityList.add(mEntity);
                                        }
                                    }

                                    // weights and dates are parallel to entityList. Index i in
                                    // each refers to the same day and becomes x = i + 1 on the chart.
                                    weights = new Double[entityList.size()];
                                    dates = new String[entityList.size()];

                                    for (int i = 0, iLen = entityList.size(); i < iLen; i++) {
                                        StatisticsEntity entity = entityList.get(i);
                                        if (entity.getDate() != null) {
                                            dates[i] = entity.getDate();
                                        }

                                        // A null value1 throws here, the exception is caught below
                                        // and no chart is drawn; an entity without a date leaves a
                                        // null slot that later gets no x label.
                                        weights[i] = entity.getValue1().doubleValue();
                                    }

                                    showChart();
                                }catch (Exception e){
                                    // A parse or conversion failure only prints the trace; the
                                    // chart view from the previous fetch stays on screen.
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onErrorCodeError(int errorCode, String errorMsg) {
                                super.onErrorCodeError(errorCode, errorMsg);
                                closeDialog();
                            }

                            @Override
                            public void onHttpError(int errorCode, String errorMsg) {
                                super.onHttpError(errorCode, errorMsg);
                                closeDialog();
                            }
                        });
            }
        }
    }

    private void closeDialog() {
        // The null check and the reset let the callbacks call this more than once.
        if (requestDialog != null) {
            requestDialog.cancel();
            requestDialog = null;
        }
    }

    LinearLayout chart;
    GraphicalView chartView;

    private void showChart() {

        for (int i = 0; i < weights.length; i++) {
            System.out.println(weights[i] + "\t");
            System.out.println(dates[i] + "\t");
        }

        Ymin = Double.MAX_VALUE;
        for (int i = 0; i < weights.length; i++) {
            if (weights[i] == null){
                continue;
            }
            if (weights[i] < Ymin) {
                Ymin = weights[i] - 1000;
            }
        }

        if (Ymin == Double.MAX_VALUE) {
            Ymin = 0.0;
        }

        // Starts at 3000 and is raised only by larger values: for 3200 then 3600, 3200 sets it to
        // 3700 and 3600 is below that, so it stays 3700; in the order 3600 then 3200 it becomes
        // 4100.
        Ymax = 3000.0;
        for (int i = 0; i < weights.length; i++) {
            if (weights[i] == null){
                continue;
            }
            if (weights[i] > Ymax) {
                Ymax = weights[i] + 500;
            }
        }


        // 数值为空或为0的点设为Double.MAX_VALUE
        for (int i = 0; i < weights.length; i++) {
            // Runs after Ymax is computed, so these replaced values never raise the y-axis
            // maximum.
            if (weights[i] == null || weights[i] == 0){
                weights[i] = Double.MAX_VALUE;
            }
        }

        // Both builders read weights, dates and Ymax, so all three must be set before this point.
        XYMultipleSeriesDataset mDataSet = getDataSet();
        XYMultipleSeriesRenderer mRefender = getRefender();

        chartView = ChartFactory.getLineChartView(UserHealthStatsWeightActivity.this, mDataSet, mRefender);
        // The old chart is removed so each fetch replaces it instead of stacking views.
        chart.removeAllViews();
        chart.addView(chartView);
        chart.invalidate();
    }

    private XYMultipleSeriesDataset getDataSet() {
        // 数据设置
        XYMultipleSeriesDataset seriesDataset = new XYMultipleSeriesDataset();

        // 设置实际数据
        XYSeries xySeries1 = new XYSeries("最近七天体重变化");
        for (int i = 0; i < weights.length; i++) {
            // Point i sits at x = i + 1, the same position that getRefender labels with the day
            // for index i.
            xySeries1.add(i + 1, weights[i]);
        }
        // 保存到集合中
        seriesDataset.addSeries(xySeries1);

        return seriesDataset;
    }

    private XYMultipleSeriesRenderer getRefender() {
        XYMultipleSeriesRenderer seriesRenderer = new XYMultipleSeriesRenderer();

        // 设置标题的字体大小
        seriesRenderer.setChartTitleTextSize(20);
        // 图表距离屏幕上下左右的间距
        seriesRenderer.setMargins(new int[] { 50, 110, 30, 30 });

        // 图表中坐标周的文字大小
        seriesRenderer.setAxisTitleTextSize(30);
        // y轴显示的最小值
        seriesRenderer.setYAxisMin(0);
        // y轴显示的最大值
        seriesRenderer.setYAxisMax(Ymax);

        // With points at x = 1 to 7, this range leaves half a unit on each side; since pan and
        // zoom are off, an eighth or later entry lies outside the visible range.
        seriesRenderer.setXAxisMin(0.5);
        seriesRenderer.setXAxisMax(7.5);

        seriesRenderer.setXTitle("日期");// x轴的标题
        seriesRenderer.setYTitle("热量");// y轴的标题
        seriesRenderer.setYLabels(20);// 设置y轴的标记个数
        seriesRenderer.setApplyBackgroundColor(true);// 是否完全改变布背景色
        seriesRenderer.setLabelsColor(Color.parseColor("#444444"));// 字体标签的字体颜色

        seriesRenderer.setBackgroundColor(Color.parseColor("#ffffff")); // 背景颜色
        seriesRenderer.setZoomButtonsVisible(false);// 图表的+-符号是否显示

        seriesRenderer.setZoomEnabled(false, false);// 放大缩小功能是否支持
        seriesRenderer.setPanEnabled(false); // 图表滑动功能是否支持
        seriesRenderer.setShowGrid(true);// 是否显示网格
        seriesRenderer.setShowLegend(false); // 图表右下方文字

        seriesRenderer.setGridColor(Color.parseColor("#d1cfcf"));// 网格的颜色
        seriesRenderer.setAxesColor(Color.parseColor("#444444"));// 字体标签和坐标轴的颜色
        seriesRenderer.setXLabelsColor(Color.parseColor("#444444"));// 字体标签的字体颜色
        seriesRenderer.setYLabelsColor(0, Color.parseColor("#444444"));// 字体标签的字体颜色

        seriesRenderer.setLegendTextSize(16);// 图例文字的大小
        seriesRenderer.setLabelsTextSize(30);// 坐标周标记的字体大小
        seriesRenderer.setXLabelsAlign(Paint.Align.CENTER);// 设置x标记对齐方式
        seriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);// 设置y标记对齐方式

        // x轴只显示日期中的"日"部分作为文字标记
        seriesRenderer.setXLabels(0);
        for (int i = 0; i < dates.length; i++) {
            if (dates[i] != null) {
                // For a date in yyyy-MM-dd form, substring(8) keeps the two-digit day, and the
                // array slot is overwritten with it.
                dates[i] = dates[i].substring(8);
                seriesRenderer.addXTextLabel(i + 1, dates[i]);
            }
        }

        seriesRenderer.setPointSize(8f);// 坐标点的大小
        seriesRenderer.setMarginsColor(Color.WHITE);
        seriesRenderer.setClickEnabled(false);// 不响应点击

        XYSeriesRenderer xySeriesRenderer1 = new XYSeriesRenderer();// 设置曲线的风格
        xySeriesRenderer1.setPointStyle(PointStyle.CIRCLE); // 设置点的样式
        xySeriesRenderer1.setPointStrokeWidth(20); // 设置点样式的宽度
        xySeriesRenderer1.setColor(Color.parseColor("#f76f6f"));// 设置曲线颜色
        xySeriesRenderer1.setChartValuesTextSize(12);// 设置显示数据的文字大小
        xySeriesRenderer1.setLineWidth(5);// 设置曲线的宽度

        xySeriesRenderer1.setFillPoints(true);// 设置是否为实心点
        xySeriesRenderer1.setDisplayChartValues(false);

        // One series renderer for the single series that getDataSet builds.
        seriesRenderer.addSeriesRenderer(xySeriesRenderer1);// 把曲线的数据风格设置到renderer里面

        return seriesRenderer;
    }

    @Override
    public String getFeedbackTitle() {
        // No feedback title is supplied for this screen.
        return null;
    }
}
