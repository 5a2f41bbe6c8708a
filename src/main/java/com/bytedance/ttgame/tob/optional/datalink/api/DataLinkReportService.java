package com.bytedance.ttgame.tob.optional.datalink.api;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds an activation that was asked for before the plug-in started. The host raises the flag;
 * the reporter takes it, and clears it, when it starts.
 */
public class DataLinkReportService {
    private static final DataLinkReportService INSTANCE = new DataLinkReportService();

    private final AtomicBoolean pending = new AtomicBoolean(false);

    public static DataLinkReportService getInstance() {
        return INSTANCE;
    }

    public void setPending(boolean pending) {
        this.pending.set(pending);
    }

    /**
     * Reads and clears in one atomic step, so a raised flag is taken by one caller only.
     */
    public boolean getAndSetPending() {
        return pending.getAndSet(false);
    }
}
