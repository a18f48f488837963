/*
 * Shows one PhotoBean from the "photo_bean" argument: its title in a text view and the image at
 * its album cover URL, loaded by the shared ImageLoader. The loader receives the image view and
 * the progress bar together.
 */
package com.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.bean.PhotoBean;
import com.android.zoomimageloader.ImageLoader;
import com.zenbetro.R;

public class PhotogalleryZoomfragment extends Fragment {
	private View photogalleryZoomView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		photogalleryZoomView = inflater.inflate(R.layout.photo_gallery_zoom_view, container, false);
		ImageView imageView =(ImageView)photogalleryZoomView.findViewById(R.id.zoomable_image_view);
	          // The arguments must carry "photo_bean", as set by each gallery level before it
	          // opens this fragment.
	          PhotoBean photoBean = (PhotoBean) getArguments().getSerializable("photo_bean");
		
		     TextView textView=(TextView)photogalleryZoomView.findViewById(R.id.img_des);
			textView.setText(photoBean.getTitle());	
			
			ProgressBar progressBar=(ProgressBar)photogalleryZoomView.findViewById(R.id.progressBar);
			// The image is loaded from getAlbumCoverUrl, the same field for every kind of bean the
			// gallery levels pass in.
			ImageLoader.getImageLoader(getActivity()).DisplayImage(photoBean.getAlbumCoverUrl(),  imageView, 1, 400,progressBar);

		return photogalleryZoomView;
	}
  
}
