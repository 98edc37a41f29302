/*
 * Stand-in for open-net's BaseMessageProcessor (com.open.net.client), which no registry serves:
 * sends through a client and is handed what the client receives.
 */
package com.open.net.client.structures;

import com.open.net.client.structures.message.Message;

import java.util.LinkedList;

public abstract class BaseMessageProcessor {

    public void send(BaseClient client, byte[] data) {
        client.send(data);
    }

    public abstract void onReceiveMessages(BaseClient client, LinkedList<Message> queue);
}
