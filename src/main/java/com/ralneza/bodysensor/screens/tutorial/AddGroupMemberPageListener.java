package com.ralneza.bodysensor.screens.tutorial;

import android.support.v4.view.ViewPager;

/**
 * Page changes are received but nothing acts on them yet.
 */
class AddGroupMemberPageListener implements ViewPager.OnPageChangeListener {

    final AddGroupMemberFragment host;

    AddGroupMemberPageListener(AddGroupMemberFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Every page index falls through to the same no-op.
        switch (arg0) {
            case 0:
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
