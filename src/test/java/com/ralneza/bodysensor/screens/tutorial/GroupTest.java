/*
 * Robolectric tests of the group screens reached through GroupActivity: adding a new group through
 * its setup page and pairing wizard, adding a member to an existing group, and editing a group.
 * Each test opens the activity through its intent action and fills fragments found by tag. It then
 * checks the rows DBHelper stored, the activity's result code and that the activity is finishing.
 * The pair helper drives the embedded wizard against the watch served by the WatchRadio made in
 * setUp.
 */
package com.ralneza.bodysensor.screens.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvanix.bluetooth.sync.DataKind;
import com.ralneza.bodysensor.GroupActivity;
import com.ralneza.bodysensor.alerts.SaveFragment;
import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.store.DeviceInfo;
import com.yuplaygod.YUFIT.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInWatch;
import standin.WatchRadio;
import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    private static final String ADDRESS = "AA:BB:CC:DD:EE:08";
    private WatchRadio radio;
    private GroupActivity activity;
    private DBHelper database;

    @Before
    public void setUp() throws Exception {
        Singletons.resetApp();
        // The radio is kept because pair has to make it advertise.
        radio = new WatchRadio(new StandInWatch(ADDRESS, "Watch", 0x1A2B, null));
        database = DBHelper.getInstance();
    }

    /**
     * Starts the group screens as another app does: through the action, resolved to its activity.
     */
    private void open(Intent intent) throws Exception {
        intent.setAction("com.ralneza.group.action.GROUP");
        // resolveActivity returns null when no activity declares the action, so a missing intent
        // filter fails here.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        // The resolved names make the intent explicit, and the same class name picks the activity
        // to build, which is then cast to GroupActivity.
        intent.setClassName(info.packageName, info.name);
        activity = (GroupActivity) Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                .setup().get();
        idle();
    }

    private static void idle() {
        // Advancing a second also runs work the screens post with short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static <T extends View> T find(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private long entry(String name, DataKind kind, int goal) {
        DeviceInfo info = new DeviceInfo();
        info.name = name;
        info.device = kind;
        // The goal goes into profileId, the field DBHelperTest sees come back as a group's
        // energyGoal.
        info.profileId = goal;
        return database.insertGroup(info);
    }

    /**
     * Pairs the stand-in watch through the embedded wizard and leaves it from its last page.
     */
    private void pair(Fragment wizard) {
        // Advertising after the device list opens puts the watch in it as item 0.
        find(wizard, R.id.view_pair_device).performClick();
        idle();
        radio.advertise();
        idle();
        ((ListView) find(wizard, R.id.list_devices)).performItemClick(null, 0, 0);
        // Blocks until a group device row exists for the address, the sign that pairing was saved.
        WatchRadio.runUntil(() -> database.findGroupDevice(ADDRESS) != null);
        idle();
        // Only the SaveFragment page has the next button that ends the wizard.
        for (Fragment page : wizard.getChildFragmentManager().getFragments()) {
            if (page instanceof SaveFragment) {
                find(page, R.id.next).performClick();
            }
        }
        idle();
    }

    @Test
    public void aNewGroupIsStoredAndGetsItsWatch() throws Exception {
        open(new Intent());
        AddGroupFragment group = (AddGroupFragment) activity.getSupportFragmentManager().findFragmentByTag("df_add_new_group");
        // A new group starts with a step goal of 10000.
        assertEquals("10000", ((EditText) find(group.setupFragment, R.id.edit_step_goal)).getText().toString());
        ((EditText) find(group.setupFragment, R.id.edit_group_name)).setText("Class A");
        find(group.setupFragment, R.id.btnOK).performClick();
        idle();

        pair(group.deviceFragment);
        // The new group's id comes back in the result intent, or -1 if it is absent.
        long groupId = shadowOf(activity).getResultIntent().getLongExtra(GroupActivity.EXTRA_GROUP_ID, -1);
        assertEquals("Class A", database.getGroup(groupId).name);
        // The first member row (id 1) gets the paired address, and the group device's userId
        // matches that member's id.
        assertEquals(ADDRESS, database.getMember(1).mac);
        assertEquals(1, database.findGroupDevice(ADDRESS).userId);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theSetupPageAsksForANameAndAGoal() throws Exception {
        open(new Intent());
        AddGroupFragment group = (AddGroupFragment) activity.getSupportFragmentManager().findFragmentByTag("df_add_new_group");
        // With no name, OK shows a toast and stops, so the name has to be filled before the goal
        // is checked.
        find(group.setupFragment, R.id.btnOK).performClick();
        idle();
        assertEquals(activity.getString(R.string.enter_your_group_name), ShadowToast.getTextOfLatestToast());

        ((EditText) find(group.setupFragment, R.id.edit_group_name)).setText("Class A");
        ((EditText) find(group.setupFragment, R.id.edit_step_goal)).setText("0");
        find(group.setupFragment, R.id.btnOK).performClick();
        idle();
        // A zero goal opens an error dialog, and no group row 1 is stored.
        assertEquals(activity.getString(R.string.goal_error_no_value), ((TextView) activity.getSupportFragmentManager()
                .findFragmentByTag("dlg_yes_no").getView().findViewById(R.id.ynDescription)).getText().toString());
        assertNull(database.getGroup(1));
    }

    @Test
    public void aMemberGetsAWatchInTheGivenGroup() throws Exception {
        long groupId = entry("Class B", DataKind.STEP, 5000);
        // EXTRA_GROUP_ID on its own opens the add-member fragment for that group.
        open(new Intent()
                .putExtra(GroupActivity.EXTRA_GROUP_ID, groupId));
        AddGroupMemberFragment member = (AddGroupMemberFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("df_add_group_member");
        assertNotNull(member.getView());

        pair(member.deviceFragment);
        // The member's profileId holds its group's row id, and its mac holds the paired address.
        assertEquals(groupId, database.getMember(member.getMember().rowId).profileId);
        assertEquals(ADDRESS, database.getMember(member.getMember().rowId).mac);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEditedGroupKeepsItsGoalTypeAndCloses() throws Exception {
        long groupId = entry("Class C", DataKind.ENERGY, 300);
        // EXTRA_EDIT with the id opens the setup page filled from the stored group, with the
        // energy radio matching DataKind.ENERGY.
        open(new Intent()
                .putExtra(GroupActivity.EXTRA_GROUP_ID, groupId).putExtra(GroupActivity.EXTRA_EDIT, true));
        Fragment setup = activity.getSupportFragmentManager().findFragmentByTag("df_setup_group");
        assertEquals("Class C", ((EditText) find(setup, R.id.edit_group_name)).getText().toString());
        assertTrue(((RadioButton) find(setup, R.id.rb_energy_goal)).isChecked());

        ((EditText) find(setup, R.id.edit_group_name)).setText("Class D");
        // Only the name is edited; kind ENERGY and goal 300 have to survive the save.
        find(setup, R.id.btnOK).performClick();
        idle();
        DeviceInfo edited = database.getGroup(groupId);
        assertEquals("Class D", edited.name);
        assertEquals(DataKind.ENERGY, edited.device);
        assertEquals(300, edited.profileId);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
