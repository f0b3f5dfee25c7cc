/*
 * Gson maps one learning record onto this Lombok bean: the activity, course, task and user ids, a
 * status, timestamps, time counts, the course and task titles, a cover image set and a student
 * count.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class VideoRecorder {

    @SerializedName("id")
    private String id;
    @SerializedName("activityId")
    private String activityId;
    @SerializedName("courseId")
    private String courseId;
    @SerializedName("courseTaskId")
    private String courseTaskId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("status")
    private String status;
    /**
     * This is the only field that is not a String or object, so Gson reads it as an int, leaves 0
     * when the key is missing and fails to parse a value that is not a number.
     */
    @SerializedName("lastLearnTime")
    private int lastLearnTime;
    @SerializedName("finishedTime")
    private String finishedTime;
    @SerializedName("createdTime")
    private String createdTime;
    @SerializedName("updatedTime")
    private String updatedTime;
    @SerializedName("time")
    private String time;
    @SerializedName("watchTime")
    private String watchTime;
    @SerializedName("courseTitle")
    private String courseTitle;
    @SerializedName("taskTitle")
    private String taskTitle;
    /**
     * The cover is a nested object with large, middle and small image strings, not a single
     * string.
     */
    @SerializedName("cover")
    private CoverDTO cover;
    @SerializedName("studentNum")
    private String studentNum;
    @SerializedName("type")
    private String type;

    @Data
    public static class CoverDTO {

        @SerializedName("large")
        private String large;
        @SerializedName("middle")
        private String middle;
        @SerializedName("small")
        private String small;
    }
}
