// Backend stand-in: endpoints for student records, contracts, exam room, results.
package backend;

final class RecordApi {
    RecordApi(BackendServer s) {
    }
}
