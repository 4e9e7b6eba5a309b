/*
 * Shows an array of strings as grid cells, each tinted by cycling through three color resources; a
 * null array gives an empty grid.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bh.sydey.R;

public class ForumExpertGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private String[] arraStrings = null;
    private int[] color = {R.color.orange_field_1, R.color.red_field_2, R.color.purple_field_3};

    public ForumExpertGridViewAdapter(Context context, String[] strings) {
        this.mContext = context;
        arraStrings = strings;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // A new cell is inflated on every call, and the recycled view is not used.
        View view = LayoutInflater.from(mContext).inflate(R.layout.forum_expert_activity_fied_item, null);
        TextView textView = (TextView) view.findViewById(R.id.content);

        textView.setText(arraStrings[position]);
        // The color index wraps with the modulus, e.g. position 4 gives 4 % 3 = 1, the red_field_2
        // resource. getColor turns that resource id into an actual color value.
        textView.setBackgroundColor(mContext.getResources().getColor(color[position % color.length]));
        return view;
    }

    @Override
    public int getCount() {
        return arraStrings == null ? 0 : arraStrings.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
