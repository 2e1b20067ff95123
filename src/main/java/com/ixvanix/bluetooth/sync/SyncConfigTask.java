package com.ixvanix.bluetooth.sync;

/**
 * Sends unit system, language and the setting flag to the device, skipping the send if the device
 * is not ready.
 */
class SyncConfigTask implements Runnable {
    final GattSession session;
    final UnitSystem unit;
    final Language language;
    final boolean flag;

    SyncConfigTask(GattSession syncManager, UnitSystem unitSystem, Language lang, boolean setting) {
        session = syncManager;
        unit = unitSystem;
        language = lang;
        flag = setting;
    }

    @Override
    public void run() {
        if (session.isDeviceReady()) {
            session.protocol.sendSettings(unit, language, flag);
        }
    }
}
