// Backend stand-in: endpoints for login, password reset, WeChat sign-in and binding.
package backend;

final class SessionApi {
    SessionApi(BackendServer s) {
    }
}
