/*
 * Stand-in for the robot ("Nemo") on the camera address, which cannot be had here: its UDP frames.
 * Requests are a lone 0xAA or AA AF 01 01 <cmd> <sum>; answers are AA AA <type> <len> <payload>
 * <sum>, the sum being the low byte of all bytes before it. On 8087 a 0xAA gets the firmware version
 * (10 ASCII bytes) and the humidity; on 8086 the depth (0x35) and compass (0x04) calibrations are
 * answered when done. The restart (0xFF) on 8087 is answered, then it is silent for a while.
 * TCP 8088 takes a firmware image (no header: it ends when the sender goes silent); the image names
 * the version it installs in its first 10 bytes, and the robot restarts to install it.
 */
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class Robot {
    public static final int STATUS_PORT = 8087;
    public static final int CALIBRATION_PORT = 8086;
    public static final int FIRMWARE_PORT = 8088;

    public static final int CMD_DEPTH_CALIBRATION = 0x35;
    public static final int CMD_COMPASS_CALIBRATION = 0x04;
    public static final int CMD_RESTART = 0xFF;

    private static final int RESTART_MILLIS = 3000;
    private static final int IMAGE_IDLE_MILLIS = 1000;
    private static final Pattern VERSION = Pattern.compile("[A-Z0-9]{7}V[0-9]{2}");

    protected final String host;
    /** The firmware version it reports: 7 characters of name, then "V" and two digits. */
    protected volatile String version = "AR133NEV15";
    /** Relative humidity inside the hull, in percent. */
    protected volatile int humidity = 42;
    private final List<DatagramSocket> sockets = new ArrayList<>();
    private volatile boolean restarting;
    private volatile boolean refusing;
    /** The version named by the last image taken, installed at the next restart. */
    private volatile String pendingVersion;
    private ServerSocket firmwareServer;

    public Robot(String host) {
        this.host = host;
    }

    public void start() throws IOException {
        listen(STATUS_PORT);
        listen(CALIBRATION_PORT);
        listenFirmware();
    }

    /** While refusing, images are taken but not installed (flashing fails). */
    public void refuseFirmware(boolean refuse) {
        refusing = refuse;
    }

    public void stop() {
        for (DatagramSocket socket : sockets) {
            socket.close();
        }
        sockets.clear();
        try {
            if (firmwareServer != null) {
                firmwareServer.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void listen(int port) throws IOException {
        // The app's UDP clients bind these same port numbers on every address, with SO_REUSEADDR.
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        sockets.add(socket);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[2048];
                while (!socket.isClosed()) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        byte[] request = Arrays.copyOf(packet.getData(), packet.getLength());
                        SocketAddress sender = packet.getSocketAddress();
                        for (byte[] frame : answer(port, request)) {
                            socket.send(new DatagramPacket(frame, frame.length, sender));
                        }
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "robot-" + port);
        thread.setDaemon(true);
        thread.start();
    }

    /** The frames that answer one request on a port (none for a request it does not know). */
    protected List<byte[]> answer(int port, byte[] request) {
        List<byte[]> frames = new ArrayList<>();
        if (restarting) {
            return frames;
        }
        if (request.length == 1 && (request[0] & 0xFF) == 0xAA) {
            if (port == STATUS_PORT) {
                frames.add(frame(0x00, version.getBytes(StandardCharsets.US_ASCII)));
                byte[] climate = new byte[8];
                climate[6] = (byte) (humidity >> 8);
                climate[7] = (byte) humidity;
                frames.add(frame(0x07, climate));
            }
        } else if (request.length == 6 && (request[0] & 0xFF) == 0xAA && (request[1] & 0xFF) == 0xAF
                && request[2] == 0x01 && request[3] == 0x01 && request[5] == sum(request, 5)) {
            command(port, request[4] & 0xFF, frames);
        }
        return frames;
    }

    /** Dispatch on the command byte of an AA AF 01 01 <cmd> <sum> request. */
    protected void command(int port, int cmd, List<byte[]> frames) {
        switch (cmd) {
            case CMD_DEPTH_CALIBRATION:
                if (port == CALIBRATION_PORT) {
                    frames.add(frame(0xF0, new byte[]{0x36}));
                }
                break;
            case CMD_COMPASS_CALIBRATION:
                if (port == CALIBRATION_PORT) {
                    frames.add(frame(0xF0, new byte[]{0x38}));
                }
                break;
            case CMD_RESTART:
                if (port == STATUS_PORT) {
                    frames.add(frame(0xF0, new byte[]{(byte) CMD_RESTART}));
                    restart();
                }
                break;
            default:
                break;
        }
    }

    private void restart() {
        restarting = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(RESTART_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
                if (pendingVersion != null) {
                    version = pendingVersion;
                    pendingVersion = null;
                }
                restarting = false;
            }
        }, "robot-restart");
        thread.setDaemon(true);
        thread.start();
    }

    private void listenFirmware() throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(host), FIRMWARE_PORT));
        firmwareServer = server;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        Socket socket = server.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                receiveImage(socket);
                            }
                        }, "robot-firmware").start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "robot-" + FIRMWARE_PORT);
        thread.setDaemon(true);
        thread.start();
    }

    /** Takes one image; the sender keeps the socket open, so the image ends when it goes silent. */
    private void receiveImage(Socket socket) {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        try (Socket s = socket) {
            s.setSoTimeout(IMAGE_IDLE_MILLIS);
            InputStream in = s.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                image.write(buffer, 0, n);
            }
        } catch (SocketTimeoutException e) {
            // silent: the image is complete
        } catch (IOException e) {
            return;
        }
        if (image.size() == 0) {
            return;
        }
        String named = new String(image.toByteArray(), 0, Math.min(10, image.size()), StandardCharsets.US_ASCII);
        if (!refusing && VERSION.matcher(named).matches()) {
            pendingVersion = named;
        }
        restart();
    }

    protected static byte[] frame(int type, byte[] payload) {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) 0xAA;
        frame[2] = (byte) type;
        frame[3] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        frame[frame.length - 1] = sum(frame, frame.length - 1);
        return frame;
    }

    protected static byte sum(byte[] bytes, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += bytes[i] & 0xFF;
        }
        return (byte) sum;
    }
}
