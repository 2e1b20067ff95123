package com.ralneza.bodysensor;

import android.content.Intent;
import android.os.Bundle;

import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.screens.tutorial.ActionListener;
import com.ralneza.bodysensor.screens.tutorial.AddGroupFragment;
import com.ralneza.bodysensor.screens.tutorial.AddGroupMemberFragment;
import com.ralneza.bodysensor.screens.tutorial.GroupListener;
import com.ralneza.bodysensor.screens.tutorial.SetupGroupFragment;
import com.yuplaygod.YUFIT.R;

/**
 * Hosts the group screens; other apps start it with the action com.ralneza.group.action.GROUP.
 * Started plainly it creates a group; with a group id it adds a member to that group, or with the
 * edit flag as well it edits the group. A group made, a member added or an edit saved is reported
 * with RESULT_OK, a new group's id as the group id extra, and the activity closes; a cancel closes
 * it with RESULT_CANCELED.
 */
public class GroupActivity extends HostActivity implements GroupListener, ActionListener {
    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_EDIT = "edit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        // Only on first creation: after a restore the fragments come back by themselves, and
        // running this again would insert another member.
        if (savedInstanceState == null) {
            // -1 means no group id was given, which means a new group is made.
            long groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
            DBHelper database = DBHelper.getInstance();
            if (groupId == -1) {
                AddGroupFragment group = new AddGroupFragment();
                group.setGroupListener(this);
                group.show(this);
            } else if (getIntent().getBooleanExtra(EXTRA_EDIT, false)) {
                SetupGroupFragment setup = new SetupGroupFragment();
                setup.setGroupInfo(database.getGroup(groupId));
                setup.show(this);
            } else {
                AddGroupMemberFragment member = new AddGroupMemberFragment();
                member.setGroupId(groupId);
                // The member row is inserted into the group now, before the member screen shows.
                member.setMember(database.getMember(database.insertMember(database.getGroup(groupId))));
                member.setActionListener(this);
                member.show(this);
            }
        }
    }

    /**
     * A group was made.
     */
    public void j() {
        // Found by tag because after a restore the fragment is a new instance, not the one created
        // in onCreate.
        AddGroupFragment group = (AddGroupFragment) getSupportFragmentManager().findFragmentByTag("df_add_new_group");
        // The new group's id is the member's profileId, widened to the long this extra carries.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_GROUP_ID, (long) group.getMember().profileId));
    }

    @Override
    public void onGroupDone() {
        finish();
    }

    @Override
    public void onAction() {
        // No extra here: adding a member reports only RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
