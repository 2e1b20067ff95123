/*
 * A dialog showing the about screen with its title and a single done button. Done has no action of
 * its own.
 */
package com.ralneza.bodysensor.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuplaygod.YUFIT.R;

/**
 * What the app is.
 */
public class AboutDialog extends BaseFragment {

    @Override
    public String getFragmentTag() {
        return "df_about";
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
        View root = inflater.inflate(R.layout.df_about, container);
        setupTitle(root, R.string.about_title);
        // This must be set before setupButtons, because setupButtons reads it to hide the cancel
        // button.
        cancelHidden = true;
        setupButtons(root);
        return root;
    }
}
