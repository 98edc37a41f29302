/*
 * Stand-in for the live-streaming box, which cannot be had here: SSH on port 22 of its address
 * (root/admin) with a shell that answers iwconfig, iwinfo ath0 scan, uci set/commit of the first
 * wifi-iface and /etc/init.d/network reload. It sees a fixed set of networks and joins the
 * committed one on reload when it sees it and the encryption fits; its state outlives the sessions.
 * As the robot's base station it relays the robot's status port (UDP 8087) to the robot's address.
 */
package devices;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.password.PasswordAuthenticator;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.session.ServerSession;
import org.apache.sshd.server.shell.ShellFactory;

import com.base.GlobalConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveBox {
    public static final int SSH_PORT = 22;
    private static final Pattern UCI_SET = Pattern.compile("uci set wireless\\.@wifi-iface\\[0\\]\\.(\\w+)=(.*)");

    private final String host;
    private final List<String> visible;
    private final Set<String> secured = new HashSet<>();
    private String joined;
    private String stagedSsid;
    private String stagedEncryption;
    private String committedSsid;
    private String committedEncryption;
    private SshServer server;
    private DatagramSocket relay;

    /** joined: the network it is on at start (null for none); visible: the networks it sees. */
    public LiveBox(String host, String joined, String... visible) {
        this.host = host;
        this.joined = joined;
        this.visible = Arrays.asList(visible);
    }

    /** Networks that want WPA2: the box joins them only with encryption psk2. */
    public synchronized void secure(String... ssids) {
        secured.addAll(Arrays.asList(ssids));
    }

    public void start() throws IOException {
        server = SshServer.setUpDefaultServer();
        server.setHost(host);
        server.setPort(SSH_PORT);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator(new PasswordAuthenticator() {
            @Override
            public boolean authenticate(String user, String password, ServerSession session) {
                return "root".equals(user) && "admin".equals(password);
            }
        });
        server.setShellFactory(new ShellFactory() {
            @Override
            public Command createShell(ChannelSession channel) {
                return new Shell();
            }
        });
        server.start();
        // The app's UDP clients bind this port number on every address, with SO_REUSEADDR.
        relay = new DatagramSocket(null);
        relay.setReuseAddress(true);
        relay.bind(new InetSocketAddress(host, GlobalConstants.PORT2));
        Thread relaying = new Thread(new Runnable() {
            @Override
            public void run() {
                relay();
            }
        }, "livebox-relay");
        relaying.setDaemon(true);
        relaying.start();
    }

    public void stop() throws IOException {
        if (server != null) {
            server.stop(true);
        }
        if (relay != null) {
            relay.close();
        }
    }

    private void relay() {
        byte[] buffer = new byte[256];
        while (!relay.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                relay.receive(request);
                try (DatagramSocket robot = new DatagramSocket()) {
                    robot.setSoTimeout(1000);
                    robot.send(new DatagramPacket(request.getData(), request.getLength(),
                            new InetSocketAddress(GlobalConstants.CAMERA_IP, GlobalConstants.PORT2)));
                    DatagramPacket answer = new DatagramPacket(new byte[256], 256);
                    robot.receive(answer);
                    relay.send(new DatagramPacket(answer.getData(), answer.getLength(), request.getSocketAddress()));
                } catch (SocketTimeoutException e) {
                    // the robot did not answer: neither does the box
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The output of one command line. */
    synchronized String run(String line) {
        if (line.isEmpty()) {
            return "";
        }
        // Each trimmed line is matched whole against the few known commands, so a line that joins
        // commands with ; or && is never split and run piece by piece as ash would, but falls to
        // the not-found answer.
        if (line.equals("iwconfig")) {
            return iwconfig();
        }
        if (line.equals("iwinfo ath0 scan")) {
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < visible.size(); i++) {
                String ssid = visible.get(i);
                out.append(String.format("Cell %02d - Address: %s\n", i + 1, mac(ssid)))
                        .append("          ESSID: \"").append(ssid).append("\"\n")
                        .append("          Mode: Master  Channel: ").append(1 + Math.floorMod(ssid.hashCode(), 11)).append('\n')
                        .append("          Signal: -").append(40 + 5 * i).append(" dBm  Quality: ").append(60 - 5 * i).append("/70\n")
                        .append("          Encryption: ").append(secured.contains(ssid) ? "WPA2 PSK (CCMP)" : "none").append("\n\n");
            }
            return out.toString();
        }
        Matcher set = UCI_SET.matcher(line);
        // Only the ssid and encryption options of the first wifi-iface are staged. Any other uci
        // set option, key among them, falls through to the not-found answer, where OpenWrt's uci
        // would store it.
        if (set.matches() && set.group(1).equals("ssid")) {
            stagedSsid = unquote(set.group(2));
            return "";
        }
        if (set.matches() && set.group(1).equals("encryption")) {
            stagedEncryption = unquote(set.group(2));
            return "";
        }
        if (line.equals("uci commit")) {
            committedSsid = stagedSsid;
            committedEncryption = stagedEncryption;
            return "";
        }
        if (line.equals("/etc/init.d/network reload")) {
            String wanted = secured.contains(committedSsid) ? "psk2" : "none";
            // Whether the box joins rests only on the SSID being visible and the encryption
            // matching. No passphrase is checked, unlike a real WPA2 network, which refuses a
            // wrong key.
            joined = visible.contains(committedSsid) && wanted.equals(committedEncryption) ? committedSsid : null;
            return "";
        }
        return "-ash: " + line.split(" ")[0] + ": not found\n";
    }

    private String iwconfig() {
        String ath0 = "ath0      IEEE 802.11ng  ESSID:\"" + (joined == null ? "" : joined) + "\"\n";
        String mode = "          Mode:Managed  Frequency:2.437 GHz  Access Point: "
                + (joined == null ? "Not-Associated" : mac(joined)) + "\n";
        return "lo        no wireless extensions.\n\n" + ath0 + mode
                + "          Bit Rate:" + (joined == null ? "0 kb/s" : "65 Mb/s") + "   Tx-Power:20 dBm\n\n";
    }

    private static String mac(String ssid) {
        int h = ssid.hashCode();
        return String.format("02:1A:%02X:%02X:%02X:%02X", (h >> 24) & 0xFF, (h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF);
    }

    /** A shell word: single-quoted parts taken as they are, backslash-escaped characters, plain text. */
    private static String unquote(String word) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            if (c == '\'') {
                int end = word.indexOf('\'', i + 1);
                out.append(word, i + 1, end < 0 ? word.length() : end);
                i = end < 0 ? word.length() : end;
            } else if (c == '\\' && i + 1 < word.length()) {
                out.append(word.charAt(++i));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private class Shell implements Command {
        private InputStream in;
        private OutputStream out;
        private ExitCallback exit;
        private Thread reader;

        @Override
        public void setInputStream(InputStream in) {
            this.in = in;
        }

        @Override
        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        /**
         * Error output is dropped, so every answer, the not-found text included, goes to standard
         * output, where ash writes such messages to standard error.
         */
        @Override
        public void setErrorStream(OutputStream err) {
        }

        @Override
        public void setExitCallback(ExitCallback exit) {
            this.exit = exit;
        }

        @Override
        public void start(ChannelSession channel, Environment env) {
            reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try (BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                        String line;
                        while ((line = lines.readLine()) != null) {
                            out.write(LiveBox.this.run(line.trim()).getBytes(StandardCharsets.UTF_8));
                            out.flush();
                        }
                    } catch (IOException e) {
                        // the session closed
                    }
                    // The session always ends with status 0, whatever the commands printed, unlike
                    // ash, whose exit status follows the last command it ran.
                    exit.onExit(0);
                }
            }, "livebox-shell");
            reader.setDaemon(true);
            reader.start();
        }

        @Override
        public void destroy(ChannelSession channel) {
            if (reader != null) {
                reader.interrupt();
            }
        }
    }
}
