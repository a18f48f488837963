/*
 * Fills a grid with one cell per PhotoBean, showing its title and loading its albumCoverUrl
 * through ImageLoader with defaultpic as the placeholder. The constructor keeps the caller's list
 * by reference. Changes the owner makes to that list reach the grid after notifyDataSetChanged.
 * Cells are recycled, and the ViewHolder stored in each view's tag saves the findViewById lookups
 * on every later bind.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bean.PhotoBean;
import com.android.imageloader.ImageLoader;
import com.zenbetro.R;

import java.util.List;

/**
 * Grid adapter for albums and photos: each cell shows the title and the cover image.
 */
public class PhotoGalleryAdapter extends BaseAdapter {
	private List<PhotoBean> photoBeans;
	private LayoutInflater inflater;
	private ImageLoader imageloader;

	public PhotoGalleryAdapter(Context context, List<PhotoBean> photoBeans) {
		this.photoBeans = photoBeans;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One ImageLoader serves every cell, so a recycled ImageView is handed its new url on each
		// bind.
		imageloader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return photoBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return photoBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so an item's id changes when rows before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled cell is available. The layout is then inflated once
		// and its two views are cached in a ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			// attachToRoot is false because the grid adds the cell itself; the parent only
			// supplies the layout params.
			convertView = inflater.inflate(R.layout.gallery_item, parent, false);
			holder.photo = (ImageView) convertView.findViewById(R.id.gallery_photo);
			holder.title = (TextView) convertView.findViewById(R.id.gallery_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(photoBeans.get(position).getTitle());
		imageloader.DisplayImage(photoBeans.get(position).getAlbumCoverUrl(),
				holder.photo, R.drawable.defaultpic);

		return convertView;
	}

	static class ViewHolder {
		ImageView photo;
		TextView title;
	}
}
