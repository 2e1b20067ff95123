/*
 * Abstract base view for the charts; it only passes the context and XML attributes to View.
 */
package com.ralneza.bodysensor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseChartView extends View {
	
	public BaseChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
