/*
 * Collects a group's name, school, class, goal type and goal, either as the first page of
 * AddGroupFragment or on its own to edit an existing group. onActivityCreated looks up the fields
 * and fills them from a given DeviceInfo or from profile defaults. The radio group and
 * GoalTypeChangeListener keep goalType and the visible goal field in step. canConfirm checks the
 * name and that the goal is positive, and onConfirm writes the values into the record. The record
 * is then either passed to the host through setGroup or saved through DBHelper, depending on
 * whether setListener was called.
 */
package com.ralneza.bodysensor.screens.tutorial;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.ralneza.bodysensor.GroupActivity;
import com.ralneza.bodysensor.Settings;
import com.ralneza.bodysensor.alerts.BaseFragment;
import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.store.DeviceInfo;
import com.ralneza.bodysensor.util.Logger;
import com.ralneza.bodysensor.ui.DialogHelper;
import com.ralneza.bodysensor.ui.ViewLinearLayout;
import com.ixvanix.bluetooth.sync.DataKind;
import com.yuplaygod.YUFIT.R;

public class SetupGroupFragment extends BaseFragment implements View.OnClickListener {

    private GroupActivity activity;
    /**
     * This is package-private because GoalTypeChangeListener writes it. It starts as STEP and is
     * replaced in onActivityCreated.
     */
    DataKind goalType = DataKind.STEP;
    private Settings settings;
    private DBHelper dataManager;
    /**
     * A non-null value means this is a page inside AddGroupFragment, and null means it is editing
     * a group on its own. Many branches below depend on this.
     */
    private AddGroupFragment listener;

    private ViewLinearLayout rootLayout;
    private EditText groupNameEdit;
    private EditText groupSchoolEdit;
    private EditText groupClassEdit;
    private RadioGroup goalTypeGroup;
    private EditText energyGoalEdit;
    private EditText stepGoalEdit;
    private RadioGroup.OnCheckedChangeListener goalTypeListener = new GoalTypeChangeListener(this);
    /**
     * Set by setGroupInfo when editing, or made blank in onActivityCreated when creating a group.
     */
    private DeviceInfo groupInfo;

    /**
     * Only the field of the current goal type counts, even though both fields hold text.
     */
    private String getGoalText() {
        return goalType == DataKind.ENERGY
                ? energyGoalEdit.getText().toString() : stepGoalEdit.getText().toString();
    }

    /**
     * An empty field gives the default. For example, a blank name with default "" gives "".
     */
    private String textOrDefault(EditText edit, String defaultValue) {
        String value = edit.getText().toString();
        return (value.length() > 0) ? value : defaultValue;
    }

