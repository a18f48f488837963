/*
 * Shows a page of static text from its layout, with no data binding or state. Before returning the
 * view it hides the activity's icons.
 */
package com.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbetro.FragmentChangeActivity;
import com.zenbetro.R;

/**
 * A page of text opened from home; its texts are in the layout. The home menu entry stays
 * current, so back returns home through the "modi" tag.
 */
public class ModiDescriptionFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// While home is current the settings icon would cast this fragment to HomeFragment, so
		// both icons stay hidden here until switchToHome shows the settings icon again.
		((FragmentChangeActivity) getActivity()).setIconsVisible(false);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.modi_description, container, false);
	}
}
