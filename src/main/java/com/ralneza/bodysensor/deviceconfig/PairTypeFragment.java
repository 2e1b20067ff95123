/*
 * Pairing entry page where the user picks pairing a device or, if allowed, skipping, and each
 * choice goes to the listener. Cancel, pair and skip map to backOrDismiss, showSearchPage and
 * stopCurrentStep, and clicks do nothing while no listener is set. Call setSkipAllowed before
 * onCreateView, because the skip row's visibility is decided only once, when the view is built.
 */
package com.ralneza.bodysensor.deviceconfig;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralneza.bodysensor.alerts.AddNewDeviceFragment;
import com.ralneza.bodysensor.util.Logger;
import com.yuplaygod.YUFIT.R;

public class PairTypeFragment extends Fragment implements OnClickListener {

	AddNewDeviceFragment listener = null;
	Button cancelButton;
	Button okButton;
	/**
	 * Read only in onCreateView; while it is false, the default, the skip row is hidden.
	 */
	boolean skipAllowed = false;

	View pairDeviceView = null;
	View skipPairView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.trace();

		View result = inflater.inflate(R.layout.add_select_type, null, false);
		TextView textViewTitle = (TextView) result.findViewById(R.id.text_title_bar);

		cancelButton = (Button) result.findViewById(R.id.btnCancel);
		okButton = (Button) result.findViewById(R.id.btnOK);
		// Hidden and never given a click listener, so this page offers no OK action.
		okButton.setVisibility(View.INVISIBLE);

		pairDeviceView = result.findViewById(R.id.view_pair_device);
		skipPairView = result.findViewById(R.id.view_skip_pair);

		cancelButton.setOnClickListener(this);

		pairDeviceView.setOnClickListener(this);
		skipPairView.setOnClickListener(this);

		textViewTitle.setText(R.string.pair_my_capsule);

		// Uses GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
		if (!skipAllowed) {
			skipPairView.setVisibility(View.GONE);
		}

		return result;
	}

	public void setListener(AddNewDeviceFragment listener) {
		this.listener = listener;
	}

	public void setSkipAllowed(boolean allowed) {
		skipAllowed = allowed;
	}

	@Override
	public void onClick(View view) {
		if (view == cancelButton) {
			if (listener != null) {
				listener.backOrDismiss();
			}
		} else if (view == pairDeviceView) {
			if (listener != null) {
				listener.showSearchPage();
			}
		} else if (view == skipPairView) {
			if (listener != null) {
				listener.stopCurrentStep();
			}
		}
	}
}
