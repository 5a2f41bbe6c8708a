// Stand-in for the host SDK's executors; the SDK can't be had here. diskIO runs its tasks in order
// on one background thread.
package com.bytedance.ttgame.tob.common.host.framework.network;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    private final Executor diskIO = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "disk-io");
        thread.setDaemon(true);
        return thread;
    });

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
