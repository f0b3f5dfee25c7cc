/*
 * Holds a video task reply that Gson maps from JSON onto this class and its two nested classes:
 * the learning record goes into ResultDTO, the following task into NextTaskDTO, and top-level
 * numbers sit beside them. Lombok's @Data generates accessors, equals, hashCode and toString, so
 * the class has no hand-written logic.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class VideoTaskDoingResult {
    @SerializedName("result")
    private ResultDTO result;
    @SerializedName("event")
    private String event;
    @SerializedName("nextTask")
    private NextTaskDTO nextTask;
    /**
     * These fields are boxed Integers, so a key missing from the reply leaves null instead of 0,
     * and unboxing them needs a null check.
     */
    @SerializedName("lastTime")
    private Integer lastTime;
    @SerializedName("completionRate")
    private Integer completionRate;

    /**
     * Being static lets Gson create it without an enclosing instance.
     */
    @Data
    public static class NextTaskDTO {


        /**
         * Every field is a String, ids and times included, so this class does no numeric parsing
         * and callers convert values themselves.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("courseId")
        private String courseId;
        @SerializedName("fromCourseSetId")
        private String fromCourseSetId;
        @SerializedName("seq")
        private String seq;
        @SerializedName("categoryId")
        private String categoryId;
        @SerializedName("activityId")
        private String activityId;
        @SerializedName("title")
        private String title;
        @SerializedName("isFree")
        private String isFree;
        @SerializedName("isOptional")
        private String isOptional;
        @SerializedName("startTime")
        private String startTime;
        @SerializedName("endTime")
        private String endTime;
        @SerializedName("status")
        private String status;
        @SerializedName("createdUserId")
        private String createdUserId;
        @SerializedName("createdTime")
        private String createdTime;
        @SerializedName("updatedTime")
        private String updatedTime;
        @SerializedName("mode")
        private String mode;
        @SerializedName("number")
        private String number;
        @SerializedName("type")
        private String type;
        @SerializedName("mediaSource")
        private String mediaSource;
        @SerializedName("length")
        private String length;
        @SerializedName("maxOnlineNum")
        private String maxOnlineNum;
        @SerializedName("copyId")
        private String copyId;
        @SerializedName("migrateLessonId")
        private String migrateLessonId;
    }

    /**
     * When "result" is absent or null in the reply, the outer result field stays null.
     */
    @Data
    public static class ResultDTO {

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
        @SerializedName("lastLearnTime")
        private String lastLearnTime;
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
    }
}
