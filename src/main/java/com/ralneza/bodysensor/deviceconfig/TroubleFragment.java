/*
 * Builds its view from one layout and keeps the next button, so onClick can tell that button apart
 * by reference and pass control to the listener.
 */
package com.ralneza.bodysensor.deviceconfig;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.ralneza.bodysensor.alerts.AddNewDeviceFragment;
import com.ralneza.bodysensor.util.Logger;
import com.yuplaygod.YUFIT.R;

/**
 * Troubleshooting page whose next button returns to the pair type page.
 */
public class TroubleFragment extends Fragment implements OnClickListener {

	/**
	 * Set through setListener; until then, a click on next is ignored.
	 */
	AddNewDeviceFragment listener = null;
	View nextButton = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.trace();

		// Inflated with no parent, so the root's layout attributes are not applied against the
		// container.
		View result = inflater.inflate(R.layout.add_trouble, null, false);

		nextButton = result.findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		return result;
	}

	public void setListener(AddNewDeviceFragment listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// Compared by reference with the stored button, so a click on any other view is ignored.
		if (view == nextButton) {
			if (listener != null) {
				listener.showPairTypePage();
			}
		}
	}
}
