/*
 * Hosts a one-page pager holding the device page, used to add a device for a member of an existing
 * group. The caller sets the group id, the member and the ActionListener before the view is built.
 * With no group id, onCreateView dismisses at once. The device page gets this fragment as its
 * host, and complete() notifies the ActionListener, if any, and then dismisses.
 */
package com.ralneza.bodysensor.screens.tutorial;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralneza.bodysensor.HostActivity;
import com.ralneza.bodysensor.alerts.AddNewDeviceFragment;
import com.ralneza.bodysensor.alerts.BaseFragment;
import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.store.UserSettings;
import com.ralneza.bodysensor.util.Logger;
import com.yuplaygod.YUFIT.R;

public class AddGroupMemberFragment extends BaseFragment {

    private HostActivity activity;
    AddNewDeviceFragment deviceFragment = null;
    private ViewPager pager = null;
    private DBHelper dataManager;
    /**
     * A value of -1 means no group was given, and onCreateView checks for it.
     */
    private long groupId = -1;
    private ActionListener callback;
    private UserSettings member;

    @Override
    public String getFragmentTag() {
        return "df_add_group_member";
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

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * The member's record, which the paired device is tied to.
     */
    public void setMember(UserSettings member) {
        this.member = member;
    }

    public void setActionListener(ActionListener callback) {
        this.callback = callback;
    }



    /**
     * Behaves the same as notifyAndDismiss: the listener hears first, then the dialog closes.
     */
    public void complete() {
        notifyAndDismiss();

    }

    public void notifyAndDismiss() {
        if (callback != null) callback.onAction();
        dismiss();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Logger.trace();

        // groupId is -1 unless setGroupId was called, and then this closes at once; inflation still
        // continues afterwards.
        if ( groupId == -1) dismiss();

        activity = (HostActivity) getActivity();
        dataManager = DBHelper.getInstance();

        // The group layout is reused here because it has the pager view looked up below.
        View root = inflater.inflate(R.layout.df_add_new_group, container);

        // This is created before the adapter, which returns this field as page 0.
        deviceFragment = new AddNewDeviceFragment();

        deviceFragment.setCurrentFragment(this);

        AddDevicePagerAdapter adapter = new AddDevicePagerAdapter(this, getChildFragmentManager());

        pager = (ViewPager) root.findViewById(R.id.pager_new_group);
        pager.setAdapter(adapter);
        // Its onPageSelected takes no action for any position.
        pager.setOnPageChangeListener(new AddGroupMemberPageListener(this));

        return root;
    }
}
