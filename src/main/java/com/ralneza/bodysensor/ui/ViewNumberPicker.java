package com.ralneza.bodysensor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.NumberPicker;

/**
 * Number picker whose inner text field cannot take focus, so the keyboard does not open.
 */
public class ViewNumberPicker extends NumberPicker {

	public ViewNumberPicker(Context context) {
		super(context);
		blockChildFocus();
	}

	public ViewNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		blockChildFocus();
	}

	public ViewNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		blockChildFocus();
	}
	
	private void blockChildFocus() {
		setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// On touch down, stops the parent (e.g. a scroll view) from stealing the drag, then lets the
		// picker itself take the drag and fling so scrolling the picker works.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			ViewParent p = getParent();
			if (p!=null)
				p.requestDisallowInterceptTouchEvent(true);
			break;
		default:
			break;
		}
		
		return super.onInterceptTouchEvent(ev);
	}

}
