/*
 * Logout event whose constructor calls SessionManager.clearSession, so merely creating an instance
 * has that effect.
 */
package com.ixbevex.gaobencloudclass.events;

import app.json.SessionManager;

public class UserLogoutEvent extends Events {

    private boolean is_login = false;

    public UserLogoutEvent() {
        SessionManager.clearSession();
    }
}
