/*
 * Lists the SpeechBean rows of a list that the owning fragment keeps appending to. Each row shows
 * a title, a date, a thumbnail loaded by ImageLoader and a share button. Paging runs as a loop
 * with SpeechesFragment: binding the last row calls fetchNextPage, and the fragment adds the next
 * page to this same list. setBoolean(false) ends the loop. The share button opens an ACTION_SEND
 * chooser built from the shareContent string and the row's link.
 */
package com.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bean.SpeechBean;
import com.android.fragments.SpeechesFragment;
import com.android.imageloader.ImageLoader;
import com.zenbetro.R;

import java.util.ArrayList;

/**
 * Binds speech rows. Binding the last row asks the owning fragment for the next page while
 * moreSpeechFlag is true. A tap on a row is handled by the fragment's item click listener.
 */
public class SpeechAdapter extends BaseAdapter {
	/**
	 * Kept for the share button, both to read shareContent and to start the chooser activity.
	 */
	private Context context;
	private ArrayList<SpeechBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageloader;
	/**
	 * The target of the fetchNextPage calls made when the last row is bound.
	 */
	private SpeechesFragment mSpeechFragment;
	// true while more speeches can be fetched at the end
	private boolean moreSpeechFlag = true;

	public SpeechAdapter(Context context, ArrayList<SpeechBean> list,
			SpeechesFragment fragment) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageloader = new ImageLoader(context);
		mSpeechFragment = fragment;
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
		// The id is only the position, so it shifts whenever rows before it change.
		return position;
	}

	/**
	 * Set this to false once no further pages exist; that stops getView from calling fetchNextPage
	 * on the last row.
	 */
	public void setBoolean(boolean flag) {
		this.moreSpeechFlag = flag;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.inflate_speech, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.speech_title);
			holder.date = (TextView) convertView.findViewById(R.id.speech_time);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.speech_thumbnail);
			// Kept as a plain View, so the layout may use any view type for the share control.
			holder.share = convertView.findViewById(R.id.speech_share);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(list.get(position).getTitle());
		holder.date.setText(list.get(position).getDate());
		imageloader.DisplayImage(list.get(position).getThumbnail(),
				holder.thumbnail, R.drawable.defaultpic);

		// The listener is replaced on every bind, so a recycled row shares its current speech.
		holder.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// The shared text is shareContent, a newline, the link and a trailing newline, as
				// in "<shareContent>\n<link>\n".
				shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.shareContent)
						+ "\n" + list.get(position).getLink() + "\n");
				// Wrapping the intent in a chooser lets the user pick the app each time, under the
				// title "Share".
				context.startActivity(Intent.createChooser(shareIntent, "Share"));
			}
		});

		// the last row is bound: fetch more if available
		if (position == list.size() - 1 && moreSpeechFlag)
			mSpeechFragment.fetchNextPage();

		return convertView;
	}

	static class ViewHolder {
		TextView title, date;
		ImageView thumbnail;
		View share;
	}
}
