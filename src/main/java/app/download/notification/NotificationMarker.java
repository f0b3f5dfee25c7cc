package app.download.notification;

import c.k.a.a.v2.z;

@z
public interface NotificationMarker {}
