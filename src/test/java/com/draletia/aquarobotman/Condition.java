package com.draletia.aquarobotman;

import java.util.Map;

/**
 * What a test waits for; each test's waitFor checks it until it holds or time runs out.
 */
public abstract class Condition {

    public abstract boolean holds();

    /**
     * Holds once no other thread runs code of the given classes or of classes nested in them,
     * so that what a test started can no longer reach the next test's stand-ins. A thread in an
     * untimed wait (an idle looper, a listener that only receives) is left out: it waits for good.
     */
    public static Condition ended(final Class<?>... flows) {
        return new Condition() {
            @Override
            public boolean holds() {
                for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                    if (thread.getKey() == Thread.currentThread() || thread.getKey().getState() == Thread.State.WAITING) {
                        continue;
                    }
                    for (StackTraceElement frame : thread.getValue()) {
                        for (Class<?> flow : flows) {
                            if ((frame.getClassName() + "$").startsWith(flow.getName() + "$")) {
                                return false;
                            }
                        }
                    }
                }
                return true;
            }
        };
    }
}
