/*
 * Turns each YouTubeVideoBean of the given list into a cell with a thumbnail and a title. The
 * thumbnail is loaded by ImageLoader, which shows defaultpic until the image is ready. The list is
 * held by reference, so changes the owner makes to it show after notifyDataSetChanged. Cells are
 * recycled, and the ViewHolder in each view's tag avoids repeated findViewById calls.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bean.YouTubeVideoBean;
import com.android.imageloader.ImageLoader;
import com.zenbetro.R;

import java.util.ArrayList;

/**
 * Cells of the home screen video Gallery: a thumbnail with the title. A tap is handled by the
 * fragment's item click listener.
 */
public class VideoInnerAdapter extends BaseAdapter {
	private ArrayList<YouTubeVideoBean> list;
	private LayoutInflater inflater;
	/**
	 * One loader for all cells, created with the adapter's context.
	 */
	private ImageLoader imageloader;

	public VideoInnerAdapter(Context context, ArrayList<YouTubeVideoBean> list) {
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageloader = new ImageLoader(context);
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
		// The id is only the position; no video id is exposed here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookup happen only for a new cell; a recycled cell brings its
		// ViewHolder through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against the Gallery keeps the cell size given in the layout.
			convertView = inflater.inflate(R.layout.inflate_video_cell, parent, false);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The thumbnail url is rebound on every call, so a recycled cell's ImageView is pointed at
		// the new video.
		imageloader.DisplayImage(list.get(position).getThumbnail(),
				holder.thumbnail, R.drawable.defaultpic);
		holder.title.setText(list.get(position).getTitle());

		return convertView;
	}

	static class ViewHolder {
		ImageView thumbnail;
		TextView title;
	}
}
