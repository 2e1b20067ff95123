package com.ixvanix.bluetooth.dao;

/**
 * A seen device: its address and its model, a DeviceType code.
 */
public class DeviceRecord {
    private final String address;
    /**
     * The model is stored as a plain int, keyed by the address in DeviceRepository.
     */
    private final int model;

    public DeviceRecord(String address, int model) {
        this.address = address;
        this.model = model;
    }

    public String getAddress() {
        return address;
    }

    public int getModel() {
        return model;
    }

    @Override
    public String toString() {
        return address + " model " + model;
    }
}
