/*
 * Names the two ends, start and end, of a move-alert time window.
 */
package com.ralneza.bodysensor.alerts;

/**
 * 移动提醒时间-开始或结束
 *
 */
enum MoveAlertTime {
    MOVE_ALERT_TIME_START,
    MOVE_ALERT_TIME_END
}
