/*
 * Text view that reads styled XML attributes, except in the layout editor.
 */
package com.ralneza.bodysensor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralneza.bodysensor.Styleables;

public class ViewTextView extends TextView {
	
	/**
	 * Construction from code has no attribute set, so no attributes are read.
	 */
	public ViewTextView(Context context) {
		super(context);
	}

	public ViewTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		if (isInEditMode())
			return;
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleables.mxw);
		a.getString(1);
		a.recycle();
	}
}
