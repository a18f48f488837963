/*
 * Second gallery level, reached from PhotoGalleryFragmentOne. onCreate takes the "photo_bean"
 * argument and starts PhotoGalleryAsyctask with its id and photo count, and the task answers
 * through setPhotos or setFailed. A tapped item goes to PhotoGalleryFragmentThree or to the zoom
 * view, depending on the photo count of this level's own bean. Both moves replace the content
 * frame and push this fragment onto the back stack.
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

public class PhotoGalleryFragmentTwo extends Fragment {
	private View photoGalleryView;
	private List<PhotoBean> photoBeans;
	private PhotoGalleryAdapter adapter;
	/**
	 * Kept from the arguments so the click handler can read its photo count.
	 */
	private PhotoBean photoBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photoBean = (PhotoBean) getArguments().getSerializable("photo_bean");
		// Runs once per fragment instance, not once per view, so returning from the back stack
		// reuses the loaded adapter.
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

						// With a count of 0, the tapped bean opens level Three; otherwise, for
						// example with a count of 5, it goes straight to the zoom view.
						if (photoBean.getPhotoCount() == 0) {
							FragmentTransaction ft = getActivity()
									.getSupportFragmentManager()
									.beginTransaction();
							ft.addToBackStack("PhotoGalleryFragmentTwo");
							Bundle bundle = new Bundle();
							bundle.putSerializable("photo_bean",
									photoBeans.get(position));
							PhotoGalleryFragmentThree photoGalleryFragmentThree = new PhotoGalleryFragmentThree();
							photoGalleryFragmentThree.setArguments(bundle);
							ft.replace(R.id.content_frame,
									photoGalleryFragmentThree,
									"PhotoGalleryFragmentThree").commit();
						} else {
							FragmentTransaction ft = getActivity()
									.getSupportFragmentManager()
									.beginTransaction();
							ft.addToBackStack("PhotoGalleryFragmentTwo");
							Bundle bundle = new Bundle();
							bundle.putSerializable("photo_bean",
									photoBeans.get(position));
							PhotogalleryZoomfragment photogalleryZoomfragment = new PhotogalleryZoomfragment();
							photogalleryZoomfragment.setArguments(bundle);
							ft.replace(R.id.content_frame,
									photogalleryZoomfragment,
									"PhotogalleryZoomfragment").commit();
						}

					}
				});
		// Restores the already loaded photos when the view is recreated.
		if (adapter != null) {
			((GridView) photoGalleryView
					.findViewById(R.id.photo_gallery_grid_view))
					.setAdapter(adapter);
		}

		return photoGalleryView;
	}

	/**
	 * Sets the adapter on the grid in photoGalleryView, which must already be inflated.
	 */
	public void setPhotos(ArrayList<PhotoBean> photoBeans) {
		this.photoBeans = photoBeans;
		adapter = new PhotoGalleryAdapter(getActivity(), photoBeans);
		((GridView) photoGalleryView
				.findViewById(R.id.photo_gallery_grid_view)).setAdapter(adapter);

	}

	public void setFailed(String message) {
		// An empty message falls back to the generic problem text.
		if (message.length() == 0) {
			Toast.makeText(getActivity(), getString(R.string.problem),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

}
