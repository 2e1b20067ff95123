/*
 * Radio button that reads styled XML attributes and keeps its current label when saved state is
 * restored.
 */
package com.ralneza.bodysensor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ralneza.bodysensor.Styleables;

public class ViewRadioButton extends RadioButton {
	
	public ViewRadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		if (isInEditMode())
			return;
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleables.mxw);
		a.getString(1);
		a.recycle();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The text is captured before the superclass restore and reapplied after it, so restored
		// state can't replace the label.
		CharSequence str = getText();

		super.onRestoreInstanceState(state);

		setText(str);
	}
}
