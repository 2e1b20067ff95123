/*
 * Caches the four text views of one SOS history row so SosHistoryAdapter can refill a recycled row
 * without searching its layout again.
 */
package com.ralneza.bodysensor.alerts;

import android.view.View;
import android.widget.TextView;

import com.yuplaygod.YUFIT.R;

/**
 * 紧急求救历史记录-单个记录控件
 *
 */
public class SosHistoryViewHolder {
    final SosHistoryFragment fragment;

    public TextView dateText;

    public TextView descriptionText;

    public TextView linkText;

    public TextView locationText;

    public SosHistoryViewHolder(SosHistoryFragment fragment1, View view) {
        this.fragment = fragment1;

        // Found once per inflated row.
        dateText = (TextView) view.findViewById(R.id.text_sos_date);
        descriptionText = (TextView) view.findViewById(R.id.text_sos_description);
        linkText = (TextView) view.findViewById(R.id.text_sos_link);
        locationText = (TextView) view.findViewById(R.id.text_sos_location);
    }
}
