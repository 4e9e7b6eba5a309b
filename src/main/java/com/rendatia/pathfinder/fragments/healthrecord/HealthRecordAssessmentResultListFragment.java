/*
 * Shows the outcome of a habit assessment. It reads an id list, a type and an origin code from its
 * arguments and posts one request chosen by that origin. Gson turns the reply's mainData JSON into
 * ResultHealth or ResultCare, which fills the good, bad and total counters. A running total for
 * each origin is kept in SharedPreferences and grows each time a result is shown. Tapping the good
 * or bad row sends a Message with a label and the matching id list to the host activity's
 * resultDetailHandler. onCreate must read the arguments before onCreateView, and initView must
 * bind the views before a load starts, because the response callbacks write into those views.
 */
package com.rendatia.pathfinder.fragments.healthrecord;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.healthrecord.HealthRecordAssessment;
import com.rendatia.pathfinder.activity.healthrecord.HealthRecordGuide;
import com.rendatia.pathfinder.adapter.healthrecord.TabListviewAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.google.gson.Gson;

public class HealthRecordAssessmentResultListFragment extends BaseFragment {
    /**
     * Argument keys that newInstance writes and onCreate reads back, so both sides must use the
     * same constants.
     */
    private static String IDS_KEY = "ids";
    private static String TYPE_KEY = "type";
    private static String FROM_KEY = "from";

    /**
     * Origin codes: 0 leads to the health request and ResultHealth, while 1 and 2 share the
     * care/ill request and ResultCare. Any other value starts no request and leaves the counters
     * empty.
     */
    public static int FROM_HEALTH = 0;
    public static int FROM_ILL = 1;
    public static int FROM_CARE = 2;
    private LinearLayout resultContainer;
    private RelativeLayout loading;
    private ListView list;
    private TabListviewAdapter listAdapter;
    private ImageView close;
    private ImageView back;
    private TextView totalHabits;
    private TextView goodHabits;
    private TextView badHabits;
    private TextView resultTV;
    private View mView;
    /**
     * Only one of these is filled, chosen by from. It stays null until its request succeeds, and
     * the click handlers test for that null before reading it.
     */
    private ResultHealth dataHealth;
    private ResultCare dataCare;

