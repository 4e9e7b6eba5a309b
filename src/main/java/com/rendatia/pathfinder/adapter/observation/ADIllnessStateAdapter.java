/*
 * Binds TEMPEffectInfo entries to rows with a 1-based number, a title, three optional HTML
 * sections (abnormal show, action method, attention) each led by its own icon, and a WebView. For
 * each non-empty section, getView first renders the raw HTML into its TextView with setText. It
 * then passes the section through Utils.getItemBody and appends the result to one string.
 * Utils.getHtmlContent wraps that string before it is loaded into the WebView. Blank sections are
 * hidden and add nothing to the WebView content.
 */
package com.rendatia.pathfinder.adapter.observation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.observation.entity.TEMPEffectInfo;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.List;

/**
 * <b>描述</b>异常表现
 */
  ///这个类是"观察-异常表示"模块的适配类。
public class ADIllnessStateAdapter extends BaseAdapter{
 
	private LayoutInflater 	mLayoutInflater;
	private Context 		mContext;
	private List<TEMPEffectInfo> dataList;
	//把<img>标签的src当作资源id加载图标
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int rId = Integer.parseInt(source);
			Drawable drawable = mContext.getResources().getDrawable(rId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return  drawable;
		}
	};
	
	public ADIllnessStateAdapter(Context context,List<TEMPEffectInfo> dataList) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.dataList = dataList;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.observation2_other_detail_item, null);
			
			holder = new ViewHolder(); 
			holder.num = (TextView) convertView.findViewById(R.id.iv_num);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.showContext = (TextView) convertView.findViewById(R.id.tv_show_context);
			holder.methodContext = (TextView) convertView.findViewById(R.id.tv_method_context);
			holder.noticeContext = (TextView) convertView.findViewById(R.id.tv_notice_context);
			holder.webView = (WebView) convertView.findViewById(R.id.wv_context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set to the section's icon just before each setText call.
		int id = -1;
		TEMPEffectInfo info = dataList.get(position);
		String abnormal = info.getAbnormalShow_json();
		String actionMethod = info.getActionMethod_json();
		String attention = info.getAttention_json();
		// Collects the extracted bodies in a fixed order: abnormal first, then action method, then
		// attention.
		String value = "";
		
		if(dataList.size()>0){
			holder.num.setText(String.valueOf(position + 1) );
		}else{
			holder.num.setText("0");
		}
		// trim() makes a whitespace-only type count as empty, which falls back to the default
		// title.
		if (info.getItemType() == null || "".equals(info.getItemType().trim())) {
			holder.title.setText("异常表现");
		}else{
			String type = info.getItemType();
			holder.title.setText(type);
		}
		
		if(abnormal!=null&&!"".equals(abnormal.trim())){
			id = R.drawable.common_no_value_bg;
			holder.showContext.setVisibility(View.VISIBLE);
			// setText gets the raw value before getItemBody replaces it, so the TextView shows the
			// full HTML while only the WebView receives the extracted body.
			setText(id, abnormal, holder.showContext);
			abnormal = Utils.getItemBody(abnormal);
			value = value +abnormal;
		}else{
			holder.showContext.setVisibility(View.GONE);
		}
		if(actionMethod!=null&&!"".equals(actionMethod.trim())){
			id = R.drawable.common_handler_bg;
			holder.methodContext.setVisibility(View.VISIBLE);
			setText(id, actionMethod, holder.methodContext);
			// Same order as above: the TextView is filled first, then the extracted body is
			// appended to value.
			actionMethod = Utils.getItemBody(actionMethod);
			value = value + actionMethod;
		}else{
			holder.methodContext.setVisibility(View.GONE);
		}
		if(attention!=null&&!"".equals(attention.trim())){
			id = R.drawable.common_notice_bg;
			holder.noticeContext.setVisibility(View.VISIBLE);
			setText(id, attention, holder.noticeContext);
			attention = Utils.getItemBody(attention);
			value = value + attention;
		}else{
			holder.noticeContext.setVisibility(View.GONE);
		}
		
		// The WebView is reloaded on every bind, even when value is empty, which replaces any
		// content left from a recycled row.
		value = Utils.getHtmlContent(value);
		holder.webView.loadDataWithBaseURL(null, value, "text/html", "utf-8", null);
		
		return convertView;
	}
	
	class ViewHolder {
		TextView num;
		TextView title;
		TextView showContext;
		TextView methodContext;
		TextView noticeContext;
		WebView webView;
	}

	//设置表情和图标的混合显示
	private void setText(final int drawableId,String text,TextView textView){
		//先把text中对应drawableid的真实数据提取出来
		final Spanned sp  = Html.fromHtml(text,new Html.ImageGetter() {
			
			// First pass: every img tag inside text is drawn with this section's icon, whatever
			// its src. When path+sp is built below, only sp's characters are used and its spans
			// are dropped. The leading img tag in path is then resolved in the second parse by the
			// imageGetter field.
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				try {
					drawable = mContext.getResources().getDrawable(drawableId);
					drawable.setBounds(0, 0,  drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				} catch (Exception e) {
					// If the icon cannot be loaded or sized, null is returned instead of the
					// exception.
					return null;
				}
				return drawable;
			}
		}, null) ;
		
		
		//在前面添加一个html的标记，便于显示ImageView
		String path="<img src=\""+drawableId+"\" />";
		
		//在重新添加一个html的标签，处理完成
		textView.setText(Html.fromHtml(path+sp, imageGetter, null));
	}
	

}
