/*
 * Stand-in for open-net's BaseClient (com.open.net.client), which no registry serves: a blocking
 * connection over java.net whose reader thread hands each received block to the processor.
 */
package com.open.net.client.structures;

import android.util.Log;

import com.open.net.client.structures.message.Message;

import java.io.IOException;
import java.util.LinkedList;

public abstract class BaseClient {
    protected final BaseMessageProcessor processor;
    protected final IConnectListener listener;
    private volatile boolean connected;

    protected BaseClient(BaseMessageProcessor processor, IConnectListener listener) {
        this.processor = processor;
        this.listener = listener;
    }

    protected abstract void open() throws IOException;

    protected abstract void write(byte[] data) throws IOException;

    /** Blocks until a block arrives; returns its length, or -1 at the end. */
    protected abstract int read(byte[] buffer) throws IOException;

    protected abstract void close();

    public synchronized void connect() {
        if (connected) {
            return;
        }
        try {
            open();
        } catch (IOException e) {
            Log.e("open-net", "connect failed: " + e.getMessage());
            close();
            if (listener != null) {
                listener.onConnectionFailed();
            }
            return;
        }
        connected = true;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "open-net-reader");
        reader.setDaemon(true);
        reader.start();
        if (listener != null) {
            listener.onConnectionSuccess();
        }
    }

    public void disconnect() {
        connected = false;
        close();
    }

    void send(byte[] data) {
        connect();
        if (!connected) {
            return;
        }
        try {
            write(data);
        } catch (IOException e) {
            Log.e("open-net", "send failed: " + e.getMessage());
            disconnect();
        }
    }

    private void readLoop() {
        byte[] buffer = new byte[64 * 1024];
        try {
            int n;
            while (connected && (n = read(buffer)) >= 0) {
                LinkedList<Message> queue = new LinkedList<>();
                byte[] copy = new byte[n];
                System.arraycopy(buffer, 0, copy, 0, n);
                queue.add(new Message(copy, 0, n));
                processor.onReceiveMessages(this, queue);
            }
        } catch (IOException e) {
            Log.e("open-net", "read ended: " + e.getMessage());
        }
        connected = false;
    }
}
