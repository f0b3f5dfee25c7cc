package com.ixbevex.gaobencloudclass.events;

/**
 * Posted when a WeChat bind attempt returns; the message is the status text to show.
 */
public class ModifyWechatBindStatusEvent {
    private String message;

    public ModifyWechatBindStatusEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
