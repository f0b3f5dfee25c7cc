// Backend stand-in: endpoints for the Study tab, course directory, video and live lessons.
package backend;

final class StudyApi {
    StudyApi(BackendServer s) {
    }
}
