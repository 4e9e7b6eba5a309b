package com.rendatia.pathfinder.utilities;

import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.rendatia.pathfinder.adapter.GridSpinnerAdapter;
import com.rendatia.pathfinder.view.ClearableEditText;
import com.rendatia.pathfinder.view.GridSpinner;

/**
 * Fills a grid spinner with choices (maps with "title" and "id") and shows it; picking a cell
 * writes its title into the text box and its id into the box's tag, and hides the grid.
 */
public class GridSpinnerUtil {

	public static void init(Context context, final GridSpinner spinner, ClearableEditText textbox,
			List<HashMap<String, String>> data) {
		final GridSpinnerAdapter adapter = new GridSpinnerAdapter(context, data);
		spinner.setAdapter(adapter);
		spinner.setParentTextbox(textbox);
		spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelected(position);
				@SuppressWarnings("unchecked")
				HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(position);
				spinner.select(item.get("title"), item.get("id"));
			}
		});
		spinner.show();
	}
}
