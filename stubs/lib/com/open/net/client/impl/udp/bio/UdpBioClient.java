/*
 * Stand-in for open-net's UdpBioClient (com.open.net.client), which no registry serves: a
 * blocking UDP client over java.net.DatagramSocket; each datagram received is one message.
 */
package com.open.net.client.impl.udp.bio;

import com.open.net.client.structures.BaseClient;
import com.open.net.client.structures.BaseMessageProcessor;
import com.open.net.client.structures.IConnectListener;
import com.open.net.client.structures.UdpAddress;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

public class UdpBioClient extends BaseClient {
    private UdpAddress[] addresses = new UdpAddress[0];
    private DatagramSocket socket;

    public UdpBioClient(BaseMessageProcessor processor, IConnectListener listener) {
        super(processor, listener);
    }

    public void setConnectAddress(UdpAddress[] addresses) {
        this.addresses = addresses;
    }

    @Override
    protected void open() throws IOException {
        if (addresses.length == 0) {
            throw new IOException("no address");
        }
        socket = new DatagramSocket();
        socket.connect(new InetSocketAddress(addresses[0].ip, addresses[0].port));
    }

    @Override
    protected void write(byte[] data) throws IOException {
        socket.send(new DatagramPacket(data, data.length));
    }

    @Override
    protected int read(byte[] buffer) throws IOException {
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        socket.receive(packet);
        return packet.getLength();
    }

    @Override
    protected void close() {
        if (socket != null) {
            socket.close();
        }
    }
}
