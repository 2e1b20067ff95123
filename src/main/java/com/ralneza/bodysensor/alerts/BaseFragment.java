package com.ralneza.bodysensor.alerts;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.yuplaygod.YUFIT.R;

/**
 * Base of the app's dialogs and wizard pages. A subclass names its tag and style and builds its
 * view; the base wires the title bar and the cancel and done buttons, and done confirms through
 * canConfirm and onConfirm.
 */
public abstract class BaseFragment extends DialogFragment {
    /**
     * Whether the cancel and done buttons close the dialog.
     */
    protected boolean dismissOnClick = true;
    /**
     * Read when the buttons are set up.
     */
    protected boolean cancelHidden;
    private View doneButton;

    public abstract String getFragmentTag();

    public abstract int getThemeResId();

    public abstract void onConfirm();

    public boolean canConfirm() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the platform title; the layout's own title bar is filled by
        // setupTitle.
        setStyle(STYLE_NO_TITLE, getThemeResId());
    }

    public void show(FragmentActivity activity) {
        // The fragment manager keeps the dialog under its tag.
        show(activity.getSupportFragmentManager(), getFragmentTag());
    }

    /**
     * The layout must contain text_title_bar.
     */
    protected void setupTitle(View root, int titleRes) {
        ((TextView) root.findViewById(R.id.text_title_bar)).setText(titleRes);
    }

    /**
     * Call after cancelHidden is set, since it is read here, and before hideDoneButton, which
     * needs doneButton.
     */
    protected void setupButtons(View root) {
        View cancelButton = root.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new DialogDismissClickListener(this));
        cancelButton.setVisibility(cancelHidden ? View.GONE : View.VISIBLE);
        doneButton = root.findViewById(R.id.btnOK);
        doneButton.setOnClickListener(new DialogDoneClickListener(this));
    }

    /**
     * Only valid after setupButtons. INVISIBLE keeps the button's space in the layout, unlike
     * GONE.
     */
    protected void hideDoneButton() {
        doneButton.setVisibility(View.INVISIBLE);
    }
}
