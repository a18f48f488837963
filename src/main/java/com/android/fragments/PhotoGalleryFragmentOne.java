/*
 * Top gallery level, whose albums are loaded under id "1" with count 0. On the first visit, shown
 * by a false isFirstLevelPhotoFetched preference, it runs PhotoGalleryAsyctask, then setPhotos
 * saves the result to the database and sets the flag. Later visits read the same rows straight
 * from the database. Tapping an item opens PhotoGalleryFragmentTwo for that bean on the back
 * stack.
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

import com.android.SharedPref.MyPreference;
import com.android.adapter.PhotoGalleryAdapter;
import com.android.asynctask.PhotoGalleryAsyctask;
import com.android.bean.PhotoBean;
import com.android.database.DatabaseHelper;
import com.zenbetro.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryFragmentOne extends Fragment {
	private View photoGalleryView;
	private List<PhotoBean> photoBeans;
	private PhotoGalleryAdapter adapter;
	/**
	 * Created in onCreateView, so setPhotos depends on the view having been created first.
	 */
	private DatabaseHelper databaseHelper;
	private MyPreference pref;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		photoGalleryView = inflater.inflate(R.layout.photo_gallery, container,
				false);

		pref = new MyPreference(getActivity());
		databaseHelper = new DatabaseHelper(getActivity());
		((GridView) photoGalleryView
				.findViewById(R.id.photo_gallery_grid_view))
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						FragmentTransaction ft = getActivity()
								.getSupportFragmentManager().beginTransaction();
						ft.addToBackStack("photo");
						Bundle bundle = new Bundle();
						bundle.putSerializable("photo_bean",
								photoBeans.get(position));
						PhotoGalleryFragmentTwo photoGalleryFragmentTwo = new PhotoGalleryFragmentTwo();
						photoGalleryFragmentTwo.setArguments(bundle);
						ft.replace(R.id.content_frame,
								photoGalleryFragmentTwo,
								"PhotoGalleryFragmentTwo").commit();
					}
				});

		// The fetch runs only until the flag is set, so later visits show stored rows without
		// using the network.
		if (!pref.isFirstLevelPhotoFetched()) {
			new PhotoGalleryAsyctask(getActivity(), this, "1", 0).execute();
		} else {
			photoBeans = databaseHelper.getAllGalleryPhotoBeans("1");
			adapter = new PhotoGalleryAdapter(getActivity(), photoBeans);
			((GridView) photoGalleryView
					.findViewById(R.id.photo_gallery_grid_view))
					.setAdapter(adapter);
		}
		return photoGalleryView;
	}

	public void setPhotos(ArrayList<PhotoBean> photoBeans) {
		this.photoBeans = photoBeans;
		// The flag is set only after the rows are saved, so a true flag means the database holds
		// data under "1".
		databaseHelper.setAllGalleryPhotoBeans(photoBeans);
		pref.setFirstLevelPhotoFetched(true);
		adapter = new PhotoGalleryAdapter(getActivity(), photoBeans);
		((GridView) photoGalleryView
				.findViewById(R.id.photo_gallery_grid_view)).setAdapter(adapter);

	}

	/**
	 * An empty message is replaced by the generic problem string.
	 */
	public void setFailed(String message) {
		if (message.length() == 0) {
			Toast.makeText(getActivity(), getString(R.string.problem),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

}
