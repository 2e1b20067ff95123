/*
 * Layout that, once configured, watches touch-ups passing to its children. When one lands outside
 * the focused EditText, it clears that focus and hides the soft keyboard. The event itself is not
 * taken over here: the result always comes from the superclass.
 */
package com.ralneza.bodysensor.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ViewLinearLayout extends LinearLayout {
	boolean dismissKeyboardOnTouch;
	DialogFragment host;
	
	public ViewLinearLayout(Context context) {
		super(context);
	}

	public ViewLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * host must be non-null when dismissal is on, because every touch-up dereferences it.
	 */
	public void configure(boolean dismissEditTextWhenTouchOutside, DialogFragment host) {
		this.dismissKeyboardOnTouch=dismissEditTextWhenTouchOutside;
		this.host=host;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean b=false;
		
		if (dismissKeyboardOnTouch) {
			if (ev.getAction()==MotionEvent.ACTION_UP) {
				b=super.onInterceptHoverEvent(ev);
				
				View view = null;
				
				// Inside a dialog the focused view belongs to the dialog's window; otherwise it
				// belongs to the activity.
				if (host.getDialog() != null)
					view = host.getDialog().getWindow().getCurrentFocus();
				else
					view = host.getActivity().getCurrentFocus();
				
				if (view!=null && view instanceof EditText) {
					Rect r = new Rect();
					view.getGlobalVisibleRect(r);
					int x=(int)ev.getRawX();
					int y=(int)ev.getRawY();
					
					// This compares the touch's raw position with the field's visible rectangle.
					if (!r.contains(x, y)) {
						// touch outside, clear focus
						view.clearFocus();
						// hide keyboard
						InputMethodManager inputManager=(InputMethodManager)
								host.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						IBinder binder = view.getWindowToken();
						inputManager.hideSoftInputFromWindow(binder, 0);
					}
				}
			} else
				b=super.onInterceptHoverEvent(ev);
		} else
			b=super.onInterceptHoverEvent(ev);
		
		return b;
	}
}
