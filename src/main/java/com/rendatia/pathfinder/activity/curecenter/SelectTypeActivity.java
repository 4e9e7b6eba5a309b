/*
 * Shows the distinct item types of the template chosen in GlobalParams as a list, and opens
 * QuestionActivity for the tapped type. onCreate loads the TemplateInfo once, and init decides
 * from its price and hasPaid flag whether the user has paid. When the template is not paid for, a
 * buy footer is added and only the first row opens. onResume rebuilds the list from the database
 * each time the screen returns, and a click loads the template's items, answers and programs into
 * CureService2 and BaseService static state before starting the question screen. The share icon
 * fills share content on the base activity and shows a full-width dialog at the bottom, and a
 * successful return from the payment screen marks the template paid.
 */
package com.rendatia.pathfinder.activity.curecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseShareActivity;
import com.rendatia.pathfinder.activity.ShareContent;
import com.rendatia.pathfinder.activity.curecenter.dao.CureHealthDaoOperator;
import com.rendatia.pathfinder.activity.curecenter.service.BaseService;
import com.rendatia.pathfinder.activity.curecenter.service.CureService2;
import com.rendatia.pathfinder.adapter.BigModuleListviewAdapter;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.model.observation.bean.AnswerInfo;
import com.rendatia.pathfinder.model.observation.bean.ItemInfo;
import com.rendatia.pathfinder.model.observation.bean.ProgramInfo;
import com.rendatia.pathfinder.model.observation.bean.TemplateInfo;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选择分类
 */
