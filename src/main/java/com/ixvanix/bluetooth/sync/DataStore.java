/*
 * Persistence callback for synced data, keyed by device address: it stores daily totals, hourly
 * values and quarter-hour energy, and supplies the dates a sync resumes from.
 */
package com.ixvanix.bluetooth.sync;

import java.util.Date;

public interface DataStore {

    Date loadDate(String deviceAddress);
    Date loadEndDate(String deviceAddress);

    void saveDate(String deviceAddress, Date date);
    void saveEnergy(String deviceAddress, Date date, int energy);
    void saveHourly(String deviceAddress, Date date, int energy, int step);
    void saveEnergyAndSteps(String deviceAddress, Date date, int energy, int step);
    void saveHourDate(String name, Date date);
}
