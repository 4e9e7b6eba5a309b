/*
 * Runs a patient's consultation thread screen: it loads the thread's messages from the server and
 * lets the user add text, photo or voice messages to it. onCreate reads the consultation id and
 * ask status from the intent, binds the views, wires their listeners and then loads the thread.
 * Every send path sets the shared newsType field and then calls loadSendNewsData, which posts the
 * message and, when the server answers with flag 0, reloads the whole thread. Photos arrive
 * through onActivityResult request codes: 0 is the album, 1 and 2 are the older camera and crop
 * steps, and 3 and 4 are the newer ones. Voice recording keeps its state in fields between
 * startVoice and stopVoice, and a loading dialog is shown and hidden around each request.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.im.patient.ImPtMessageChatAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.im.patient.ImPtAskToDetailModel;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.ImPtUtil;
import com.rendatia.pathfinder.utilities.PhotoImageUtils;
import com.rendatia.pathfinder.utilities.SoundMeter;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.widget.MediaRecorderingHandler;
import com.rendatia.pathfinder.widget.MediaRecorderingThread;
import com.rendatia.pathfinder.widget.MediaRecorderingtoAmrThread;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 急速问诊    提问详情
 */
public class ImPtMessage_new extends BaseActivity {
	
	/**
	 * Tag used only for the storage and directory log lines in startVoice.
	 */
	private static final String LOG_TAG = "ImPtMessage";
	private TextView titleText;	
	
	private ListView chat_listview;
	private ImPtMessageChatAdapter mImPtAskToAdapter;
	/**
	 * Stays null until a load returns a non-empty array, and is rebuilt from scratch on each such
	 * load; ToAmrRecording appends to whichever list is current.
	 */
	private ArrayList<ImPtAskToDetailModel> allAskToDetailDatas;
	
	private LinearLayout Chat_popup;
	private ImageView chatting_mode_btn,chatting_camera_btn;
	private TextView chat_send_btn;
	private EditText chat_sendmessage_edt;
	private RelativeLayout chat_msg_Layout;
	private ImageButton chat_voice_imgbtn;

	// 问诊状态
	private LinearLayout impt_question_Reply_status_Layout;
	private TextView impt_question_toReply_hint_tv,impt_question_Reply_status_tv;
	private RelativeLayout send_bottom_Layout;
	private TextView line_tv;
	
	
	private MediaRecorderingThread recordingThread;
	/**
	 * Records into mFileName from startVoice until stopVoice or the delayed short-press stop;
	 * onPause pauses it.
	 */
	private SoundMeter mSensor;
	private static final String PATH = ImPtUtil.IMPT_VOICE_PATH;
	/**
	 * Timestamp from ImPtUtil.getCurDateTime, set on each press; it names the file and also starts
	 * the voice label sent with the message.
	 */
	private String FILENAME;
	private static final String FILEEND = ".amr";
	private String mFileName;
	private long endVoiceT;
	private long startVoiceT;
	private Runnable pendingShortStop;// the delayed stop of a too-short recording
	/**
	 * Created with the activity, so posted runnables run on the UI thread, the same thread as the
	 * touch events that read and write pendingShortStop.
	 */
	private final Handler voiceHandler = new Handler();
	private MediaRecorderingtoAmrThread toAmr;
	
	/**
	 * True while the text input row is shown; false while the hold-to-record button is shown
	 * instead.
	 */
	private boolean btn_vocie = true;
	
	private AsyncHttpClient mAsyncHttpClient;// 网络请求公共类
	
	/**
	 * Request fields read by loadSendNewsData: consultId comes from the intent, newsType is set
	 * before each send, createUtype stays "patient" and infoVersion is read in onCreate.
	 */
	private String consultId="";
	private String askStatus="";
	private String createUtype="patient";
	private String newsType ="";
	private String infoVersion="";
	
	/**
	 * pop and isPop change together; every dismissal path resets both, so the next camera tap
	 * builds a new popup.
	 */
	private PopupWindow pop = null;
	private boolean  isPop = false;
	
