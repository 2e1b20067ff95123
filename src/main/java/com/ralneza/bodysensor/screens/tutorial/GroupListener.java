/*
 * A callback with one onGroupDone() method, which AddGroupFragment calls after finishing a group
 * and before it dismisses.
 */
package com.ralneza.bodysensor.screens.tutorial;

public interface GroupListener {

    public void onGroupDone();
}
