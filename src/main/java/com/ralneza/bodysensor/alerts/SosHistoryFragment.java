/*
 * Dialog screen that lists saved SOS history. onCreateView loads all records from the DBHelper
 * singleton into history before building SosHistoryAdapter, which reads that list for every count
 * and row. The screen only displays records, so onConfirm stores nothing.
 */
package com.ralneza.bodysensor.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.util.Logger;
import com.yuplaygod.YUFIT.R;

import java.util.List;

/**
 * 紧急求救历史记录界面
 *
 */
public class SosHistoryFragment extends BaseFragment {

    private ListView listView;
    private DBHelper dataManager;
    private SosHistoryAdapter adapter;
    /**
     * Raw list read directly by SosHistoryAdapter; assigned in onCreateView before the adapter
     * exists.
     */
    List history;

    /**
     * 界面标签
     */
    @Override
    public String getFragmentTag() {
        return "df_sos_history";
    }

    @Override
    public int getThemeResId() {
        return R.style.app_df_trans_rr;
    }

    /**
     * Viewing history changes no settings, so confirming has nothing to save.
     */
    @Override
    public void onConfirm() {
    }

    /**
     * 创建History界面的UI控件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.trace();

        dataManager = DBHelper.getInstance();

        View view = inflater.inflate(R.layout.df_sos_history, null);

        // Loaded before the adapter is created, since the adapter reads this list on every call.
        history = dataManager.getRecords();

        adapter = new SosHistoryAdapter(this);

        listView = (ListView) view.findViewById(R.id.list_sos_history);
        listView.setAdapter(adapter);

        setupTitle(view, R.string.profile_sos_history);
        setupButtons(view);

        Logger.debug("[JORDAN] DFSOSHistory > onCreateView > size : " + history.size());

        return view;
    }
}
