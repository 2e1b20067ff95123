/*
 * Selects which end of the call-notification quiet window a picker edits.
 */
package com.ralneza.bodysensor.alerts;

/**
 * 来电提醒-时间类型（开始或结束）
 */
enum PhoneNotifyTimeBoundary {
    TIME_START,
    TIME_END
}
