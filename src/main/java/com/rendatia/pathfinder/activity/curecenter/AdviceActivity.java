/*
 * Shows expert advice for a course as HTML, or a notice when there is none. onCreate reads the
 * intro and template type from the intent extras. init binds the views and sets up the WebView.
 * switchView then fetches the advice list from CureService2 and fills either the WebView or the
 * empty-state text. The header back button and adviceBack finish the activity with different
 * result codes. The share icon first builds a ShareContent from the intro, template type and
 * global template ID, then opens a share dialog at the bottom of the screen.
 */
package com.rendatia.pathfinder.activity.curecenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseShareActivity;
import com.rendatia.pathfinder.activity.ShareContent;
import com.rendatia.pathfinder.activity.curecenter.service.CureService2;
import com.rendatia.pathfinder.model.observation.bean.ProgramInfo;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.ShareDialog;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.List;

/*
 * 展示专家建议
 */
@SuppressLint("NewApi")
public class AdviceActivity extends BaseShareActivity {
    private WebView webView;
    private TextView emptyView;
    /**
     * Holds the trimmed HTML most recently loaded into the WebView by configWebView.
     */
    private CharSequence str;

    private String intro;
    private String programJson;
    private ProgramInfo info;
    private String templateType;

    String tab = "&nbsp;&nbsp;&nbsp;&nbsp;";
    private RelativeLayout prj_top_bar;
    private TextView titleView;

    private TextView mTVTitle;//病程的标题

    private TextView mTVAdvice;//专家意见（已舍弃）

    private ListView mLVAdvice;
    private CureAdapter mCureAdapter;

    private ImageView mIVTitleTag;

    private TextView mTVPreStep;//返回进入方式(展示问题or病程)
    private LinearLayout mLLBack;//头部返回键

    private ImageView reanswer;

