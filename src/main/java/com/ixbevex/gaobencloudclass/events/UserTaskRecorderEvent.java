/*
 * Wraps one CourseRecorder. The field is public and is also returned by getRecorder, so both ways
 * of reading it give the same reference.
 */
package com.ixbevex.gaobencloudclass.events;

import com.ixbevex.gaobencloudclass.bean.CourseRecorder;

public class UserTaskRecorderEvent {
    public CourseRecorder recorder;

    public UserTaskRecorderEvent(CourseRecorder recorder) {
        this.recorder = recorder;
    }

    public CourseRecorder getRecorder() {
        return recorder;
    }
}
