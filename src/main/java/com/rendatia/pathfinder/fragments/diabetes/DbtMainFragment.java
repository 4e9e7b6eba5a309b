/*
 * Adapts BaseTargetFragment for the diabetes-care section. The recommendation list and the browse
 * history are both requested with the same category string. Colour and background resources are
 * also supplied. All other hooks return null or 0.
 */
package com.rendatia.pathfinder.fragments.diabetes;

import android.content.Intent;

import com.bh.sydey.R;
import com.rendatia.pathfinder.fragments.target.BaseTargetFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.loopj.android.http.RequestParams;

public class DbtMainFragment extends BaseTargetFragment {

    /**
     * This category string is sent with both paged requests.
     */
    private String type = "糖尿病保健";

    @Override
    public RequestParams getRecommendListRequestParams(int curIndex, int pageSize) {
        return RequestParamsHelper.getRecommendList2(type, curIndex, pageSize);
    }

    @Override
    public RequestParams gettimerShaftDataRequestParams() {

        return null;
    }

    @Override
    public Intent getSettingsIntent() {
        return null;
    }

    @Override
    public String getEbookType() {
        return null;
    }

    @Override
    protected int distinguish() {
        // Always 0 here.
        return 0;
    }

    @Override
    public RequestParams getPersonalDataRequestParams() {
        return null;
    }


    @Override
    public int getProfilePictureDrawable() {
        return 0;
    }

    @Override
    protected RequestParams getBrowseHistoryParams(int curIndex, int pageSize) {
        return RequestParamsHelper.getBrowerHistory2(type, curIndex, pageSize);
    }

    @Override
    public int recommendOrBrowseSelectOKColour() {
        return R.color.prj_blue_top_bar;
    }

    @Override
    public int getTopBackgroundDrawable() {
        return R.drawable.target_dm_background;
    }

}
