/*
 * A dialog explaining one of the watch's smart keys. The title, picture and description are set
 * through setters before it is shown and read when the view is built. It has only a done button.
 */
package com.ralneza.bodysensor.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuplaygod.YUFIT.R;

/**
 * How one of the watch's smart keys works: its title, a picture and a description, set before
 * the dialog shows.
 */
public class SmartKeyDialog extends BaseFragment {
    private int titleRes;
    private int iconRes;
    private String description;

    /**
     * All three setters must run before onCreateView. A field left unset stays 0 or null when the
     * view is built.
     */
    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getFragmentTag() {
        return "df_smart_key";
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
        View root = inflater.inflate(R.layout.df_smart_key, container);
        ((ImageView) root.findViewById(R.id.img_smart_key)).setImageResource(iconRes);
        ((TextView) root.findViewById(R.id.text_smart_key_des)).setText(description);
        setupTitle(root, titleRes);
        // This must be set before setupButtons, which reads it to hide cancel.
        cancelHidden = true;
        setupButtons(root);
        return root;
    }
}
