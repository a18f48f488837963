/*
 * Fourth gallery level: a grid of the photos under the PhotoBean passed in as "photo_bean".
 * onCreate starts a PhotoGalleryAsyctask with the bean's id and photo count, which reports back
 * through setPhotos or setFailed. Tapping a photo replaces the content frame with
 * PhotogalleryZoomfragment on the back stack.
 */
package com.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.adapter.PhotoGalleryAdapter;
import com.android.asynctask.PhotoGalleryAsyctask;
import com.android.bean.PhotoBean;
import com.zenbetro.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryFragmentFour extends Fragment {
	private View photoGalleryView;
	private List<PhotoBean> photoBeans;
	private PhotoGalleryAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold "photo_bean". The task starts in onCreate, before any view
		// exists, and is not started again when only the view is rebuilt.
		PhotoBean photoBean = (PhotoBean) getArguments().getSerializable(
				"photo_bean");
		new PhotoGalleryAsyctask(getActivity(), this, photoBean.getId(),
				photoBean.getPhotoCount()).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		photoGalleryView = inflater.inflate(R.layout.photo_gallery, container,
				false);

		((GridView) photoGalleryView
				.findViewById(R.id.photo_gallery_grid_view))
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						FragmentTransaction ft = getActivity()
								.getSupportFragmentManager().beginTransaction();
						// With the back stack entry, pressing back returns to this grid.
						ft.addToBackStack("PhotoGalleryFragmentFour");
						Bundle bundle = new Bundle();
						bundle.putSerializable("photo_bean",
								photoBeans.get(position));
						PhotogalleryZoomfragment photogalleryZoomfragment = new PhotogalleryZoomfragment();
						photogalleryZoomfragment.setArguments(bundle);
						ft.replace(R.id.content_frame,
								photogalleryZoomfragment,
								"PhotogalleryZoomfragment").commit();
					}
				});
		// When the view is rebuilt after photos have loaded, for example on return from the zoom
		// view, the kept adapter is attached again without a new fetch.
		if (adapter != null) {
			((GridView) photoGalleryView
					.findViewById(R.id.photo_gallery_grid_view))
					.setAdapter(adapter);
		}

		return photoGalleryView;
	}

	/**
	 * Writes to the grid in photoGalleryView, so the view from onCreateView must exist when the
	 * task delivers its result.
	 */
	public void setPhotos(ArrayList<PhotoBean> photoBeans) {
		this.photoBeans = photoBeans;
		adapter = new PhotoGalleryAdapter(getActivity(), photoBeans);
		((GridView) photoGalleryView
				.findViewById(R.id.photo_gallery_grid_view)).setAdapter(adapter);

	}

	public void setFailed(String message) {
		// An empty message falls back to the generic problem string; any other message is shown as
		// it is.
		if (message.length() == 0) {
			Toast.makeText(getActivity(), getString(R.string.problem),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

}
