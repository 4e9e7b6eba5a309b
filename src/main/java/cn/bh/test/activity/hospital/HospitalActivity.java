/*
 * Shows a hospital map image and turns a touch on it into a building index from 1 to 6, then opens
 * BuildingActivity with that index. The hit areas are rectangles in a 540 by 881 reference frame.
 * isInArea scales them to the image's current size before testing the touch point.
 */
package cn.bh.test.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

/**
 * 点击医院导航之后显示的界面
 */
public class HospitalActivity extends BaseActivity {

	private TextView titleView;

	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.webview_activity);
		init();
	}

	/**
	 * 初始化视图和设置监听器
	 */
	private void init() {
		titleView = (TextView) findViewById(R.id.prj_top_text);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView.setText("医院导航");
		image = (ImageView) findViewById(R.id.hospital_map_image);

		image.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();
				// The rectangles are tested in order and the first match wins. A touch outside all
				// of them keeps index 0.
				int index = 0;
				if (isInArea(x, y, 114, 758, 402, 818)) {
					index = 1;
				} else if (isInArea(x, y, 361, 239, 400, 657)) {
					index = 2;
				} else if (isInArea(x, y, 150, 691, 401, 752)) {
					index = 3;
				} else if (isInArea(x, y, 158, 264, 202, 408)) {
					index = 4;
				} else if (isInArea(x, y, 87, 655, 140, 753)) {
					index = 5;
				} else if (isInArea(x, y, 87, 258, 140, 654)) {
					index = 6;
				}
				if (index > 0) {
					Intent intent = new Intent(getApplicationContext(), BuildingActivity.class);
					intent.putExtra("index", index);
					startActivity(intent);
				}

				// Returning false leaves the touch unconsumed, so other handling of the event
				// still takes place.
				return false;
			}
		});
	}

	/**
	 * 判断用户点击区域
	 */
	private boolean isInArea(float x, float y, int x1, int y1, int x2, int y2) {
		boolean res = false;
		// Reference width and height that all the rectangle corners passed in are measured
		// against.
		float sW = 540;
		float sH = 881;

		float nW = image.getWidth();
		float nH = image.getHeight();

		// If the image is 1080 pixels wide, xW is 2, so the first area's x range 114 to 402
		// becomes 228 to 804.
		float xW = nW / sW;
		float xH = nH / sH;

		float _x1 = x1 * xW;
		float _y1 = y1 * xH;
		float _x2 = x2 * xW;
		float _y2 = y2 * xH;

		// The bounds are inclusive, so a touch exactly on an edge counts as inside.
		if (x >= _x1 && x <= _x2 && y >= _y1 && y <= _y2) {
			res = true;
		}
		return res;
	}

	@Override
	public String getFeedbackTitle() {
		return "医院导航";
	}

	public int dip2px(float dipValue) {
		// Converts dip to pixels, rounding half up: density 1.5 and 11 dip give 16.5 + 0.5 = 17.
		return (int) (getApplicationContext().getResources().getDisplayMetrics().density * dipValue + 0.5F);
	}

}
