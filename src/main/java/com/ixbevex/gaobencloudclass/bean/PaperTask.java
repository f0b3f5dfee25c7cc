/*
 * Holds one task record decoded from JSON by Gson, with each field bound to the JSON key named in
 * its annotation and a nested object for the task's content. Lombok's @Data generates the
 * accessors, equals, hashCode and toString, so the class has no logic of its own.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class PaperTask {

    /**
     * Most fields are String. Gson's String adapter also reads JSON numbers and booleans into them
     * as text. Any key absent from the JSON leaves its field null.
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
    /**
     * Typed as Object, so Gson fills it with whatever shape the JSON holds: a map for an object, a
     * list for an array, a Double for a number, or a String.
     */
    @SerializedName("summary")
    private Object summary;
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
    @SerializedName("content")
    private ContentDTO content;
    /**
     * Integer rather than int, so an absent key stays null instead of zero. A JSON number with a
     * fractional part fails to parse here.
     */
    @SerializedName("lastTime")
    private Integer lastTime;

    /**
     * Null on the parent when the JSON has no content key or its value is null.
     */
    @Data
    public static class ContentDTO {

        @SerializedName("status")
        private String status;
        @SerializedName("resultId")
        private String resultId; // 练习结果id
    }
}
