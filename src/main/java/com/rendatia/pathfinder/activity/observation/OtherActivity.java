/*
 * Shows one detail section of an observation result, picked by the title passed in the Intent: the
 * title's position in the value array sets flag, and configWebView uses flag to choose a data
 * source. Four lists of serialized entities arrive as Intent extras in onCreate, and init must run
 * first so that flag and the views exist. Modes 1, 2 and 4 bind one list to a ListView through a
 * matching adapter. Mode 3 filters the suggestion list into Observation objects, turns them into
 * HTML with parseContent, and loads it into a WebView.
 */
package com.rendatia.pathfinder.activity.observation;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.observation.ADDoctorGuideAdapter;
import com.rendatia.pathfinder.adapter.observation.ADHealthcareAdapter;
import com.rendatia.pathfinder.adapter.observation.ADIllnessStateAdapter;
import com.rendatia.pathfinder.adapter.observation.ADTherapeuticEffectAdapter;
import com.rendatia.pathfinder.adapter.observation.Observation;
import com.rendatia.pathfinder.adapter.observation.ObservationAdapter;
import com.rendatia.pathfinder.model.observation.entity.TEMPCureResult;
import com.rendatia.pathfinder.model.observation.entity.TEMPDirectionInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPEffectInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPSuggestionInfo;
import com.rendatia.pathfinder.utilities.ObservationComparator;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class OtherActivity extends BaseActivity {

	/**
	 * Shared list for modes 1, 2 and 4; it becomes visible only when the chosen source list is
	 * non-empty.
	 */
	private ListView mLVIllnessState;
	private ListView exObservation;
	private TextView titleView;
	private TextView mContext;
	private String title;
	private ObservationAdapter mObservationViewAdapter;
	
	private ADIllnessStateAdapter illnessStateAdapter;
	private ADTherapeuticEffectAdapter therapeuticEffectAdapter;//治疗效果Adapter类
	private ADDoctorGuideAdapter doctorGuideAdapter;
	
	private ADHealthcareAdapter healthcareAdapter;
	/**
	 * These four lists are read from Intent extras and stay null when an extra is absent;
	 * configWebView checks for null before using them.
	 */
	private ArrayList<TEMPCureResult> CureResultMapTag;
	private ArrayList<TEMPEffectInfo> EffectInfoMapTag;
	private ArrayList<TEMPDirectionInfo> DirectionInfoMapTag;
	private ArrayList<TEMPSuggestionInfo> SuggestionInfoMapTag;
	private ArrayList<ArrayList<Observation>> observations = new ArrayList<ArrayList<Observation>>();
	
	private ObservationComparator pinyinComparator;
	
	private Dialog mProgressDialog;
	private WebView webView;
	/**
	 * The index of a matching entry becomes flag, so entries 1 to 4 select the cases in
	 * configWebView; a title that matches nothing gives 0, which falls to the default case.
	 */
	private String[] value = {"","不良反应及处理","治疗效果","预防保健建议","随诊指导"};
	private int flag;
	/**
	 * Four non-breaking spaces, used by htmlString to indent the first paragraph.
	 */
	String tab = "&nbsp;&nbsp;&nbsp;&nbsp;";

	/**
	 * 将 img 标签的 src 作为资源 id 加载图片
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// The src text must be a decimal drawable resource id; anything else throws
			// NumberFormatException.
			int id = Integer.parseInt(source);
			Drawable drawable = getResources().getDrawable(id);
			// Bounds have to be set before the drawable is returned, because a Drawable with empty
			// bounds draws nothing.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.observation2_other_detail);
		
		title = getIntent().getStringExtra("title");
		// Unchecked casts; each extra has to hold an ArrayList of the named entity type or be
		// missing.
		CureResultMapTag = (ArrayList<TEMPCureResult>) getIntent().getSerializableExtra("CureResultMapTag");
		EffectInfoMapTag = (ArrayList<TEMPEffectInfo>) getIntent().getSerializableExtra("EffectInfoMapTag");
		DirectionInfoMapTag = (ArrayList<TEMPDirectionInfo>) getIntent().getSerializableExtra("DirectionInfoMapTag");
		SuggestionInfoMapTag = (ArrayList<TEMPSuggestionInfo>) getIntent().getSerializableExtra("SuggestionInfoMapTag");
		
		// init has to come before configWebView, because it sets flag and looks up mLVIllnessState
		// and webView.
		init();
		pinyinComparator = new ObservationComparator();
		
		configWebView();
	}

	/**
	 * Linear search over value that returns the first matching index, e.g. the third entry gives
	 * 2, and 0 when nothing matches.
	 */
	private int getTargetValue(String vaildValue) {
		for( int i = 0; i < value.length; i++) {
			if (vaildValue.equals(value[i])) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * 控件初始化
	 */
	private void init() {
		flag = getTargetValue(title);
		
		
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		mLVIllnessState = (ListView) findViewById(R.id.lv_observation2_other_detail);
		exObservation = (ListView) findViewById(R.id.el_ad_observation);
		
		titleView.setText(title);
		// Removes the row dividers from exObservation.
		exObservation.setDivider(null);
		
		webView = (WebView) findViewById(R.id.observation2_other_detail_webview);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
	}
	
	private void configWebView() {
		// The dialog is created and dismissed inside this same call on the UI thread, with no
		// background work in between.
		mProgressDialog = Utils.showProgressDialog(OtherActivity.this); 
		StringBuffer buffer = new StringBuffer();
		String html = "";
		
		// flag 1 uses EffectInfoMapTag, 2 uses CureResultMapTag, 3 uses SuggestionInfoMapTag
		// rendered as HTML, and 4 uses DirectionInfoMapTag; 0 leaves every view as it was.
		switch(flag) {
			case 1: {
				List<TEMPEffectInfo> resultListMapTag = EffectInfoMapTag;
				if (resultListMapTag != null && resultListMapTag.size() > 0) {
					illnessStateAdapter = new ADIllnessStateAdapter(OtherActivity.this, resultListMapTag);
					mLVIllnessState.setAdapter(illnessStateAdapter);
					mLVIllnessState.setVisibility(View.VISIBLE);
				}
				break;
			}
			case 2: {
				List<TEMPCureResult> resultListMapTag = CureResultMapTag;
				if (resultListMapTag != null && resultListMapTag.size() > 0) {
					therapeuticEffectAdapter = new ADTherapeuticEffectAdapter(OtherActivity.this, resultListMapTag);
					mLVIllnessState.setAdapter(therapeuticEffectAdapter);
					mLVIllnessState.setVisibility(View.VISIBLE);
				}
				break;
			}
			case 3: {
				List<TEMPSuggestionInfo> resultListMapTage = SuggestionInfoMapTag;
				ArrayList<Observation> data = new ArrayList<Observation>(); 
				
				List<TEMPSuggestionInfo> item = resultListMapTage;
				
				// With a null or empty list, html stays empty and the WebView is never made
				// visible.
				if (item != null && item.size() > 0) {
					for( int i = 0; i < item.size(); i++) {
						TEMPSuggestionInfo itemdata = item.get(i);
						Observation observation = new Observation();
						String prohibitions = itemdata.getProhibition_json();
						String suggestions = itemdata.getSuggestion_json();
						String attentions = itemdata.getAttention_json();
						// An item is kept only when at least one of its three JSON strings is
						// non-null and non-empty; otherwise it is skipped.
						if ((prohibitions!=null && !prohibitions.equals("")) || (suggestions!=null && !suggestions.equals("")) || (attentions!=null && !attentions.equals(""))) {
							observation.setType(itemdata.getItemType());
							observation.setProhibition(prohibitions);
							observation.setSuggest(suggestions);
							observation.setAttention(attentions);
							
							// The same three strings are also stored in the _josn fields, which
							// are the ones parseContent reads.
							observation.setProhibition_josn(prohibitions);
							observation.setSuggest_josn(suggestions);
							observation.setAttention_josn(attentions);
							
							// The item type serves both as the heading and as the sort key.
							observation.setSortLetters(itemdata.getItemType());
							data.add(observation);
						}
					}
					
					// parseContent runs even when every item was filtered out, in which case it
					// gets an empty list.
					html = parseContent(data);
				}
			}
			break;
			case 4: {
				List<TEMPDirectionInfo> resultListMapTag = DirectionInfoMapTag;
				if (resultListMapTag != null && resultListMapTag.size() > 0) {
					doctorGuideAdapter = new ADDoctorGuideAdapter(OtherActivity.this, resultListMapTag);
					mLVIllnessState.setAdapter(doctorGuideAdapter);
					mLVIllnessState.setVisibility(View.VISIBLE);
				}
				break;
			}
			default:
				break;
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		
		// Only non-empty HTML is loaded and shown.
		if (html!=null && !html.equals("")) {
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			webView.setVisibility(View.VISIBLE);
		} else {
			// buffer is never appended to, so this loads an empty document and leaves the
			// WebView's visibility unchanged.
			webView.loadDataWithBaseURL(null, buffer.toString(), "text/html", "utf-8", null);
		}		
	}
	
	/**
	 * Builds one HTML fragment per Observation, joins the fragments in list order, and wraps the
	 * result once with Utils.getHtmlContent.
	 */
	private String parseContent(List<Observation> data) {
		String content = "";
		for (Observation d : data) {
			String value = "";
			String title = d.getType();
			
			String suggestion = d.getSuggest_josn();
			String prohibition = d.getProhibition_josn();
			String attention = d.getAttention_josn();
			// The heading is written even when the type is null, and then shows as the text
			// "null".
			value += "<h4>" + title + "</h4>";
			// The order is suggestion, then prohibition, then attention; each non-empty value
			// passes through Utils.getItemBody before it is appended.
			if (suggestion != null && !suggestion.equals("")) {
				suggestion = Utils.getItemBody(suggestion);
				value += suggestion;
			}
			if (prohibition != null && !prohibition.equals("")) {
				prohibition = Utils.getItemBody(prohibition);
				value += prohibition;
			}
			if (attention != null && !attention.equals("")) {
				attention = Utils.getItemBody(attention);
				value += attention;
			}  
			Log.v("mzc", "value: " + value);
			
			content = content + value;
		}
		// The wrapping happens once, after the loop, so the parts from all items sit in a single
		// document.
		content = Utils.getHtmlContent(content);
		return content;
	}

	@Override
	public String getFeedbackTitle() {
		return "";
	}
	
	/**
	 * Puts an image in front of str: the text starts with a two-character placeholder, and an
	 * ImageSpan replaces exactly those two characters.
	 */
	private void setText(int id, String str, TextView textView) {
		SpannableStringBuilder builder = new SpannableStringBuilder("数据" + str);
		Drawable drawable = getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		// The span covers indexes 0 to 2, the placeholder's length; INCLUSIVE_EXCLUSIVE means text
		// typed at the start joins the span and text typed at the end does not.
		builder.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}

	/**
	 * Builds a full HTML page: a 35px numbered badge over a background image, the tag, content1
	 * indented by tab, then content2 and content3, each with an image in front.
	 */
	private String htmlString(String num, String tag, String content1, String content2, String content3) {
		// Any null argument becomes an empty string, so the word "null" never shows up in the
		// page.
		if (tag == null) {
			tag = "";
		}
		if (content1 == null) {
			content1 = "";
		}
		if (content2 == null) {
			content2 = "";
		}
		if (content3 == null) {
			content3 = "";
		}
		
		String h0 = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><title>title</title><style>";
		String h1CSS = ".container{display:block;border:1px solid #b8b8b8;width:300px;height:400px;}";
		String h1End = "</style></head><body>";
		String head = h0 + h1CSS + h1End;
		
		// The outer div is relative and its two inner divs are absolute, so the number sits over
		// the image; z-index -1 puts the image behind it.
		String h1 = "<div style=\"position:relative; width:35px; height:35px; display:block; float:left;\">";
		String h11 = "<div style=\"position:absolute; z-index:-1; width:35px; height:35px;\">";
		String h1bg = "<img src='2130838044'/>";
    	String h1Css = "</div>";
		String h12 = "<div style=\"position:absolute; width:35px; height:35px; text-align:center; color:#d81817; font-size:30px; \">" + num + "</div>";
		String h1End_ = "</div>";
		String h1Title = h1 + h11 + h1bg + h1Css + h12 + h1End_;
		String h2 = "<div style=\"padding-left:40px; color:#87a42e;  height:35px;font-size:30px;\">" + tag + "</div>";
		
		String h21 = "<div style=\"font-size:30px;\">" + tab + content1 + "</div>";
		
		String h31 = "<div style=\"font-size:30px;\">";
		String h31Css = "<img src='2130838043'/>";
		String h31Test = content2 + "</div>";
		
		String h41CSS = "<div style=\"font-size:30px;\">";
		String h41Img = "<img src='2130838043'/>";
		String h41Test = content3 + "</div>";
		
		// The parts are joined in the order head, badge, tag, content1, content2 block, content3
		// block.
		return head + "<div>" + h1Title + h2 + h21 + (h31 + h31Css + h31Test) + (h41CSS + h41Img + h41Test) + "</div>" + "</div></body></html>";
	}
}
