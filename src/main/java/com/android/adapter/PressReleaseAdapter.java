/*
 * Binds PressReleaseBean entries to rows with a title and a date, reusing rows through a
 * ViewHolder kept in the view tag. Binding the last row while the more-press flag is true calls
 * fetchNextPage on the owning fragment, which must be a PressReleaseFragment for that cast to
 * succeed; setBoolean switches this paging off.
 */
package com.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bean.PressReleaseBean;
import com.android.fragments.PressReleaseFragment;
import com.zenbetro.R;

import java.util.ArrayList;

public class PressReleaseAdapter extends BaseAdapter {
	private ArrayList<PressReleaseBean> pressReleaseList;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private Fragment frag;
	/**
	 * Starts true; only setBoolean changes it, and false stops further page requests.
	 */
	private boolean morePressFlag = true;

	public PressReleaseAdapter(Context context,
			ArrayList<PressReleaseBean> pressReleaseList, Fragment frag) {
		this.pressReleaseList = pressReleaseList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.frag = frag;
	}

	@Override
	public int getCount() {
		return pressReleaseList.size();
	}

	@Override
	public Object getItem(int position) {
		return pressReleaseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the bean's own id rather than the row position.
		return pressReleaseList.get(position).getId();
	}

	public void setBoolean(boolean morePressFlag) {
		this.morePressFlag = morePressFlag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.inflate_press, null);
			holder.title = (TextView) convertView.findViewById(R.id.press_title);
			holder.date = (TextView) convertView.findViewById(R.id.press_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(pressReleaseList.get(position).getTitle());
		holder.date.setText(pressReleaseList.get(position).getDate());

		// Example: with 20 items, binding position 19 while the flag is true requests the next
		// page, again on every rebind of that row.
		if (position == pressReleaseList.size() - 1 && morePressFlag)
			((PressReleaseFragment) frag).fetchNextPage();

		return convertView;
	}

	static class ViewHolder {
		TextView title, date;
	}
}
