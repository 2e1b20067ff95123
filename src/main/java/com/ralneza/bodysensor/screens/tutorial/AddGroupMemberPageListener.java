/*
 * A page-change listener set on the member flow's pager. It holds its host, but all three
 * callbacks take no action for any page or scroll state.
 */
package com.ralneza.bodysensor.screens.tutorial;

import android.support.v4.view.ViewPager;

class AddGroupMemberPageListener implements ViewPager.OnPageChangeListener {

    final AddGroupMemberFragment host;

    AddGroupMemberPageListener(AddGroupMemberFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
