package com.draletia.aquarobotman;

import java.util.HashMap;
import java.util.Map;

/**
 * What a test waits for; each test's waitFor checks it until it holds or time runs out.
 */
public abstract class Condition {

    public abstract boolean holds();

    /**
     * Holds once no other thread is of the given classes, or of classes nested in them, or runs
     * their code, so that what a test started can no longer reach the next test's stand-ins. A
     * thread seen in an untimed wait for over half a second (an idle looper, a listener that only
     * receives) waits for good and is let be; a shorter one, such as a connect, is not.
     */
    public static Condition ended(final Class<?>... flows) {
        return new Condition() {
            private final Map<Thread, Long> waitingSince = new HashMap<>();

            @Override
            public boolean holds() {
                long now = System.currentTimeMillis();
                boolean ended = true;
                for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                    if (thread.getKey() == Thread.currentThread() || !runs(thread.getKey(), thread.getValue(), flows)) {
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

    /** Whether the thread is of one of the flows (one just started has no frames yet) or runs their code. */
    private static boolean runs(Thread thread, StackTraceElement[] stack, Class<?>[] flows) {
        String[] names = new String[stack.length + 1];
        names[0] = thread.getClass().getName();
        for (int i = 0; i < stack.length; i++) {
            names[i + 1] = stack[i].getClassName();
        }
        for (String name : names) {
            for (Class<?> flow : flows) {
                if ((name + "$").startsWith(flow.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }
}
