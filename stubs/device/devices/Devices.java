/*
 * Starts and stops every device and server stand-in, each on the address its setting names.
 */
package devices;

import com.base.GlobalConstants;

import java.io.IOException;

public class Devices {
    private static Camera camera;
    private static ActivationServer activationServer;
    private static Robot robot;
    private static LiveBox liveBox;

    public static void startAll() throws IOException {
        camera = new Camera(GlobalConstants.CAMERA_IP);
        camera.start();
        activationServer = new ActivationServer(GlobalConstants.ACTIVATION_IP);
        activationServer.start();
        robot = new Robot(GlobalConstants.CAMERA_IP);
        robot.start();
        liveBox = new LiveBox(GlobalConstants.BOX_IP, null, "DiveBase", "Harbour", "Marina-5G");
        liveBox.start();
    }

    public static void stopAll() throws IOException {
        if (camera != null) {
            camera.stop();
        }
        if (activationServer != null) {
            activationServer.stop();
        }
        if (robot != null) {
            robot.stop();
        }
        if (liveBox != null) {
            liveBox.stop();
        }
    }
}