    private ShareDialog mDialog;
    private String title;
    private String url;
    /**
     * url_picture, bytes and bitmap are not assigned in this class, so shareCommonality passes
     * them to ShareContent as they stand.
     */
    private String url_picture;
    private String synopsis;
    private byte[] bytes = null;
    private Bitmap bitmap = null;
    private Context myContext;
    private Activity myActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.cure2_sugguestion);
        // The extras read here are only used later by shareCommonality: intro becomes the share
        // title and templateType chooses the synopsis suffix.
        if (getIntent() != null) {
            intro = getIntent().getExtras().getString("intro_KEY");
            templateType = getIntent().getExtras().getString("templateType");
        }
        // init must run before switchView, because switchView uses webView and emptyView, which
        // only init looks up; reversing the calls would dereference null fields.
        init();
        switchView();

        mTVPreStep = (TextView) findViewById(R.id.prj_top_previous);
        mTVPreStep.setText("返回");
        mLLBack = (LinearLayout) findViewById(R.id.prj_top_back);
        mLLBack.setVisibility(View.VISIBLE);
        mLLBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // PREVIOUS_STEP marks the header back button; adviceBack() reports RESULT_OK
                // instead, so the caller can tell the two exits apart.
                setResult(QuestionActivity.PREVIOUS_STEP);
                finish();
            }
        });
        // This is the same iv_wenhao view that init already wired. Its listener is replaced here
        // with one that does the same thing, and the share icon is set.
        reanswer = (ImageView) findViewById(R.id.iv_wenhao);
        reanswer.setVisibility(View.VISIBLE);
        reanswer.setImageResource(R.drawable.share);
        reanswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareDialog();
            }
        });


    }

    /**
     * 配置显示的内容
     */
    private void switchView() {
        List<ProgramInfo> data = CureService2.getAdviceList();
        // A null list and an empty list are treated alike: the WebView is hidden and the empty
        // text is shown instead.
        if (data == null || data.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            configEmptyView();
        } else {
            webView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            configWebView(data);
        }
    }

    /**
     * 展示“没有专家建议”
     */
    private void configEmptyView() {
        // The message is set only when the rule did not match; otherwise the empty view keeps
        // whatever text the layout gives it.
        if (!CureService2.isMatchRule) {
            emptyView.setText("没有相关的专家建议");
        }
    }

    private void configWebView(List<ProgramInfo> data) {

        // Each program's JSON is turned into an HTML body and appended in list order. For example,
        // bodies "A" and "B" give "AB", which getHtmlContent then wraps once before trailing
        // whitespace is trimmed.
        String res = "";
        for (int i = 0; i < data.size(); i++) {
            info = data.get(i);
            programJson = info.getProgram_json();
            res += Utils.getItemBody(programJson);
        }
        str = Utils.trimHtmlTrailingWhiteSpace(Utils.getHtmlContent(res));
        // With a null base URL, the page has no origin to resolve relative links against, so its
        // content has to be self-contained.
        webView.loadDataWithBaseURL(null, str.toString(), "text/html", "utf-8", null);
        System.out.println(str.toString());
    }

    /**
     * 点击返回，推出当前界面，停留在课程界面
     */
    public void adviceBack() {
        // Resets the shared CureService2 state before reporting RESULT_OK, so the next visit
        // starts from fresh parameters.
        CureService2.initParams();
        setResult(RESULT_OK);
        finish();
    }


    private void init() {
        prj_top_bar = (RelativeLayout) findViewById(R.id.prj_top_bar);
        // The blue top bar background is applied only for the ALL hospital configuration;
        // otherwise the layout's own background stays.
        if (Config.hospital == Config.Hospital.ALL) {
            prj_top_bar.setBackground(getResources().getDrawable(R.color.prj_blue_top_bar));
        }
        titleView = (TextView) findViewById(R.id.prj_top_text);
        titleView.setText("专家建议");
        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        ImageView mImageView = (ImageView) findViewById(R.id.iv_wenhao);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareDialog();
            }
        });
        mImageView.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.cure2_suggestion_webview);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        // Wide viewport lets the page's viewport width apply, and together with zoom disabled the
        // content is laid out to the screen without pinch-scaling.
        webView.getSettings().setUseWideViewPort(true);
        webView.setHorizontalScrollBarEnabled(false); //不显示水平滚动条
        webView.setVerticalScrollBarEnabled(false);
        emptyView = (TextView) findViewById(R.id.cure2_suggestion_no_advice_or_end_question);

        //病程标题
        mTVAdvice = (TextView) findViewById(R.id.tv_suggestion);
        mTVTitle = (TextView) findViewById(R.id.tv_ill_process_title);
        mIVTitleTag = (ImageView) findViewById(R.id.iv_ill_process_tag);

        //得到课程的ListView
        mLVAdvice = (ListView) findViewById(R.id.ll_data);
        mLVAdvice.setDivider(null);
    }

    @Override
    public String getFeedbackTitle() {
        return "问题建议";
    }

    /**
     * 给标题文字加图标，图标替换开头的“数据”两个字
     */
    private void setText(int resid, String value, TextView textview) {
        // Example: value "abc<br/>" becomes "abc", the builder holds "数据abc", and the span over
        // indices 0 to 2 draws the drawable in place of "数据". The drawable's bounds are enlarged
        // by 10 pixels in each direction.
        String temp = value;
        temp = temp.replace("<br/>", "");

        SpannableStringBuilder sb = new SpannableStringBuilder("数据" + temp);
        Drawable drawable = getResources().getDrawable(resid);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + 10,
                drawable.getIntrinsicHeight() + 10);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        sb.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textview.setText(sb);
    }

    /**
     * 分享弹出dialog
     */
    private void openShareDialog() {
        // shareCommonality runs before the dialog is created, so the content handed over via
        // setmContent is ready before the user picks a share target.
        hideProgressDialog();
        shareCommonality();
        mDialog = new ShareDialog(AdviceActivity.this, R.style.dialogTheme, 1);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.show();

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // The width is applied after show(). It takes the full display width, so the
        // bottom-gravity dialog spans the screen edge to edge.
        lp.width = display.getWidth(); //设置宽度
        mDialog.getWindow().setAttributes(lp);
    }

    //点击关闭对话框
    private void closeDialog() {
        // The null check and the reset to null let this be called again safely after the dialog
        // has already been closed.
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
    }


    private void shareCommonality() {
        title = intro;
        // Both branches build the same URL from the global template ID; only the synopsis differs.
        // For example, intro "X" with type "5" gives "X——属于您的个性化治疗方案", and any other type gives
        // "X——专家教你如何养生".
        if (templateType.equals("5")) {
            url = "https://share.example/smart/public/hospital/template/index.jsf?templateId=" + GlobalParams.getInstance().getTemplateID();
            synopsis = title + "——属于您的个性化治疗方案";
        } else {
            url = "https://share.example/smart/public/hospital/template/index.jsf?templateId=" + GlobalParams.getInstance().getTemplateID();
            synopsis = title + "——专家教你如何养生";
        }

        // Both the application context and this activity are stored and handed to ShareContent,
        // which receives each separately.
        myContext = getApplicationContext();
        myActivity = this;

        ShareContent mContent = new ShareContent();
        mContent.setUrl(url);
        mContent.setUrl_picture(url_picture);
        mContent.setTitle(title);
        mContent.setSynopsis(synopsis);
        mContent.setBitmap(bitmap);
        mContent.setBytes(bytes);
        mContent.setMyContext(myContext);
        mContent.setMyActivity(myActivity);
        setmContent(mContent);
    }

}