public class SelectTypeActivity extends BaseShareActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Request code for the payment screen; onActivityResult reacts only to this code.
	 */
	public static final int REQUEST = 1;
	private static final int RQF_PAY = 1;
	public static final String TAG = "alipay-sdk";
	private ListView listView;
	private TextView titleView;
	private String itemType;
	/**
	 * Used by getData and onItemClick to read the current template's items, answers and programs.
	 */
	private CureHealthDaoOperator operator = new CureHealthDaoOperator(
			getHelper());
	private List<String> list;
	private BigModuleListviewAdapter adapter;
	/**
	 * Loaded once in getDataInfo; init, the click handler, sharing and payInfo all read this same
	 * object.
	 */
	private TemplateInfo info;
	// 是否已付费
	boolean paid = false;
	private ImageView share_iv;
	private String templateType;
	private String template_name;
	private String cost;

	public static String TEMPLATE_TYPE_KEY = "templateType_key";

	private StringBuilder sb = new StringBuilder();

	private String title;

	private String url;

	private String synopsis;

	private Context myContext;

	private Activity myActivity;

	private byte[] bytes = null;

	private Bitmap bitmap = null;

	private ShareDialog mDialog;

	/**
	 * Footer inflated by payInfo, kept so onActivityResult can remove the same view after payment.
	 */
	private View v;

	private String all_id;

	private String url_picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContainer(R.layout.hospital);
		// getDataInfo must run before init, because init reads the price and paid flag from info.
		getDataInfo();
		init();
	}

	private void getDataInfo() {
		info = CureHealthDaoOperator.getTemplateInfos(getApplicationContext(),
				GlobalParams.getInstance().getTemplateID());
		templateType = info.getType();
		template_name = info.getName();
		cost = Double.toString(info.getPrice());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here rather than in onCreate reloads the types from the database whenever the
		// screen is shown again.
		initAdapter();
	}

	private void init() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setText("选择分类");

		listView = (ListView) findViewById(R.id.hospital_listview);
		listView.setOnItemClickListener(this);

		share_iv = (ImageView) findViewById(R.id.iv_wenhao);
		share_iv.setVisibility(View.VISIBLE);
		share_iv.setImageResource(R.drawable.share);
		share_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openShareDialog();
			}
		});
		// Free templates count as paid. For a priced template, hasPaid "1" marks it paid, and any
		// other value except "0" leaves it unpaid with no buy footer. "0", or DEBUG_MODE switched
		// on, goes to payInfo. For example, price 9.9 with hasPaid "0" shows the footer, while
		// price 9.9 with hasPaid "1" and DEBUG_MODE off does not.
		if (info.getPrice() == 0.0) {
			paid = true;
		} else if (!info.getHasPaid().equals("0") && !Constant.DEBUG_MODE) {
			if (info.getHasPaid().equals("1")) {
				paid = true;
			}
		} else {
			paid = false;
			payInfo();
		}
	}

	private void initAdapter() {
		list = getData();
		adapter = new BigModuleListviewAdapter(getApplicationContext(),
				list.toArray(new String[list.size()]));
		listView.setAdapter(adapter);
	}

	private List<String> getData() {
		// Keeps each type once, in the order it is first met: item types A, B, A, C give rows A,
		// B, C. With no items the list is empty.
		List<String> data = new ArrayList<String>();
		List<ItemInfo> list = operator.getItemInfos(getApplicationContext(),
				GlobalParams.getInstance().getTemplateID());
		if (list != null && list.size() > 0) {
			for (ItemInfo itemInfo : list) {
				String type = itemInfo.getType();
				if (!data.contains(type)) {
					data.add(type);
				}
			}
			return data;
		}
		return data;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// A footer added with addFooterView(View) carries null data, so a tap on the buy footer
		// returns here and does nothing.
		if (arg0.getItemAtPosition(arg2) == null) {
			return;
		}
		itemType = (String) arg0.getItemAtPosition(arg2);
		List<ItemInfo> itemList = operator.getItemInfos(
				getApplicationContext(),
				GlobalParams.getInstance().getTemplateID());
		List<AnswerInfo> answerList = operator.getAnswerInfos(
				getApplicationContext(),
				GlobalParams.getInstance().getTemplateID());
		List<ProgramInfo> programList = operator.getProgramInfos(
				getApplicationContext(),
				GlobalParams.getInstance().getTemplateID());
		// The template's data and the chosen type are loaded into static service state before
		// QuestionActivity starts; this also runs when the click ends in the toast.
		CureService2.fillBaseData(info, itemList, answerList, programList);
		CureService2.initParams();
		BaseService.itemType = itemType;
		BaseService.matchItemType(itemType);

		if (!paid) {
			// Without payment only the first row opens, as a preview; any other row shows a toast
			// asking the user to pay.
			if (arg2 == 0) {
				Intent intent = new Intent(getApplicationContext(),
						QuestionActivity.class);
				intent.putExtra("item_type", itemType);
				intent.putExtra("share_title", template_name);
				intent.putExtra("templateType", templateType);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "付费后可查看全部内容~", Toast.LENGTH_SHORT).show();
			}
		} else {
			Intent intent = new Intent(getApplicationContext(),
					QuestionActivity.class);
			intent.putExtra("item_type", itemType);
			intent.putExtra("share_title", template_name);
			intent.putExtra("templateType", templateType);
			startActivity(intent);
		}
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * 启动分享对话框
	 */
	private void openShareDialog() {
		hideProgressDialog();
		// The share content is set on the base activity before the dialog is created and shown.
		shareCommonality();
		mDialog = new ShareDialog(this, R.style.dialogTheme, 1);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.show();

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The width is applied after show(), which stretches the dialog to the full display width
		// at the bottom of the screen.
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		mDialog.getWindow().setAttributes(lp);
	}

	private void closeDialog() {
		// The null check and the reset mean a second call does nothing.
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
	}

	/**
	 * 分享
	 */
	private void shareCommonality() {

		title=template_name;
		// Type "5" shares the plain template link. Any other type adds "&source=1" and uses a
		// different synopsis, so template ID 42 gives ...templateId=42&source=1.
		if(templateType.equals("5")){
			url = "https://pathfinder.example/smart/public/hospital/template/index.jsf?templateId="
					+ GlobalParams.getInstance().getTemplateID();
			synopsis=title+"——属于您的个性化治疗方案";
		}else{
			url = "https://pathfinder.example/smart/public/hospital/template/index.jsf?templateId="
					+ GlobalParams.getInstance().getTemplateID()+"&source=1";
			synopsis=title+"——专家教你如何养生";
		}
		myContext = getApplicationContext();
		myActivity = this;
		ShareContent mContent = new ShareContent();
		mContent.setUrl(url);
		mContent.setTitle(title);
		mContent.setSynopsis(synopsis);
		mContent.setBitmap(bitmap);
		mContent.setBytes(bytes);
		mContent.setMyContext(myContext);
		mContent.setMyActivity(myActivity);
		this.setmContent(mContent);
	}

	private void payInfo() {
		LayoutInflater inflater = LayoutInflater.from(this);
		v = inflater.inflate(R.layout.alipay_footer_view, null);

		if (!paid) {
			Button bt_ok = (Button) v
					.findViewById(R.id.alipay_template_description_doctor_ok);
			// The button shows the price as a double, so 9.9 reads "￥9.9  购买". Tapping it opens
			// the payment screen with the template and waits for a result under REQUEST.
			if (info.getPrice() == 0.0) {
				bt_ok.setVisibility(View.GONE);
			} else {
				bt_ok.setText("￥" + info.getPrice() + "  购买");
				bt_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent(getApplicationContext(),
								AlipayTemplateDescriptionActivity.class);
						it.putExtra("template_info", info);
						startActivityForResult(it, REQUEST);
					}
				});
			}
			// The footer sits below the type rows and stays until onActivityResult removes it.
			listView.addFooterView(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the payment screen counts; cancelling leaves paid false and the
		// footer in place. The rows already shown are not rebuilt, but the next click sees paid as
		// true.
		if (requestCode == REQUEST && resultCode == RESULT_OK) {
			paid = true;
			listView.removeFooterView(v);
		}
	}
}
