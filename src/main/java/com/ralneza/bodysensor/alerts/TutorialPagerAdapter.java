/*
 * Builds a new ResourceFragment around a tutorial layout for each position. As a
 * FragmentStatePagerAdapter, it may drop pages that are off screen and call getItem again to
 * rebuild them.
 */
package com.ralneza.bodysensor.alerts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import com.ralneza.bodysensor.deviceconfig.ResourceFragment;
import com.yuplaygod.YUFIT.R;

public class TutorialPagerAdapter extends FragmentStatePagerAdapter {
  final TutorialFragment tutorialFragment;

  public TutorialPagerAdapter(final TutorialFragment tutorialFragment, FragmentManager fm) {
    super(fm);
    this.tutorialFragment = tutorialFragment;
  }

  @Override
  public Fragment getItem(int position) {
    ResourceFragment fragment = null;
    switch (position) {
      // Positions don't follow the layouts' numbering: page 1 shows fragment_tutorial_05, and
      // pages 2 to 4 show 02 to 04. Positions outside 0 to 4 return null, and getCount keeps the
      // pager within that range.
      case 0:
        fragment = ResourceFragment.newInstance(R.layout.fragment_tutorial_01);
        break;
      case 1:
        fragment = ResourceFragment.newInstance(R.layout.fragment_tutorial_05);
        break;
      case 2:
        fragment = ResourceFragment.newInstance(R.layout.fragment_tutorial_02);
        break;
      case 3:
        fragment = ResourceFragment.newInstance(R.layout.fragment_tutorial_03);
        break;
      case 4:
        fragment = ResourceFragment.newInstance(R.layout.fragment_tutorial_04);
        break;
    }
    return fragment;
  }

  @Override
  public int getCount() {
    return 5;
  }
}
