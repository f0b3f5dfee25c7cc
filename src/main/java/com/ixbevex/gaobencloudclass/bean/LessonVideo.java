/*
 * Holds one lesson item from a course as decoded from JSON by Gson, with Lombok generating the
 * accessors. Each field is tied to its JSON key by @SerializedName, so a Java field can be renamed
 * without changing which key fills it. Keys absent from the JSON leave their fields at the
 * default, null or zero.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Lombok's generated equals and hashCode cover every field, content included, so two items are
 * equal only when all values match.
 */
@Data
public class LessonVideo {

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
    /**
     * isFree and free are read from two distinct JSON keys and are never reconciled here, so
     * either may be set without the other.
     */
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
    /**
     * Gson's String adapter also accepts JSON numbers, so numeric keys such as length arrive here
     * as their text form.
     */
    @SerializedName("length")
    private String length;
    @SerializedName("maxOnlineNum")
    private String maxOnlineNum;
    @SerializedName("copyId")
    private String copyId;
    @SerializedName("migrateLessonId")
    private String migrateLessonId;
    @SerializedName("giveCredit")
    private String giveCredit;
    @SerializedName("requireCredit")
    private String requireCredit;
    @SerializedName("materialNum")
    private String materialNum;
    @SerializedName("quizNum")
    private String quizNum;
    @SerializedName("viewedNum")
    private String viewedNum;
    @SerializedName("replayStatus")
    private String replayStatus;
    @SerializedName("liveProvider")
    private String liveProvider;
    @SerializedName("testMode")
    private String testMode;
    @SerializedName("testStartTime")
    private String testStartTime;
    @SerializedName("summary")
    private String summary;
    @SerializedName("exerciseId")
    private String exerciseId;
    @SerializedName("homeworkId")
    private String homeworkId;
    @SerializedName("mediaUri")
    private String mediaUri;
    @SerializedName("itemType")
    private String itemType;
    @SerializedName("free")
    private String free;
    @SerializedName("userId")
    private String userId;
    @SerializedName("chapterId")
    private String chapterId;
    @SerializedName("mediaId")
    private String mediaId;
    @SerializedName("learnedNum")
    private String learnedNum;
    @SerializedName("memberNum")
    private String memberNum;
    /**
     * Typed as Object, so Gson builds whatever shape the JSON holds: a map for an object, a list
     * for an array, a Double for a number, or a String.
     */
    @SerializedName("content")
    private Object content;
    @SerializedName("mediaStorage")
    private String mediaStorage;
    @SerializedName("mediaConvertStatus")
    private String mediaConvertStatus;
    @SerializedName("audioUri")
    private String audioUri;
    /**
     * Unlike the other fields this is a primitive int, so an absent or null key leaves 0 rather
     * than null.
     */
    @SerializedName("lastTime")
    private int lastTime;
}
