/*
 * Shows a progress dialog that the user cannot cancel, made of an image spun by a rotation
 * animator loaded from resources and a message line. The message can be given before or after the
 * view exists. setMessage always stores it and, once onCreateView has found the text view, also
 * writes it there. onCreateView applies whatever was stored earlier.
 */
package com.ralneza.bodysensor.screens.dialog;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralneza.bodysensor.alerts.BaseFragment;
import com.ralneza.bodysensor.util.Logger;
import com.yuplaygod.YUFIT.R;

public class ProgressDialogFragment extends BaseFragment {

    private ImageView progressImage;
    private TextView messageText;
    private String message;

    @Override
    public String getFragmentTag() {
        return "dlg_i_progress";
    }

    @Override
    public int getThemeResId() {
        return R.style.app_dlg_scale_tt;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.trace();

        // The layout is inflated straight into the container, and its image and text views are
        // looked up from the returned root.
        View root = inflater.inflate(R.layout.dlg_iprogress, container);

        progressImage = (ImageView)root.findViewById(R.id.iprgImage);
        messageText = (TextView)root.findViewById(R.id.iprgText);

        messageText.setText(message);

        // The animator comes from a resource and is pointed at the image here, so the spinning
        // starts as soon as the view is built.
        final ObjectAnimator animator =
                (ObjectAnimator)AnimatorInflater.loadAnimator(getActivity(),R.animator.animator_rotate);
        animator.setTarget(progressImage);
        animator.start();

        setCancelable(false);

        return root;
    }

    /**
     * Before onCreateView runs, messageText is null, so only the field is set and onCreateView
     * shows it later.
     */
    public void setMessage(String message) {
        this.message = message;
        if ( messageText!=null) messageText.setText(this.message);
    }
}
