/*
 * Months change here by redrawing one grid, from the arrow buttons or from a horizontal fling of
 * more than 100 pixels, whereas the library pages between month grids in a view pager that follows
 * the finger.
 */
package com.roomorama.caldroid;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import hirondelle.date4j.DateTime;

/**
 * Stand-in for the modified calendar library's fragment (a framework Fragment): a month title
 * with arrows, a weekday row and a 7-column grid of the month's days from
 * getNewDatesGridAdapter(month, year). showWeekCalendar() shows only the grid row of the week
 * holding `day`, without the title/arrows and weekday row (so the row fits the small height the
 * hosts give a week); showMonthCalendar() shows them and the whole grid. Arguments: "month"
 * (1-12), "year", "enableSwipe" (a horizontal fling changes the month), "sixWeeksInCalendar",
 * "showNavigationArrows", "startDayOfWeek". The listener hears onCaldroidViewCreated once the
 * view is built, onSelectDate / onLongClickDate for a tapped day, and onChangeMonth when the
 * shown month changes (arrows, fling, prevMonth/nextMonth, moveToDate to another month).
 */
public class CaldroidFragment extends Fragment {
	public static final String TAG = "CaldroidFragment";
	public static final int SUNDAY = 1;
	public static final int MONDAY = 2;
	public static final int TUESDAY = 3;
	public static final int WEDNESDAY = 4;
	public static final int THURSDAY = 5;
	public static final int FRIDAY = 6;
	public static final int SATURDAY = 7;

	/** Keys of getCaldroidData(). */
	public static final String DISABLE_DATES = "disableDates";
	public static final String SELECTED_DATES = "selectedDates";
	public static final String MIN_DATE_TIME = "_minDateTime";
	public static final String MAX_DATE_TIME = "_maxDateTime";
	public static final String START_DAY_OF_WEEK = "startDayOfWeek";
	public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";

	public static int disabledTextColor = Color.GRAY;
	public static int selectedTextColor = Color.BLUE;

	public int month = -1;
	public int year = -1;
	public int day = -1;
	protected int startDayOfWeek = SUNDAY;
	protected boolean sixWeeksInCalendar = true;
	protected boolean enableSwipe = true;
	protected boolean showNavigationArrows = true;
	protected ArrayList<DateTime> disableDates = new ArrayList<DateTime>();
	protected ArrayList<DateTime> selectedDates = new ArrayList<DateTime>();
	protected DateTime minDateTime;
	protected DateTime maxDateTime;
	protected HashMap<String, Object> caldroidData = new HashMap<String, Object>();
	protected HashMap<String, Object> extraData = new HashMap<String, Object>();

