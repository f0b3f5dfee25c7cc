package com.ixbevex.gaobencloudclass.events;

/**
 * Posted after the server accepted a new signature; the message is the signature sent.
 */
public class ModifyUserSignatureEvent {
    private String message;

    public ModifyUserSignatureEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
