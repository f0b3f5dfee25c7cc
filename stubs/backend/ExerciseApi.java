// Backend stand-in: endpoints for exercises: subjects, papers, grading, wrong and favourite questions.
package backend;

final class ExerciseApi {
    ExerciseApi(BackendServer s) {
    }
}
