/*
 * Screen for creating a forum circle; the code shown handles choosing its cover image. Tapping
 * add_image_iv opens a full-screen popup offering camera, album or cancel, and pop and isPop track
 * whether that popup is open. Camera results go through a crop step: request 3 then 4 above API
 * 18, or 1 then 2 otherwise. Album results (request 0) are loaded and compressed instead. Each
 * path ends in setImageToView, which shows the bitmap and keeps a Base64 copy in imageString.
 */
package com.rendatia.pathfinder.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.PhotoImageUtils;
import com.rendatia.pathfinder.utilities.Utils;

import java.io.File;
import java.io.FileNotFoundException;

public class ForumCreateGroupActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView  add_image_iv,imageview1,imageview2,imageview3,imageview4,imageview5,imageview6;
	private PopupWindow pop = null;
	private boolean isPop = false;
	private ImageButton	take_picture, take_picture_one;
	private RelativeLayout btn_take_photo, btn_pick_photo;
	private Button btn_cancel;
	private int i=0;
	/**
	 * Base64 text of the last image set by setImageToView; it stays "" until an image is chosen.
	 */
	private String imageString = "";
	private Uri imageUri;
	private String fileType="image";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.forumm_creat_new_activity);
	        // A fixed target: above API 18 the camera writes here, and the crop result is read
	        // back from here.
	        imageUri = Uri.parse(Config.TARGET_HEADERBG_IMAGE_FILE_PATH);
	        findViews();
	        initTitleViews();
	}
	private void findViews(){
		  add_image_iv=(ImageView)findViewById(R.id.add_image_iv);//添加图片
		  add_image_iv.setOnClickListener(this);
	}
	
	private void initTitleViews(){
		TextView prj_top_text=(TextView)findViewById(R.id.prj_top_text);//标题
		prj_top_text.setText("创建圈子");
		ImageView prj_top_home=(ImageView)findViewById(R.id.prj_top_home);
		ImageView prj_top_menu=(ImageView)findViewById(R.id.prj_top_menu);//右上角图标
		prj_top_home.setVisibility(View.VISIBLE);
		prj_top_menu.setVisibility(View.VISIBLE);
		prj_top_menu.setImageDrawable(getResources().getDrawable(R.drawable.zhinan_img));
		prj_top_home.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View btn) {
			}
        });
		
	}


	@Override
	public String getFeedbackTitle() {
		return null;
	}
	
	@Override
	public void onClick(View v) {
		// The first tap opens the popup; a later tap closes it if it is showing and resets the
		// tracking state.
		if (v == add_image_iv) {
			if (null == pop && !isPop) {
				iniPopupWindow(v);
			} else if (pop.isShowing()) {
				pop.dismiss();
				pop = null;
				isPop = false;
			}
		}
	}
	
	private void iniPopupWindow(View v) {
		// isPop is set before the popup exists, so a second tap while it is being built does not
		// open another one.
		isPop = true;
		final View view = LayoutInflater.from(this).inflate(
				R.layout.im_pt_message_take_phtop, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		btn_take_photo = (RelativeLayout) view.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (RelativeLayout) view.findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        // The background drawable together with outside-touchable lets outside taps dismiss the
        // popup, and the dismiss listener below then resets pop and isPop on every close path.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pop = null;
				isPop = false;
			}
		});
		final View parent = getWindow().getDecorView();
		// The popup is anchored to the decor view at x equal to the decor width and y 0, and its
		// content fills the window.
		pop.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);

		// Button listeners are wired only after btn_take_photo, btn_pick_photo and btn_cancel were
		// found above.
		showDialogas();
		
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top of pop_layout closes the popup. For example, with a
				// decor height of 1920 and a panel height of 600, any release at raw y below 1320
				// dismisses it. Returning true consumes every touch on the popup's root view.
				int height = view.findViewById(R.id.pop_layout).getHeight();
				int y = (int) event.getRawY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < (parent.getHeight() - height)) {
						if (pop != null && pop.isShowing()) {
							pop.dismiss();
							pop = null;
							isPop = false;
						}
					}
				}
				return true;
			}
		});					
	}
	
	private void showDialogas(){
		  	// Each choice starts its intent first, then dismisses the popup and clears the state.
		  	btn_take_photo.setOnClickListener(new View.OnClickListener(){
		        @Override
		        public void onClick(View arg0) {
		        	getPhotoFromCamera();
		            pop.dismiss();
					pop = null;
					isPop = false;
		        }
		           
		    });
		        
		    btn_pick_photo.setOnClickListener(new View.OnClickListener(){
		        @Override
		        public void onClick(View arg0) {
		            getPhotoFromAlbum();
		            pop.dismiss();
					pop = null;
					isPop = false;
		        }
		            
		    });
		        
		    btn_cancel.setOnClickListener(new View.OnClickListener(){
		        @Override
		        public void onClick(View arg0) {
		            pop.dismiss();
					pop = null;
					isPop = false;
		        }
		            
		    });  
	}
	public void getPhotoFromAlbum() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 0 marks an album pick in onActivityResult.
		startActivityForResult(intent, 0);
	}
	
	public void getPhotoFromCamera() {
		// 当版本高于18时
		if (Utils.currentapiVersion > 18) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, 3);
		} else {
			// 当版本不高于18时
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可用，存储照片文件
			if (PhotoImageUtils.hasSdcard()) {
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								"camera.jpg")));
			}
			startActivityForResult(intentFromCapture, 1);
		}
	}
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Only OK results are handled; any other result code skips processing and the super
	        // call entirely.
	        if (resultCode == Activity.RESULT_OK) {
	            if (resultCode != Activity.RESULT_CANCELED) {
	            switch (requestCode) {
		            // Hands imageUri to the system crop action through Utils.getImageIntent; the
		            // cropped result comes back as request 4.
		            case 3:
		            	// 调用系统裁剪图片
		    			Intent intent = Utils.getImageIntent("com.android.camera.action.CROP",
		    					imageUri, 0, 0, 500, 500);
		    			startActivityForResult(intent, 4);
		    			break;
	            	
	            	// Reopens the camera.jpg written on the older-API path and starts a zoom or
	            	// crop whose result arrives as request 2. Without a card it only shows a
	            	// toast.
	            	case 1:
	    				// 判断存储卡是否可以用，可用进行存储
	    				if (PhotoImageUtils.hasSdcard()) {
	    					File tempFile = new File(Environment
	    							.getExternalStorageDirectory()
	    							+ "/camera.jpg");
	    					Intent intentFromFile = PhotoImageUtils.startPhotoZoom(
	    							Uri.fromFile(tempFile), 0, 0, 500, 500);
	    					startActivityForResult(intentFromFile, 2);
	    					
	    				} else {
	    					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
	    				}
	    				break;
	    				
	            	case 4:
	            		// The crop wrote back into imageUri, so the image is decoded from there
	            		// rather than from data.
	            		if(imageUri != null) {
	            			// 解析成bitmap
	            			Bitmap bitmap = Utils.decodeUriAsBitmap(this, imageUri);
	            			setImageToView(bitmap);
	                	}
	            		break;
	            	
	            	case 0:
	    				// Resolves the picker's content URI to a file path, then loads and
	    				// compresses it; a FileNotFoundException is printed and leaves the image
	    				// unchanged.
	    				String path = PhotoImageUtils.getPath(this, data.getData());
	    				Bitmap bit;
	    				try {
	    					bit = PhotoImageUtils.comp(Utils.getImageFromSdcard(path, this));
	    					setImageToView(bit);
	    				} catch (FileNotFoundException e) {
	    					e.printStackTrace();
	    				}
	    				break;	  
	    				
	            	case 2:
	    				// On this path the crop returns the bitmap inline, in the extras under
	    				// "data"; a null intent or missing extras leaves the image unchanged.
	    				if (data != null) {
	    					Bundle extras = data.getExtras();
	    					if (extras != null) {
	    						Bitmap bitmap = extras.getParcelable("data");
	    						setImageToView(bitmap);
	    					}
	    				}
	    				break;
		    		case 200:            
		                switch (resultCode) {                        
		                    case 64:                            
		                        finish();
		                        break;                    
		                    }
		                break; 
	            	} 
	            }
	            super.onActivityResult(requestCode, resultCode, data);
	            }
	        }
	 private void setImageToView(Bitmap bitmap){
		    // The image is set as the view's background, and imageString is replaced on every
		    // call, so only the latest pick is kept.
		    Drawable drawable = new BitmapDrawable(bitmap);
	        add_image_iv.setBackgroundDrawable(drawable);
	    	imageString = PhotoImageUtils.BitmapToBase64(bitmap)
						.toString();
	    	
	    }
}
