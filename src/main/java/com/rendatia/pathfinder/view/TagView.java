package com.rendatia.pathfinder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One label of a tag list (an expert's fields of expertise), showing its Tag's title.
 */
public class TagView extends TextView {

	public TagView(Context context) {
		super(context);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A tag: its id and the text shown. */
	public static class Tag {
		private int id;
		private String title;

		public Tag(int id, String title) {
			this.id = id;
			this.title = title;
		}

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}
	}
}
