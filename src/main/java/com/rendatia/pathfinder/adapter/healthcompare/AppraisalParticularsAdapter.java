/*
 * Binds each answer in a ResultContainer to a row that shows the question, the chosen answer, a
 * warning icon for abnormal answers and an explanation that can fold open and shut. The open or
 * shut state of each row lives in the caller's Boolean list, indexed by position and shared with
 * ArrowListener. A click flips that entry and calls notifyDataSetChanged, and the next getView
 * pass reads the entry again to set the arrow image and the explanation's visibility.
 */
package com.rendatia.pathfinder.adapter.healthcompare;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.compare.Answer;
import com.rendatia.pathfinder.model.compare.ResultContainer;

import java.util.List;

/**
 * 用户评测详情适配器
 * 
 */
public class AppraisalParticularsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private ResultContainer result;
	private boolean bool = false;

	/**
	 * Held by reference, so flags changed by clicks are visible to the caller that passed the list
	 * in; it must hold at least as many entries as there are answers.
	 */
	List<Boolean> list =null;
	
	public AppraisalParticularsAdapter(Context context, ResultContainer result, List<Boolean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.result = result;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The row count comes from the answers alone, and the flag list is not consulted here.
		return result.getAnswer().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.appraisal_particulars_group_adapter, null);
			holder = new ViewHolder();
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.arrows = (ImageView) convertView.findViewById(R.id.arrows);
			holder.warning_iv = (ImageView) convertView.findViewById(R.id.warning_iv);
			holder.result_details = (TextView) convertView.findViewById(R.id.result_details);
			holder.select_result = (TextView) convertView.findViewById(R.id.select_result);			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Answer answer = result.getAnswer().get(position);
		holder.select_result.setText(answer.getAnswer());
		
		//解释相关操作如果有就显示解释后面的文字并加下拉箭头不然就去掉下拉箭头
		if (null != answer.getGuide() && !answer.getGuide().equals("")) {
			String str_js = "解释：";
			// Prefix plus guide: a guide of "abc" gives "解释：abc". The prefix is 3 characters, so
			// the span below covers indexes 0 to 3 and colors only the prefix black.
			String str = str_js + answer.getGuide();
			SpannableString msp = new SpannableString(str);
			/*** 字体颜色 ***/
			int start1 = str.indexOf("解释：");
			int endt = start1 + str_js.length();
			msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), start1, endt, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			holder.result_details.setText(msp);
			holder.arrows.setVisibility(View.VISIBLE);
		} else {
			holder.arrows.setVisibility(View.GONE);
		}
		//若输入值为不正常就显示警告标记
		if (answer.getIsAbnormal().equals("1")) {
			holder.warning_iv.setVisibility(View.VISIBLE);
		} else {
			holder.warning_iv.setVisibility(View.GONE);
		}
		
		//若为true显示展开箭头，若为false显示折叠箭头并隐藏子布局
		if (list.get(position)) {
			holder.result_details.setVisibility(View.VISIBLE);
			holder.arrows.setImageResource(R.drawable.to_top);
		} else {
			holder.arrows.setImageResource(R.drawable.to_down);
			holder.result_details.setVisibility(View.GONE);
		}
		holder.title_tv.setText(answer.getQuestion());
		
		//图片点击监听
		holder.arrows.setOnClickListener(new ArrowListener(list.get(position) , holder.result_details , holder.arrows , position)); 
		return convertView;
	}

	/**
	 * Toggles one row's explanation. It writes the shared flag, changes the views directly so the
	 * change shows at once, then refreshes the adapter.
	 */
	private class ArrowListener implements View.OnClickListener{
		ImageView arrows;
		Boolean expanded;
		TextView result_details;
		int i;
		public ArrowListener(Boolean expanded , TextView result_details , ImageView arrows , int i){
			this.arrows = arrows;
			this.expanded = expanded;
			this.result_details = result_details;
			this.i = i;
		}

		@Override
		public void onClick(View v) {
			if (!expanded) {
				list.set(i, true);
				result_details.setVisibility(View.VISIBLE);
				arrows.setImageResource(R.drawable.to_top);
				notifyDataSetChanged();
			} else {
				list.set(i, false);
				arrows.setImageResource(R.drawable.to_down);
				result_details.setVisibility(View.GONE);
				notifyDataSetChanged();
			}
		}
		
	}
		
	
	static class ViewHolder {
		TextView title_tv,select_result,result_details;
		ImageView arrows,warning_iv;
	}
}
