package com.ixbevex.gaobencloudclass.events;

/**
 * Posted after the server accepted a new phone number; the message is the number sent.
 */
public class ModifyUserPhoneEvent {
    private String message;

    public ModifyUserPhoneEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
