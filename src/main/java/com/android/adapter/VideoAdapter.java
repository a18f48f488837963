/*
 * Binds a list of video records into list rows, reusing recycled rows through a view holder kept
 * in each row's tag, and wires each row's share button and thumbnail to outside intents. getView
 * reads title, date, thumbnail and link from the same backing list that getCount measures. When
 * the last row is drawn and the flag is still true, the adapter asks its fragment for the next
 * page. Callers stop further page requests by calling setBoolean(false).
 */
package com.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bean.VideoBean;
import com.android.fragments.VideosFragment;
import com.android.imageloader.ImageLoader;
import com.zenbetro.R;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Held by reference, not copied, so items later added to this same list show up once the list
	 * view is refreshed.
	 */
	private ArrayList<VideoBean> list;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of whichever row was bound last; getView reassigns it before every use.
	 */
	private ViewHolder holder;
	private ImageLoader imageloader;
	private  VideosFragment mVideoFragment;
	// true while more videos can be fetched at the end
	private boolean moreVideosFlag=true;

	public VideoAdapter(Context context,ArrayList<VideoBean> list,VideosFragment fragment)
	{
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageloader = new ImageLoader(context);
		mVideoFragment = fragment;
		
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
		// The position doubles as the id, so an item's id changes if items are inserted ahead of
		// it.
		return position;
	}

	static class ViewHolder {
		TextView title;
		TextView date;
		ImageView thumbnail;
		ImageView share;
	}
	
	
	public void setBoolean(boolean flag){
		this.moreVideosFlag = flag;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d("getview calling", "yes");
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are looked up once and cached in the tag; recycled rows skip these lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.inflate_video, null);
			holder.title = (TextView) convertView.findViewById(R.id.video_title);
			holder.date = (TextView) convertView.findViewById(R.id.video_time);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.video_thumbnail);
			holder.share = (ImageButton)  convertView.findViewById(R.id.video_share);
			convertView.setTag(holder);

		}

		else {
			holder = (ViewHolder) convertView.getTag();

		}

		holder.title.setText(list.get(position).getTitle());
		holder.date.setText(list.get(position).getDate());

		
		// Listeners are set again on every bind because a recycled row would otherwise keep a
		// listener that captured its previous position.
		holder.share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// The shared text is the configured share string, a newline, the item's link and a
				// trailing newline.
				shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources()
						.getString(R.string.shareContent)
						+ "\n"
						+ list.get(position)
								.getYoutubeLink() 
						+ "\n");
				context.startActivity(Intent.createChooser(shareIntent, "Share"));
				
			}
		});	


		// The default picture shows until the thumbnail has loaded.
		imageloader.DisplayImage(list.get(position).getThumbnail(), holder.thumbnail, R.drawable.defaultpic);
		holder.thumbnail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(list.get(position).getYoutubeLink());
		        Intent i = new Intent(Intent.ACTION_VIEW);
		        i.setData(uri);
		        context.startActivity(i);
			}
		});
		
		// Compare postion + 1 with the size since it starts the index from zero
		// so last index will not be exactly equal to the list size but 1 less
		// to list size
		if (((position + 1) == list.size()) && moreVideosFlag) {
			// we have reached the end of existing videos hence fetch more if
			// available
			mVideoFragment.fetchNextPage();
		}
		
		return convertView;
	}

}
