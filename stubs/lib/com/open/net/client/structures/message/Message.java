/*
 * Stand-in for open-net's Message (com.open.net.client), which no registry serves: one received
 * block of bytes.
 */
package com.open.net.client.structures.message;

public class Message {
    public byte[] data;
    public int offset;
    public int length;

    public Message(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }
}
