/*
 * Binds EventBean entries to list rows that show an image, a title and a date. Images load through
 * ImageLoader with a default picture, and inflated rows are reused through a ViewHolder kept in
 * the view's tag. Binding the last row while the more-events flag is true asks the owning
 * EventMainFragment for the next page, so scrolling to the end drives paging. setBoolean turns
 * that paging off, and setEventList swaps the backing list.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bean.EventBean;
import com.android.fragments.EventMainFragment;
import com.android.imageloader.ImageLoader;
import com.zenbetro.R;

import java.util.List;

public class EventAdapter extends BaseAdapter {
	private List<EventBean> eventList;
	private LayoutInflater inflater;
	private ImageLoader imageloader;
	/**
	 * Starts true, so the first time the last row is shown the next page is requested; it stays
	 * true until setBoolean(false).
	 */
	private boolean moreEventsFlag = true;
	private EventMainFragment mEventMainFragment;

	public EventAdapter(Context context, List<EventBean> eventList,
			EventMainFragment fragment) {
		this.eventList = eventList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageloader = new ImageLoader(context);
		this.mEventMainFragment = fragment;
	}

	@Override
	public int getCount() {
		return eventList.size();
	}

	public void setEventList(List<EventBean> eventList) {
		// Only replaces the reference; no change notification is sent here.
		this.eventList = eventList;
	}

	@Override
	public Object getItem(int position) {
		return eventList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are held as strings here, so each must parse as a decimal int or Integer.parseInt
		// throws NumberFormatException.
		return Integer.parseInt(eventList.get(position).get_id());
	}

	public void setBoolean(boolean moreEventsFlag) {
		this.moreEventsFlag = moreEventsFlag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.event_fragment_listview,
					null);
			holder.eventImage = (ImageView) convertView
					.findViewById(R.id.eventImage);
			holder.eventName = (TextView) convertView
					.findViewById(R.id.eventName);
			holder.eventDate = (TextView) convertView
					.findViewById(R.id.eventDate);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		imageloader.DisplayImage(eventList.get(position).getEventImage(),
				holder.eventImage, R.drawable.defaultpic);
		holder.eventName.setText(eventList.get(position).getEventTitle());
		holder.eventDate.setText(eventList.get(position).getEventDate()
				.toString());

		// Example: with 10 events, binding position 9 while the flag is true calls fetchNextPage,
		// and this repeats on each rebind of that row until the flag is cleared.
		if (position == eventList.size() - 1 && moreEventsFlag)
			mEventMainFragment.fetchNextPage();

		return convertView;
	}

	static class ViewHolder {
		TextView eventName, eventDate;
		ImageView eventImage;
	}
}
