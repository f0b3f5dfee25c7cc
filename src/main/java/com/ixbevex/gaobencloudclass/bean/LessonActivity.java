/*
 * Holds one lesson activity record mapped from JSON by Gson, with Lombok generating accessors,
 * equals, hashCode and toString, while times and ids stay as strings.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class LessonActivity {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    /**
     * Typed Object, so Gson fills it with a map, list, string, number or boolean matching the JSON
     * shape, and callers must check the runtime type.
     */
    @SerializedName("remark")
    private Object remark;

    @SerializedName("mediaId")
    private String mediaId;

    @SerializedName("mediaType")
    private String mediaType;

    /**
     * Also follows the JSON shape.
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
