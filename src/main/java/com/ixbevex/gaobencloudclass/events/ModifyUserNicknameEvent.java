package com.ixbevex.gaobencloudclass.events;

/**
 * Posted after the server accepted a new nickname; the message is the nickname sent.
 */
public class ModifyUserNicknameEvent {
    private String message;

    public ModifyUserNicknameEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
