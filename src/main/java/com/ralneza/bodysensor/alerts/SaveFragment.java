/*
 * The final page of the add-device wizard. It holds the device it was given and saves it when save
 * is called. Its next button hands control back to the wizard fragment.
 */
package com.ralneza.bodysensor.alerts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.Device;
import com.yuplaygod.YUFIT.R;

/**
 * The wizard's last page: it saves the paired device, and its next button leaves the wizard.
 */
public class SaveFragment extends Fragment implements View.OnClickListener {
    /**
     * Must be set before save or onClick runs, because both call it without a null check.
     */
    private AddNewDeviceFragment listener;
    private Device device;

    public void setListener(AddNewDeviceFragment listener) {
        this.listener = listener;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * The user's own device, or a group member's.
     */
    public void save() {
        // The host decides the table: under the main activity the device is saved as the user's
        // own, otherwise as a group member's.
        if (listener.isHostMainActivity()) {
            DBHelper.getInstance().saveDevice(device);
        } else {
            DBHelper.getInstance().saveGroupDevice(device);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.add_save, container, false);
        root.findViewById(R.id.next).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        // Next only leaves the wizard. It does not call save itself.
        listener.backOrDismiss();
    }
}
