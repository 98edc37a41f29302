/*
 * Stand-in for open-net's BioClient (com.open.net.client), which no registry serves: a blocking
 * TCP client over java.net.Socket.
 */
package com.open.net.client.impl.tcp.bio;

import com.open.net.client.structures.BaseClient;
import com.open.net.client.structures.BaseMessageProcessor;
import com.open.net.client.structures.IConnectListener;
import com.open.net.client.structures.TcpAddress;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class BioClient extends BaseClient {
    private TcpAddress[] addresses = new TcpAddress[0];
    private Socket socket;

    public BioClient(BaseMessageProcessor processor, IConnectListener listener) {
        super(processor, listener);
    }

    public void setConnectAddress(TcpAddress[] addresses) {
        this.addresses = addresses;
    }

    @Override
    protected void open() throws IOException {
        IOException last = new IOException("no address");
        for (TcpAddress address : addresses) {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(address.ip, address.port), 10000);
                socket = s;
                return;
            } catch (IOException e) {
                s.close();
                last = e;
            }
        }
        throw last;
    }

    @Override
    protected void write(byte[] data) throws IOException {
        socket.getOutputStream().write(data);
        socket.getOutputStream().flush();
    }

    @Override
    protected int read(byte[] buffer) throws IOException {
        return socket.getInputStream().read(buffer);
    }

    @Override
    protected void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }
}
