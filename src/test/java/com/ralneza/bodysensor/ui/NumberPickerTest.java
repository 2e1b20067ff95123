package com.ralneza.bodysensor.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {

    @Test
    public void aDragFromTheMiddleScrollsThePicker() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewNumberPicker picker = new ViewNumberPicker(activity);
        picker.setMaxValue(20);
        activity.setContentView(picker);
        picker.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 200, 600);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 50; i++) {
            picker.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, MotionEvent.ACTION_MOVE, 100, 300 - i * 10, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 2550, MotionEvent.ACTION_UP, 100, -200, 0));
        assertTrue(picker.getValue() > 0);
    }
}
