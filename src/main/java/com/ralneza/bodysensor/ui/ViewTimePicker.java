/*
 * Time picker whose inner fields can't take focus. Once a touch goes down, it tells its parent to
 * stop intercepting, so the picker keeps the whole gesture.
 */
package com.ralneza.bodysensor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.TimePicker;

public class ViewTimePicker extends TimePicker {

	public ViewTimePicker(Context context) {
		super(context);
		blockChildFocus();
	}

	public ViewTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		blockChildFocus();
	}

	public ViewTimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		blockChildFocus();
	}
	
	/**
	 * Blocking descendant focus stops the inner fields from taking focus, and with it keyboard
	 * input.
	 */
	private void blockChildFocus() {
		setDescendantFocusability(android.widget.TimePicker.FOCUS_BLOCK_DESCENDANTS);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			ViewParent p = getParent();
			if (p!=null)
				p.requestDisallowInterceptTouchEvent(true);
			break;
		default:
			break;
		}
		
		// Returning false means this view never intercepts, so every event goes on to its
		// children.
		return false;
	}

}
