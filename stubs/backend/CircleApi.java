// Backend stand-in: endpoints for the daily check-in circle.
package backend;

final class CircleApi {
    CircleApi(BackendServer s) {
    }
}
