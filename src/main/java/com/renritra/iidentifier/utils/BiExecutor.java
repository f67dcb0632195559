package com.renritra.iidentifier.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs Bi's reports one after another on a single background (daemon) thread.
 */
public class BiExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Bi");
        // A daemon thread never keeps the process alive, so queued reports can be lost when the
        // app exits.
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        // Tasks run one at a time, in the order they were submitted.
        executor.execute(runnable);
    }
}