	private CaldroidListener caldroidListener;
	private TextView monthTitleTextView;
	private Button leftArrowButton;
	private Button rightArrowButton;
	private GridView weekdayGridView;
	private GridView dateGridView;
	private LinearLayout headerLayout;
	private RowFrame rowFrame;
	private CaldroidGridAdapter adapter;
	private boolean weekMode;

	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		return new CaldroidGridAdapter(getActivity(), month, year, getCaldroidData(), extraData);
	}

	/** The settings handed to the day adapters. */
	public HashMap<String, Object> getCaldroidData() {
		caldroidData.clear();
		caldroidData.put(DISABLE_DATES, disableDates);
		caldroidData.put(SELECTED_DATES, selectedDates);
		caldroidData.put(MIN_DATE_TIME, minDateTime);
		caldroidData.put(MAX_DATE_TIME, maxDateTime);
		caldroidData.put(START_DAY_OF_WEEK, startDayOfWeek);
		caldroidData.put(SIX_WEEKS_IN_CALENDAR, sixWeeksInCalendar);
		return caldroidData;
	}

	public void setCaldroidListener(CaldroidListener listener) {
		caldroidListener = listener;
	}

	public CaldroidListener getCaldroidListener() {
		return caldroidListener;
	}

	public TextView getMonthTitleTextView() {
		return monthTitleTextView;
	}

	public GridView getWeekdayGridView() {
		return weekdayGridView;
	}

	public Button getLeftArrowButton() {
		return leftArrowButton;
	}

	public Button getRightArrowButton() {
		return rightArrowButton;
	}

	private void readArguments() {
		DateTime today = DateTime.today(java.util.TimeZone.getDefault());
		Bundle args = getArguments();
		if (args != null) {
			month = args.getInt("month", month);
			year = args.getInt("year", year);
			startDayOfWeek = args.getInt("startDayOfWeek", startDayOfWeek);
			sixWeeksInCalendar = args.getBoolean("sixWeeksInCalendar", sixWeeksInCalendar);
			enableSwipe = args.getBoolean("enableSwipe", enableSwipe);
			showNavigationArrows = args.getBoolean("showNavigationArrows", showNavigationArrows);
		}
		if (month < 1 || year < 1) {
			month = today.getMonth();
			year = today.getYear();
		}
		if (day < 1) {
			day = month == today.getMonth() && year == today.getYear() ? today.getDay() : 1;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		readArguments();
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		leftArrowButton = new Button(context);
		leftArrowButton.setText("<");
		rightArrowButton = new Button(context);
		rightArrowButton.setText(">");
		monthTitleTextView = new TextView(context);
		monthTitleTextView.setGravity(Gravity.CENTER);
		header.addView(leftArrowButton);
		header.addView(monthTitleTextView, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		header.addView(rightArrowButton);
		if (!showNavigationArrows) {
			leftArrowButton.setVisibility(View.GONE);
			rightArrowButton.setVisibility(View.GONE);
		}
		leftArrowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prevMonth();
			}
		});
		rightArrowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextMonth();
			}
		});
		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout.addView(header);

		weekdayGridView = new NestedGridview(context);
		weekdayGridView.setNumColumns(7);
		ArrayList<String> names = new ArrayList<String>();
		String[] shortNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
		for (int i = 0; i < 7; i++) {
			names.add(shortNames[(startDayOfWeek - 1 + i) % 7 + 1]);
		}
		weekdayGridView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setGravity(Gravity.CENTER);
				return tv;
			}
		});
		headerLayout.addView(weekdayGridView);
		root.addView(headerLayout);

		dateGridView = new NestedGridview(context);
		dateGridView.setNumColumns(7);
		adapter = getNewDatesGridAdapter(month, year);
		dateGridView.setAdapter(adapter);
		dateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every tapped day reaches onSelectDate here, including disabled days and days
				// outside minDateTime or maxDateTime, which the library's click listener by
				// default drops before calling the listener.
				if (caldroidListener != null) {
					caldroidListener.onSelectDate(CalendarHelper.convertDateTimeToDate(
							adapter.getDatetimeList().get(position)), view);
				}
			}
		});
		dateGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Long clicks are likewise passed on for any day, without the disabled-date and
				// range check the library makes.
				if (caldroidListener != null) {
					caldroidListener.onLongClickDate(CalendarHelper.convertDateTimeToDate(
							adapter.getDatetimeList().get(position)), view);
				}
				return true;
			}
		});
		final GestureDetector swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (e1 == null || !enableSwipe) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				if (Math.abs(dx) > 100 && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
					if (dx < 0) {
						nextMonth();
					} else {
						prevMonth();
					}
					return true;
				}
				return false;
			}
		});
		dateGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				swipe.onTouchEvent(event);
				return false;
			}
		});
		rowFrame = new RowFrame(context);
		rowFrame.addView(dateGridView);
		root.addView(rowFrame);

		refreshMonthTitleTextView();
		showRows();
		if (caldroidListener != null) {
			caldroidListener.onCaldroidViewCreated();
		}
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		adapter = null;
	}

	protected void refreshMonthTitleTextView() {
		SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
		setMonthTitleText(format.format(CalendarHelper.convertDateTimeToDate(
				DateTime.forDateOnly(year, month, 1))));
	}

	public void setMonthTitleText(String title) {
		if (monthTitleTextView != null) {
			monthTitleTextView.setText(title);
		}
	}

	/** Redraws the days with the current month and settings (nothing before the view exists). */
	public void refreshView() {
		if (adapter == null) {
			return;
		}
		adapter.setCaldroidData(getCaldroidData());
		adapter.setAdapterDateTime(DateTime.forDateOnly(year, month, 1));
		adapter.notifyDataSetChanged();
		refreshMonthTitleTextView();
		showRows();
	}

	public void prevMonth() {
		if (--month < 1) {
			month = 12;
			year--;
		}
		day = 1;
		monthChanged();
	}

	public void nextMonth() {
		if (++month > 12) {
			month = 1;
			year++;
		}
		day = 1;
		monthChanged();
	}

	/** Shows the month of date (and, in week mode, its week). */
	public void moveToDate(Date date) {
		DateTime dt = CalendarHelper.convertDateToDateTime(date);
		boolean otherMonth = dt.getMonth() != month || dt.getYear() != year;
		month = dt.getMonth();
		year = dt.getYear();
		day = dt.getDay();
		if (otherMonth) {
			monthChanged();
		} else {
			showRows();
		}
	}

	private void monthChanged() {
		refreshView();
		if (caldroidListener != null) {
			caldroidListener.onChangeMonth(month, year);
		}
	}

	public void showWeekCalendar() {
		weekMode = true;
		showRows();
	}

	public void showMonthCalendar() {
		weekMode = false;
		showRows();
	}

	private void showRows() {
		if (rowFrame == null || adapter == null) {
			return;
		}
		int row = -1;
		if (weekMode) {
			int index = adapter.getDatetimeList().indexOf(DateTime.forDateOnly(year, month, day));
			row = Math.max(0, index) / 7;
		}
		headerLayout.setVisibility(weekMode ? View.GONE : View.VISIBLE);
		rowFrame.setRow(row, (adapter.getCount() + 6) / 7);
	}

	/** Shows its child whole, or (week mode) only one of its rows. */
	private static class RowFrame extends FrameLayout {
		private int row = -1;
		private int rows = 1;

		RowFrame(Context context) {
			super(context);
		}

		void setRow(int row, int rows) {
			this.row = row;
			this.rows = Math.max(1, rows);
			requestLayout();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			View child = getChildAt(0);
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST));
			int height = row < 0 ? child.getMeasuredHeight() : child.getMeasuredHeight() / rows;
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					resolveSize(height, heightMeasureSpec));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			View child = getChildAt(0);
			int top = row < 0 ? 0 : -row * (child.getMeasuredHeight() / rows);
			child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}
}
