/*
 * Checks a three-axis low-pass filter whose smoothing depends on the real time between samples,
 * which is why every loop sleeps between calls. A constant input comes out unchanged, a step
 * toward (10, 20, 30) is approached gradually and monotonically, and reset() clears the output so
 * the next sample passes straight through.
 */
package com.selrono.fsensor.filter.averaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LowPassFilterTest {

    @Test
    public void constantSignalPassesUnchanged() throws Exception {
        LowPassFilter filter = new LowPassFilter();
        float[] signal = {1.5f, -2f, 9.81f};
        for (int i = 0; i < 20; i++) {
            // Each call gets a copy, so the expected array stays intact whatever the filter does
            // with its argument.
            assertArrayEquals(signal, filter.filter(signal.clone()), 1e-4f);
            Thread.sleep(2);
        }
    }

    @Test
    public void stepIsSmoothedAtTheTimeConstantsRate() throws Exception {
        float timeConstant = 0.5f;
        LowPassFilter filter = new LowPassFilter(timeConstant);
        long before = System.nanoTime();
        int samples = 10;
        for (int i = 0; i < samples; i++) {
            filter.filter(new float[]{0, 0, 0});
            Thread.sleep(5);
        }
        // from is read before the step sample and to after it, which brackets the period. With 5
        // ms sleeps the share is about 1 - 0.5 / 0.505 ≈ 0.0099, so out[0] lands near 0.1.
        long from = System.nanoTime() - before;
        float[] out = filter.filter(new float[]{10, 20, 30}).clone();
        long to = System.nanoTime() - before;
        // alpha = timeConstant / (timeConstant + mean sample period); the period lies between
        // these bounds, so each axis moves by a share (1 - alpha) of the step within them.
        float lowShare = 1 - timeConstant / (timeConstant + from / 1e9f / samples);
        float highShare = 1 - timeConstant / (timeConstant + to / 1e9f / samples);
        assertTrue(out[0] > 0 && out[0] < 10);
        // The other axes must move by the same share of their steps, which are 2 and 3 times that
        // of axis 0.
        assertEquals(out[0] * 2, out[1], 1e-3f);
        assertEquals(out[0] * 3, out[2], 1e-3f);
        assertTrue(out[0] / 10 >= lowShare * 0.9f && out[0] / 10 <= highShare * 1.1f);

        float previous = out[0];
        for (int i = 0; i < 20; i++) {
            Thread.sleep(5);
            float next = filter.filter(new float[]{10, 20, 30})[0];
            assertTrue(next > previous && next < 10);
            previous = next;
        }
    }

    @Test
    public void resetStartsOver() throws Exception {
        LowPassFilter filter = new LowPassFilter();
        for (int i = 0; i < 5; i++) {
            filter.filter(new float[]{4, 4, 4});
            Thread.sleep(2);
        }
        filter.reset();
        assertArrayEquals(new float[]{0, 0, 0}, filter.getOutput(), 0f);
        // Right after reset the first sample comes out as given, as it does on a new filter.
        assertArrayEquals(new float[]{-3, 7, 1}, filter.filter(new float[]{-3, 7, 1}), 1e-4f);
    }
}
