package com.selrono.fsensor.filter.averaging;

/**
 * <p>
 * A simple low-pass filter implementation that uses an exponential moving
 * average.
 * </p>
 * <p>
 * The following equation describes this filter as a discrete-time moving
 * average:
 *
 * <pre>
 * y[i] = y[i] * alpha + (1 - alpha) * x[i]
 * </pre>
 *
 * Note: This is NOT a Butterworth filter.
 * </p>
 *
 */
public class LowPassFilter extends AveragingFilter
{
    private final static String tag = LowPassFilter.class.getSimpleName();

    private float[] output;

    /**
     * Create a low-pass filter with the default time constant.
     */
    public LowPassFilter()
    {
        this(DEFAULT_TIME_CONSTANT);
    }

    /**
     * Create a low-pass filter with a specific time constant.
     *
     * @param timeConstant The time constant.
     */
    public LowPassFilter(float timeConstant)
    {
        this.timeConstant = timeConstant;
        reset();
    }

    @Override
    public float[] filter(float[] input)
    {
        if (startTime == 0)
        {
            startTime = System.nanoTime();
        }

        timestamp = System.nanoTime();

        // Find the sample period (between updates) and convert from
        // nanoseconds to seconds. Note that the sensor delivery rates can
        // individually vary by a relatively large time frame, so we use an
        // averaging technique with the number of sensor updates to
        // determine the delivery rate.
        float dt = 1 / (count++ / ((timestamp - startTime) / 1000000000.0f));

        // dt is the mean sample period: elapsed seconds divided by the update count before this
        // call. For example, 2 s over 100 updates gives 0.02 s. With timeConstant 0.18, alpha is
        // then 0.9, so each sample adds 10%.
        float alpha = timeConstant / (timeConstant + dt);

        // Input needs at least three values and only the first three are read; the same output
        // array is updated and returned on every call.
        output[0] = alpha * output[0] + (1 - alpha) * input[0];
        output[1] = alpha * output[1] + (1 - alpha) * input[1];
        output[2] = alpha * output[2] + (1 - alpha) * input[2];

        return output;
    }

    @Override
    public float[] getOutput()
    {
        return output;
    }

    /**
     * Set the time constant for smoothing. The time constant is a ratio of the
     * low-pass frequency to the sample rate of the sensor.
     *
     * @param timeConstant The time constant.
     */
    public void setTimeConstant(float timeConstant)
    {
        this.timeConstant = timeConstant;
    }

    @Override
    public void reset()
    {
        super.reset();

        // Starting from zero means early outputs climb toward the input rather than jumping to it.
        output = new float[]{0, 0, 0};
    }
}
