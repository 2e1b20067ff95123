/*
 * Draws a day of hourly readings as a filled line chart over a grid of 25 vertical hour lines.
 * Drawing goes into an offscreen bitmap that onDraw copies to the screen. onSizeChanged creates
 * the bitmap and setHourlyDatas replaces the list, and both then call redraw, which does nothing
 * until a size is known.
 */
package com.ralneza.bodysensor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.ralneza.bodysensor.data.HourlyReading;
import com.yuplaygod.YUFIT.R;

import java.util.Calendar;
import java.util.List;

public class ViewHomeChart extends BaseChartView {
	
	private final float strokeWidth=3;
	private final Paint gridPaint;
	private final Paint linePaint;
	private final Paint barPaint;
	
	Bitmap bitmap;
	int chartWidth=0;
	int chartHeight=0;
	
	private List hourlyData;
	
	public ViewHomeChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(1);
		gridPaint.setColor(getResources().getColor(R.color.app_greye6));
		
		int color = getResources().getColor(R.color.app_theme_color_2);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		linePaint.setColor(color);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(strokeWidth);
		
		int alphaColor = getResources().getColor(R.color.app_orange_a33);
		
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		barPaint.setColor(alphaColor);
		barPaint.setStyle(Paint.Style.FILL);
	}
	
	private void redraw() {
		if (chartWidth<=0 || chartHeight<=0)
			return;
		
		Canvas  canvas = new Canvas (bitmap);
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		// This leaves a 2 px margin on each side; e.g. width 484 gives 480 px of drawing width and
		// a grid line every 20 px, and integer division rounds any uneven spacing down.
		int iY=chartHeight-2;
		int iDrawWidth=chartWidth-4;
		int iDrawHeight=chartHeight-4;
		
		// Room for 25 vertical lines of 4 coordinates each, one line per hour from 0 to 24.
		float lines[]=new float[100];
		for (int i=0; i<=24; i++) {
			lines[i*4]=2f+i*iDrawWidth/24;
			lines[i*4+1]=2;
			lines[i*4+2]=2f+i*iDrawWidth/24;
			lines[i*4+3]=iY;
		}
		
		canvas.drawLines(lines, gridPaint);
		
		if (hourlyData != null) {
			// Slot 24 stays 0 so the last segment drops back to the baseline. Every item must be a
			// HourlyReading. A later item for the same hour overwrites an earlier one, but every
			// item still counts toward the maximum.
			double steps[]=new double[25];
			steps[24]=0;
			double maxSteps=-1;
			
			for (Object oi: hourlyData) {
				HourlyReading item = (HourlyReading) oi;
				
				if (maxSteps<item.value)
					maxSteps=item.value;
				
				steps[item.time.get(Calendar.HOUR_OF_DAY)]=item.value;
			}
			// This keeps the division below valid when no value is positive.
			if (maxSteps<=0)
				maxSteps=1;
			
			float dataPointLines[]=new float[96];
			for (int i=0; i<24; i++) {
				// Heights are scaled to the largest value; with an empty list or all zeros every
				// height is 0, so only the baseline shows.
				double f1 = (steps[i]/maxSteps)*iDrawHeight;
				double f2 = (steps[i+1]/maxSteps)*iDrawHeight;
				
				dataPointLines[i*4]=(2+i*iDrawWidth/24);
				dataPointLines[i*4+1]=(float)iY-(float)f1;
				dataPointLines[i*4+2]=(2+(i+1)*iDrawWidth/24);
				dataPointLines[i*4+3]=(float)iY-(float)f2;
				
				// Each hour gets a filled shape from the baseline up to the segment that joins its
				// value to the next hour's value.
				Path f = new Path();
				f.moveTo(dataPointLines[i*4], iY);
				f.lineTo(dataPointLines[i*4], dataPointLines[i*4+1]);
				f.lineTo(dataPointLines[i*4+2], dataPointLines[i*4+3]);
				f.lineTo(dataPointLines[i*4+2], iY);
				f.close();
				canvas.drawPath(f, barPaint);
			}
			
			canvas.drawLines(dataPointLines, linePaint);
		}
		
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap!=null)
			canvas.drawBitmap(bitmap, 0f, 0f, gridPaint);
		super.onDraw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		if (w>0 && h>0) {
			if (chartWidth!=w || chartHeight!=h) {
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			
			chartWidth=w;
			chartHeight=h;
			redraw();
		}
	}
	
	public void setHourlyDatas(List ls) {
		hourlyData=ls;
		redraw();
	}
}