    /*package*/
    void showGoalType(DataKind type) {
        if (type == DataKind.ENERGY) {
            goalTypeGroup.check(R.id.rb_energy_goal);
            energyGoalEdit.setVisibility(View.VISIBLE);
            stepGoalEdit.setVisibility(View.INVISIBLE);
        } else {
            goalTypeGroup.check(R.id.rb_step_goal);
            energyGoalEdit.setVisibility(View.INVISIBLE);
            stepGoalEdit.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public String getFragmentTag() {
        return "df_setup_group";
    }

    @Override
    public int getThemeResId() {
        return R.style.app_df_trans_rr;
    }

    /**
     * Copies the form into groupInfo, putting the school in mac, the class in serial, the goal in
     * profileId and the type in device.
     */
    @Override
    public void onConfirm() {


        String name = this.textOrDefault(groupNameEdit, "");
        String school = this.textOrDefault(groupSchoolEdit, "");
        String classV = this.textOrDefault(groupClassEdit, "");

        String goalText = getGoalText();
        // This assumes canConfirm has already accepted the text, since parseInt is not guarded
        // here.
        int goal = (goalText.length() > 0) ? Integer.parseInt(goalText) : 0;

        groupInfo.name = name;
        groupInfo.mac = school;
        groupInfo.serial = classV;
        groupInfo.profileId = goal;
        groupInfo.device = goalType;

        // With no host, the record being edited is updated in place and the activity result is set
        // to OK. As a page, the host inserts the record and moves on to the device page.
        if (listener == null) {

            dataManager.updateGroup(groupInfo);
            activity.setResult(GroupActivity.RESULT_OK);

        } else {
            listener.setGroup(groupInfo);

        }


    }

    /**
     * Returns true only for a non-empty name and a goal of at least 1, and the first check that
     * fails shows its own message. For example, name "A" with step goal "250" gives true, while an
     * empty name shows a toast and the goal is never checked.
     */
    @Override
    public boolean canConfirm() {
        boolean result = false;
        if (this.textOrDefault(groupNameEdit, "").equals("")) {
            DialogHelper.showToastRes(
                    activity, R.string.enter_your_group_name);
        } else {
            String goalText = getGoalText();
            int goal;
            try {
                goal = (goalText.length() > 0) ? Integer.parseInt(goalText) : 0;
            } catch (NumberFormatException e) {
                goal = 0;
            }
            // Accepts only a goal of at least 1, e.g. "0", an empty field or a goal too long for
            // an int shows an error.
            if (goal <= 0) {
                DialogHelper.showMessage(getActivity(), 0,
                        R.string.goal_error_no_value);
            } else {
                result = true;
            }
        }
        return result;

    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Logger.trace();

        // Inflated without a container, and the views are looked up later in onActivityCreated.
        return inflater.inflate(R.layout.df_setup_group, null, false);
    }

    public void setListener(AddGroupFragment callback) {
        this.listener = callback;
        // As a page of the host's dialog, done leaves the closing to the host.
        dismissOnClick = false;
    }

    /**
     * An existing group to edit.
     */
    public void setGroupInfo(DeviceInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * The views are found and filled here rather than in onCreateView, so setListener and
     * setGroupInfo must be called before this runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (GroupActivity) this.getActivity();
        settings = Settings.getInstance();
        dataManager = DBHelper.getInstance();

        View root = this.getView();

        rootLayout = (ViewLinearLayout) root.findViewById(R.id.layout_root);
        rootLayout.configure(true, this);

        // fields
        groupNameEdit = (EditText) root.findViewById(R.id.edit_group_name);
        groupSchoolEdit = (EditText) root.findViewById(R.id.edit_group_school);
        groupClassEdit = (EditText) root.findViewById(R.id.edit_group_class);
        goalTypeGroup = (RadioGroup) root.findViewById(R.id.rg_goal_type);

        energyGoalEdit = (EditText) root.findViewById(R.id.edit_energy_goal);
        stepGoalEdit = (EditText) root.findViewById(R.id.edit_step_goal);

        // A new group starts with the profile's goal in both goal fields and the default goal
        // type; an existing one is loaded back from the record's fields.
        if (groupInfo == null) {
            groupInfo = new DeviceInfo();
            // The profile goal is put in both fields, so switching the goal type still shows a
            // value.
            int defaultGoal = dataManager.getProfileGoal();
            energyGoalEdit.setText(String.valueOf(defaultGoal));
            stepGoalEdit.setText(String.valueOf(defaultGoal));
            goalType = settings.getDefaultGoalType();
        } else {
            groupNameEdit.setText(groupInfo.name);
            groupSchoolEdit.setText(groupInfo.mac);
            groupClassEdit.setText(groupInfo.serial);
            // Both fields show the stored goal, so switching type keeps the same number.
            energyGoalEdit.setText(String.valueOf(groupInfo.profileId));
            stepGoalEdit.setText(String.valueOf(groupInfo.profileId));
            goalType = groupInfo.device;
        }

        this.showGoalType(goalType);

        setupButtons(root);
        setupTitle(root, R.string.setup_groups);

        // The listener is attached only after the first showGoalType, so that first check does not
        // go through it.
        goalTypeGroup.setOnCheckedChangeListener(goalTypeListener);

        // Moves each goal field's cursor to the end of its prefilled text.
        energyGoalEdit.setSelection(energyGoalEdit.getText().toString().length());
        stepGoalEdit.setSelection(stepGoalEdit.getText().toString().length());

        // the cancel button is only wired when this page is hosted by AddGroupFragment
        cancelHidden = listener == null;
        if (!cancelHidden) {
            root.findViewById(R.id.btnCancel).setOnClickListener(this);
        }
    }

    /**
     * Editing is this page alone, so its activity closes with it; a dismiss while the activity
     * goes away is not the user's.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener == null && isResumed()) {
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnCancel:
                // listener cannot be null here, because this button is only wired when a host was
                // set.
                listener.close();
                break;

            default:
                break;
        }
    }
}
