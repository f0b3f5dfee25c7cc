/*
 * Holds one file material record mapped field by field from JSON by Gson, with Lombok's @Data
 * generating getters, setters, equals, hashCode and toString over every field.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class FileMaterial {

    @SerializedName("id")
    private String id;

    @SerializedName("courseId")
    private String courseId;

    @SerializedName("lessonId")
    private String lessonId;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("link")
    private String link;

    @SerializedName("fileId")
    private String fileId;

    @SerializedName("fileUri")
    private String fileUri;

    @SerializedName("fileMime")
    private String fileMime;

    /**
     * Sizes are kept as text, like every field here, so callers must parse them before doing
     * arithmetic, and a missing key leaves null.
     */
    @SerializedName("fileSize")
    private String fileSize;

    @SerializedName("source")
    private String source;

    @SerializedName("userId")
    private String userId;

    @SerializedName("createdTime")
    private String createdTime;

    @SerializedName("copyId")
    private String copyId;

    @SerializedName("type")
    private String type;

    @SerializedName("courseSetId")
    private String courseSetId;

    @SerializedName("activityId")
    private String activityId;

    @SerializedName("ext")
    private String ext;

    @SerializedName("fileType")
    private String fileType;

    @SerializedName("chapter")
    private String chapter;

}
