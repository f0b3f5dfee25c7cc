// Backend stand-in: endpoints for the Mine tab: profile, account settings, feedback.
package backend;

final class MineApi {
    MineApi(BackendServer s) {
    }
}
