/*
 * Edit text that reads its styled attributes from XML after construction, except in the layout
 * editor.
 */
package com.ralneza.bodysensor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ralneza.bodysensor.Styleables;

public class ViewEditText extends EditText {
	public ViewEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public ViewEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	/**
	 * recycle returns the TypedArray for reuse, so it has to come after the read.
	 */
	private void applyAttributes(Context context, AttributeSet set) {
		if (isInEditMode())
			return;
		
		TypedArray a = context.obtainStyledAttributes(set,
				Styleables.mxw);
		a.getString(1);
		a.recycle();
	}
}
