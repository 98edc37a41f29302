package com.draletia.aquarobotman;

import java.util.HashMap;
import java.util.Map;

/**
 * What a test waits for; each test's waitFor checks it until it holds or time runs out.
 */
public abstract class Condition {

    public abstract boolean holds();

    /**
     * Holds once no other thread runs code of the given classes or of classes nested in them, so
     * that what a test started can no longer reach the next test's stand-ins. A thread seen in an
     * untimed wait for over half a second (an idle looper, a listener that only receives) waits
     * for good and is let be; a shorter one, such as a connect, is not.
     */
    public static Condition ended(final Class<?>... flows) {
        return new Condition() {
            private final Map<Thread, Long> waitingSince = new HashMap<>();

            @Override
            public boolean holds() {
                long now = System.currentTimeMillis();
                boolean ended = true;
                for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                    if (thread.getKey() == Thread.currentThread() || !runs(thread.getValue(), flows)) {
                        continue;
                    }
                    if (thread.getKey().getState() != Thread.State.WAITING) {
                        waitingSince.remove(thread.getKey());
                    } else {
                        waitingSince.putIfAbsent(thread.getKey(), now);
                        if (now - waitingSince.get(thread.getKey()) > 500) {
                            continue;
                        }
                    }
                    ended = false;
                }
                return ended;
            }
        };
    }

    private static boolean runs(StackTraceElement[] stack, Class<?>[] flows) {
        for (StackTraceElement frame : stack) {
            for (Class<?> flow : flows) {
                if ((frame.getClassName() + "$").startsWith(flow.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }
}
