/*
 * Binds LeaderBean entries to rows with a name, web link, image resource and share button, reusing
 * inflated rows through a ViewHolder in the view tag. When the owning fragment is a
 * LeadersFragment, one extra row follows the leaders, showing a fixed string and the default
 * picture with sharing hidden; for any other fragment the row count equals the list size. Tapping
 * share opens a chooser for a plain-text send intent that holds the share text and the leader's
 * web link.
 */
package com.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bean.LeaderBean;
import com.android.circularimageview.RoundedImageView;
import com.android.fragments.LeadersFragment;
import com.zenbetro.R;

import java.util.ArrayList;

public class LeaderAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<LeaderBean> list;
	private LayoutInflater inflater;
	/**
	 * One holder field shared by all calls; getView reassigns it at the start of every bind before
	 * using it.
	 */
	private ViewHolder holder;
	private Fragment fragment;

	public LeaderAdapter(Context context,
			ArrayList<LeaderBean> leaderDetailsList, Fragment frag) {
		this.context = context;
		this.list = leaderDetailsList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.fragment = frag;
	}

	@Override
	public int getCount() {
		// Example: 5 leaders inside a LeadersFragment gives a count of 6, and position 5 is the
		// extra row.
		if (fragment instanceof LeadersFragment)
			return list.size() + 1;
		else
			return list.size();
	}

	@Override
	public Object getItem(int position) {

		// Positions must be below list.size(); the extra row has no backing item here.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.inflate_leader, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.leader_inflate_name);
			holder.weblink = (TextView) convertView
					.findViewById(R.id.leader_inflate_weblink);
			holder.image = (RoundedImageView) convertView
					.findViewById(R.id.leader_inflate_image);
			holder.share = (RelativeLayout) convertView
					.findViewById(R.id.leader_inflate_share_lay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set every view, because a recycled row may still carry the other branch's
		// text, image or share visibility.
		if (fragment instanceof LeadersFragment && position == list.size()) {
			holder.name.setText(context.getString(R.string.bjpPresidents));
			holder.weblink.setText("");
			holder.image.setImageResource(R.drawable.defaultpic);
			holder.share.setVisibility(View.GONE);
		} else {
			holder.name.setText(list.get(position).getName());
			holder.weblink.setText(list.get(position).getWebLink());
			holder.image.setImageResource(list.get(position).getImageId());
			// Restored explicitly since a recycled extra row left the share layout GONE.
			holder.share.setVisibility(View.VISIBLE);

			// A new listener is set on each bind and captures this position, so a reused row
			// shares the link of the leader it now shows.
			holder.share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent
							.putExtra(
									android.content.Intent.EXTRA_TEXT,
									context.getResources().getString(
											R.string.shareContent)
											+ "\n"
											+ list.get(position).getWebLink()
											+ "\n");
					context.startActivity(Intent.createChooser(shareIntent,
							"Share"));
				}
			});
		}

		return convertView;
	}

	static class ViewHolder {
		TextView name, weblink;
		RoundedImageView image;
		RelativeLayout share;
	}
}
