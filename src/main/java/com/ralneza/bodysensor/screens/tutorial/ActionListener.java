/*
 * A callback with one onAction() method, which AddGroupMemberFragment calls just before it
 * dismisses itself.
 */
package com.ralneza.bodysensor.screens.tutorial;

public interface ActionListener {
    public void onAction();
}
