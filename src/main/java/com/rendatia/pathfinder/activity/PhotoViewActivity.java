/*
 * Shows one image full screen. The URL comes from the IMGURL_STRING extra; DownloadImgTask fetches
 * it with an HTTP GET on a background thread, decodes the bytes into a Bitmap and gives it to the
 * DragImageView on the UI thread. The close button finishes the activity, and zoomImg is a static
 * helper that rescales a bitmap to a given width and height.
 */
package com.rendatia.pathfinder.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLES10;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.bh.sydey.R;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.widget.DragImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PhotoViewActivity extends BaseActivity {

	private ImageButton photoview_close;  //返回键
	DragImageView imageview;
	/**
	 * Intent extra key names; this class reads only IMGURL_STRING.
	 */
	public static final String IMG_BITMAP_KEY = "img_bitmap";
	public static final String IMGURL_STRING = "imgurl_string";
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private String imgUrl;
	private boolean isTopBarVisible = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.photoview_main);

		imgUrl=getIntent().getStringExtra(IMGURL_STRING);
		mImageLoader = ImageLoader.getInstance();
		mOptions = Utils.getDisplayImageOptions(R.drawable.empty_photo, R.drawable.empty_photo);
		imageview = (DragImageView)findViewById(R.id.drag_imageview);
		// The download starts from onCreate, so it begins as soon as the screen is created.
		new DownloadImgTask().execute(imgUrl);

		photoview_close = (ImageButton)findViewById(R.id.photoview_close);
		photoview_close.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
	}
	
	/**
	 * Scales each axis separately, so aspect ratio is not kept: 200x100 to 100x100 gives factors
	 * 0.5 and 1.0.
	 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){    
		// 获得图片的宽高    
		int width = bm.getWidth();    
		int height = bm.getHeight();    
		// 计算缩放比例    
		float scaleWidth = ((float) newWidth) / width;      
		float scaleHeight = ((float) newHeight) / height;    
		// 取得想要缩放的matrix参数    
		Matrix matrix = new Matrix();    
		matrix.postScale(scaleWidth, scaleHeight);    
		// 得到新的图片    
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);    
	}

	@Override
	public String getFeedbackTitle() {
		// Returns the simple class name, "PhotoViewActivity".
		return getClass().getSimpleName();
	}
	
	class	DownloadImgTask	extends AsyncTask<String, Integer, Bitmap>{
		private static final String TAG	=	"DownloadImgTask";

		@Override
		protected void	onPreExecute()		{
		}

		@Override
		protected Bitmap	doInBackground(String... params)	{
			// A new client is made for each download and its connection manager is shut down in
			// the finally block.
			HttpClient	httpClient	=	new DefaultHttpClient();
			HttpGet	httpGet	=	new HttpGet(params[0]);
			InputStream			is	=	null;
			ByteArrayOutputStream	baos = null;
			try			{
				HttpResponse	httpResponse	=	httpClient.execute(httpGet);
				printHttpResponse(httpResponse);
				HttpEntity	httpEntity	=	httpResponse.getEntity();
				httpEntity.getContentLength();
				is	=	httpEntity.getContent();
				if (is	!=	null)		{
					baos = new ByteArrayOutputStream();
					// Reads in 128-byte chunks; count is the running total of bytes received,
					// published as progress.
					byte[] buffer = new byte[128];   
					int	count = 0;   
					int	length	=	-1;
					while((length = is.read(buffer)) != -1){
						baos.write(buffer, 0, length);
						count += length;
						publishProgress(Integer.valueOf(count));
					}
					byte[] data = baos.toByteArray();
					// decodeByteArray returns null when the bytes are not a decodable image, and
					// that null reaches onPostExecute.
					Bitmap bit = BitmapFactory.decodeByteArray(data, 0, data.length);
					Log.v("GL10.GL_MAX_TEXTURE_SIZE", GLES10.GL_MAX_TEXTURE_SIZE+"");
					// Returning from inside try still runs finally, so streams are closed and the
					// client shut down.
					return bit;

				}
			}catch (ClientProtocolException	e)	{
				e.printStackTrace();
			}catch (IOException	e)	{
				e.printStackTrace();
			}finally	{
				try {
					if (baos	!=	null)		{
						baos.close();
					}
					if (is	!=	null)		{
						is.close();
					}
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				httpClient.getConnectionManager().shutdown();
			}
			// Reached when the request throws or the entity has no content stream.
			return null;
		}

		@Override
		protected	void	onProgressUpdate(Integer...	values)		{

		}

		@Override
		protected	void	onPostExecute(Bitmap result)		{
			Log.i(TAG,	"onPostExecute");
			
			imageview.setImageBitmap(result);
			
			// Reads back the drawable the view now holds and, when there is one, passes its bitmap
			// to DragImageView.setBitmap.
			BitmapDrawable bd = (BitmapDrawable)imageview.getDrawable(); 
			if(bd!=null)
			{
				Bitmap btmap = bd.getBitmap();
				imageview.setBitmap(btmap);
			}
		}

		@Override
		protected	void	onCancelled()		{
			super.onCancelled();
		}

		private	void	printHttpResponse(HttpResponse	httpResponse)		{
			Header[]	headerArr	=	httpResponse.getAllHeaders();
			for	(int	i	=	0;	i	<	headerArr.length;	i++)	{
				Header	header	=	headerArr[i];
			}
			httpResponse.getParams();
		}
	}
}
