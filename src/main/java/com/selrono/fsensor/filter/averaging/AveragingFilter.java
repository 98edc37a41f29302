package com.selrono.fsensor.filter.averaging;

/**
 * Base of the averaging filters: the time constant and the timing state they share to estimate
 * the sensor's sample period.
 */
public abstract class AveragingFilter
{
    public static final float DEFAULT_TIME_CONSTANT = 0.18f;

    protected float timeConstant;
    protected long startTime;
    protected long timestamp;
    protected int count;

    public void reset()
    {
        startTime = 0;
        timestamp = 0;
        count = 0;
    }

    public abstract float[] filter(float[] data);

    public abstract float[] getOutput();
}
