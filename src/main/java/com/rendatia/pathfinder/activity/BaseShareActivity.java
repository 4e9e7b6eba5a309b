/*
 * Base for screens that share content: it holds the ShareContent being shared and passes intents
 * that return from Weibo to the Weibo share API.
 */
package com.rendatia.pathfinder.activity;

import android.content.Intent;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

/**
 * 分享的Activity的基类
 *
 */
abstract public class BaseShareActivity extends BaseActivity {

	//分享的内容类
    protected ShareContent mContent;

	private IWeiboShareAPI mWeiboShareAPI = null;

    @Override
    public String getFeedbackTitle() {
        return getClass().getSimpleName();
    }

    public void setmContent(ShareContent mContent) {
        this.mContent = mContent;
    }
    public ShareContent getShareContent() {
        return mContent;
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
		// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		if (mWeiboShareAPI != null) {
			// The cast needs the subclass to implement IWeiboHandler.Response; the call runs only
			// once mWeiboShareAPI has been set.
			mWeiboShareAPI.handleWeiboResponse(intent, (IWeiboHandler.Response) this);
		}
	}

	
}
