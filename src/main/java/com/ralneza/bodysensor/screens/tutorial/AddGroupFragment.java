/*
 * Hosts a two-page pager for creating a group, with the setup page first and the device page
 * second. onCreateView builds both page fragments, links the setup page back to this host and
 * gives both to AddGroupPagerAdapter, which reads them from package fields. When the setup page
 * confirms, setGroup inserts the group and its member through DBHelper and moves to the device
 * page. finishGroup later calls the activity, notifies the GroupListener if one is set, and
 * dismisses.
 */
package com.ralneza.bodysensor.screens.tutorial;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralneza.bodysensor.GroupActivity;
import com.ralneza.bodysensor.alerts.AddNewDeviceFragment;
import com.ralneza.bodysensor.alerts.BaseFragment;
import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.store.DeviceInfo;
import com.ralneza.bodysensor.data.store.UserSettings;
import com.ralneza.bodysensor.util.Logger;
import com.yuplaygod.YUFIT.R;

public class AddGroupFragment extends BaseFragment {

    /**
     * These are package-private so AddGroupPagerAdapter can return them as pages 0 and 1. Both
     * stay null until onCreateView.
     */
    SetupGroupFragment setupFragment = null;
    AddNewDeviceFragment deviceFragment = null;
    private ViewPager pager = null;
    private DBHelper dataManager;
    private GroupListener setupCallback;
    private UserSettings member;
    private GroupActivity activity;
    private DeviceInfo newGroup;

    @Override
    public String getFragmentTag() {
        return "df_add_new_group";
    }

    @Override
    public int getThemeResId() {
        return R.style.app_df_trans_rr;
    }

    @Override
    public void onConfirm() {

    }

    public UserSettings getMember() {
        return member;
    }

    public void setGroupListener(GroupListener setupCallback) {
        this.setupCallback = setupCallback;
    }

    /**
     * Besides dismissing, this ends the hosting activity. The setup page's cancel button leads
     * here.
     */
    public void close() {
        dismiss();
        activity.finish();
    }

    public void showSetupPage() {
        pager.setCurrentItem(0);
    }

    public void showDevicePage() {
        pager.setCurrentItem(1);
    }

    public void onSave() {
        finishGroup();
    }

    /**
     * This needs onCreateView to have run first, because activity is only assigned there.
     */
    public void finishGroup() {
        activity.j();
        if (setupCallback != null) {
            setupCallback.onGroupDone();
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Logger.trace();

        activity = (GroupActivity) getActivity();
        dataManager = DBHelper.getInstance();

        View root = inflater.inflate(R.layout.df_add_new_group, container);

        // Both pages must exist before the adapter is built, since the adapter returns these
        // fields.
        setupFragment = new SetupGroupFragment();
        deviceFragment = new AddNewDeviceFragment();

        setupFragment.setListener(this);
        deviceFragment.setCurrentFragment(this);

        AddGroupPagerAdapter adapter = new AddGroupPagerAdapter(this, getChildFragmentManager());

        pager = (ViewPager) root.findViewById(R.id.pager_new_group);
        pager.setAdapter(adapter);

        setCancelable(false);

        // An existing record is kept, and a blank one is made only when none is set yet.
        if( newGroup==null) newGroup = new DeviceInfo();

        showSetupPage();
        return root;
    }

    /**
     * Called by the setup page once its input is valid; the database row id returned by
     * insertGroup is stored on the record, the group's record for its device is made, then the
     * pager moves on to the device page.
     */
    public void setGroup(DeviceInfo info) {
        newGroup = info;
        newGroup.rowId = dataManager.insertGroup(newGroup);
        member = dataManager.getMember(dataManager.insertMember(newGroup));
        showDevicePage();
    }

}
