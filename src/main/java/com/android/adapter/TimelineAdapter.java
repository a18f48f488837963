/*
 * Lists TimelineBean entries as rows of name and years. It reuses the map_fragment_marker layout,
 * with its markerTitle and markerDate views. No images are loaded, so unlike the other adapters it
 * keeps no ImageLoader. Rows recycle through a ViewHolder kept in each view's tag.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bean.TimelineBean;
import com.zenbetro.R;

import java.util.ArrayList;

/**
 * Timeline rows: the name of each entry and its years.
 */
public class TimelineAdapter extends BaseAdapter {
	private ArrayList<TimelineBean> list;
	private LayoutInflater inflater;

	public TimelineAdapter(Context context, ArrayList<TimelineBean> list) {
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it is not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated only when there is no recycled row. A reused row brings its
		// cached views through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.map_fragment_marker, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.markerTitle);
			holder.date = (TextView) convertView.findViewById(R.id.markerDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both texts are set on every bind, so a recycled row never keeps the previous entry's
		// values.
		holder.title.setText(list.get(position).getName());
		holder.date.setText(list.get(position).getYears());

		return convertView;
	}

	static class ViewHolder {
		TextView title, date;
	}
}
