/*
 * List adapter for the SOS history screen. It holds no data of its own: every call reads the
 * fragment's history list, so that list must be set before the adapter is attached. getView reuses
 * recycled rows through a SosHistoryViewHolder stored in the view tag, then fills the row with the
 * record's date, a sent-to description, a Google Maps link and the raw coordinates.
 */
package com.ralneza.bodysensor.alerts;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralneza.bodysensor.data.log.PointRecord;
import com.ralneza.bodysensor.util.DateFormat;
import com.ralneza.bodysensor.util.DateFormatter;
import com.ralneza.bodysensor.util.TimeConverter;
import com.yuplaygod.YUFIT.R;

import java.util.Date;

/**
 * 紧急求救历史记录界面-列表适配器
 *
 */
public class SosHistoryAdapter extends BaseAdapter {
    /**
     * Built from the fragment's activity in the constructor, so the fragment must already be
     * attached when the adapter is created.
     */
    private LayoutInflater inflater;

    final SosHistoryFragment fragment;

    public SosHistoryAdapter(SosHistoryFragment fragment1) {
        super();
        this.fragment = fragment1;
        this.inflater = LayoutInflater.from(fragment1.getActivity());
    }

    //获取单个历史记录点
    public PointRecord getRecord(int index) {
        // history is a raw List, so each element is cast to PointRecord.
        return (PointRecord) fragment.history.get(index);
    }

    //获取历史记录数
    @Override
    public int getCount() {
        // Read live, so the row count follows the fragment's current list.
        return fragment.history.size();
    }

    //获取对应单个历史记录点
    @Override
    public Object getItem(int i) {
        return getRecord(i);
    }

    //获取单个历史记录点ID
    @Override
    public long getItemId(int i) {
        return 0;
    }

    //构建历史记录实例
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final SosHistoryViewHolder holder;

        // A new row is inflated only when no recycled view is offered; its holder goes into the
        // tag so later reuse skips the view lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_sos_history, null);

            holder = new SosHistoryViewHolder(fragment, view);

            view.setTag(holder);
        } else {
            holder = (SosHistoryViewHolder) view.getTag();
        }

        // Same lookup as getRecord, done directly on the fragment's list.
        final PointRecord record = (PointRecord) fragment.history.get(i);

        /** 更新UI描述*/
        final Date date = new Date(TimeConverter.toMillis(record.timestamp));
        holder.dateText.setText(DateFormatter.format(date, DateFormat.YMDHMa));
        // The resource string is formatted with sentTo and rendered as HTML.
        holder.descriptionText.setText(Html.fromHtml(String.format(fragment.getString(R.string.sos_history_sent_des), record.sentTo)));

        // Latitude and longitude fill the place path and the map centre, zoom 15z, behind a fixed
        // link label.
        String locationLink = String.format("<a href=\"https://www.google.com/maps/place/%1$s+%2$s/@%3$s,%4$s,15z\">%5$s</a>",
                record.latitude, record.longitude, record.latitude, record.longitude, "My location on Google Map");


        holder.linkText.setText(Html.fromHtml(locationLink));
        // Without LinkMovementMethod the anchor would display but not respond to taps.
        holder.linkText.setMovementMethod(LinkMovementMethod.getInstance());

        // Coordinates are also shown as plain text through the sos_location format.
        holder.locationText.setText(String.format(fragment.getString(R.string.sos_location), record.latitude, record.longitude));

        return view;
    }

}
