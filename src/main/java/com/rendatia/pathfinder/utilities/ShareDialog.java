/*
 * Shows a dialog of share targets: Weibo, WeChat timeline, WeChat chat, QQ, Qzone and copy-link.
 * Both constructors collect the same fields, either from the activity's ShareContent or from
 * arguments, and then call prepareContent. prepareContent tags the url, shrinks the bitmap into
 * JPEG thumbnail bytes and sets a default picture URL, so every share method reads ready-made
 * fields. onCreate inflates the layout and routes the six labels to onClick, which calls one
 * platform method and then dismisses the dialog. Each platform method builds its SDK client when
 * clicked, and onActivityResult forwards to the client made by qqShare.
 */
package com.rendatia.pathfinder.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseShareActivity;
import com.rendatia.pathfinder.activity.ShareContent;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareDialog extends Dialog implements View.OnClickListener {
	/**
	 * onClick sets this before every WeChat share, so its starting value never reaches wxShare.
	 */
	boolean toTimeline =true;
	private TextView share_tv_sina ;

	private TextView share_tv_wx_friends;

	private TextView share_tv_wx ;

	private TextView share_tv_qq ;

	private TextView share_tv_qzone ;
	
	//复制链接
	private TextView share_tv_copy ;

	//新浪分享
	private IWeiboShareAPI mWeiboShareAPI= null;

	public static final String APP_SINA_ID = "YOUR_SINA_APP_KEY";
	
	//微信
	public static final String APP_WX_ID = "YOUR_WX_APP_ID";

    private IWXAPI wxApi;
    
    //qq 分享
	private Tencent mTencent;
	private String APP_QQ_ID="YOUR_QQ_APP_ID";
	
	
	public static final String SHARE_TITLE = "share_title";
	private BaseShareActivity mActivity;
	private String title, synopsis, url, url_picture;
	private Bitmap bitmap;
	/**
	 * Holds the JPEG thumbnail built by prepareContent, which always replaces any value read from
	 * ShareContent. WeChat and Weibo both send it as thumbData.
	 */
	private byte[] bytes;
	private Context myContext;
	private Activity myActivity;
	private int sourceFlag;
	public ShareDialog(BaseShareActivity activity, int themeResId,int sourceFlag) {
		super(activity, themeResId);
		
		// Copies every share field from the activity's ShareContent, and prepareContent then
		// derives the url suffix and the thumbnail from them.
		ShareContent mContent = activity.getShareContent();
		bitmap = mContent.getBitmap();
		bytes = mContent.getBytes();
		synopsis = mContent.getSynopsis();
		title = mContent.getTitle();
		url = mContent.getUrl();
		url_picture = mContent.getUrl_picture();
		myContext = mContent.getMyContext();
		myActivity = mContent.getMyActivity();
		this.sourceFlag = sourceFlag;
		prepareContent();
	}
	
	public ShareDialog(Context context, int themeResId, String url, String url_picture, String title, String synopsis, Bitmap bitmap,Activity activity, int sourceFlag) {
		super(context, themeResId);
		this.bitmap = bitmap;
		this.synopsis = synopsis;
		this.title = title;
		this.url = url;
		this.url_picture = url_picture;
		this.myContext = context;
		this.myActivity = activity;
		this.sourceFlag = sourceFlag;
		prepareContent();
	}
	
	/**
	 * Runs once from each constructor, before any share method can run. Calling it a second time
	 * would append the source suffix to url again.
	 */
	private void prepareContent(){
		
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// A nonzero sourceFlag tags the url with the hospital. The suffix begins with '&', so url
		// should already hold a query string. Unlisted hospitals fall back to source 1.
		if (sourceFlag != 0) {
			String source = "";
			if(Config.hospital==Config.Hospital.SXFY){
				source = "&source=1";
			}else if(Config.hospital==Config.Hospital.SYDEY){
				source = "&source=2";
			}else if(Config.hospital==Config.Hospital.SBNK){
				source = "&source=3";
			}else if(Config.hospital==Config.Hospital.ALL){
				source = "&source=5";
			}else if(Config.hospital==Config.Hospital.DIABETES){
				source = "&source=6";
			}else{
				source = "&source=1";  
			}
			url += source;
		}
		// Starts at full JPEG quality and is lowered below by how far the bitmap's in-memory byte
		// count exceeds 30,000.
		int quality = 100;
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.share_tacitly);
			// Decodes the bundled default image and scales it to a square whose side is half the
			// original width.
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getWidth() / 2, true);//压缩50%
			// In this branch quality comes straight from the ratio, without the 30,000-byte test
			// used in the other branch.
			quality = (int) ((30 * 1000 / (float)bitmap.getByteCount()) * 100);
		} else {
			// Turns the given bitmap into PNG bytes so getSmallBitmap can decode it again with
			// subsampling toward 100 pixels.
			bitmap = getSmallBitmap(Bitmap2Bytes(bitmap));
			if (bitmap.getByteCount() > 30 * 1000) {
				// For example, a byte count of 40,000 gives floor(30,000 / 40,000 × 100) = 75. At
				// 30,000 or less, quality stays 100.
				quality = (int) Math.floor((30 * 1000 / (double) bitmap.getByteCount()) * 100);
			} 
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
		bytes = output.toByteArray();
		
		// The QQ and Qzone shares send url_picture instead of the bitmap, so it is given a fixed
		// image URL when absent.
		if (url_picture == null)
			url_picture = "https://img.example/file/image/share_tacitly.png";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_dialog);
		// Looks up the views only after setContentView; before it, findViewById finds nothing.
		initControl();
	}
	
	private void initControl(){

		share_tv_sina = (TextView) this.findViewById(R.id.share_tv_sina);

		share_tv_wx_friends = (TextView) this.findViewById(R.id.share_tv_wx_friends);

		share_tv_wx = (TextView) this.findViewById(R.id.share_tv_wx);

		share_tv_qq = (TextView) this.findViewById(R.id.share_tv_qq);

		share_tv_qzone = (TextView) this.findViewById(R.id.share_tv_qzone);	
		
		share_tv_copy = (TextView)findViewById(R.id.share_tv_copy);

		share_tv_sina.setOnClickListener(this);

		share_tv_wx_friends.setOnClickListener(this);

		share_tv_wx.setOnClickListener(this);

		share_tv_qq.setOnClickListener(this);

		share_tv_qzone.setOnClickListener(this);

		share_tv_copy.setOnClickListener(this);
	}
	
	
	/**
	 * PNG is lossless and ignores the quality value, so the pixels survive unchanged for the
	 * second decode.
	 */
	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	/**
	 * Decodes twice. The first pass, with inJustDecodeBounds, fills only the dimensions in
	 * options. The second decodes the pixels using the sample size worked out from those
	 * dimensions against a 100×100 target.
	 */
	public static Bitmap getSmallBitmap(byte[] bytes) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		final int REQUIRED_SIZE = 100;
		int scale = 1;
		scale = calculateInSampleSize(options, REQUIRED_SIZE, REQUIRED_SIZE);
		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	/**
	 * Takes the smaller of the two rounded ratios. Example: width 1000 and height 300 against
	 * 100×100 give heightRatio 3 and widthRatio 10, so 3 is used. If neither side exceeds 100, the
	 * result is 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	
	@Override
	public void onClick(View v) {
		// Each branch shares first and then dismisses the dialog. A click from any other view
		// leaves the dialog open.
		int id = v.getId();
		if (id == R.id.share_tv_sina) {
			sinaShare();
			this.dismiss();
		} else if (id == R.id.share_tv_wx_friends) {
			// toTimeline chooses the WeChat scene in wxShare: true posts to the timeline, false sends
			// to a chat session.
			toTimeline = true;
			wxShare();
			this.dismiss();
		} else if (id == R.id.share_tv_wx) {
			toTimeline = false;
			wxShare();
			this.dismiss();
		} else if (id == R.id.share_tv_qq) {
			qqShare();
			this.dismiss();
		} else if (id == R.id.share_tv_qzone) {
			shareToQQzone();
			this.dismiss();
		} else if (id == R.id.share_tv_copy) {
			// Copies url to the clipboard, including any source suffix added by prepareContent.
			getData(myActivity,url);
			this.dismiss();
		}
	}
	
	private void finish(){
		
	}
	
	/**
	 * 微信分享
	 */
	private void wxShare(){
		// Creates and registers a new WeChat API object on every share, so wxApi is set only after
		// the first WeChat share.
		regToWx();
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;//标题
		msg.description = synopsis;//描述内容
		
		msg.thumbData = bytes;  //缩略图
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is "webpage" followed by the current millisecond count, so two calls
		// get the same id only within the same millisecond.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession ;
		wxApi.sendReq(req);
		
		finish();
	}
	private void regToWx(){
		wxApi = WXAPIFactory.createWXAPI(this.getContext(), APP_WX_ID, true);
	    wxApi.registerApp(APP_WX_ID);
	}
	/**
	 * A null type gives just the millisecond count.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()): type + System.currentTimeMillis();
		
	}

	private void sinaShare(){
		sinaRegister();
  
		sendMessage();
	}
	

	/**
	 * 微博
	 * 初始化数据
	 */
	private void sinaRegister() {
		// 通过WeiboShareSDK.createWeiboAPI 获取 IWeiboShareAPI 对象
		mWeiboShareAPI =  WeiboShareSDK.createWeiboAPI(myActivity, APP_SINA_ID);
		// sendMessage and the send methods use the mWeiboShareAPI created and registered here.
		mWeiboShareAPI.registerApp();
	}

	/**
	 * 根据微博返回的结果提示分享状态。
	 * 
	 * @param baseResp 微博响应数据对象
	 */
	public void onResponse(BaseResponse baseResp) {
		// Codes 0, 1 and 2 show the success, cancel and failure toasts; the failure toast appends
		// errMsg. Any other code shows nothing.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this.getContext(), "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this.getContext(), "取消分享", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this.getContext(), "分享失败"+"Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
			break;
		}
	}

	private void sendMessage() {
		// When Weibo reports no SDK support, only a toast is shown and nothing is sent.
		if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
			int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();

			if (supportApi >= 10351) {
				sendMultiMessage();
			} else {
				sendSingleMessage();
			}
		} else {
			Toast.makeText(this.getContext(), "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 注意：当 {@link IWeiboShareAPI#getWeiboAppSupportAPI()} >= 10351 时，支持同时分享多条消息，
	 * 同时可以分享文本、图片以及其它媒体资源（网页、音乐、视频、声音中的一种）。
	 */
	private void sendMultiMessage() {
		// Sends the bitmap and the webpage together; the webpage reuses the JPEG bytes as its
		// thumbnail.
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();  
		weiboMessage.imageObject = getImageObj();
		weiboMessage.mediaObject = getWebpageObj();
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(myActivity,request);
	}

	private void sendSingleMessage() {
		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = getImageObj();
		weiboMessage.mediaObject = getWebpageObj();
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		
		mWeiboShareAPI.sendRequest(myActivity,request);
	}

	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		// Uses the bitmap as reduced by prepareContent, not the one first supplied.
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	/**
	 * 创建网页消息对象。
	 * 
	 * @return 网页消息对象。
	 */
	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// Generates a new GUID on each call, so every share builds a webpage object with its own
		// identify value.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = synopsis;

		mediaObject.thumbData = bytes;
		mediaObject.actionUrl = url;
		// Puts the title in 【】 brackets and follows it with the synopsis; for example, title A and
		// synopsis B give 【A】B.
		mediaObject.defaultText = "【"+title+"】"+synopsis;
		return mediaObject;
	}

	


	
	private void qqShare(){
		// Stores a new Tencent instance in mTencent. onActivityResult forwards to this field, so
		// it relies on qqShare having run first.
		mTencent = Tencent.createInstance(APP_QQ_ID, myContext);
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", synopsis);
		params.putString("targetUrl", url);
		// QQ receives the picture as a URL rather than as the thumbnail bytes.
		params.putString("imageUrl", url_picture);
		System.out.print(params);
		mTencent.shareToQQ(myActivity, params, new BaseUiListener());
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mTencent.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Receives the QQ and Qzone share callbacks. Every handler here is empty, so no share result
	 * is shown to the user.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			doComplete(response);
		}

		protected void doComplete(Object values) {
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}

     /**
     * qq空间分享
     */
	private void shareToQQzone() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", synopsis);
		params.putString("targetUrl", url);

		// Qzone takes a list of image URLs; here the list holds just url_picture.
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(url_picture);
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("cflag", 1);
		// This local instance hides the field, so onActivityResult still forwards to the instance
		// made by qqShare.
		Tencent mTencent = Tencent.createInstance(APP_QQ_ID, myContext);
		mTencent.shareToQzone(myActivity, params, new BaseUiListener());	
	}
	
	/**
	 * 复制链接到剪贴板
	 */
	protected static void getData(Activity context,String url) {
		// Uses android.text.ClipboardManager to put the url on the clipboard as plain text, then
		// confirms with a toast.
		ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.getText();
		clip.setText(url);
		Toast.makeText(context, "链接已经复制到剪贴板", Toast.LENGTH_SHORT).show();
	}
	
}
