/*
 * Groups the constants and helpers of the image-text and phone consultation screens: intent keys,
 * message and sender type values, request and result codes, and a voice file location. The helpers
 * read the app version name, decode a picked gallery image at reduced size, trim trailing zeros
 * from number strings and format dates. showLocalAlbum stores its result in the static mBitmap, so
 * the last decoded image stays reachable to any caller until the next decode replaces it.
 */
package com.rendatia.pathfinder.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImPtUtil {

	public static String IMPT_ACCOUNT = "IMPT_ACCOUNT";
	
	public static final String CONSULTID = "CONSULTID";//图文连续问诊ID
	
	public static final String IMPT_DOCTOR_NAME = "IMPT_DOCTOR_NAME";//医生名字
	
	public static final String IMPT_DOCTOR_ASSESSCOUNT = "IMPT_DOCTOR_ASSESSCOUNT";//医生评论个数
	
	public static final String IMPT_DOCTOR_DETAIL = "IMPT_DOCTOR_DETAIL";//医生信息详情
	
	public static final String USERPHONENUM = "USERPHONENUM";//电话问诊医生或患者手机号
	
	public static final String ASKSTATUS = "ASKSTATUS";//图文提问标示。0为第一次提问，1为连续提问
	
	public static String TYPE_KEY_IMAGETEXT = "imagetext";//图文交流
	
	public static String TYPE_KEY_PHONE = "phone";//电话交流
	
	public static  String LISTTYPE_KEY = "ListType";//列表标识
	
	/**
	 * Evaluated once, when the class loads, from the external storage directory at that moment.
	 */
	public static final String IMPT_VOICE_PATH = Environment.getExternalStorageDirectory() + "/bh/tmp/";//音频保存路径
	
	public static final String IMPT_VOICE_FILEEND = ".amr";//声音文件后缀
	
	public static final String createUtype_doctor = "doctor";//发送人身份标识:医生
	
	public static final String createUtype_patient = "patient";//发送人身份标识:患者
	
	public static final String newsType_text = "text";//信息种类类型:文字
	
	public static final String newsType_image = "image";//信息种类类型:图片
	
	public static final String newsType_voice = "voice";//信息种类类型:音频
	
	public static final String newsType_template = "template";//信息种类类型:模版
	
	public static final String IMPT_SUBINFO = "IMPT_SUBINFR";
	
	public static final int IMPT_REQUESTCODE_FINISH_ASSESS = 100;//图文交流发表评价、完成订单请求码
	
	public static final int IMPT_REQUESTCODE_FINISH_PHONE = 200;//电话交流查看详情，完成订单请求码
	
	public static final int IMPT_RESULTCODE_FINISH_OK = 64;//图文交流发表评价、完成订单返回码-OK
	
	public static Bitmap mBitmap;

	public static String getVersion(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String version_name = null;
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version_name = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Null when the package lookup fails.
		return version_name;
	}
	
	public static Bitmap showLocalAlbum(Intent data,Context context){
        Uri originalUri = data.getData(); // 获得图片的uri
        //查询所选图片的记录
        Cursor cursor =context.getContentResolver().query(originalUri, null, null, null, null); 
       
        String img_path = null;
        try {
            //取第二列作为图片文件路径
            if (cursor.moveToFirst() && cursor.getColumnCount() > 1) {
                img_path = cursor.getString(1);
            }
        } finally {
            cursor.close();
        }
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//为true的时候不会真正加载图片，而是得到图片的宽高信息。
        //采样率
        mBitmap= BitmapFactory.decodeFile(img_path, options);//此时返回mBitmap为空
        int width = options.outWidth;
        int height = options.outHeight;
        int bitmapSize = (int)getSampleSize(width, height, 70, 70);
        
        options.inJustDecodeBounds = false;
        options.inSampleSize = bitmapSize;
        mBitmap= BitmapFactory.decodeFile(img_path, options);
        return mBitmap;
	}
	
	public static double getSampleSize(int width, int height, int reqWidth,
			                      int reqHeight) {
			   double inSampleSize = 1;
			   // An image no larger than the requested size in either direction keeps 1, meaning
			   // full size.
			   if (width > reqWidth || height > reqHeight) {
			      // Both ratios are integer divisions before widening, so a 300 by 200 image gives
			      // 300/70 = 4 and 200/70 = 2, and the larger value, 4, is returned.
			      double widthRatio = width / reqWidth;
			      double heightRatio = height / reqHeight;
			      inSampleSize = widthRatio >= heightRatio ? widthRatio : heightRatio;
			   }
			   return inSampleSize;
			}
	
	
	
	/**
	 * 使用java正则表达式去掉多余的.与0
	 * @param s
	 * @return
	 */
	public static String subZeroAndDot(String s) {
	    // Only strings with a dot after the first character are trimmed, so "100" keeps its zeros
	    // and ".50" is returned unchanged.
	    if (s.indexOf(".") > 0) {
	        // Example: "12.500" becomes "12.5", while "12.000" becomes "12." here and then "12" in
	        // the next step.
	        s = s.replaceAll("0+?$", "");// 去掉多余的0
	        s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
	    }
	    return s;
	}
	
	public static String strTodate(String time) {
		// On a parse failure the error is printed and this empty string is returned.
		String dateTimeString = "";
    	SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
        // EEEE gives the full weekday name in the default locale, followed by the month, the day
        // and two spaces.
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE MM月dd日  ");
		 
        try {
			Date d = sf.parse(time);
			dateTimeString = dayFormat.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
        return dateTimeString;
    }
	
	/**
	 * 获取当前日期的字串，格式为："yyyy-MM-dd_HH-mm-ss_SSS"
	 *
	 * @return String
	 */
	public static String getCurDateTime() {
	    // The pattern has no spaces or colons and includes milliseconds, so two calls in the same
	    // second differ unless they fall in the same millisecond.
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss_SSS");
	    Date curDateTime = new Date(System.currentTimeMillis());
	    return formatter.format(curDateTime);
	}
	
}
