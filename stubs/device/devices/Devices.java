/*
 * Starts and stops every device and server stand-in, each on the address its setting names.
 */
package devices;

import com.base.GlobalConstants;

import java.io.IOException;

public class Devices {
    private static Camera camera;
    private static ActivationServer activationServer;

    public static void startAll() throws IOException {
        camera = new Camera(GlobalConstants.IP1);
        camera.start();
        activationServer = new ActivationServer(GlobalConstants.ACTIVATION_IP);
        activationServer.start();
    }

    public static void stopAll() throws IOException {
        if (camera != null) {
            camera.stop();
        }
        if (activationServer != null) {
            activationServer.stop();
        }
    }
}
