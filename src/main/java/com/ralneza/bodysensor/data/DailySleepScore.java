package com.ralneza.bodysensor.data;

/**
 * One night's sleep: minutes asleep, a score from 0 to 100, and how often the sleeper woke.
 */
public class DailySleepScore {
    public int duration;
    public double sleepScore;
    /**
     * A count; a night with no waking gives 0.
     */
    public int timesWoke;
}