    private String type;
    private String ids;
    private int from;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Stores the two strings with putSerializable. onCreate reads them with getString, which works
     * because the stored objects are Strings. In the care/ill path, type is stored but never sent
     * with the request.
     */
    public static HealthRecordAssessmentResultListFragment newInstance(String str, String type, int from) {
        HealthRecordAssessmentResultListFragment f = new HealthRecordAssessmentResultListFragment();
        Bundle bd = new Bundle();
        bd.putSerializable(IDS_KEY, str);
        bd.putSerializable(TYPE_KEY, type);
        bd.putInt(FROM_KEY, from);
        f.setArguments(bd);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the Bundle set by newInstance. A fragment built another way has no arguments
        // to read here.
        ids = getArguments().getString(IDS_KEY);
        type = getArguments().getString(TYPE_KEY);
        from = getArguments().getInt(FROM_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.healthrecord_assessment_result, container, false);
        // The loading overlay is found before initView and before any load, because showLoading
        // runs at the start of each request and needs this reference.
        loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);
        initView();
        // initView has already run, so by the time a response arrives the counter views are bound.
        if (from == FROM_HEALTH) {
            loadResultHealthList();
        } else if (from == FROM_CARE || from == FROM_ILL) {
            loadResultCareIllList();
        }
        return mView;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    private void initView() {
        TextView resultTxt = (TextView) mView.findViewById(R.id.fragment_text);
        // Sets the fixed title; the header's hint view is hidden at the end of this method.
        resultTxt.setText("评估结果");
        close = (ImageView) mView.findViewById(R.id.fragment_close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Close ends the whole host activity, while back goes through the activity's
                // normal back handling.
                getActivity().finish();

            }

        });
        back = (ImageView) mView.findViewById(R.id.fragment_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().onBackPressed();
            }
        });
        goodHabits = (TextView) mView.findViewById(R.id.goodhabit_tv);
        badHabits = (TextView) mView.findViewById(R.id.badhabit_tv);
        // Good-habit row: it checks that there is data and sends its ids to the host, or shows a
        // toast when there is nothing to show.
        mView.findViewById(R.id.goodhabit_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("type", "健康习惯");
                if (from == FROM_HEALTH) {
                    // The health result holds its count as an int, so it is compared with 0. The
                    // care result holds a String, so it is compared with "0". Each check
                    // short-circuits: a null result, an empty id list or a zero count each lead to
                    // the toast and an early return.
                    if (dataHealth == null || dataHealth.getGoodHabitIdList().equals("") || dataHealth.getGoodHabitSum() == 0) {
                        Toast.makeText(getActivity(), "没有指导建议", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bundle.putString("id", dataHealth.getGoodHabitIdList());
                } else if (from == FROM_ILL || from == FROM_CARE) {
                    if (dataCare == null || dataCare.getGoodHabitIdList().equals("") || dataCare.getGoodHabitSum().equals("0")) {
                        Toast.makeText(getActivity(), "没有指导建议", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bundle.putString("id", dataCare.getGoodHabitIdList());
                }
                // If from matches no origin code, the bundle carries only the type label and no
                // id.
                msg.setData(bundle);
                // The hosting activity is either HealthRecordAssessment or HealthRecordGuide
                try {
                    // When the host is a HealthRecordGuide, this cast throws ClassCastException
                    // and the catch repeats the send with the other activity type. Any other host
                    // makes the second cast throw out of the click handler.
                    HealthRecordAssessment activity = ((HealthRecordAssessment) getActivity());
                    activity.resultDetailHandler.sendMessage(msg);
                } catch (Exception e) {
                    HealthRecordGuide activity = ((HealthRecordGuide) getActivity());
                    activity.resultDetailHandler.sendMessage(msg);
                }
            }
        });
        // Bad-habit row: the same flow as the good-habit row, reading the bad-habit count and id
        // list instead.
        mView.findViewById(R.id.badhabit_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("type", "不良习惯");
                if (from == FROM_HEALTH) {
                    if (dataHealth == null || dataHealth.getBadHabitIdList().equals("") || dataHealth.getBadHabitSum() == 0) {
                        Toast.makeText(getActivity(), "没有指导建议", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bundle.putString("id", dataHealth.getBadHabitIdList());
                } else if (from == FROM_ILL || from == FROM_CARE) {
                    if (dataCare == null || dataCare.getBadHabitIdList().equals("") || dataCare.getBadHabitSum().equals("0")) {
                        Toast.makeText(getActivity(), "没有指导建议", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bundle.putString("id", dataCare.getBadHabitIdList());
                }
                msg.setData(bundle);
                // The hosting activity is either HealthRecordAssessment or HealthRecordGuide
                try {
                    HealthRecordAssessment activity = ((HealthRecordAssessment) getActivity());
                    activity.resultDetailHandler.sendMessage(msg);
                } catch (Exception e) {
                    HealthRecordGuide activity = ((HealthRecordGuide) getActivity());
                    activity.resultDetailHandler.sendMessage(msg);
                }
            }
        });
       totalHabits = (TextView) mView.findViewById(R.id.hr_assessment_circle);
        resultTV = (TextView) mView.findViewById(R.id.result_tv);
        // The header hint is hidden for this screen.
        mView.findViewById(R.id.fragment_hint).setVisibility(View.GONE);
    }

    private void loadResultHealthList() {
        showLoading();
        // The request body comes from RequestParamsHelper and uses both type and ids. The reply is
        // handled asynchronously by the callbacks below, which run after onCreateView has already
        // returned.
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getHealthRecordAssessmentResult(type,ids),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        Gson gson = new Gson();
                        // Gson maps JSON keys onto ResultHealth field names by reflection, so
                        // renaming a field silently drops that value.
                        dataHealth = gson.fromJson(response.mainData, ResultHealth.class);
                        // showResultList runs before the overlay is hidden, so the counters are
                        // filled by the time the loading view goes away.
                        showResultList();
                        hideLoading();
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        super.onErrorCodeError(errorCode, errorMsg);
                        // On an error only the overlay is hidden. dataHealth stays null, so a
                        // later row tap shows the toast rather than sending ids.
                        hideLoading();

                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        super.onHttpError(errorCode, errorMsg);
                        hideLoading();


                    }

                });
    }

    private void loadResultCareIllList() {
        showLoading();
        // Only ids go into this request; type is not part of the care/ill parameters.
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getHealthRecordAssessmentCareIllResult(ids),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        Gson gson = new Gson();
                        dataCare = gson.fromJson(response.mainData, ResultCare.class);
                        showResultList();
                        hideLoading();
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        super.onErrorCodeError(errorCode, errorMsg);
                        hideLoading();
                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        super.onHttpError(errorCode, errorMsg);
                        hideLoading();
                    }

                });
    }

    private void showResultList() {
        if (from == FROM_HEALTH) {
            // Each origin group keeps its own preferences file. For example, a stored 5 plus a
            // habitTotal of 3 saves and shows 8. The total grows on every successful load, so
            // opening this fragment again adds the same result once more.
            SharedPreferences sp = getActivity().getSharedPreferences("datahealth", Activity.MODE_PRIVATE);
            int num = sp.getInt("datahealthint", 0);
            num = num + dataHealth.getHabitTotal();
            // commit writes the value synchronously before the text is built from num.
            sp.edit().putInt("datahealthint", num).commit();
            String total = "最近共记录\n" + num + "个习惯";
            totalHabits.setText(total);
            // The ints are turned into Strings because TextView.setText(int) would treat the
            // number as a string resource id.
            goodHabits.setText(Integer.toString(dataHealth.getGoodHabitSum()));
            badHabits.setText(Integer.toString(dataHealth.getBadHabitSum()));
            String resultText = "本次\n已记录" + dataHealth.getHabitTotal() + "个习惯 ";
            resultTV.setText(resultText);
        } else if (from == FROM_ILL || from == FROM_CARE) {
            SharedPreferences sp = getActivity().getSharedPreferences("datacare", Activity.MODE_PRIVATE);
            int num = sp.getInt("datacareint", 0);
            // habitTotal arrives as a String, so it must hold an integer here; Integer.valueOf
            // fails on a null or non-numeric value.
            num = num + Integer.valueOf(dataCare.getHabitTotal());
            sp.edit().putInt("datacareint", num).commit();
            String total = "最近共记录\n" + num + "个习惯";
            totalHabits.setText(total);
            // The care counts are already Strings, so they are passed to setText directly.
            goodHabits.setText(dataCare.getGoodHabitSum());
            badHabits.setText(dataCare.getBadHabitSum());
            String resultText = "本次\n已记录" + dataCare.getHabitTotal() + "个习惯 ";
            resultTV.setText(resultText);
        }
    }

    /**
     * showLoading and hideLoading toggle the overlay found in onCreateView; each request shows it
     * once and hides it on success, on a server error code and on an HTTP error.
     */
    private void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    /**
     * Holds the care/ill response, with every field kept as a String to match that reply. Gson
     * fills the fields directly, so the setters are not needed for parsing.
     */
    class ResultCare {
        String habitTotal;
        String goodHabitSum;
        String goodHabitIdList;
        String badHabitSum;
        String badHabitIdList;

        public String getHabitTotal() {
            return habitTotal;
        }

        public void setHabitTotal(String habitTotal) {
            this.habitTotal = habitTotal;
        }

        public String getBadHabitSum() {
            return badHabitSum;
        }

        public void setBadHabitSum(String badHabitSum) {
            this.badHabitSum = badHabitSum;
        }

        public String getBadHabitIdList() {
            return badHabitIdList;
        }

        public void setBadHabitIdList(String badHabitIdList) {
            this.badHabitIdList = badHabitIdList;
        }

        public String getGoodHabitSum() {
            return goodHabitSum;
        }

        public void setGoodHabitSum(String goodHabitSum) {
            this.goodHabitSum = goodHabitSum;
        }

        public String getGoodHabitIdList() {
            return goodHabitIdList;
        }

        public void setGoodHabitIdList(String goodHabitIdList) {
            this.goodHabitIdList = goodHabitIdList;
        }
    }

    /**
     * Holds the health response, with the counts as ints. Besides the counts and id lists it
     * carries rate and over, which this fragment never reads.
     */
    private class ResultHealth {
        private int habitTotal;
        private int rate;
        private String over;
        private int badHabitSum;
        private String badHabitIdList;
        private int goodHabitSum;
        private String goodHabitIdList;

        public int getHabitTotal() {
            return habitTotal;
        }

        public void setHabitTotal(int habitTotal) {
            this.habitTotal = habitTotal;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public String getOver() {
            return over;
        }

        public void setOver(String over) {
            this.over = over;
        }

        public int getBadHabitSum() {
            return badHabitSum;
        }

        public void setBadHabitSum(int badHabitSum) {
            this.badHabitSum = badHabitSum;
        }

        public String getBadHabitIdList() {
            return badHabitIdList;
        }

        public void setBadHabitIdList(String badHabitIdList) {
            this.badHabitIdList = badHabitIdList;
        }

        public int getGoodHabitSum() {
            return goodHabitSum;
        }

        public void setGoodHabitSum(int goodHabitSum) {
            this.goodHabitSum = goodHabitSum;
        }

        public String getGoodHabitIdList() {
            return goodHabitIdList;
        }

        public void setGoodHabitIdList(String goodHabitIdList) {
            this.goodHabitIdList = goodHabitIdList;
        }
    }

}
