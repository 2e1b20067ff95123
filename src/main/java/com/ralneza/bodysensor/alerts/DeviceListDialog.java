/*
 * A dialog listing every device stored in the database, one row per device with its name above its
 * address. It has only a done button and no action of its own.
 */
package com.ralneza.bodysensor.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.Device;
import com.yuplaygod.YUFIT.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored devices, by name and address.
 */
public class DeviceListDialog extends BaseFragment {

    @Override
    public String getFragmentTag() {
        return "df_device_list";
    }

    @Override
    public int getThemeResId() {
        return R.style.app_df_trans_rr;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.df_device_list, container);
        List<String> rows = new ArrayList<>();
        // The list is read once, when the view is built. Devices stored later appear only when the
        // dialog is built again.
        for (Object device : DBHelper.getInstance().getDevices()) {
            // Each row holds two lines: the name, then the address.
            rows.add(((Device) device).name + "\n" + ((Device) device).address);
        }
        ((ListView) root.findViewById(R.id.list_stored_devices)).setAdapter(
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        setupTitle(root, R.string.device_list_title);
        // This must be set before setupButtons, which reads it to hide cancel.
        cancelHidden = true;
        setupButtons(root);
        return root;
    }
}
