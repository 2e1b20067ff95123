/*
 * Turns horizontal touches on a chart into a selection fraction from 0 to 1, stores it on the
 * chart, and redraws the chart only when the selection changes.
 */
package com.ralneza.bodysensor.ui;

import android.view.MotionEvent;
import android.view.View;

class ChartTouchListener implements View.OnTouchListener {
	final ViewChart chart;

	ChartTouchListener(ViewChart c) {
		this.chart = c;
	}

	@Override
	public boolean onTouch(View v, MotionEvent evt) {
		boolean b = false;
		// -1 means no selection, and it stays -1 for release-type actions.
		float newValue = -1f;
		
		// Touches are handled only in view mode 20 with values present; returning true then
		// consumes the events so later moves keep arriving.
		if (chart.viewMode==20 &&
				chart.values!=null) {
			b = true;
			
			int iX = (int) evt.getX();
			int iAction = (evt.getAction() & MotionEvent.ACTION_MASK);
			
			// actions with the ACTION_UP bit set (up, cancel, ...) clear the selection
			if ((iAction & MotionEvent.ACTION_UP) != MotionEvent.ACTION_UP) {
				float f = (iX-chart.originX)/chart.drawWidth;
				float fThrs = 1;
				if (f>fThrs)
					f=fThrs;
				else if (f<0)
					f=0;

				newValue = f;
			}

			if (chart.selection != newValue) {
				chart.selection = newValue;
				chart.redraw();
			}
		}

		return b;
	}
}
