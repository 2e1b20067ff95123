/*
 * A dialog for editing the SOS emergency contact. It is filled in from the stored name and number,
 * and on done it writes both back once both fields are non-empty.
 */
package com.ralneza.bodysensor.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralneza.bodysensor.Settings;
import com.yuplaygod.YUFIT.R;

/**
 * The SOS emergency contact: a name and a phone number, both needed to save.
 */
public class CapsuleBinder extends BaseFragment {
    private EditText nameEdit;
    private EditText numberEdit;

    @Override
    public String getFragmentTag() {
        return "df_emergency_contact";
    }

    @Override
    public int getThemeResId() {
        return R.style.app_df_trans_rr;
    }

    @Override
    public boolean canConfirm() {
        // Only the length is checked, so a field holding just spaces is accepted.
        return nameEdit.getText().length() > 0 && numberEdit.getText().length() > 0;
    }

    @Override
    public void onConfirm() {
        // Saves the text exactly as typed, with no trimming or number formatting.
        Settings.getInstance().setContact(nameEdit.getText().toString(), numberEdit.getText().toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.df_emergency_contact, container);
        nameEdit = (EditText) root.findViewById(R.id.edit_contact_name);
        // Both fields start empty when no contact has been stored yet.
        nameEdit.setText(Settings.getInstance().getContactName());
        numberEdit = (EditText) root.findViewById(R.id.edit_contact_number);
        numberEdit.setText(Settings.getInstance().getPhoneNumber());
        setupTitle(root, R.string.emergency_contact_title);
        setupButtons(root);
        return root;
    }
}
