/*
 * Wraps one Msg so it can be posted on EventBus, as a finished download does.
 */
package com.Common;

public class MessagesEvent {
    private Msg message;

    public MessagesEvent(Msg message) {
        this.message = message;
    }

    public Msg getMessage() {
        return message;
    }
}
