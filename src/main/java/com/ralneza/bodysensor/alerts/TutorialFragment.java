/*
 * Shows a five-page tutorial in a dialog with a row of progress dots. The page listener moves the
 * dots to each selected page. The Done button is hidden after setupButtons, so the dialog has no
 * confirm step, and onConfirm is empty.
 */
package com.ralneza.bodysensor.alerts;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralneza.bodysensor.ui.ViewDotProgress;
import com.ralneza.bodysensor.util.Logger;
import com.yuplaygod.YUFIT.R;

public class TutorialFragment extends BaseFragment {

  /**
   * Sets the size of the dot row, matching the five pages that TutorialPagerAdapter reports from
   * getCount.
   */
  private final int pageCount = 5;
  private ViewPager pager;

  private TutorialPagerAdapter pagerAdapter;
  /**
   * Package-visible so that TutorialPageChangeListener can update it.
   */
  ViewDotProgress progressDots;

  @Override
  public String getFragmentTag() {
    return "df_tutorial";
  }

  @Override
  public int getThemeResId() {
    return R.style.app_df_trans_rr;
  }

  @Override
  public void onConfirm() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    Logger.trace();

    View root = inflater.inflate(com.yuplaygod.YUFIT.R.layout.df_tutorial, container);

    // The adapter gets the child fragment manager, so page fragments are managed by this
    // fragment.
    pagerAdapter = new TutorialPagerAdapter(this, getChildFragmentManager());

    pager = (ViewPager) root.findViewById(R.id.pager_tutorial);
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener(new TutorialPageChangeListener(this));

    progressDots = (ViewDotProgress) root.findViewById(R.id.progress_tutorial);
    progressDots.setSize(pageCount);
    // The dots start at page 0, the pager's first page.
    progressDots.setProgress(0);

    setupTitle(root, R.string.fcTutorial);

    setupButtons(root);

    hideDoneButton();

    return root;
  }
}
