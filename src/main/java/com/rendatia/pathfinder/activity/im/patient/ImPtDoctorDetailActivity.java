/*
 * Shows one doctor's profile from a serialized model passed in the launching intent, and lets the
 * patient favorite the doctor, share the profile, or start a text or phone consultation. onCreate
 * must read the model first, because initControls and ShowDetail both dereference it; then views
 * are bound, listeners attached, and ShowDetail fills the screen from the model. The favorite
 * checkbox drives two asynchronous POSTs whose callbacks roll the checkbox back when the server
 * refuses or the call fails. The share icon builds a ShareContent for the base class before
 * opening a bottom dialog. A phone consultation is started for a result so that result code 64 can
 * close this screen as well.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.BaseShareActivity;
import com.rendatia.pathfinder.activity.ShareContent;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.im.patient.ImPtMainDoctorListModel;
import com.rendatia.pathfinder.utilities.ImPtUtil;
import com.rendatia.pathfinder.utilities.ShareDialog;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Implements RatingBar.OnRatingBarChangeListener with an empty callback; clicks on the two record
 * links and the two consultation buttons all go through the single onClick below.
 */
public class ImPtDoctorDetailActivity extends BaseShareActivity implements
        View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    private ImageView impt_Specific_doctor_head_portrait;
    private TextView impt_Specific_doctor_name;
    private TextView impt_Specific_doctor_keshi;
    private TextView impt_Specific_doctor_zhicheng;
    /**
     * Favorite toggle; its state is mirrored in collect and is reset by the request callbacks when
     * a change is rejected or fails.
     */
    private CheckBox impt_Specific_doctor_collect;
    private RatingBar ratingBar1;
    private RatingBar ratingBar2;
    private RatingBar ratingBar3;
    private RatingBar ratingBar4;

    private TextView ratingBar1_tv;
    private TextView ratingBar2_tv;
    private TextView ratingBar3_tv;
    private TextView ratingBar4_tv;
    private TextView prj_top_text;

    private Dialog requestDialog;
    private TextView impt_specific_doctor_zjjs_tv;

    private CheckBox impt_specific_doctor_zjjs_cb;
    /**
     * Last state of the zjjs checkbox; starts false and is written only by that checkbox's
     * listener.
     */
    private boolean zjjs_cb;

    private CheckBox impt_specific_doctor_yhpf_cb;
    /**
     * Last state of the yhpf checkbox; starts false and is written only by that checkbox's
     * listener.
     */
    private boolean yhpf_cb;
    private LinearLayout impt_specific_doctor_yhpf_ll;
    private TextView impt_specific_doctor_zxjl_tv;
    private TextView impt_specific_doctor_ljpj_tv;
    private Button impt_specific_doctor_twwz_btn;
    private Button impt_specific_doctor_dhwz_btn;
    /**
     * 综合评估
     */
    private Float synthesizeAssess;
    /**
     * 问诊效果
     */
    private Float inquiryEffect;
    /**
     * 服务态度
     */
    private Float serviceAndttitude;
    /**
     * 就诊复购率
     */
    private Float regenerationRate;
    /**
     * 累积评价
     */
    private int assessCount;
    /**
     * 咨询记录
     */
    private String exchangeCount;
    /**
     * 是否已收藏
     */
    private int isCollect;

    private String DoctorName;// 医生名字
    private String Title;// 职称
    private String Experts;// 介绍
    /**
     * Starts as an empty string, but ShowDetail overwrites it with the model's department before
     * either consultation button can send it.
     */
    private String Departments = "";// 科室
    private String doctor_head_url;// 头像url
    /**
     * Set only in onCreate; every later method reads it without a null check, so the launching
     * screen must supply it.
     */
    private ImPtMainDoctorListModel mDoctorDetail; // 数据模型
    private StringBuilder sb = new StringBuilder();
    private byte[] bytes = null;// 分享图片
    private Bitmap bitmap = null;// 分享图片
    /**
     * Text consultation fee as the model supplies it, shown in the button label and forwarded as
     * the CHARGES extra.
     */
    private String imagetextCharges = "";
    /**
     * Phone fee; it is appended to an empty string to become the CHARGES extra, so 30 becomes
     * "30".
     */
    private int phoneCharges = 0;

    private Context myContext;
    private Activity myActivity;
    private ShareDialog mDialog;
    // 分享使用的变量
    private String url; // 分享的网址
    private String url_picture;// 图片地址。
    private String title; // 分享内容的标题
    private String synopsis; // 分享内容的缩略

    /**
     * One client shared by the favorite and unfavorite requests; each post passes this activity as
     * the request context.
     */
    public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
    /**
     * Mirror of the favorite checkbox: set from the model in ShowDetail, from the checkbox on each
     * tap, and restored by the request callbacks when a change fails.
     */
    private boolean collect = false;// 是否收藏
    private boolean isFirstCollect = true;// 判断是否首次进入

    /**
     * Extra key telling the basic-information screen whether the consultation targets a doctor or
     * a department; both consultation buttons here send ASKTOTYOE_KEY_DOCTOR.
     */
    public static final String ASKTOTYOE_KEY = "ASKTOTYOE_KEY";
    public static final String ASKTOTYOE_KEY_DOCTOR = "doctor";
    public static final String ASKTOTYOE_KEY_DEPART = "depart";

    private static final String collectItemType = "doctor";
    /**
     * Item type sent with both favorite requests, fixed to the value of collectItemType.
     */
    private String doctorIabel = collectItemType;
    private static final int defaultType = -1;
    /**
     * Filled from the model's uid in onCreate and sent with both favorite requests and with every
     * navigation intent in onClick.
     */
    private String doctorID = "";

    /**
     * Extra keys for the fee string and the department passed to the basic-information screen.
     */
    public static final String CHARGES = "CHARGES";
    public static final String DEPTART = "DEPTART";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.im_pt_doctor_detail);

        if (getIntent() != null) {
            // The launching screen must put the model under IMPT_DOCTOR_DETAIL; the extras bundle
            // is read without a null check.
            mDoctorDetail = (ImPtMainDoctorListModel) getIntent().getExtras()
                    .getSerializable("IMPT_DOCTOR_DETAIL");
            doctorID = mDoctorDetail.getUid();
            String num = mDoctorDetail.getAssessCount();
            // An absent or empty count shows as 0; any other value is parsed as an int, so "12"
            // gives 12, and a non-numeric value throws NumberFormatException.
            if (num != null && !num.equals("")) {
                assessCount = Integer.parseInt(num);
            } else {
                assessCount = 0;
            }
        }
        // Order matters: initControls needs mDoctorDetail for button visibility and binds the
        // views that clickCollect, the two checkbox setups and ShowDetail use afterwards.
        initTitle();
        initControls();
        clickCollect();
        inizjjsCB();
        inipfxqCB();
        ShowDetail();
    }

    @Override
    public String getFeedbackTitle() {
        return null;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
            boolean fromUser) {
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id among the four views registered in initControls; any other id does
        // nothing.
        int id = v.getId();
        if (id == R.id.impt_specific_doctor_zxjl_tv) {
            // Consultation-record link: opens the list screen keyed only by the doctor id.
            Intent doctorAskTo_intent = new Intent(
                    ImPtDoctorDetailActivity.this,
                    ImPtDoctorAskToListActivity.class);
            doctorAskTo_intent.putExtra("ImPtMain_doctorId", doctorID);
            startActivity(doctorAskTo_intent);
        } else if (id == R.id.impt_specific_doctor_ljpj_tv) {
            // Cumulative-review link: passes the doctor name along with the id.
            Intent assess_intent = new Intent(
                    ImPtDoctorDetailActivity.this,
                    ImPtDoctorAssessListActivity.class);
            assess_intent.putExtra("ImPtMain_doctorId", doctorID);
            assess_intent.putExtra("IMPT_DOCTOR_NAME", DoctorName);
            startActivity(assess_intent);
        } else if (id == R.id.impt_specific_doctor_twwz_btn) { // 图文问诊
            // Text consultation opens the basic-information screen with the image-text list type
            // and does not wait for a result.
            Intent intent = new Intent(ImPtDoctorDetailActivity.this,
                    ImPtBasicInformationActivity.class);
            intent.putExtra(ImPtUtil.LISTTYPE_KEY,
                    ImPtUtil.TYPE_KEY_IMAGETEXT);
            intent.putExtra(ASKTOTYOE_KEY, ASKTOTYOE_KEY_DOCTOR);
            intent.putExtra("ImPtMain_doctorId", doctorID);
            intent.putExtra("ImPtMain_doctor_name", DoctorName);
            // The fee is already a string; concatenating it with an empty string turns a null fee
            // into the text "null" instead of passing null.
            intent.putExtra(CHARGES, imagetextCharges + "");
            intent.putExtra(DEPTART, Departments);
            startActivity(intent);
        } else if (id == R.id.impt_specific_doctor_dhwz_btn) { // 电话问诊
            // Phone consultation carries the same extras, but with the phone type and an int fee,
            // and is started for result with request code 200 so onActivityResult can react to how
            // it finishes.
            Intent date_case = new Intent();
            date_case.setClass(getApplicationContext(),
                    ImPtBasicInformationActivity.class);// 跳到基本信息完善页面
            date_case.putExtra(ImPtUtil.LISTTYPE_KEY,
                    ImPtUtil.TYPE_KEY_PHONE);
            date_case.putExtra(ASKTOTYOE_KEY, ASKTOTYOE_KEY_DOCTOR);
            date_case.putExtra("ImPtMain_doctorId", doctorID);
            date_case.putExtra("ImPtMain_doctor_name", DoctorName);
            date_case.putExtra(CHARGES, phoneCharges + "");
            date_case.putExtra(DEPTART, Departments);
            startActivityForResult(date_case, 200);
        }
    }

    /**
     * Binds every view used later and registers this activity as the click listener for the two
     * record links and the two consultation buttons.
     */
    private void initControls() {
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
        ratingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
        ratingBar4 = (RatingBar) findViewById(R.id.ratingBar4);

        ratingBar1_tv = (TextView) findViewById(R.id.ratingBar1_tv);
        ratingBar2_tv = (TextView) findViewById(R.id.ratingBar2_tv);
        ratingBar3_tv = (TextView) findViewById(R.id.ratingBar3_tv);
        ratingBar4_tv = (TextView) findViewById(R.id.ratingBar4_tv);

        impt_Specific_doctor_name = (TextView) findViewById(R.id.impt_Specific_doctor_name);
        impt_Specific_doctor_head_portrait = (ImageView) findViewById(R.id.impt_Specific_doctor_head_portrait);
        impt_specific_doctor_zjjs_cb = (CheckBox) findViewById(R.id.impt_specific_doctor_zjjs_cb);// 医生介绍
        impt_specific_doctor_yhpf_cb = (CheckBox) findViewById(R.id.impt_specific_doctor_yhpf_cb);// 用户评分
        impt_specific_doctor_zjjs_tv = (TextView) findViewById(R.id.impt_specific_doctor_zjjs_tv);
        impt_specific_doctor_yhpf_ll = (LinearLayout) findViewById(R.id.impt_specific_doctor_yhpf_ll);

        impt_Specific_doctor_keshi = (TextView) findViewById(R.id.impt_Specific_doctor_keshi);
        impt_Specific_doctor_zhicheng = (TextView) findViewById(R.id.impt_Specific_doctor_zhicheng);
        impt_Specific_doctor_collect = (CheckBox) findViewById(R.id.impt_Specific_doctor_collect);
        impt_specific_doctor_zxjl_tv = (TextView) findViewById(R.id.impt_specific_doctor_zxjl_tv);
        impt_specific_doctor_zxjl_tv.setOnClickListener(this);
        impt_specific_doctor_ljpj_tv = (TextView) findViewById(R.id.impt_specific_doctor_ljpj_tv);
        impt_specific_doctor_ljpj_tv.setOnClickListener(this);

        impt_specific_doctor_twwz_btn = (Button) findViewById(R.id.impt_specific_doctor_twwz_btn);
        impt_specific_doctor_twwz_btn.setOnClickListener(this);
        impt_specific_doctor_dhwz_btn = (Button) findViewById(R.id.impt_specific_doctor_dhwz_btn);
        impt_specific_doctor_dhwz_btn.setOnClickListener(this);

        // 判断图文问诊跟电话咨询是否有权限进行咨询
        if (mDoctorDetail.getIsImagetext().equals("1")) {
            // The text button is visible only when its flag equals "1" exactly; "0", "true" or any
            // other value hides it, and a null flag throws on equals.
            impt_specific_doctor_twwz_btn.setVisibility(View.VISIBLE);
        } else {
            impt_specific_doctor_twwz_btn.setVisibility(View.GONE);
        }
        // Same rule for the phone button: only an exact "1" shows it.
        if (mDoctorDetail.getIsPhone().equals("1")) {
            impt_specific_doctor_dhwz_btn.setVisibility(View.VISIBLE);
        } else {
            impt_specific_doctor_dhwz_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the shared top bar: shows the back area and turns the right-hand icon into the share
     * trigger.
     */
    private void initTitle() {
        prj_top_text = (TextView) findViewById(R.id.prj_top_text);

        LinearLayout prj_top_back = (LinearLayout) findViewById(R.id.prj_top_back);
        prj_top_back.setVisibility(View.VISIBLE);
        // 分享按钮
        ImageView rightIV = (ImageView) findViewById(R.id.iv_wenhao);
        rightIV.setVisibility(View.VISIBLE);
        rightIV.setImageResource(R.drawable.impt_specific_doctor_share);
        // Each tap rebuilds the share content and opens a new dialog.
        rightIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openShareDialog();
            }
        });
    }

    /**
     * Wires the zjjs checkbox as an inverted toggle: checked hides the introduction text,
     * unchecked shows it again.
     */
    private void inizjjsCB() {
        // Applied before the listener is attached, so this initial state fires no callback and the
        // text keeps the visibility set by the layout.
        impt_specific_doctor_zjjs_cb.setChecked(zjjs_cb);
        impt_specific_doctor_zjjs_cb
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                            boolean isChecked) {
                        zjjs_cb = isChecked;
                        if (zjjs_cb == false) {
                            impt_specific_doctor_zjjs_tv
                                    .setVisibility(View.VISIBLE);
                        } else {
                            impt_specific_doctor_zjjs_tv
                                    .setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Same inverted toggle for the yhpf checkbox: checked hides the yhpf layout, unchecked shows
     * it.
     */
    private void inipfxqCB() {
        impt_specific_doctor_yhpf_cb.setChecked(yhpf_cb);
        impt_specific_doctor_yhpf_cb
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                            boolean isChecked) {
                        yhpf_cb = isChecked;
                        if (yhpf_cb == false) {
                            impt_specific_doctor_yhpf_ll
                                    .setVisibility(View.VISIBLE);
                        } else {
                            impt_specific_doctor_yhpf_ll
                                    .setVisibility(View.GONE);
                        }
                    }
                });
    }

    // 收藏设置
    private void clickCollect() {
        // A click listener is used rather than a checked-change listener, so the programmatic
        // setChecked calls in ShowDetail and in the request callbacks send no request; only a user
        // tap does.
        impt_Specific_doctor_collect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // By the time onClick runs the checkbox has already toggled, so its new state
                // decides whether to add or remove the favorite.
                collect = impt_Specific_doctor_collect.isChecked();
                if (collect) {
                    collectDoctor();
                } else {
                    delCollect();
                }
            }
        });
    }

    /**
     * Posts the save request with the item type and doctor id and shows a progress dialog, which
     * every callback closes.
     */
    private void collectDoctor() {
        requestDialog = Utils.showProgressDialog(this);
        mAsyncHttpClient.post(
                this,
                NetLayerConfigParams.BASE_URL,
                null,
                RequestParamsHelper.impt_saveCollectInfo(doctorIabel, doctorID),
                NetLayerConfigParams.CONTENT_TYPE,
                new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        closeDialog();
                        // A null parsed response only logs; the checkbox stays checked and no
                        // message is shown.
                        if (response == null) {
                            Log.v("return", "null");
                        } else {
                            // Flag 0 means the server accepted; any other flag unchecks the toggle
                            // and shows errorInfo, which prints as "null" if absent.
                            if (response.flag == 0) {
                                Toast.makeText(ImPtDoctorDetailActivity.this,
                                        "收藏成功", Toast.LENGTH_LONG).show();
                            } else {
                                collect = false;
                                impt_Specific_doctor_collect.setChecked(false);
                                Toast.makeText(
                                        ImPtDoctorDetailActivity.this,
                                        response.errorInfo + "",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        super.onErrorCodeError(errorCode, errorMsg);
                        Log.e("ccc", "onErrorCodeError: " + errorMsg);
                        closeDialog();
                        // A server-reported error code undoes the check the same way a rejected
                        // flag does.
                        collect = false;
                        impt_Specific_doctor_collect.setChecked(false);
                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        super.onHttpError(errorCode, errorMsg);
                        Log.e("ccc", "onHttpError: " + errorMsg);
                        closeDialog();
                        // An HTTP failure also closes the dialog and undoes the check.
                        collect = false;
                        impt_Specific_doctor_collect.setChecked(false);
                    }
                });
    }

    /**
     * Counterpart of collectDoctor for removal, but with no progress dialog; failures restore the
     * checked state instead of clearing it.
     */
    private void delCollect() {
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.impt_deleteCollectInfo(doctorIabel,
                        doctorID), NetLayerConfigParams.CONTENT_TYPE,
                new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        if (response == null) {
                            Log.v("return", "null");
                        } else {
                            if (response.flag == 0) {
                                Toast.makeText(ImPtDoctorDetailActivity.this,
                                        "成功取消收藏", Toast.LENGTH_LONG).show();
                            } else {
                                // A rejected removal puts the toggle back to checked, keeping it
                                // in line with the server.
                                collect = true;
                                impt_Specific_doctor_collect.setChecked(true);
                                Toast.makeText(
                                        ImPtDoctorDetailActivity.this,
                                        response.errorInfo + "",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg) {
                        super.onErrorCodeError(errorCode, errorMsg);
                        Log.e("ccc", "onErrorCodeError: " + errorMsg);
                        // Server-reported errors on removal also restore the checked state.
                        collect = true;
                        impt_Specific_doctor_collect.setChecked(true);
                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg) {
                        super.onHttpError(errorCode, errorMsg);
                        Log.e("ccc", "onHttpError: " + errorMsg);
                        collect = true;
                        impt_Specific_doctor_collect.setChecked(true);
                    }
                });
    }

    /**
     * Copies the model into fields and views; it runs last in onCreate because it needs every view
     * bound.
     */
    private void ShowDetail() {
        Title = mDoctorDetail.getTitle();// 职称
        Departments = mDoctorDetail.getDeptart();// 科室
        DoctorName = mDoctorDetail.getUname();// 名字
        doctor_head_url = mDoctorDetail.getImagepath();// 头像URL

        Experts = mDoctorDetail.getIntroduction(); // 介绍

        // Each score string must parse as a float; a null or non-numeric value throws and is not
        // caught here.
        synthesizeAssess = Float.parseFloat(mDoctorDetail.getSynthesizeAssess()); // 综合评估
        // 综合评估向上取整
        synthesizeAssess = (float) Math.ceil(synthesizeAssess); // 向上取整

        inquiryEffect = Float.parseFloat(mDoctorDetail.getInquiryEffect()); // 问诊效果
        serviceAndttitude = Float.parseFloat(mDoctorDetail
                .getServiceAndttitude()); // 服务态度
        regenerationRate = Float
                .parseFloat(mDoctorDetail.getRegenerationRate()); // 就诊复购率

        // Must parse as an int; only 1 and 0 change the favorite state further down.
        isCollect = Integer.parseInt(mDoctorDetail.getIsCollect()); // 是否收藏

        exchangeCount = mDoctorDetail.getExchangeCount(); // 咨询记录
        imagetextCharges = mDoctorDetail.getImagetextCharges(); // 图文问诊
        phoneCharges = mDoctorDetail.getPhoneCharges(); // 电话咨询

        prj_top_text.setText(DoctorName);
        impt_Specific_doctor_name.setText(DoctorName);

        // A null avatar URL becomes an empty string before loading, and the same placeholder
        // drawable is passed for both image options.
        if (doctor_head_url == null) {
            doctor_head_url = "";
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = Utils.getDisplayImageOptions(
                R.drawable.community_group_user_empty,
                R.drawable.community_group_user_empty);
        imageLoader.displayImage(doctor_head_url,
                impt_Specific_doctor_head_portrait, options);
        impt_Specific_doctor_keshi.setText(Departments);
        impt_Specific_doctor_zhicheng.setText(Title);

        // A null or empty introduction shows a fixed placeholder text; anything else is rendered
        // as HTML.
        if (TextUtils.isEmpty(Experts)) {
            impt_specific_doctor_zjjs_tv.setText("暂无介绍");
        } else {
            impt_specific_doctor_zjjs_tv.setText(Html.fromHtml(Experts));
        }

        // Every score is halved before display, so 8.0 sets the bar to 4.0.
        ratingBar1.setRating(synthesizeAssess / 2f);
        ratingBar2.setRating(inquiryEffect / 2f);
        ratingBar3.setRating(serviceAndttitude / 2f);
        ratingBar4.setRating(regenerationRate / 2f);

        // Labels use the same halved value; its float text, such as "4.0", goes through
        // ImPtUtil.subZeroAndDot before the unit suffix is appended.
        ratingBar1_tv.setText(ImPtUtil.subZeroAndDot((synthesizeAssess / 2f)
                + "")
                + "分");
        ratingBar2_tv.setText(ImPtUtil.subZeroAndDot((inquiryEffect / 2f) + "")
                + "分");
        ratingBar3_tv
                .setText(ImPtUtil.subZeroAndDot((serviceAndttitude / 2f) + "")
                        + "分");
        ratingBar4_tv.setText(ImPtUtil.subZeroAndDot((regenerationRate / 2f)
                + "")
                + "分");

        impt_specific_doctor_zxjl_tv.setText("咨询记录" + exchangeCount);
        impt_specific_doctor_ljpj_tv.setText("累积评价" + assessCount);
        impt_specific_doctor_twwz_btn.setText("图文问诊(" + imagetextCharges + "元)");
        impt_specific_doctor_dhwz_btn.setText("电话咨询(" + phoneCharges + "元)");

        // Values other than 1 or 0 leave collect as it was, which is false on first display.
        if (isCollect == 1) {
            collect = true;
        } else if (isCollect == 0) {
            collect = false;
        }

        isFirstCollect = true;
        // Syncs the toggle with the server state; this sends no request because only the click
        // listener does.
        impt_Specific_doctor_collect.setChecked(collect);

    }

    // 分享
    private void openShareDialog() {
        hideProgressDialog();

        // 调用分享共通方法
        shareCommonality();

        // The share dialog sits at the bottom of the screen, and after it is shown its window
        // width is set to the full display width.
        mDialog = new ShareDialog(ImPtDoctorDetailActivity.this,
                R.style.dialogTheme, 0);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        mDialog.getWindow().setAttributes(lp);
    }

    // 关闭分享对话框
    private void mcloseDialog() {
        // Cancels the share dialog and drops the reference, so a second call does nothing.
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
    }

    /**
     * Builds the share payload, inserting the doctor name into the synopsis, and stores it on the
     * base class through setmContent.
     */
    private void shareCommonality() {
        url = "https://www.healthapp.example";
        title = "智慧专家找毗邻，健康服务只为您";
        synopsis = "智慧专家找毗邻，健康服务只为您！" + DoctorName
                + "专家贴心的人性化服务，得到了大家的四星服务点评，推荐给大家";

        // The context stored is the application context, while the activity reference is this
        // screen.
        myContext = getApplicationContext();
        myActivity = ImPtDoctorDetailActivity.this;

        ShareContent mContent = new ShareContent();
        mContent.setUrl(url);
        // url_picture, bitmap and bytes are passed as this class holds them; nothing in this class
        // assigns them a value, so they go as null.
        mContent.setUrl_picture(url_picture);
        mContent.setTitle(title);
        mContent.setSynopsis(synopsis);
        mContent.setBitmap(bitmap);
        mContent.setBytes(bytes);
        mContent.setMyContext(myContext);
        mContent.setMyActivity(myActivity);
        this.setmContent(mContent);
    }

    /**
     * Cancels the progress dialog opened by collectDoctor and clears the reference, so calling it
     * again does nothing.
     */
    private void closeDialog() {
        if (requestDialog != null) {
            requestDialog.cancel();
            requestDialog = null;
        }
    }

    // 电话问诊页面返回时回调此函数
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 200, the phone consultation, returning result code 64 is handled specially;
        // every other request or result goes straight to the superclass.
        switch (requestCode) {
            case 200:
                switch (resultCode) {
                    case 64:
                        // setResult comes before finish so that code 64 reaches this screen's own
                        // caller, and the screen chain closes one level further.
                        setResult(64);
                        finish();
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

}
