/*
 * Maps the checked goal-type radio button to the setup page's goalType, STEP or ENERGY, and then
 * has the page show that type's goal field.
 */
package com.ralneza.bodysensor.screens.tutorial;

import android.widget.RadioGroup;

import com.ixvanix.bluetooth.sync.DataKind;
import com.yuplaygod.YUFIT.R;

class GoalTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

    final SetupGroupFragment host;

    GoalTypeChangeListener(SetupGroupFragment host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_step_goal:
                host.goalType = DataKind.STEP;
                break;
            case R.id.rb_energy_goal:
                host.goalType = DataKind.ENERGY;
                break;
            // Any other id leaves goalType unchanged, and showGoalType then re-checks the button
            // that matches it.
            default:
                break;
        }
        host.showGoalType(host.goalType);
    }
}
