/*
 * A confirm dialog set up through setters that return the dialog, so calls chain. The setters must
 * run before the view is created, because onCreateView reads the title, message, OK text and
 * verifier only once, into the dlg_yes_no layout. A later setter call changes nothing on screen.
 */
package com.ralneza.bodysensor.screens.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralneza.bodysensor.alerts.BaseFragment;
import com.yuplaygod.YUFIT.R;

/**
 * A question to confirm: OK runs the verifier, and the dialog closes when it accepts. Without a
 * verifier it is a message with OK only.
 */
public class PairCodeDialog extends BaseFragment {
    private String title;
    private String message;
    private String positiveText;
    private Verifier verifier;

    public PairCodeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PairCodeDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * A null text keeps OK.
     */
    public PairCodeDialog setPositiveButton(String text, Verifier verifier) {
        this.positiveText = text;
        this.verifier = verifier;
        return this;
    }

    @Override
    public String getFragmentTag() {
        return "dlg_yes_no";
    }

    @Override
    public int getThemeResId() {
        return R.style.app_dlg_scale_tt;
    }

    @Override
    public boolean canConfirm() {
        // Short-circuits: with no verifier this is true and check is never called. Otherwise each
        // call asks the verifier again, so its answer may differ from one call to the next.
        return verifier == null || verifier.check();
    }

    /**
     * Empty: the dialog's only work on OK is the verifier's check in canConfirm.
     */
    @Override
    public void onConfirm() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dlg_yes_no, container);
        ((TextView) root.findViewById(R.id.ynTitle)).setText(title);
        ((TextView) root.findViewById(R.id.ynDescription)).setText(message);
        // Set before setupButtons runs, so the buttons it sets up follow whether a verifier was
        // given.
        cancelHidden = verifier == null;
        setupButtons(root);
        // Applied after setupButtons, so the given label is the last text written to the button.
        if (positiveText != null) {
            ((Button) root.findViewById(R.id.btnOK)).setText(positiveText);
        }
        return root;
    }
}
