package com.bytedance.ttgame.tob.optional.datalink.api;

/**
 * Hears the status of each data link event: 0 when sent, -2 when the switches refuse it, -3 when
 * it is dropped in a cloud game.
 */
public interface IDataLinkEventListener {
    /**
     * Parameter errors reach no listener, and one that throws fails no report.
     */
    void onEventStatus(String eventName, int status, String msg);
}
