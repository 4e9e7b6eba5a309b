/*
 * Holds the Android Context, layout inflater, shared image loader, one HTTP client, a progress
 * dialog and six Universal Image Loader display profiles for the community list adapters that
 * extend it. The constructor builds every profile from one shared set of bitmap decoding options.
 * The profiles differ only in their placeholder drawable, sampling type and corner rounding.
 * Subclasses pick a profile per image view, show and hide the dialog through the two helpers, and
 * post requests with handlers built from BaseHttpResponseHandler.
 */
package com.rendatia.pathfinder.adapter.community;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.BHResponseHandler;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public abstract class BaseCacheAdapter extends BaseAdapter{
	
	/**
	 * Expert-portrait profile: square corners and IN_SAMPLE_INT sampling, unlike the rounded forum
	 * profiles.
	 */
	protected DisplayImageOptions doctorOptions;
	
	/**
	 * Rounded (radius 60) profile with the group-user placeholder; GroupByTypeAdapter uses it for
	 * group icons.
	 */
	protected DisplayImageOptions options;
	protected DisplayImageOptions otherOptions;
	
	/**
	 * The four forum profiles below share identical settings and differ only in the drawable shown
	 * while loading, for an empty URI and on failure.
	 */
	protected DisplayImageOptions forum_group_options;
	protected DisplayImageOptions forum_doctor_options;
	protected DisplayImageOptions forum_user_options;
	protected DisplayImageOptions forum_toplist_options;
	 
	protected ImageLoader imageLoader;
	
	/**
	 * Subclasses may declare a field with this same name, which hides this client. Code in the
	 * subclass then posts through its own client instead.
	 */
	public AsyncHttpClient mAsyncHttpClient;
	
	protected Context mContext;
	
	/**
	 * Stays null while no dialog is shown; hideProgressDialog sets it back to null after
	 * dismissing.
	 */
	public Dialog mProgressDialog;
	
	protected LayoutInflater mInflater;
	
	public BaseCacheAdapter(Context context) {
		
		mAsyncHttpClient = new AsyncHttpClient();
		
		this.mContext=context;
		this.mInflater=LayoutInflater.from(this.mContext);
		
		// Returns the library's process-wide singleton, so all adapters share one loader and its
		// disk cache.
		this.imageLoader = ImageLoader.getInstance();   //初始化图片加载第三方控件
		
		
		// This single options object is passed to all six profiles. RGB_565 stores 2 bytes per
		// pixel instead of 4 for ARGB_8888. The purgeable/input-shareable flags let older Android
		// versions reclaim decoded pixel memory; newer versions ignore them.
		BitmapFactory.Options opt = new BitmapFactory.Options();  
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;   
	    opt.inPurgeable = true;  
	    opt.inInputShareable = true;
		
	              
		// With memory caching off and disc caching on, each display reads and decodes the image
		// from disk again after the first download, and each load starts after a 200 ms delay.
		// IN_SAMPLE_POWER_OF_2 reduces the image by a power of two. For example, an 800 px image
		// for a 100 px view decodes at 1/8.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.community_group_user_empty)          //加载数据时显示的默认图片
				.showImageForEmptyUri(R.drawable.community_group_user_empty)  //Uri为空的时候显示的图片
				.showImageOnFail(R.drawable.community_group_user_empty)        //加载或解码失败的时候显示的图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)   //图片的缩放类型
				.bitmapConfig(Bitmap.Config.RGB_565)     //Bitmap类型
				.cacheInMemory(false)				   //不缓存到内存
				.delayBeforeLoading(200)			
				.decodingOptions(opt)					 //设置图片的解码配置
				.cacheOnDisc(true)				   //缓存到sd卡
				.displayer(new RoundedBitmapDisplayer(60))  //显示前的Bitmap处理
				.build();
		
		// IN_SAMPLE_INT allows any integer reduction factor. For example, a 600 px image for a 100
		// px view can decode at 1/6, where power-of-two sampling would stop at 1/4. There is no
		// displayer, so corners stay square.
		otherOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.empty_photo)          //加载数据时显示的默认图片
		.showImageForEmptyUri(R.drawable.empty_photo)  //Uri为空的时候显示的图片
		.showImageOnFail(R.drawable.empty_photo)        //加载或解码失败的时候显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)   //图片的缩放类型
		.bitmapConfig(Bitmap.Config.RGB_565)     //Bitmap类型
		.cacheInMemory(false)				   //不缓存到内存
		.delayBeforeLoading(200)
		.decodingOptions(opt)					 //设置图片的解码配置
		.cacheOnDisc(true)				   //缓存到sd卡
		.build();
		/*****医生头像显示图片设置******/
		doctorOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.expert_default)          //加载数据时显示的默认图片
		.showImageForEmptyUri(R.drawable.expert_default)  //Uri为空的时候显示的图片
		.showImageOnFail(R.drawable.expert_default)        //加载或解码失败的时候显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)   //图片的缩放类型
		.bitmapConfig(Bitmap.Config.RGB_565)     //Bitmap类型
		.cacheInMemory(false)				   //不缓存到内存
		.delayBeforeLoading(200)
		.decodingOptions(opt)					 //设置图片的解码配置
		.cacheOnDisc(true)				   //缓存到sd卡
		.build();
		
		/***********论坛头像设置*********/
		forum_group_options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.forum_main_group_empty)        //加载数据时显示的默认图片
				.showImageForEmptyUri(R.drawable.forum_main_group_empty)  //Uri为空的时候显示的图片
				.showImageOnFail(R.drawable.forum_main_group_empty)        //加载或解码失败的时候显示的图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)   //图片的缩放类型
				.bitmapConfig(Bitmap.Config.RGB_565)     //Bitmap类型
				.cacheInMemory(false)				   //不缓存到内存
				.delayBeforeLoading(200)			
				.decodingOptions(opt)					 //设置图片的解码配置
				.cacheOnDisc(true)				   //缓存到sd卡
				.displayer(new RoundedBitmapDisplayer(60))  //显示前的Bitmap处理
				.build();
		// Same settings as the group profile, but with the forum doctor placeholder.
		forum_doctor_options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.forum_doctor_default)        //加载数据时显示的默认图片
				.showImageForEmptyUri(R.drawable.forum_doctor_default)  //Uri为空的时候显示的图片
				.showImageOnFail(R.drawable.forum_doctor_default)        //加载或解码失败的时候显示的图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)   //图片的缩放类型
				.bitmapConfig(Bitmap.Config.RGB_565)     //Bitmap类型
				.cacheInMemory(false)				   //不缓存到内存
				.delayBeforeLoading(200)			
				.decodingOptions(opt)					 //设置图片的解码配置
				.cacheOnDisc(true)				   //缓存到sd卡
				.displayer(new RoundedBitmapDisplayer(60))  //显示前的Bitmap处理
				.build();
		// Same settings again, but with the forum user placeholder.
		forum_user_options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.forum_user_default)        //加载数据时显示的默认图片
				.showImageForEmptyUri(R.drawable.forum_user_default)  //Uri为空的时候显示的图片
				.showImageOnFail(R.drawable.forum_user_default)        //加载或解码失败的时候显示的图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)   //图片的缩放类型
				.bitmapConfig(Bitmap.Config.RGB_565)     //Bitmap类型
				.cacheInMemory(false)				   //不缓存到内存
				.delayBeforeLoading(200)			
				.decodingOptions(opt)					 //设置图片的解码配置
				.cacheOnDisc(true)				   //缓存到sd卡
				.displayer(new RoundedBitmapDisplayer(60))  //显示前的Bitmap处理
				.build();
		// Same settings again, but with the topic-list placeholder.
		forum_toplist_options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.forum_topiclist_default)        //加载数据时显示的默认图片
				.showImageForEmptyUri(R.drawable.forum_topiclist_default)  //Uri为空的时候显示的图片
				.showImageOnFail(R.drawable.forum_topiclist_default)        //加载或解码失败的时候显示的图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)   //图片的缩放类型
				.bitmapConfig(Bitmap.Config.RGB_565)     //Bitmap类型
				.cacheInMemory(false)				   //不缓存到内存
				.delayBeforeLoading(200)			
				.decodingOptions(opt)					 //设置图片的解码配置
				.cacheOnDisc(true)				   //缓存到sd卡
				.displayer(new RoundedBitmapDisplayer(60))  //显示前的Bitmap处理
				.build();
		
	}
	/**
	 * 隐藏对话框
	 */
	protected void hideProgressDialog() {
		
		// The null check and reset make repeated calls harmless; only the first call after a show
		// dismisses anything.
		if (mProgressDialog != null) {
		
			mProgressDialog.dismiss();
		
			mProgressDialog = null;
		
		}
	
	}
	/**
	 * 显示对话框
	 */
	protected void showProgressDialog() {
		
		// Overwrites the stored reference, so hideProgressDialog dismisses only the dialog created
		// by the latest call.
		mProgressDialog = Utils.showProgressDialog(mContext);
	
	}
	
	/**
	 * This is an inner (non-static) class, so each handler holds its adapter. Subclasses create
	 * anonymous instances and override onSuccess and the error callbacks.
	 */
	public class BaseHttpResponseHandler extends BHResponseHandler {
		
		public BaseHttpResponseHandler(Class<ReturnInfo> entityClass) {
			
			super(entityClass);
		}
		
	}
	
}
