// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib:library, CheckVersionLib v2), which the registry does not serve: the download notification's look.
package com.allenliu.versionchecklib.v2.builder;

public class NotificationBuilder {
    boolean ringtone;
    int icon;
    String ticker;
    String contentTitle;
    String contentText;

    private NotificationBuilder() {
    }

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    /** Sound once when the download notification first appears. */
    public NotificationBuilder setRingtone(boolean ringtone) {
        this.ringtone = ringtone;
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public NotificationBuilder setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public NotificationBuilder setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }
}
