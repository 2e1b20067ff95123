/*
 * Draws a horizontally centred row of dots, with one highlighted, into an offscreen bitmap that
 * onDraw copies to the screen. onSizeChanged stores the size, sets up the paints and bitmap and
 * does the first drawing. setProgress and setSize redraw afterwards. Until a size arrives, drawing
 * is skipped because w and h start at -1.
 */
package com.ralneza.bodysensor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralneza.bodysensor.util.Logger;
import com.yuplaygod.YUFIT.R;

public class ViewDotProgress extends View {
	
	Paint bgPaint;
	Paint activePaint;
	Paint inactivePaint;
	Bitmap bitmap;
	
	int iSize=5;
	int iOnIndex=1;
	int w=-1,h=-1;
	
	public ViewDotProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ViewDotProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		bgPaint=new Paint();
		activePaint=new Paint();
		inactivePaint=new Paint();
	}
	
	private boolean isInRange(int iLen, int iIndex) {
		return iIndex>=0 && iIndex<iLen;
	}
	
	private void drawDots() {
		if (w<=0 || h<=0)
			return;
		
		Canvas  canvas = new Canvas (bitmap);
		RectF f = new RectF(0, 0, w, h);
		canvas.drawRect(f,  bgPaint);
		
		// Radius is a fifth of the height, and centres sit four radii apart, a diameter between
		// dots. Example: h=80 gives radius 16, spacing 64, so 5 dots span 256 px from first to
		// last centre.
		float iCircle=h/5;
		float iCircle2=iCircle*2f;
		float iSpaceX=iCircle*2+iCircle2;
		float y=h/2;
		// The first centre sits half the row's span left of the middle, so the row is centred; the
		// integer divisions in h/5 and w/2 drop any fraction.
		float x=w/2-iSpaceX*(iSize-1)/2f;
		for (int i=0; i<iSize; i++) {
			canvas.drawCircle(x,  y, iCircle, iOnIndex==i ? activePaint : inactivePaint);
			x+=iSpaceX;
		}
		
		// invalidate makes onDraw copy the updated bitmap to the screen.
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap!=null)
			canvas.drawBitmap(bitmap, 0f, 0f, bgPaint);
		super.onDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// resolveSize asks for 80 px in each direction, which is used unless the parent sets an
		// exact size or a smaller limit.
		setMeasuredDimension(resolveSize(80, widthMeasureSpec), resolveSize(80, heightMeasureSpec));
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w > 0 && h > 0) {
			this.w=w;
			this.h=h;
			
			bgPaint.setDither(true);
			bgPaint.setColor(Color.WHITE);
			
			activePaint.setAntiAlias(true);
			activePaint.setStyle(Paint.Style.FILL);
			activePaint.setColor(getResources().getColor(R.color.app_theme));
			
			inactivePaint.setAntiAlias(true);
			inactivePaint.setStyle(Paint.Style.FILL);
			inactivePaint.setColor(getResources().getColor(R.color.app_greyba));
			
			bitmap = Bitmap.createBitmap(this.w, this.h, Bitmap.Config.ARGB_8888);
			drawDots();
		}
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * An index outside 0..iSize-1 keeps the current dot highlighted, but the dots are still
	 * redrawn.
	 */
	public void setProgress(int iIndex) {
		if (isInRange(iSize, iIndex))
			iOnIndex=iIndex;
		
		drawDots();
	}
	
	/**
	 * A size below 1 is logged and ignored. The highlighted index falls back to 0 when it no
	 * longer fits, e.g. index 4 after shrinking to 3 dots.
	 */
	public void setSize(int iSize) {
		if (iSize>0)
			this.iSize=iSize;
		else {
			Logger.trace();
			Logger.error("iSize, unexpected value: " + Integer.toString(iSize));
		}
		
		if (!isInRange(this.iSize, iOnIndex))
			iOnIndex=0;
		
		drawDots();
	}
}
