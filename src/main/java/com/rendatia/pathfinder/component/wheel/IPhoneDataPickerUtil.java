package com.rendatia.pathfinder.component.wheel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Wheel pickers (date, time, list) that slide up from the bottom of a screen. screenheight is
 * the text size of a wheel row, set from the screen height by the login screen.
 */
public class IPhoneDataPickerUtil {
	public static int screenheight = 24;

	/** A tap on target picks a date into it as yyyy/MM/dd (root and focus: the screen and its focused view). */
	public static void setupDatePicker(final Activity activity, ViewGroup root, final TextView target, View focus) {
		target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						target.setText(String.format("%04d/%02d/%02d", year, month + 1, day));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	/** A tap on target picks a time into it as HH:mm. */
	public static void setupTimePicker(final Activity activity, ViewGroup root, final TextView target, View focus) {
		target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						target.setText(String.format("%02d:%02d", hour, minute));
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
		});
	}

	/** A tap on target picks one of the string array arrayId's items into it. */
	public static void setupGeneralPicker(final Activity activity, ViewGroup root, final TextView target, int arrayId,
			View focus) {
		final String[] items = activity.getResources().getStringArray(arrayId);
		target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						target.setText(items[which]);
					}
				}).show();
			}
		});
	}
}
