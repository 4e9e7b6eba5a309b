/*
 * Builds a full-screen, focusable popup from the pop_gridview layout. The popup lists rows of
 * string maps and reports the tapped row back to a caller. The constructor inflates the layout,
 * binds the list to a PopGridViewAdapter over the given data and registers itself as the item
 * click handler. It then creates the PopupWindow, a step that also hides both buttons. Tapping a
 * row passes its "title" and "id" entries to the OnSelectListener, if one was set, and closes the
 * popup; lifting a finger outside the popup_grid_parent area also closes it.
 */
package cn.bh.test.cure3.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bh.sydey.R;

import java.util.HashMap;
import java.util.List;

/**
 * 自定义PopupWindow,替代Android自带的PopupWindow。 显示一个GridView的样式。
 */
public class PopGridViewer implements AdapterView.OnItemClickListener {
	/**
	 * 实际数据源列表
	 */
	private List<HashMap<String, String>> data;
	/**
	 * 上下文对象
	 */
	private Context mContext;
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 主控件 对应pop_gridview.xml
	 */
	private View parent;
	/**
	 * 系统PopupWindow
	 */
	private PopupWindow mPopupWindow;

	/**
	 * 网格列表
	 */
	private ListView gridView;

	private Button btnOK;
	private Button btnCancel;
	private PopGridViewAdapter adapter;

	/**
	 * 
	 * @param mContext
	 *            上下文对象
	 * @param data
	 *            数据源 关联到GridView
	 */
	public PopGridViewer(Context mContext, List<HashMap<String, String>> data) {
		this.mContext = mContext;
		parent = LayoutInflater.from(mContext).inflate(R.layout.pop_gridview, null);
		// The pop_gridview_bar section is hidden for every instance built here.
		parent.findViewById(R.id.pop_gridview_bar).setVisibility(View.GONE);
		titleView = (TextView) parent.findViewById(R.id.pop_title);
		gridView = (ListView) parent.findViewById(R.id.pop_gridview);
		btnOK = (Button) parent.findViewById(R.id.pop_gridview_ok_btn);
		btnCancel = (Button) parent.findViewById(R.id.pop_gridview_cancel_btn);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// onItemClick casts each row's item to a HashMap and reads its "title" and "id" keys, so
		// the adapter's getItem must return these maps.
		adapter = new PopGridViewAdapter(mContext, data);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// This has to run after the buttons are looked up, because it hides them. Callers who want
		// either button visible must call showButtonOK or showButtonCancel after construction.
		initPopupWindow();
	}

	/**
	 * 设置OK按钮的文本
	 * 
	 * @param text
	 */
	public void setButtonOKText(String text) {
		btnOK.setText(text);
	}

	/**
	 * 隐藏OK按钮
	 */
	public void hideButtonOK() {
		btnOK.setVisibility(View.GONE);
	}

	/**
	 * 显示OK按钮
	 */
	public void showButtonOK() {
		btnOK.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置取消按钮的文本
	 * 
	 * @param text
	 */
	public void setButtonCancelText(String text) {
		btnCancel.setText(text);
	}

	/**
	 * 显示取消按钮
	 */
	public void showButtonCancel() {
		btnCancel.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏取消按钮
	 */
	public void hideButtonCancel() {
		btnCancel.setVisibility(View.GONE);
	}

	/**
	 * 
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// Two leading spaces are prepended, so a title of "Fever" is shown as "  Fever".
		titleView.setText("  " + title);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// A missing key yields null for id or title, and that null is passed straight on to the
		// listener.
		HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
		String id = map.get("id");
		String title = map.get("title");
		if (listener != null) {
			listener.select(title, id);
		}
		// The popup closes after every row tap, whether or not a listener is registered.
		dismiss();
	}

	/**
	 * 
	 * description: 在屏幕中央显示Pop.
	 */
	public void show() {
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 
	 * description: 隐藏控件
	 */
	public void dismiss() {
		mPopupWindow.dismiss();
	}

	/**
	 * 
	 * description: 初始化PopupWindow
	 */
	private void initPopupWindow() {
		// MATCH_PARENT in both directions makes the content view cover the screen, and the final
		// true makes the window focusable.
		mPopupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 设置背景,必须设置背景才能监听OutsideTouch事件
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));

		mPopupWindow.getContentView().setFocusableInTouchMode(true);
		mPopupWindow.getContentView().setFocusable(true);

		parent.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// The hit test shifts the raw screen point by the on-screen origin of
				// popup_grid_parent. Example: with the origin at (100, 300), a size of 400x500 and
				// a finger lifted at raw (50, 320), x = -50, which is outside, so the popup
				// closes. The edges are inclusive, so an x equal to the width still counts as
				// inside.
				int height = parent.findViewById(R.id.popup_grid_parent).getHeight();
				int width = parent.findViewById(R.id.popup_grid_parent).getWidth();
				int[] location = new int[2];
				parent.findViewById(R.id.popup_grid_parent).getLocationOnScreen(location);
				int y = (int) event.getRawY() - location[1];
				int x = (int) event.getRawX() - location[0];
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < 0 || y > height || x < 0 || x > width) {
						if (mPopupWindow != null) {
							if (mPopupWindow.isShowing()) {
								mPopupWindow.dismiss();// 隐藏窗口
							}
						}
					}
				}
				// Returning true consumes every touch on the root view, not only the ones that
				// dismiss.
				return true;
			}
		});
		// Both buttons start hidden for each new popup.
		hideButtonOK();
		hideButtonCancel();
	}

	/**
	 * 点击事件监听
	 */
	private OnSelectListener listener;

	public interface OnSelectListener {
		/**
		 * 选择回调，两参数(Text，Id)
		 * 
		 * @param text
		 * @param id
		 */
		public void select(String text, String id);
	}

	/**
	 * 选择回调，两参数(Text，Id)
	 * 
	 * @param listener
	 */
	public void setOnSelectListener(OnSelectListener listener) {
		// This replaces any earlier listener. Passing null turns the selection callbacks off,
		// while row taps still close the popup.
		this.listener = listener;
	}
}
