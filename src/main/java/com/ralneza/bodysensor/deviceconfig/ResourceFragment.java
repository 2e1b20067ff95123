/*
 * Fragment that shows a single layout whose resource id it carries in its arguments under
 * "res_id".
 */
package com.ralneza.bodysensor.deviceconfig;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ResourceFragment extends Fragment {
	private int resId;

	/**
	 * Create instances through this factory, because onCreate reads res_id from the arguments
	 * bundle set here.
	 */
	public static ResourceFragment newInstance(int resId) {
		ResourceFragment instance = new ResourceFragment();
		Bundle args = new Bundle();
		args.putInt("res_id", resId);
		instance.setArguments(args);

		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated against the container but not attached to it; the fragment manager adds the
		// returned view.
		View result = inflater.inflate(resId, container, false);
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resId = getArguments().getInt("res_id");
	}
}
