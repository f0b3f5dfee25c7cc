/*
 * Holds one entry of a course's chapter directory as parsed by Gson from JSON, with the entry's
 * optional task nested inside it, and that task's learning result and activity nested inside the
 * task. Each field takes the JSON key named in its @SerializedName. Lombok's @Data generates the
 * getters, setters, equals, hashCode and toString. getItemType turns the string type into the
 * TITLE or SUBTITLE constant, so a multi-item adapter can pick a chapter row or a lesson row for
 * each entry.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * @des 课程章节目录消息
 */
@Data
public class CourseDirectory implements MultiItemEntity {

    //章
    public static final int TITLE = 1;

    //节
    public static final int SUBTITLE = 2;

    @SerializedName("id")
    private String id;

    @SerializedName("courseId")
    private String courseId;

    /**
     * Raw kind of the entry, read by getItemType; it must be non-null when getItemType runs,
     * because that method calls equals on it directly.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("number")
    private String number;

    @SerializedName("seq")
    private String seq;

    @SerializedName("title")
    private String title;

    @SerializedName("createdTime")
    private String createdTime;

    @SerializedName("updatedTime")
    private String updatedTime;

    @SerializedName("copyId")
    private String copyId;

    @SerializedName("migrateLessonId")
    private String migrateLessonId;

    @SerializedName("migrateCopyCourseId")
    private String migrateCopyCourseId;

    @SerializedName("migrateRefTaskId")
    private String migrateRefTaskId;

    @SerializedName("mgrateCopyTaskId")
    private String mgrateCopyTaskId;

    /**
     * Nested task object; when the JSON has no "task" key, Gson leaves this null, so callers
     * should check it before reading through it.
     */
    @SerializedName("task")
    private TaskDTO task;


    /**
     * The result comes from exact, case-sensitive string matches: "chapter" gives 1 and "lesson"
     * gives 2, while any other value falls through to 1. For example, "Lesson" or "unit" is shown
     * as a chapter row.
     */
    @Override
    public int getItemType() {
        if (type.equals("chapter"))
            return TITLE;
        if (type.equals("lesson"))
            return SUBTITLE;
        // The fallback is TITLE, so an unknown kind still gets a layout and the adapter always has
        // a view type to use.
        return TITLE;
    }

    /**
     * Task attached to a directory entry; it carries its own schedule, media and status fields,
     * plus two nested objects for the user's result and the activity.
     */
    @Data
    public static class TaskDTO {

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

        /**
         * Per-user learning record for this task; it is null when the JSON omits the key.
         */
        @SerializedName("result")
        private ResultDTO result;

        @SerializedName("activity")
        private ActivityDTO activity;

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

            /**
             * Declared as int, unlike its string neighbours, so Gson must read the JSON value as
             * an integer. A value it can't read that way fails the whole parse, and a missing key
             * leaves it at 0.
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
        }

        @Data
        public static class ActivityDTO {

            @SerializedName("id")
            private String id;

            @SerializedName("title")
            private String title;

            /**
             * Typed as Object, so Gson fills it with whatever the JSON holds: a map for an object,
             * a list for an array, a String, a Double for a number, or null.
             */
            @SerializedName("remark")
            private Object remark;

            @SerializedName("mediaId")
            private String mediaId;

            @SerializedName("mediaType")
            private String mediaType;

            /**
             * Same as remark: the content's shape is only known at runtime, so readers must check
             * its type before casting it.
             */
            @SerializedName("content")
            private Object content;

            @SerializedName("length")
            private String length;

            @SerializedName("fromCourseId")
            private String fromCourseId;

            @SerializedName("fromCourseSetId")
            private String fromCourseSetId;

            @SerializedName("fromUserId")
            private String fromUserId;

            @SerializedName("startTime")
            private String startTime;

            @SerializedName("endTime")
            private String endTime;

            @SerializedName("createdTime")
            private String createdTime;

            @SerializedName("updatedTime")
            private String updatedTime;

            @SerializedName("copyId")
            private String copyId;

            @SerializedName("migrateLessonId")
            private String migrateLessonId;
        }
    }
}
