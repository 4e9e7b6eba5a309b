package com.rendatia.pathfinder.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Wraps a list adapter so that each row has a hidden part that its toggle button opens and
 * closes (one row open at a time); the arrow turns with it. Subclasses name the views of a row.
 */
public abstract class AbListAdapter extends WrapperListAdapterImpl {
	private int openPosition = -1;

	public AbListAdapter(ListAdapter wrapped) {
		super(wrapped);
	}

	public abstract View getExpandToggleButton(View parent);

	public abstract View getExpandableView(View parent);

	public abstract View getExpandableArrow(View parent);

	/** When true, rows open and close; when false the hidden parts stay hidden. */
	public abstract boolean getExpandableFlag();

	public abstract String getSettingStyle();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View row = wrapped.getView(position, convertView, parent);
		if (row == null) {
			return null;
		}
		final View target = getExpandableView(row);
		final View arrow = getExpandableArrow(row);
		View button = getExpandToggleButton(row);
		if (target != null) {
			target.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
		}
		if (arrow != null) {
			arrow.setRotation(position == openPosition ? 90f : 0f);
		}
		if (button != null && target != null && getExpandableFlag()) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPosition = openPosition == position ? -1 : position;
					boolean open = openPosition == position;
					target.setVisibility(open ? View.VISIBLE : View.GONE);
					if (arrow != null) {
						arrow.setRotation(open ? 90f : 0f);
					}
					notifyChanged();
				}
			});
		}
		return row;
	}

	private final android.database.DataSetObservable observers = new android.database.DataSetObservable();

	@Override
	public void registerDataSetObserver(android.database.DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		observers.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		observers.unregisterObserver(observer);
	}

	/** Redraws the list so that other open rows close. */
	private void notifyChanged() {
		observers.notifyChanged();
	}
}
