/*
 * Keeps the tutorial's progress dots in step with the pager by passing each selected page index, 0
 * to 4, to setProgress. Scroll events are ignored.
 */
package com.ralneza.bodysensor.alerts;

import android.support.v4.view.ViewPager;

class TutorialPageChangeListener implements ViewPager.OnPageChangeListener {
  final TutorialFragment tutorialFragment;

  TutorialPageChangeListener(final TutorialFragment tutorialFragment) {
    this.tutorialFragment = tutorialFragment;
  }

  @Override
  public void onPageSelected(int position) {
    tutorialFragment.progressDots.setProgress(position);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
