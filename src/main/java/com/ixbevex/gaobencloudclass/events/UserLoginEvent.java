package com.ixbevex.gaobencloudclass.events;

/**
 * Posted after a login succeeded; carries the new access token.
 */
public class UserLoginEvent {
    private String access_token;

    public UserLoginEvent(String token) {
        this.access_token = token;
    }

    public String getAccess_token() {
        return access_token;
    }
}
