// Backend stand-in: endpoints for points and the goods exchange.
package backend;

final class PointApi {
    PointApi(BackendServer s) {
    }
}
