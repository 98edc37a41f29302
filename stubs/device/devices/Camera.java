/*
 * Stand-in for the diving camera, which cannot be had here: its TCP 7878 JSON service (bare JSON,
 * no newline, one reply per request, many connections at once), its TCP 8787 data port and its
 * HTTP server on port 80 serving the SD card under /SD/AMBA/ (with Range). It hands out session
 * tokens (msg_id 257) and refuses a token it did not issue (rval -4). The SD card is a folder it
 * fills itself, when it holds nothing, with a few dated folders of small JPG and MP4 (AB/AA twin)
 * files of its own making.
 */
package devices;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Camera {
    public static final int JSON_PORT = 7878;
    public static final int DATA_PORT = 8787;
    public static final int HTTP_PORT = 80;
    /** The card's size; its free space is this less what its files take. */
    public static final long CAPACITY_KB = 1024;
    private static final String SD_PATH = "/tmp/SD0/AMBA/";
    private static final String[][] DEFAULT_SETTINGS = {
            {"video_resolution", "1920x1080 30P 16:9"}, {"photo_size", "12M (4000x3000 4:3)"},
            {"video_timelapse", "off"}, {"video_quality", "S.Fine"}, {"video_standard", "NTSC"},
            {"video_loop", "off"}, {"EIS", "off"}, {"photo_quality", "S.Fine"},
            {"Long_Exposure", "off"}, {"photo_timelapse", "off"}, {"video_stamp", "off"},
            {"photo_stamp", "off"}, {"slow_motion", "off"}, {"burst_interval", "off"},
            {"photo_selfTimer", "off"}, {"photo_burstRate", "off"}, {"preview_status", "on"},
            {"buzzer_volume", "50%"}, {"led_mode", "on"}, {"auto_power_off", "off"},
            {"screen_saver", "off"}, {"upside_down", "off"}, {"default_mode", "video"},
            {"meter_mode", "center"}, {"sharpness", "normal"}, {"color_mode", "normal"},
            {"contrast", "normal"}, {"saturation", "normal"}, {"Mic_Volume", "80%"},
            {"wind_reduction", "off"}, {"AWB", "auto"}, {"EV_Value", "0.0"}, {"shutter", "auto"},
            {"wdr", "off"}, {"ISO", "auto"}, {"dual_streams", "on"}, {"streaming_type", "rtsp"},
            {"streaming_size", "1280x720"}, {"gps", "off"}, {"language", "English"},
            {"date_format", "YYYY/MM/DD"}, {"frequency", "50Hz"}, {"video_format", "MP4"},
            {"hw_version", "AR133"}, {"sw_version", "V1.2.0"}};
    /** Dated folders: each video time gives an AB/AA pair of MP4s, each photo time a JPG. */
    private static final String[][][] SD_CONTENT = {
            {{"181102000"}, {"101530"}, {"102210"}},
            {{"181103000"}, {}, {"093015", "093120"}},
            {{"181104000"}, {"141005"}, {"141230"}}};

    protected final String host;
    private final File sd;
    private final Set<Integer> tokens = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextToken = new AtomicInteger(1);
    private final Map<Integer, InetAddress> clients = new ConcurrentHashMap<>();
    private final List<Socket> dataClients = new CopyOnWriteArrayList<>();
    private final List<Socket> jsonClients = new CopyOnWriteArrayList<>();
    private final Map<String, String> settings = new LinkedHashMap<>();
    private ServerSocket jsonServer;
    private ServerSocket dataServer;
    private HttpServer httpServer;

    public Camera(String host) {
        this(host, new File(System.getProperty("java.io.tmpdir"), "camera-sd-" + host));
    }

    /** sd is the folder that plays the card; an empty or missing one is filled on start. */
    public Camera(String host, File sd) {
        this.host = host;
        this.sd = sd;
        restoreDefaults();
    }

    public void start() throws IOException {
        String[] entries = sd.list();
        if (entries == null || entries.length == 0) {
            fillSd();
        }
        jsonServer = listen(JSON_PORT, new Accepted() {
            @Override
            public void take(Socket s) {
                jsonClients.add(s);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(s);
                    }
                }, "camera-json").start();
            }
        });
        dataServer = listen(DATA_PORT, new Accepted() {
            @Override
            public void take(Socket s) {
                dataClients.add(s);
            }
        });
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), HTTP_PORT), 16);
        httpServer.createContext("/SD/AMBA/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveHttp(exchange);
            }
        });
        // requests are served at once, each on its own thread, as the camera does
        httpServer.setExecutor(Executors.newCachedThreadPool());
        httpServer.start();
    }

    public void stop() throws IOException {
        if (httpServer != null) {
            httpServer.stop(0);
        }
        for (ServerSocket server : new ServerSocket[]{jsonServer, dataServer}) {
            if (server != null) {
                server.close();
            }
        }
        for (Socket s : jsonClients) {
            s.close();
        }
        for (Socket s : dataClients) {
            s.close();
        }
    }

    private interface Accepted {
        void take(Socket s) throws IOException;
    }

    private ServerSocket listen(int port, Accepted accepted) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        accepted.take(server.accept());
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "camera-accept-" + port);
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            StringBuilder doc = new StringBuilder();
            int depth = 0;
            boolean inString = false;
            boolean escaped = false;
            int b;
            while ((b = in.read()) != -1) {
                char c = (char) b;
                if (depth == 0 && c != '{') {
                    continue;
                }
                doc.append(c);
                if (inString) {
                    if (escaped) {
                        escaped = false;
                    } else if (c == '\\') {
                        escaped = true;
                    } else if (c == '"') {
                        inString = false;
                    }
                } else if (c == '"') {
                    inString = true;
                } else if (c == '{') {
                    depth++;
                } else if (c == '}' && --depth == 0) {
                    String text = new String(doc.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    doc.setLength(0);
                    String[] parts = answer(JsonParser.parseString(text).getAsJsonObject(), s);
                    for (int i = 0; i < parts.length; i++) {
                        if (i > 0) {
                            // the camera sends a long reply as separate writes, not one segment
                            Thread.sleep(100);
                        }
                        out.write(parts[i].getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                }
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            jsonClients.remove(socket);
        }
    }

    /** The reply to one request, as the writes it is sent in (most replies are one write). */
    protected String[] answer(JsonObject req, Socket socket) throws Exception {
        int msgId = req.get("msg_id").getAsInt();
        int token = req.has("token") && !req.get("token").isJsonNull() ? req.get("token").getAsInt() : 0;
        String type = text(req, "type");
        String param = text(req, "param");
        JsonObject reply = new JsonObject();
        reply.addProperty("rval", 0);
        reply.addProperty("msg_id", msgId);
        if (msgId == 257) {
            int issued = nextToken.getAndIncrement();
            tokens.add(issued);
            reply.addProperty("param", issued);
        } else if (!tokens.contains(token)) {
            reply.addProperty("rval", -4);
        } else if (msgId == 2) {
            reply.addProperty("type", type);
            if (!set(type, param)) {
                reply.addProperty("rval", -14);
            }
        } else if (msgId == 3) {
            JsonArray list = new JsonArray();
            synchronized (settings) {
                for (Map.Entry<String, String> setting : settings.entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty(setting.getKey(), setting.getValue());
                    list.add(item);
                }
            }
            reply.add("param", list);
            String all = reply.toString();
            return new String[]{all.substring(0, all.length() / 2), all.substring(all.length() / 2)};
        } else if (msgId == 4) {
            deleteTree(sd, false);
        } else if (msgId == 5) {
            long usedKb = (usedBytes(sd) + 1023) / 1024;
            reply.addProperty("param", "free".equals(type) ? Math.max(0, CAPACITY_KB - usedKb) : CAPACITY_KB);
        } else if (msgId == 6) {
            reply.addProperty("param", count(sd, "video".equals(type) ? ".MP4" : "photo".equals(type) ? ".JPG" : ""));
        } else if (msgId == 259 || msgId == 260 || msgId == 0x080E || msgId == 0x080F) {
            // viewfinder reset/stop and transfer mode off/on are acknowledged
        } else if (msgId == 261) {
            clients.put(token, InetAddress.getByName(param));
        } else if (msgId == 1025) {
            File file = onCard(param);
            if (file == null || !file.isFile() || !sendData(token, Files.readAllBytes(file.toPath()))) {
                reply.addProperty("rval", -26);
            }
        } else if (msgId == 1281) {
            File file = onCard(param);
            if (file == null || !file.isFile() || !file.delete()) {
                reply.addProperty("rval", -26);
            } else if (!file.getParentFile().equals(sd) && file.getParentFile().list().length == 0) {
                // a dated folder goes with its last file
                file.getParentFile().delete();
            }
        } else if (msgId == 1282) {
            File dir = onCard(param);
            if (dir == null || !dir.isDirectory()) {
                reply.addProperty("rval", -26);
            } else {
                reply.add("listing", listing(dir));
            }
        } else {
            reply.addProperty("rval", -23);
        }
        return new String[]{reply.toString()};
    }

    private static String text(JsonObject req, String name) {
        return req.has(name) && !req.get(name).isJsonNull() ? req.get(name).getAsString() : null;
    }

    private void restoreDefaults() {
        synchronized (settings) {
            settings.clear();
            for (String[] setting : DEFAULT_SETTINGS) {
                settings.put(setting[0], setting[1]);
            }
        }
    }

    private boolean set(String type, String param) {
        if ("default_setting".equals(type)) {
            restoreDefaults();
            return true;
        }
        synchronized (settings) {
            if (param == null || !settings.containsKey(type)) {
                return false;
            }
            settings.put(type, param);
            return true;
        }
    }

    /** The file a camera path names, or null when it points outside the card. */
    private File onCard(String path) throws IOException {
        if (path == null || !path.startsWith(SD_PATH)) {
            return null;
        }
        File file = new File(sd, path.substring(SD_PATH.length()));
        String root = sd.getCanonicalPath();
        String canonical = file.getCanonicalPath();
        return canonical.equals(root) || canonical.startsWith(root + File.separator) ? file : null;
    }

    private JsonArray listing(File dir) {
        JsonArray listing = new JsonArray();
        File[] entries = dir.listFiles();
        if (entries == null) {
            return listing;
        }
        Arrays.sort(entries);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (File entry : entries) {
            JsonObject item = new JsonObject();
            item.addProperty(entry.getName() + (entry.isDirectory() ? "/" : ""), format.format(entry.lastModified()));
            listing.add(item);
        }
        return listing;
    }

    /** Streams the bytes on the data connection of the phone that token registered (msg_id 261). */
    private boolean sendData(int token, byte[] bytes) throws InterruptedException {
        InetAddress client = clients.get(token);
        // the phone connects the data port just before it asks: its connection may still be on its way in
        for (int tries = 0; tries < 50; tries++) {
            for (int i = dataClients.size() - 1; i >= 0; i--) {
                Socket s = dataClients.get(i);
                if (!s.isClosed() && s.getInetAddress().equals(client)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // the camera takes a moment to pull the frame before it streams it
                                Thread.sleep(200);
                                s.getOutputStream().write(bytes);
                                s.getOutputStream().flush();
                            } catch (Exception e) {
                                dataClients.remove(s);
                            }
                        }
                    }, "camera-data").start();
                    return true;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    protected void serveHttp(HttpExchange exchange) throws IOException {
        try (HttpExchange ex = exchange) {
            String name = ex.getRequestURI().getPath().substring("/SD/AMBA/".length());
            File file = onCard(SD_PATH + name);
            if (file == null || !file.isFile()) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            long length = file.length();
            long from = 0;
            long to = length - 1;
            int status = 200;
            Matcher range = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
            if (range.matches()) {
                if (range.group(1).isEmpty()) {
                    from = Math.max(0, length - Long.parseLong(range.group(2)));
                } else {
                    from = Long.parseLong(range.group(1));
                    to = range.group(2).isEmpty() ? to : Math.min(to, Long.parseLong(range.group(2)));
                }
                if (from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
            }
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".JPG") ? "image/jpeg" : name.endsWith(".MP4") ? "video/mp4" : "application/octet-stream");
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(status, head ? -1 : to - from + 1);
            if (!head) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                // the camera's Wi-Fi sends about 3 MB/s: 64 KB every 20 ms
                for (long at = from; at <= to; at += 65536) {
                    try {
                        Thread.sleep(at > from ? 20 : 0);
                    } catch (InterruptedException e) {
                        return;
                    }
                    ex.getResponseBody().write(bytes, (int) at, (int) Math.min(65536, to - at + 1));
                }
            }
        }
    }

    private static long usedBytes(File dir) {
        long used = 0;
        File[] entries = dir.listFiles();
        for (File entry : entries == null ? new File[0] : entries) {
            used += entry.isDirectory() ? usedBytes(entry) : entry.length();
        }
        return used;
    }

    private static int count(File dir, String ending) {
        int n = 0;
        File[] entries = dir.listFiles();
        for (File entry : entries == null ? new File[0] : entries) {
            n += entry.isDirectory() ? count(entry, ending) : entry.getName().endsWith(ending) ? 1 : 0;
        }
        return n;
    }

    private static void deleteTree(File dir, boolean self) {
        File[] entries = dir.listFiles();
        for (File entry : entries == null ? new File[0] : entries) {
            deleteTree(entry, true);
        }
        if (self) {
            dir.delete();
        }
    }

    private void fillSd() throws IOException {
        java.text.SimpleDateFormat taken = new java.text.SimpleDateFormat("yyMMddHHmmss");
        for (String[][] folder : SD_CONTENT) {
            File dir = new File(sd, folder[0][0]);
            dir.mkdirs();
            String day = folder[0][0].substring(0, 6);
            for (String time : folder[1]) {
                Files.write(new File(dir, time + "AB.MP4").toPath(), video(time + "AB", 4 * 1024));
                Files.write(new File(dir, time + "AA.MP4").toPath(), video(time + "AA", 16 * 1024));
            }
            for (String time : folder[2]) {
                ImageIO.write(photo(time), "jpg", new File(dir, time + "AA.JPG"));
            }
            for (File file : dir.listFiles()) {
                file.setLastModified(taken.parse(day + file.getName().substring(0, 6), new java.text.ParsePosition(0)).getTime());
            }
            dir.setLastModified(taken.parse(day + "000000", new java.text.ParsePosition(0)).getTime());
        }
    }

    /** A small MP4: an ftyp box and an mdat box holding one H.264 IDR slice whose bytes follow the name. */
    private static byte[] video(String name, int size) {
        byte[] bytes = new byte[size];
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'a', 'v', 'c', '1'};
        System.arraycopy(head, 0, bytes, 0, head.length);
        int mdat = size - head.length;
        byte[] box = {(byte) (mdat >>> 24), (byte) (mdat >>> 16), (byte) (mdat >>> 8), (byte) mdat, 'm', 'd', 'a', 't', 0, 0, 0, 1, 0x65};
        System.arraycopy(box, 0, bytes, head.length, box.length);
        int seed = name.hashCode();
        for (int i = head.length + box.length; i < size; i++) {
            seed = seed * 1103515245 + 12345;
            bytes[i] = (byte) (seed >>> 16);
        }
        return bytes;
    }

    private static BufferedImage photo(String time) {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        int hue = Integer.parseInt(time) % 360;
        g.setColor(Color.getHSBColor(hue / 360f, 0.6f, 0.8f));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.fillOval(110, 70, 100, 100);
        g.dispose();
        return image;
    }
}
