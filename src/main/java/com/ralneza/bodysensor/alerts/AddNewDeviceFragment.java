/*
 * Runs a five-page pairing flow inside a dialog. A pager holds the pair type, search, trouble,
 * connect step and save pages, and this fragment is the device callback for scanning and
 * connecting. When a scanned device is selected, the session is asked to connect to it with a
 * timeout of 10000. When that device is connected or ready, it is stored once: as the user's own
 * device with a new profile when the host is MainActivity, or on the current group member's row
 * otherwise. The pager then jumps to the save page, and a failed connection shows the trouble page
 * instead. currentFragment is read in onCreateView, so setCurrentFragment has to run before the
 * view is created for skipping and inflation to reflect it.
 */
package com.ralneza.bodysensor.alerts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralneza.bodysensor.HostActivity;
import com.ralneza.bodysensor.MainActivity;
import com.ralneza.bodysensor.screens.tutorial.AddGroupFragment;
import com.ralneza.bodysensor.screens.tutorial.AddGroupMemberFragment;
import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.Profile;
import com.ralneza.bodysensor.data.store.UserSettings;
import com.ralneza.bodysensor.deviceconfig.ConnectStepFragment;
import com.ralneza.bodysensor.deviceconfig.PairTypeFragment;
import com.ralneza.bodysensor.deviceconfig.PairingSearchFragment;
import com.ralneza.bodysensor.deviceconfig.TroubleFragment;
import com.ralneza.bodysensor.listener.DeviceCallback;
import com.ralneza.bodysensor.util.Logger;
import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.ScannedDevice;
import com.ixvanix.bluetooth.sync.GattSession;
import com.ixvanix.bluetooth.sync.WatchCallbacks;
import com.yuplaygod.YUFIT.R;

public class AddNewDeviceFragment extends BaseFragment implements DeviceCallback {

  /**
   * Set from getActivity in onCreateView, and the cast requires a HostActivity. Scanning is
   * started and stopped through it.
   */
  HostActivity host;
  /**
   * Taken from GattSession.getInstance in onCreateView. onDeviceSelected connects through it.
   */
  private WatchCallbacks session;
  DBHelper database;

  /**
   * The group step that opened this flow, or null. currentRecord, stopCurrentStep and
   * backOrDismiss dispatch on whether it is an AddGroupFragment or an AddGroupMemberFragment.
   */
  private Fragment currentFragment;

  /**
   * The last device passed to onDeviceSelected. The page listener reads it when page 4 is shown.
   */
  ScannedDevice selectedDevice;

  /**
   * Page fragments are created anew in each onCreateView, and the pager adapter hands them out by
   * position 0 to 4.
   */
  PairTypeFragment pairTypeFragment = null;
  PairingSearchFragment searchFragment = null;
  TroubleFragment troubleFragment = null;
  ConnectStepFragment connectStepFragment = null;
  SaveFragment saveFragment = null;
  private ViewPager pager = null;

  /**
   * Guards saveDevice, since both onDeviceConnected and onDeviceReady call it. Only the first call
   * saves and moves to the save page. It is never reset here.
   */
  boolean saving = false;

  /**
   * Chooses whether the device is stored as the user's own or as a group member's.
   */
  final boolean isHostMainActivity() {
    return (host instanceof MainActivity);
  }

  /**
   * Returns the member record of the current group step, or null when no step is set or the step
   * is of another type.
   */
  final UserSettings currentRecord() {
    UserSettings ur = null;
    if (currentFragment instanceof AddGroupFragment) {
      AddGroupFragment group = (AddGroupFragment) currentFragment;
      ur = group.getMember();
    } else if (currentFragment instanceof AddGroupMemberFragment) {
      AddGroupMemberFragment member = (AddGroupMemberFragment) currentFragment;
      ur = member.getMember();
    }
    return ur;
  }

  private void setupPager(View root) {
    // The child fragment manager makes the pages belong to this fragment rather than to the
    // activity.
    AddNewDevicePagerAdapter adapter = new AddNewDevicePagerAdapter(this, getChildFragmentManager());
    pager = (ViewPager) root.findViewById(R.id.addnew_view_pager);
    pager.setAdapter(adapter);

    // The listener starts and stops scanning and builds the Device record as pages are selected.
    pager.setOnPageChangeListener(new AddNewDevicePageChangeListener(this));
  }

