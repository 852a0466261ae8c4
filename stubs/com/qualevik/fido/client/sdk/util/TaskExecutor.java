/* Stand-in for the FIDO UAF client SDK's TaskExecutor (vendor SDK not served): the SDK's one background thread for storage work. */
package com.qualevik.fido.client.sdk.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "fido-sdk-tasks");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static void submit(Runnable task) {
        EXECUTOR.submit(task);
    }

    /** Runs the task on the SDK thread and waits for its result; a failure gives null. */
    public static <T> T submitAndWait(Callable<T> task) {
        try {
            return EXECUTOR.submit(task).get();
        } catch (Exception e) {
            return null;
        }
    }
}
