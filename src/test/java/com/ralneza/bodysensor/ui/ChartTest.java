package com.ralneza.bodysensor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.ixvanix.bluetooth.util.DateUtils;
import com.ralneza.bodysensor.MainActivity;
import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.HourlyReading;
import com.ralneza.bodysensor.util.CalendarDate;
import com.yuplaygod.YUFIT.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {
    private static final String ADDRESS = "AA:BB:CC:DD:EE:10";
    private final Date today = DateUtils.truncateToDay(new Date());
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Singletons.resetApp();
        DBHelper database = DBHelper.getInstance();
        database.setUserName(ADDRESS);
        database.saveHourlyRecord(DateUtils.addHours(today, 9), 500, 600, ADDRESS, 0);
        database.saveDailyRecord(DateUtils.addDays(today, -1), 300, 7000, ADDRESS);
        database.saveDailyRecord(today, 400, 3500, ADDRESS);
        activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent touch(int action, float x) {
        return MotionEvent.obtain(0, 0, action, x, 10, 0);
    }

    @Test
    public void theHomeChartDrawsTodaysHoursAndABaselineForAnEmptyDay() {
        ViewHomeChart chart = activity.findViewById(R.id.home_chart);
        int nineOClock = 2 + 9 * (chart.chartWidth - 4) / 24 + 3;
        assertTrue(Color.alpha(chart.bitmap.getPixel(nineOClock, chart.chartHeight * 3 / 4)) > 0);

        List<HourlyReading> zeros = new ArrayList<>();
        HourlyReading reading = new HourlyReading();
        reading.time = new CalendarDate(null);
        zeros.add(reading);
        chart.setHourlyDatas(zeros);
        assertEquals(0, Color.alpha(chart.bitmap.getPixel(nineOClock, chart.chartHeight * 3 / 4)));
        assertTrue(Color.alpha(chart.bitmap.getPixel(nineOClock, chart.chartHeight - 2)) > 0);
    }

    @Test
    public void theWeekChartShowsSevenDaysAndItsSelectionStaysOnThePlot() {
        ViewChart chart = activity.findViewById(R.id.week_chart);
        assertArrayEquals(new double[] {0, 0, 0, 0, 0, 7000, 3500}, chart.values, 0);

        ChartTouchListener listener = new ChartTouchListener(chart);
        listener.onTouch(chart, touch(MotionEvent.ACTION_DOWN, chart.originX + chart.drawWidth / 2));
        assertEquals(0.5, chart.selection, 0.01);
        listener.onTouch(chart, touch(MotionEvent.ACTION_MOVE, chart.originX + chart.drawWidth * 2));
        assertEquals(1, chart.selection, 0);
        listener.onTouch(chart, touch(MotionEvent.ACTION_MOVE, 0));
        assertEquals(0, chart.selection, 0);
        listener.onTouch(chart, touch(MotionEvent.ACTION_UP, 0));
        assertEquals(-1, chart.selection, 0);
    }
}