  /**
   * Stops scanning and closes the pairing dialog before writing the device address. On
   * MainActivity the address is stored through setUserName and a profile named User is saved;
   * otherwise the address is set on the current member's row.
   */
  private void saveDevice(BasePeripheral device) {
    if (!saving) {
      saving = true;

      host.stopScan();
      searchFragment.dismissPairingDialog();

      String deviceId = device.getDeviceAddress();

      if (isHostMainActivity()) {
        Profile profile = new Profile();
        profile.name = "User";

        database.setUserName(deviceId);
        database.saveProfile(profile);
      } else {
        // currentRecord returns null when no group step is set, so this branch needs
        // setCurrentFragment to have been given one.
        UserSettings ur = currentRecord();
        database.setMemberDevice(ur.rowId, deviceId);
      }

      // Selecting page 4 makes the page listener build the Device record for selectedDevice and
      // save it.
      showSavePage();
    }
  }

  @Override
  public String getFragmentTag() {
    return "df_add_new_device";
  }

  @Override
  public int getThemeResId() {
    return R.style.app_df_trans_rr;
  }

  @Override
  public void onConfirm() {
  }

  public void close() {
    dismiss();
  }

  /**
   * Ends the current group step, calling onSave for a group and complete for a member. With no
   * group step it does nothing.
   */
  public void stopCurrentStep() {
    if (currentFragment instanceof AddGroupFragment) {
      AddGroupFragment group = (AddGroupFragment) currentFragment;
      group.onSave();
    } else if (currentFragment instanceof AddGroupMemberFragment) {
      AddGroupMemberFragment member = (AddGroupMemberFragment) currentFragment;
      member.complete();
    }
  }

  /**
   * Page indices match AddNewDevicePagerAdapter: 0 is pair type, 1 search, 2 trouble, 3 connect
   * step and 4 save.
   */
  public void showPairTypePage() {
    pager.setCurrentItem(0);
  }

  public void showSearchPage() {
    pager.setCurrentItem(1);
  }

  public void showSavePage() {
    pager.setCurrentItem(4);
  }

  /**
   * Lets the group step close the flow itself when one is set, and otherwise dismisses this
   * dialog.
   */
  public void backOrDismiss() {
    if (currentFragment instanceof AddGroupFragment) {
      AddGroupFragment group = (AddGroupFragment) currentFragment;
      group.finishGroup();
    } else if (currentFragment instanceof AddGroupMemberFragment) {
      AddGroupMemberFragment member = (AddGroupMemberFragment) currentFragment;
      member.notifyAndDismiss();
    } else {
      dismiss();
    }
  }

  public void showTroublePage() {
    pager.setCurrentItem(2);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                final Bundle savedInstanceState) {

    Logger.trace();
    host = (HostActivity) getActivity();
    session = GattSession.getInstance(host);

    // With a current group step the view is inflated without a parent; otherwise it is inflated
    // into container.
    View root = inflater.inflate(com.yuplaygod.YUFIT.R.layout.df_add_new_device,
            (currentFragment != null) ? null : container);

    this.pairTypeFragment = new PairTypeFragment();
    this.searchFragment = new PairingSearchFragment();
    this.troubleFragment = new TroubleFragment();
    this.connectStepFragment = new ConnectStepFragment();
    this.saveFragment = new SaveFragment();

    pairTypeFragment.setListener(this);
    // Skipping is offered only when a group step is set.
    pairTypeFragment.setSkipAllowed(currentFragment != null);

    searchFragment.setListener(this);

    troubleFragment.setListener(this);

    connectStepFragment.setListener(this);

    saveFragment.setListener(this);

    database = DBHelper.getInstance();
    setupPager(root);

    // Back presses and outside touches don't cancel the dialog, so it closes through close or
    // backOrDismiss.
    setCancelable(false);
    return root;
  }

  public void setCurrentFragment(Fragment fragment) {
    currentFragment = fragment;
  }

  /**
   * Keeps the chosen device for the save page, then asks the session to connect to its address
   * with a timeout of 10000.
   */
  public void onDeviceSelected(ScannedDevice scannedDevice) {
    selectedDevice = scannedDevice;
    session.connect(scannedDevice.address, 10000);
  }

  @Override
  public void onDeviceConnected(BasePeripheral device) {
    // Both the connected and the ready callbacks go through saveDevice, whose saving flag lets
    // only the first of them store the device.
    saveDevice(device);
  }

  @Override
  public void onDeviceFound(BasePeripheral peripheral, ScannedDevice device) {
    // Each found device is added to the search page's list.
    searchFragment.addDevice(device);
  }

  @Override
  public void onConnectionFailed(BasePeripheral device) {
    // Leaves saving unchanged, so a later successful connection can still store a device.
    searchFragment.dismissPairingDialog();

    showTroublePage();
  }

  @Override
  public void onDeviceReady(BasePeripheral mConnectedPeripheral) {
    saveDevice(mConnectedPeripheral);
  }
}
