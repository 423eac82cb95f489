/*
 * Builds the worker threads for the SDK's pools. Each thread gets a unique numbered name and the
 * same daemon and priority settings, whichever thread asks for it.
 */
package com.valdarix.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of the SDK's pools after the given name, numbered from 1.
 */
public class DBTThreadFactory implements ThreadFactory {
    private final String name;
    /**
     * Shared across calls, so numbers keep rising for each factory: a factory named pool yields
     * pool-1, then pool-2.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public DBTThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name + "-" + threadNumber.getAndIncrement());
        // A new Thread inherits its daemon flag and priority from the thread that creates it, so
        // both are reset here.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }
}
