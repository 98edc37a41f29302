package com.selrono.fsensor.util.gravity;

import android.hardware.SensorManager;

public class GravityUtil
{
    private static final String tag = GravityUtil.class.getSimpleName();

    private static float[] gravity = {SensorManager.GRAVITY_EARTH,
            SensorManager.GRAVITY_EARTH, SensorManager.GRAVITY_EARTH};

    /**
     * Angles are in radians, azimuth, pitch, roll as SensorManager.getOrientation gives them;
     * azimuth is not read. All zeros yields (0, 0, gravity[2]).
     */
    public static float[] getGravityFromOrientation(float[] orientation)
    {
        float[] gravityRotated = new float[] {0, 0, 0};

        // Project gravity onto the device axes using pitch (orientation[1]) and
        // roll (orientation[2]), as the accelerometer reads it at rest.
        gravityRotated[0] = (float) (gravity[0] * -Math.cos(orientation[1]) * Math
                .sin(orientation[2]));
        gravityRotated[1] = (float) (gravity[1] * -Math.sin(orientation[1]));
        gravityRotated[2] = (float) (gravity[2] * Math.cos(orientation[1]) * Math
                .cos(orientation[2]));

        return gravityRotated;
    }

    public static void setGravity(float[] g)
    {
        // Keeps the caller's array itself, so later edits to it change results; it needs three
        // values.
        gravity = g;
    }
}
