/*
 * Hands out one process-wide pool through an eagerly built singleton, so every caller of
 * getExecutor shares the same threads.
 */
package com.android.common.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work (file and database reads).
 */
public class ExecutorManager {

    private static final ExecutorManager INSTANCE = new ExecutorManager();

    /**
     * Sized to the processor count but never below two. The daemon threads do not keep the JVM
     * running.
     */
    private final ExecutorService background = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), r -> {
                Thread t = new Thread(r, "background");
                t.setDaemon(true);
                return t;
            });

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return background;
    }
}
