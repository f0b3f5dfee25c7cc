/*
 * Empty interface with no members, annotated with ExoPlayer's NonNullApi.
 */
package app.download.notification;

import com.google.android.exoplayer2.util.NonNullApi;

@NonNullApi
public interface NotificationMarker {}
