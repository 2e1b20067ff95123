package com.ralneza.bodysensor.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.data.sleep.DeepPhase;
import com.ralneza.bodysensor.data.sleep.LightPhase;
import com.ralneza.bodysensor.data.sleep.SleepPhase;
import com.ralneza.bodysensor.data.sleep.SleepState;
import com.ralneza.bodysensor.data.sleep.StillPhase;
import com.ralneza.bodysensor.util.CalendarDate;

import java.util.List;

/**
 * Base of the daily sleep score tables.
 */
public abstract class DailySleepScoreBase {
    /**
     * A quarter with no move is deep sleep, one with up to this many moves light sleep, and one
     * with more is awake.
     */
    static final int LIGHT_SLEEP_MOVES = 20;

    protected SQLiteDatabase db;
    protected DBHelper helper;

    /**
     * Runs the night's quarter-hour move counts through the sleep phases, starting still. Each
     * asleep quarter adds 15 minutes, each change from sleep to awake is a waking, and the score is
     * the depth reached against a full point per quarter of the window, to a tenth.
     */
    protected DailySleepScore computeScore(CalendarDate date, CalendarDate start, CalendarDate stop,
                                           List<?> moves) {
        // The night is read starting from the still phase, so each call scores from a fresh phase.
        SleepPhase phase = new StillPhase();
        DailySleepScore score = new DailySleepScore();
        for (Object move : moves) {
            // Every element must be an Integer: any other type throws ClassCastException and a
            // null element throws NullPointerException on unboxing.
            int count = (Integer) move;
            // 0 moves is deep, 1 to 20 light, 21 or more awake; a negative count also falls under
            // light.
            SleepState state = count == 0 ? SleepState.DEEP
                    : count <= LIGHT_SLEEP_MOVES ? SleepState.LIGHT : SleepState.AWAKE;
            // Read before the phase changes, so a waking counts only when the previous quarter
            // ended deep or light; an awake first quarter after the still start counts none.
            boolean asleep = phase instanceof DeepPhase || phase instanceof LightPhase;
            switch (state) {
                case DEEP:
                    phase = phase.deepen();
                    break;
                case LIGHT:
                    phase = phase.lighten();
                    break;
                default:
                    phase = phase.wake();
                    if (asleep) {
                        score.timesWoke++;
                    }
                    break;
            }
            if (state != SleepState.AWAKE) {
                // Duration follows the quarter's state, not the phase, so every deep or light
                // quarter adds 15 minutes.
                score.duration += 15;
            }
        }
        // A window of 22:00 to 06:00 is 32 quarters; integer division drops a partial last
        // quarter.
        long quarters = (stop.getTimeInMillis() - start.getTimeInMillis()) / (15 * 60 * 1000);
        // Depth 24 over 32 quarters gives round(750) / 10 = 75.0; a stop at or before the start
        // gives 0.
        score.sleepScore = quarters > 0 ? Math.round(1000.0 * phase.getDepth() / quarters) / 10.0 : 0;
        return score;
    }

    protected void replaceScore(String table, String whereClause, CalendarDate date, DailySleepScore score,
                                String mac) {
        db.delete(table, whereClause, null);
        ContentValues values = new ContentValues();
        values.put("deviceMac", mac);
        values.put("date", date.toDbDate());
        values.put("duration", score.duration);
        values.put("sleepScore", score.sleepScore);
        values.put("timesWoke", score.timesWoke);
        db.insert(table, null, values);
    }
}
