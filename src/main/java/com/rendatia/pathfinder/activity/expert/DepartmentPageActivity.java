/*
 * Hosts the expert section's two-tab screen, a pager with a department tab and a follow-ranking
 * tab, plus a search bar for an expert's name. onCreate binds the pager and tab strip first, then
 * the title bar and search widgets, and only then builds the adapter on page 0, because the
 * adapter methods use pager and tabs. A search starts ExpertListActivity with the typed name. A
 * result carrying the expert-list update request code rebuilds the pager on its second page.
 */
package com.rendatia.pathfinder.activity.expert;

import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseFragmentActivity;
import com.rendatia.pathfinder.adapter.Experts.DepartmentInfoAdapter;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;

public class DepartmentPageActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewPager pager;

    private PagerSlidingTabStrip tabs;
    private ImageView imageView;
    private ImageView collect;
    private ImageView mIVCliear;

    /**
     * Fetched once in onCreate and used only to hide the soft keyboard after a search has been
     * launched.
     */
    public InputMethodManager inputManager;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.department_pageactivity);
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // findView must run before onCreateViewPager, since setViewPagerAdapter calls methods on
        // pager and tabs.
        findView();
        InitTitle();
        onCreateViewPager(0);
    }

    private void InitTitle() {
        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        // Butterknife注入TextView

        TextView  title = (TextView) ButterKnife.findById(this, R.id.prj_top_text);
        title.setText("掌上专家");
        editText = (EditText) findViewById(R.id.prj_search_keyword);
        editText.setHint("请输入专家姓名");
        imageView = (ImageView) findViewById(R.id.prj_search_button);
        imageView.setOnClickListener(this);
        // The clear icon's id comes from the cn.smssdk R class, and onClick matches against that
        // same id.
        mIVCliear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
        mIVCliear.setOnClickListener(this);
        // Only onTextChanged acts, so the icon tracks every text change, including when the text
        // is emptied by code.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon shows whenever the box still holds any text.
                if (s.length() > 0) {
                    mIVCliear.setVisibility(View.VISIBLE);
                } else {
                    mIVCliear.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void findView() {
        // ButterKnife注入ViewPager控件
        tabs = (PagerSlidingTabStrip) ButterKnife.findById(this, R.id.tabs);
        pager = (ViewPager) ButterKnife.findById(this, R.id.pager);
    }

    /**
     * A fresh adapter is built on each call with the two fixed titles, so the first load and the
     * refresh from onActivityResult both start from new fragments. pos picks the page shown: 0 for
     * the first tab, 1 for the second.
     */
    public void onCreateViewPager(int pos) {
        String[] retTitle = {"科室", "关注排行"};
        DepartmentInfoAdapter mDepartmentInfoAdapter = new DepartmentInfoAdapter(getFragmentManager(), retTitle);
        setViewPagerAdapter(mDepartmentInfoAdapter, pos);
    }

    /**
     * 切换viewPager的adapter
     *
     * @param adapter the adapter
     */
    public void setViewPagerAdapter(FragmentStatePagerAdapter adapter, int pos) {
        // The tab strip is bound only after the adapter is set, so it reads the new adapter's
        // titles. The offscreen limit equals the page count, so with two titles both pages stay
        // alive while the user swipes.
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setCurrentItem(pos);
    }

    /**
     * 切换viewPager的adapter
     *
     * @param adapter the adapter
     */
    public void setViewPagerAdapter(FragmentPagerAdapter adapter, int pos) {
        // Same order as the other overload: adapter, then tabs, then offscreen limit, then the
        // selected page. Java picks the overload from the adapter's static type.
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setCurrentItem(pos);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 搜索
            case R.id.prj_search_button:
                String doctorName = editText.getText().toString();
                // The trim is used only for the emptiness test and the untrimmed text is what goes
                // into the extra. So " ab " is sent with its spaces, while "   " only raises the
                // toast.
                if (doctorName != null && !"".equals(doctorName.trim())) {
                    Intent intent = new Intent(getApplicationContext(), ExpertListActivity.class);
                    // The department extra is set to an empty string, so only the doctor extra
                    // carries the search term.
                    intent.putExtra("department", "");
                    intent.putExtra("doctor", doctorName);
                    startActivity(intent);
                    // 隐藏键盘
                    inputManager.hideSoftInputFromWindow(
                            this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    Toast.makeText(this, "请输入专家姓名", Toast.LENGTH_SHORT).show();
                }
                break;
            case cn.smssdk.R.id.iv_clear:
                // Setting empty text also fires the watcher, which hides the icon; the next line
                // sets that same state directly.
                editText.setText("");
                mIVCliear.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Constant.DEBUG_MODE) {
            Log.v("requestCode", requestCode + "");
            Log.v("resultCode", resultCode + "");
        }

        // Only this request code triggers a rebuild, which lands on page 1, the second tab. Any
        // other code just passes on to the superclass.
        if (requestCode == BaseFragment.UPDATEEXPERTLISTREQUESTCODE) {
            onCreateViewPager(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
