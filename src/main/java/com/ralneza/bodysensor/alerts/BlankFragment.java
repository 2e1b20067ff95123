/*
 * Shows a title and body text in a dialog. setTexts stores the strings, and onCreateView puts them
 * into the title bar and body views after setupButtons. When either string is null, that view
 * keeps the layout's own text.
 */
package com.ralneza.bodysensor.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralneza.bodysensor.util.Logger;
import com.yuplaygod.YUFIT.R;

/**
 * A simple dialog fragment showing a title and a text.
 */
public class BlankFragment extends BaseFragment {

  TextView titleView;
  TextView bodyView;

  /**
   * Kept in fields because setTexts may run before the views exist. The strings are applied only
   * in onCreateView, so a later setTexts call does not change a dialog that is already shown.
   */
  String titleText;
  String bodyText;

  @Override
  public String getFragmentTag() {
    return "df_blank";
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
    View root = inflater.inflate(R.layout.df_blank, container);

    titleView = (TextView) root.findViewById(R.id.text_title_bar);
    bodyView = (TextView) root.findViewById(R.id.blank_text);

    setupButtons(root);

    if (titleText != null) {
      titleView.setText(titleText);
    }

    if (bodyText != null) {
      bodyView.setText(bodyText);
    }

    return root;
  }

  public void setTexts(String title, String body) {
    titleText = title;
    bodyText = body;
  }

}