	private LinearLayout pop_layout;
	/**
	 * Output target for the newer camera path (request 3) and the image the crop step reads and
	 * rewrites (request 4).
	 */
	private Uri imageUri;// The Uri to store the big bitmap
	private String fileTypeImage="image";
	private String fileTypevoice="voice";
	
	private Drawable drawable;
	private ImageView faceImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.im_pt_message);
		
		// askStatus must be read before findView, because findView picks the bottom bar state from
		// it.
		if (getIntent() != null) {
			consultId = getIntent().getExtras().getString("IMPT_CONSULTID");// 咨询的id
			askStatus = getIntent().getExtras().getString("ASKSTATUS");// 提问状态
		}

		mAsyncHttpClient = new AsyncHttpClient();	
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mAsyncHttpClient = new AsyncHttpClient();
		infoVersion = ImPtUtil.getVersion(this);
		
		// Parsed before any listener exists, so the camera path always has an output Uri.
		imageUri = Uri.parse(Config.TARGET_HEADERBG_IMAGE_FILE_PATH);
		
		// findView must run before InitData, which attaches listeners to the views it binds.
		findView();
		InitData();
		
		// 加载聊天数据
		loadAskToDetialData();

	}	
	/**
	 * 绑定view对象
	 */
	private void findView() {	
			
		titleText = (TextView) findViewById(R.id.prj_top_text);
		titleText.setText("提问详情");
		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				ImPtMessage_new.this.finish();
			}
		});		
		
		chat_listview = (ListView) findViewById(R.id.chat_listview);	
		mImPtAskToAdapter = new ImPtMessageChatAdapter(ImPtMessage_new.this);
		chat_listview.setAdapter(mImPtAskToAdapter);
		
	
		Chat_popup=(LinearLayout)findViewById(R.id.rcChat_voice_playing_popup);
		chatting_mode_btn=(ImageView)findViewById(R.id.impt_chat_msg_voice_PopUp);
		chatting_camera_btn=(ImageView)findViewById(R.id.impt_camera_btn);
		
		chat_send_btn=(TextView)findViewById(R.id.chat_send_btn);
		chat_sendmessage_edt=(EditText)findViewById(R.id.chat_sendmessage_edt);
		chat_msg_Layout=(RelativeLayout)findViewById(R.id.impt_msg_Layout);
		chat_voice_imgbtn=(ImageButton)findViewById(R.id.chat_voice_playing_imgbtn);
			
		
		// 问诊解答状态
		impt_question_Reply_status_Layout = (LinearLayout) this.findViewById(R.id.impt_question_Reply_status_Layout);
		impt_question_toReply_hint_tv = (TextView) this.findViewById(R.id.impt_question_toReply_hint_tv);
		impt_question_Reply_status_tv = (TextView) this.findViewById(R.id.impt_question_Reply_status_tv);
		send_bottom_Layout = (RelativeLayout) this.findViewById(R.id.send_bottom_Layout);
		
		line_tv= (TextView) this.findViewById(R.id.line_tv);
		// Status "0" hides the send bar and shows the waiting hint; any other status shows the
		// send bar and the replied text.
		if(askStatus.equals("0")){
			send_bottom_Layout.setVisibility(View.INVISIBLE);
			impt_question_toReply_hint_tv.setVisibility(View.VISIBLE);
			impt_question_Reply_status_tv.setText(getString(R.string.impt_question_hint_ToReply));	
			line_tv.setVisibility(View.INVISIBLE);
		} else {
			impt_question_toReply_hint_tv.setVisibility(View.GONE);
			send_bottom_Layout.setVisibility(View.VISIBLE);
			impt_question_Reply_status_tv.setText(getString(R.string.impt_question_hint_Replyed));
		}
	
		// Created here because startVoice, stopVoice and onPause all call it without a null check.
		mSensor = new SoundMeter();
	}

	private void InitData() {
		
		//点击改变输入模式
		chatting_mode_btn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
			
				//右边的按钮背景变化
				if(btn_vocie)
				{
					chat_msg_Layout.setVisibility(View.GONE);
					chat_voice_imgbtn.setVisibility(View.VISIBLE);
					chatting_mode_btn.setImageResource(R.drawable.imptaccount_chatting_setmode_msg_btn);
					btn_vocie = false;
				} else{
					chat_msg_Layout.setVisibility(View.VISIBLE);
					chat_voice_imgbtn.setVisibility(View.GONE);
					chatting_mode_btn.setImageResource(R.drawable.imptaccount_chatting_setmode_voice_btn);
					btn_vocie = true;
				}


			}
		});		
		
		//点击图片选择按钮
		chatting_camera_btn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// With no popup, a tap builds and shows one; with one on screen, the same tap
				// dismisses it and clears both flags.
				if (pop == null && isPop != true) {
					iniPopupWindow();
				} else {
					if (pop.isShowing()) {
						pop.dismiss();
						pop = null;
						isPop = false;
					}
				}		
			}
		});
		
		//长按录音
		chat_voice_imgbtn.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing starts a recording and lifting the finger stops it; returning false
				// leaves the event unconsumed, so the button's own press handling still runs.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startVoice();
					break;
				case MotionEvent.ACTION_UP:
					stopVoice();
					break;
				default:
					break;
				}
				
				return false;
			}
		});
		
		//点击发送
		chat_send_btn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				String contString = chat_sendmessage_edt.getText().toString();	
				// Empty input only shows a toast; otherwise the field is cleared before the
				// request starts and the text goes out as a "text" message.
				if(contString.length()>0){
					newsType = "text";
					chat_sendmessage_edt.setText("");
					loadSendNewsData(contString,"");
				} else{
					Toast.makeText(ImPtMessage_new.this,"请先输入咨询信息", Toast.LENGTH_SHORT).show();
				}				
			}
		});	
		
		
	}
	/**
	 * 选择拍照
	 */
	private void iniPopupWindow() {
		isPop = true;

		LayoutInflater inflater = LayoutInflater.from(ImPtMessage_new.this);
		final View view = inflater.inflate(R.layout.oldg_ui_pop_zxwz_selected_pic_mode, null);
		// Full-screen and focusable, so the overlay covers the screen and takes touches and the
		// back key while shown.
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		
		TextView photo_camera = (TextView) view.findViewById(R.id.photo_camera);
		TextView photo_album = (TextView) view.findViewById(R.id.photo_album);
		TextView photo_cancel = (TextView) view.findViewById(R.id.photo_cancel);

		// A background is set together with outside touchability so that touches outside the
		// content can dismiss the window.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		// Resetting here covers dismissals that bypass the button handlers, such as the back key.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pop = null;
				isPop = false;
			}
		});
		
		final View parent = getWindow().getDecorView();
		pop.showAtLocation(parent, Gravity.NO_GRAVITY,parent.getWidth(), parent.getHeight());

		photo_camera.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// The camera or album intent is started first, and the popup is closed
						// before the result comes back.
						getPhotoFromCamera();

						pop.dismiss();
						pop = null;
						isPop = false;
					}
				});

		photo_album.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPhotoFromAlbum();
		
				pop.dismiss();
				pop = null;
				isPop = false;

			}
		});

		photo_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					pop = null;
					isPop = false;
				}

			}
		});

		// A release above the bottom panel closes the popup. With a parent 1920 px tall and a
		// panel 600 px tall, lifting at raw y 1200 dismisses it, while lifting at 1400 does not;
		// every touch is consumed.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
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
	
	
	/**
	 * 拍照获取图片
	 */
	public void getPhotoFromCamera() {
		// Above API 18 the photo goes to imageUri as request 3 and is then cropped as request 4;
		// otherwise it goes to camera.jpg on external storage as request 1 and is then cropped as
		// request 2.
		if (Utils.currentapiVersion > 18) {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(takePictureIntent, 3);
		} else {
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可以用，可用进行存储
			if (PhotoImageUtils.hasSdcard()) {
				// Without external storage no output file is given, and request 1 then shows the
				// missing-card toast.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"camera.jpg")));
			}
			startActivityForResult(intentFromCapture, 1);
		}

	}

	/**
	 * 获取相册图片
	 */
	public void getPhotoFromAlbum() {
		// The picker result comes back as request 0 with a content Uri in data.
		Intent intent = new Intent();
		// 类型选择：图片
		intent.setType("image/*");
		// Pick an item from the data
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 0);

	}
	
	/**
	 * 处理拍照、相册和裁剪返回的图片，转换成base64后发送
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return early, so super is called only for OK results.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case 3:// 拍照选择
			// Starts a crop of the photo at imageUri, with a 500 by 500 size argument; its result
			// returns as request 4.
			Intent intent_3 = Utils.getImageIntent("com.android.camera.action.CROP", imageUri, 0,0, 500, 500);
			startActivityForResult(intent_3, 4);
			break;

		case 4:
			if (imageUri != null) {
				// The cropped image is read back from imageUri rather than from data.
				Bitmap bitmap = Utils.decodeUriAsBitmap(ImPtMessage_new.this,imageUri);
				String pic2base64 =  PhotoImageUtils.BitmapToBase64(bitmap).toString();
				sendImageBase64(pic2base64);
			}

			break;

		case 0:
			// Album path: the content Uri is resolved to a file path, loaded, compressed with comp
			// and then encoded; an unopenable file only shows a toast.
			String path = PhotoImageUtils.getPath(this, data.getData());
			try {
				Bitmap bit =PhotoImageUtils.comp(Utils.getImageFromSdcard(path,ImPtMessage_new.this));
				String pic2base64 = PhotoImageUtils.BitmapToBase64(bit).toString();
				sendImageBase64(pic2base64);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(ImPtMessage_new.this,"图片无法打开", Toast.LENGTH_SHORT).show();
			}
			break;

		case 1:
			if (PhotoImageUtils.hasSdcard()) {
				File tempFile = new File(Environment.getExternalStorageDirectory()+ "/camera.jpg");
				// For one device model string the photo is sent uncropped; all other devices go
				// through the crop intent, which returns as request 2.
				if (Build.MODEL.equals("Nexus 4") ) {
					Bitmap bitmap = Utils.decodeUriAsBitmap(ImPtMessage_new.this,Uri.fromFile(tempFile));
					String pic2base64 = PhotoImageUtils.BitmapToBase64(bitmap).toString();
					sendImageBase64(pic2base64);

				} else {
					Intent intent = PhotoImageUtils.startPhotoZoom(Uri.fromFile(tempFile), 0, 0, 500,500);
					startActivityForResult(intent, 2);
				}

			} else {
				Toast.makeText(ImPtMessage_new.this,"未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
			}

			break;

		case 2:
			if (data != null) {
				/**
				 * 拍照，然后取得图片，转换成base64；转换成bitmap格式
				 */
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Request 2 takes the cropped bitmap from the "data" extra of the result.
					Bitmap photo = extras.getParcelable("data");
					String pic2base64 =  PhotoImageUtils.BitmapToBase64(photo).toString();
					sendImageBase64(pic2base64);
				}
			}
			
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 发送图片base64
	 * @param ImageBase64
	 */
	private void sendImageBase64(String ImageBase64){
		// An empty encoding sends nothing; otherwise the payload goes out as an "image" message.
		if(ImageBase64.length()>0){
			newsType = "image";
			loadSendNewsData(ImageBase64,"");
		}
	}
	
	
	
	
	
	/**
	 * 新建录音消息
	 */
	private void newRecording(final String fileName,final String consultOtherInfo_time) {
		// Hands the finished file to a recording thread. Of its callbacks, only onNewFile does
		// anything: it sends the resulting path as a voice message on the UI thread, together with
		// the label built in stopVoice.
		recordingThread = new MediaRecorderingThread(fileName,new MediaRecorderingHandler() {
					@Override
					public void onFftDataCapture(final byte[] bytes) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});

					}

					@Override
					public void onRecordSuccess() {
					}

					@Override
					public void onRecordingError() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}

					@Override
					public void onRecordSaveError() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}

					@Override
					public void onNewFile(final String path) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Set right before sending, because loadSendNewsData reads
								// newsType from the field and not from a parameter.
								newsType = "voice";
								loadSendNewsData(path,consultOtherInfo_time);
							}
						});
					}

				});
		recordingThread.start();
	}
	
	/**
	 * 新建amr转换
	 */
	private void ToAmrRecording(final ImPtAskToDetailModel askToModel) {
		// Starts a conversion thread with the model's detail string and id; when it reports a new
		// file, the model's detail string is replaced by that path and the model is appended to
		// the current list on the UI thread.
		toAmr = new MediaRecorderingtoAmrThread(askToModel.getConsultInfoDetialStr(),askToModel.getId(), new MediaRecorderingHandler() {
					@Override
					public void onFftDataCapture(final byte[] bytes) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}

					@Override
					public void onRecordSuccess() {
					}

					@Override
					public void onRecordingError() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}

					@Override
					public void onRecordSaveError() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}

					@Override
					public void onNewFile(final String path) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								askToModel.setConsultInfoDetialStr(path);
								allAskToDetailDatas.add(askToModel);
							}
						});
					}

				});
		toAmr.start();
	}
	
	
	
	
	/**
	 * 开始录音
	 */
	protected void startVoice(){
		//显示  进度条布局
		Chat_popup.setVisibility(View.VISIBLE);
		// Setting a click listener makes the overlay clickable, so taps on it are consumed rather
		// than reaching the views beneath.
		Chat_popup.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
			}
		});
		
		
		// A short press whose recorder still waits for its delayed stop is stopped now, so the
		// new recording gets its own recorder and file.
		if (pendingShortStop != null) {
			voiceHandler.removeCallbacks(pendingShortStop);
			pendingShortStop.run();
		}
		// The press time is taken here and compared in stopVoice to tell a short press from a real
		// recording.
		startVoiceT = System.currentTimeMillis();		
		FILENAME = ImPtUtil.getCurDateTime();
		// For example, PATH plus the timestamp plus ".amr"; the same name later forms the start of
		// the voice label.
		mFileName = PATH + FILENAME + FILEEND;			
		/*
		 * 检查存储卡状态，并创建录音文件所在的目录
		 */
		String state = android.os.Environment.getExternalStorageState();
		// An unmounted card is only logged, and recording is still attempted.
		if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			Log.i(LOG_TAG, "SD Card is not mounted," + "It is  " + state + ".");
		}
		File directory = new File(mFileName).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			Log.i(LOG_TAG, "Path to file could not be created");
		}		
		mSensor.start(mFileName);		

	}


	/**
	 * 停止录音
	 */
    
	protected void stopVoice(){
		//隐藏进度条布局
		Chat_popup.setVisibility(View.GONE);
		
		String consultOtherInfo_time="";
		
		endVoiceT = System.currentTimeMillis();
		float time = (endVoiceT - startVoiceT)/1000;	
		
		if(time <= 0){
			// For a press shorter than one second the recorder is stopped only after 1000 ms on
			// this handler, or at once when a new press comes first, and the file is deleted then.
			final String shortFileName = mFileName;
			pendingShortStop = new Runnable(){
				public void run() {
					// Cleared first, so once it has run startVoice no longer treats it as pending.
					pendingShortStop = null;
					mSensor.stop();
					File file = new File(shortFileName);
					if (file.exists()) {
						file.delete();
					}
				}
			};
			voiceHandler.postDelayed(pendingShortStop, 1000);
			Toast.makeText(ImPtMessage_new.this, "请长按录音", Toast.LENGTH_SHORT).show();
		} else{
			mSensor.stop();	
			// The duration comes from long division, so 3400 ms gives time 3.0 and a label of
			// FILENAME plus "/3.0"; anything under 1000 ms gives 0 and takes the short branch
			// instead.
			consultOtherInfo_time = FILENAME+"/"+time;
			// The recorder is stopped before the thread gets the file name.
			newRecording(mFileName,consultOtherInfo_time);						
		}			
	}
   
   
	
	/**
	 * 暂停录音
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the recorder and the adapter's playback and hides the recording overlay when the
		// screen leaves the foreground.
		mSensor.pause();					
		mImPtAskToAdapter.pause();
		
		//隐藏进度条布局
		Chat_popup.setVisibility(View.GONE);
	}
	
	
	/**
	 * Posts a file type and a base64 payload to the base URL; the result is only logged, with flag
	 * 0 meaning success and any other flag logged with its error info.
	 */
	private void getPicture(String dataToBase64,String fileType){    
		hideLoading();		
		mAsyncHttpClient.post(this,NetLayerConfigParams.BASE_URL,null,
				RequestParamsHelper.getVoicePicture(fileType,dataToBase64),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class){
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);					
						
						if(response.flag != 0){
							Log.v("Infor", response.flag+"------"+response.errorInfo);
						} else{
							if(response.mainData.equals("")){
								Log.v("Infor",  response.flag+"------"+response.mainData+     "     无  ");																
							}else{
								Log.v("Picture",response.mainData);
							}
						}							
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					}
		});	
	}
	
	/**
	* 加载提问详情数据
	*/
	private void loadAskToDetialData(){
		// Dismissing any shown dialog first keeps mProgressDialog pointing at the one dialog this
		// load later hides.
		hideLoading();
		showLoading();	
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.impt_getAskToDetial(consultId),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,final ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideLoading();	
						//如果返回的response没有包含任何东西
						if (response == null) {
							hideLoading();
							Toast.makeText(ImPtMessage_new.this,"暂无咨询数据",Toast.LENGTH_SHORT).show();
							return;
						}
						if(response.flag != 0){
							Log.v("json-error", response.flag+"------"+response.errorInfo);
						}else{
							if(response.mainData == null || response.mainData.equals("")){
								Log.v("json11111", "null"+" -----"+ response.mainData);
							} else{
								Log.v("json", response.mainData);
								// The list is rebuilt from the array, with each element parsed
								// separately by Gson; a JSONException keeps the elements parsed
								// before it.
								allAskToDetailDatas = new ArrayList<ImPtAskToDetailModel>();
								final Gson gson = new Gson(); 
								try {
									JSONArray arr;
									arr = new JSONArray(response.mainData);	
									for (int i = 0; i < arr.length(); i++) {
										String json = arr.get(i).toString();
										ImPtAskToDetailModel askToModel = new ImPtAskToDetailModel();						
										askToModel = gson.fromJson(json, ImPtAskToDetailModel.class);
										allAskToDetailDatas.add(askToModel);
									}	

								} catch (JSONException e) {
									e.printStackTrace();
								}
																			
							}
						}
							
						// After a failed flag or empty data, the list from an earlier load is
						// handed to the adapter again; if there was none, the view is left as it
						// is.
						if (allAskToDetailDatas != null) {									
							mImPtAskToAdapter.setAskToDetailDatas(allAskToDetailDatas);
							
							// Scrolls to the last row, so that after a send-triggered reload the
							// newest message is shown.
							chat_listview.setSelection(chat_listview.getCount()-1);
						
						}
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();						
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}
		});
	}

	/**
	* 发送消息
	* @param sendInfo 可以是发送图片base64，可以是文字，可以是语音文件的路径
	* @param consultOtherInfo 发送图片或者文字可为空，发送语音时填录音文件名和时长
	*/	
	private void loadSendNewsData(String sendInfo,String consultOtherInfo){
		// sendInfo goes out together with the current newsType, consultId, createUtype and
		// infoVersion. Flag 0 triggers a full reload of the thread; any other flag shows the
		// server's errorInfo.
		showLoading();	
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.impt_sendNews(consultId,consultOtherInfo,newsType,createUtype,sendInfo,infoVersion),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,final ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideLoading();
						//如果返回的response没有包含任何东西
						if (response == null) {
							Toast.makeText(ImPtMessage_new.this,"暂无咨询数据",Toast.LENGTH_SHORT).show();
							return;
						}
						hideLoading();
						
						if(response.flag == 0 ){
							loadAskToDetialData();
						} else{
							Toast.makeText(ImPtMessage_new.this, response.errorInfo, Toast.LENGTH_SHORT).show();
						}						
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						Log.v("errorMsg", errorMsg);
						hideLoading();						
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						Log.v("errorMsg", errorMsg);
						hideLoading();
					}
		});
	}
	
	
	private void showLoading() {
		// The dialog is kept in mProgressDialog so that hideLoading can dismiss it later.
		mProgressDialog = Utils.showProgressDialog(this);
	}

	protected void hideLoading() {
		// When no dialog is shown, the call does nothing; otherwise the dialog is dismissed and
		// the reference cleared.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
	
}
