/*
 * Shows the details of one timescale item, passed as a serialized TimeItemListChild argument under
 * TIME_ITEM_LIST_CHILD_DATA. onCreateView builds a header with a finish checkbox, an introduction
 * link, one row per sub-item and an expert link, then places it above a list of knowledge template
 * titles. Each link opens another activity and passes the matching data as an extra. Ticking the
 * checkbox calls sendFinishState, which posts the state to the server and unticks and re-enables
 * the box if the request fails.
 */
package com.rendatia.pathfinder.fragments.timescale;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.target.Target_WomanDetailActivity;
import com.rendatia.pathfinder.activity.timescale.ExpertTemplateListActivity;
import com.rendatia.pathfinder.activity.timescale.TimeScaleContentActivity;
import com.rendatia.pathfinder.adapter.BigModuleListviewAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.timescale.ExpertTemplateList;
import com.rendatia.pathfinder.model.timescale.TimeItemListChild;
import com.rendatia.pathfinder.model.timescale.TimeSubItemListChild;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

public class TimeScaleDetailFragment extends BaseFragment {

    private TextView detail_fragment_info;
    private TextView detail_fragment_expert;
    private TextView detail_fragment_notice;
    private LinearLayout subItemContainer;
    private ListView mRecommendLV;
    private CheckBox finishCB;
    private TimeItemListChild mData;
    private List<TimeSubItemListChild> mListData;
    /**
     * Created on the first send and reused for later sends.
     */
    private AsyncHttpClient mAsyncHttpClient;
    /**
     * Argument key the caller must use for the item; onCreateView reads it back with
     * getSerializable.
     */
    public static final String TIME_ITEM_LIST_CHILD_DATA = "timeitemlistchilddata";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The argument must be present, because mData is dereferenced when the checkbox state is
        // restored.
        mData = (TimeItemListChild) getArguments().getSerializable(TIME_ITEM_LIST_CHILD_DATA);

        View headerView = inflater.inflate(R.layout.timescale_detail_fragment_header, null);
        headerView.findViewById(R.id.choose_layout).setVisibility(View.GONE);
        finishCB = (CheckBox) headerView.findViewById(R.id.choose_complete);
        // The stored state is applied before the listener is attached, so restoring a finished
        // item sends no request. A finished item's box is locked, so the user cannot untick it.
        finishCB.setChecked(mData.isFinish());
        if (finishCB.isChecked()) {
            finishCB.setClickable(false);
        }
        finishCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only ticking does anything. When the error handlers untick the box, this
                // listener sees isChecked false and sends nothing. The box is locked at once,
                // before the server replies.
                if (isChecked) {
                    sendFinishState();
                    buttonView.setClickable(false);
                }
            }
        });
        detail_fragment_info = (TextView) headerView.findViewById(R.id.detail_fragment_info);
        detail_fragment_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TimeScaleContentActivity.class);
                // The introduction opens in the same content screen as the sub-items: the item's
                // description is wrapped in a new TimeSubItemListChild whose name gets a fixed
                // label prefix.
                TimeSubItemListChild child = new TimeSubItemListChild();
                child.setDecription(mData.getDecription());
                child.setName("疫苗简介" + " - " + mData.getName());
                intent.putExtra("timescalecontent", child);
                startActivity(intent);
            }
        });

        subItemContainer = (LinearLayout) headerView.findViewById(R.id.timescale_detail_listview);
        if (mData != null && mData.getTimeSubItemList() != null) {
            mListData = mData.getTimeSubItemList();

            // One row is inflated per sub-item, and child is captured per iteration, so each row
            // opens its own entry.
            for (int i = 0; i < mListData.size(); i++) {
                final TimeSubItemListChild child = mListData.get(i);
                View item = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_timescale_detail_fragment, null);
                TextView itemTV = (TextView) item.findViewById(R.id.detail_fragment_item);
                itemTV.setText(child.getName());
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), TimeScaleContentActivity.class);
                        intent.putExtra("timescalecontent", child);
                        startActivity(intent);
                    }
                });
                subItemContainer.addView(item);
            }
        }
        detail_fragment_expert = (TextView) headerView.findViewById(R.id.detail_fragment_expert);
        detail_fragment_expert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ExpertTemplateListActivity.class);
                // The expert list is wrapped in ListHolder so it can travel as the
                // "expertlistdata" extra.
                ListHolder<ExpertTemplateList> holder = new ListHolder<ExpertTemplateList>(mData.getExpertTemplateList());
                intent.putExtra("expertlistdata", holder);
                startActivity(intent);
            }
        });
        View view = inflater.inflate(R.layout.timescale_detail_fragment, container, false);

        mRecommendLV = (ListView) view.findViewById(R.id.timescale_recommend_listview);

        final ArrayList<String> mRecommendItems = new ArrayList<String>();
        // Titles are copied in list order, so adapter rows line up with getKnowledgeTemplateList
        // indices.
        for (ExpertTemplateList item : mData.getKnowledgeTemplateList()) {
            mRecommendItems.add(item.getTitle());
        }
        BigModuleListviewAdapter mAdapter = new BigModuleListviewAdapter(getContext(),
                mRecommendItems);
        mRecommendLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // position 0 is the header view
                if (position != 0) {
                    // Position p maps to template p - 1; tapping the first title gives position 1,
                    // which is index 0.
                    Intent intent = new Intent(getContext(), Target_WomanDetailActivity.class);
                    intent.putExtra("id",
                            Long.valueOf(mData.getKnowledgeTemplateList().get(position - 1).getId()));
                    startActivity(intent);
                }

            }
        });
        // The header is added before setAdapter, the order ListView requires on older API levels.
        // The header then scrolls with the list and takes position 0.
        mRecommendLV.addHeaderView(headerView);
        mRecommendLV.setAdapter(mAdapter);

        return view;
    }

    @SuppressWarnings("unchecked")
	private void sendFinishState() {
        if (mAsyncHttpClient == null) {
            mAsyncHttpClient = new AsyncHttpClient();
        }
        // Posts to the base URL with parameters built from the item's template id and its id, and
        // parses the reply as ReturnInfo.
        mAsyncHttpClient.post(getContext(),
                NetLayerConfigParams.BASE_URL,
                null,
                RequestParamsHelper.setTimeScaleFinishState(mData.getTemplateId(), mData.getId()),
                NetLayerConfigParams.CONTENT_TYPE,
                new BaseHttpResponseHandler(ReturnInfo.class) {

                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        // The reply can arrive after the fragment has left its activity, so each
                        // callback returns early when getActivity() is null, before touching the
                        // UI.
                        if (getActivity() == null) {
                            return;
                        }
                    	Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String msg) {
                        super.onErrorCodeError(errorCode, msg);
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "保存不成功", Toast.LENGTH_SHORT).show();
                        // Undoes the early tick and makes the box clickable again so the user can
                        // retry; setChecked(false) does not start a new request.
                        finishCB.setChecked(false);
                        finishCB.setClickable(true);
                    }

                    @Override
                    public void onHttpError(int errorCode, String msg) {
                        // The HTTP-error path restores the checkbox exactly as the error-code path
                        // does.
                        super.onHttpError(errorCode, msg);
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "保存不成功", Toast.LENGTH_SHORT).show();
                        finishCB.setChecked(false);
                        finishCB.setClickable(true);
                    }

                });
    }
}
