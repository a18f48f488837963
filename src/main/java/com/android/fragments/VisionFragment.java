/*
 * Shows the vision documents from DatabaseHelper in a ListView, and switches one layout between
 * that list and a detail pane holding either an image or a WebView. shownDoc is the only state:
 * showDoc sets it and hides the list, and showList clears it and hides the detail. The public
 * click and back methods read shownDoc to decide what to do. They act on the fragment's own views,
 * so they need onCreateView to have run.
 */
package com.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bean.VisionDocBean;
import com.android.database.DatabaseHelper;
import com.zenbetro.FragmentChangeActivity;
import com.zenbetro.R;

import java.util.List;

/**
 * Lists the stored vision documents and shows one of them in place of the list. A document whose
 * link is a web address is shown as its image, and the download icon opens that address; any
 * other link holds the document's HTML, shown in a WebView. The list icon and back return to the
 * list.
 */
public class VisionFragment extends Fragment {
	private View view;
	private ListView visionList;
	/**
	 * Loaded once per onCreateView. The adapter and the click listener both index into it by
	 * position, so it must stay unchanged while the list shows.
	 */
	private List<VisionDocBean> visionDocs;
	// the document shown, or null while the list is showing
	private VisionDocBean shownDoc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.vision_fragment, container, false);
		// switchContent sets the download and list images but relies on the icons being visible.
		((FragmentChangeActivity) getActivity()).setIconsVisible(true);

		// Read on the calling thread every time the view is created, so reopening the fragment
		// picks up new rows.
		visionDocs = new DatabaseHelper(getActivity()).getAllVision();
		visionList = (ListView) view.findViewById(R.id.vision_list);
		visionList.setAdapter(new VisionAdapter());
		visionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The position maps straight into visionDocs because the adapter's getItem uses
				// the same index.
				showDoc(visionDocs.get(position));
			}
		});
		// Always starts in list mode, so a recreated view never reopens a document that was
		// showing before.
		showList();
		return view;
	}

	private void showList() {
		shownDoc = null;
		view.findViewById(R.id.vision_detail_layout).setVisibility(View.GONE);
		visionList.setVisibility(View.VISIBLE);
	}

	private void showDoc(VisionDocBean doc) {
		shownDoc = doc;
		visionList.setVisibility(View.GONE);
		view.findViewById(R.id.vision_detail_layout).setVisibility(View.VISIBLE);
		// A link starting with "http" picks the image pane and the bean's drawable id. Anything
		// else, null included, goes to the WebView as HTML.
		if (isWebLink(doc)) {
			view.findViewById(R.id.parent_vision_webview).setVisibility(View.GONE);
			view.findViewById(R.id.parent_vision_image).setVisibility(View.VISIBLE);
			((ImageView) view.findViewById(R.id.vision_image)).setImageResource(doc.getImageId());
		} else {
			view.findViewById(R.id.parent_vision_image).setVisibility(View.GONE);
			view.findViewById(R.id.parent_vision_webview).setVisibility(View.VISIBLE);
			((WebView) view.findViewById(R.id.vision_webview)).loadDataWithBaseURL(null,
					doc.getLink(), "text/html", "utf-8", null);
		}
	}

	private static boolean isWebLink(VisionDocBean doc) {
		return doc.getLink() != null && doc.getLink().startsWith("http");
	}

	/**
	 * Opens the shown document's web address. Does nothing for the list or an HTML document.
	 */
	public void downloadClick() {
		if (shownDoc != null && isWebLink(shownDoc))
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shownDoc.getLink())));
	}

	public void listClick() {
		showList();
	}

	/**
	 * Back from a document returns to the list; back from the list goes home.
	 */
	public void onBackPress() {
		// shownDoc tells which pane is up, since only showList and showDoc change it.
		if (shownDoc != null)
			showList();
		else
			((FragmentChangeActivity) getActivity()).switchToHome();
	}

	private class VisionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return visionDocs.size();
		}

		@Override
		public Object getItem(int position) {
			return visionDocs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are. Both text views are overwritten, so no earlier
			// title or subtitle stays visible.
			if (convertView == null)
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.inflate_press, parent, false);
			((TextView) convertView.findViewById(R.id.press_title)).setText(visionDocs
					.get(position).getTitle());
			((TextView) convertView.findViewById(R.id.press_date)).setText(visionDocs
					.get(position).getSubtitle());
			return convertView;
		}
	}
}
