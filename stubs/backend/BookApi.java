// Backend stand-in: endpoints for the bookshelf and study materials.
package backend;

final class BookApi {
    BookApi(BackendServer s) {
    }
}
