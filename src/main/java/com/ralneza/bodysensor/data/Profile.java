package com.ralneza.bodysensor.data;

/**
 * The user's profile: height in centimetres, weight in kilograms, goal in steps and sleep goal in
 * minutes.
 */
public class Profile {
    /**
     * All fields keep Java defaults until ProfileStore loads a row.
     */
    public String name;
    public String gender;
    public int age;
    public double height;
    public double weight;
    public int heartRate;
    public int goal;
    public int sleepGoal;
    public int unit;
}
