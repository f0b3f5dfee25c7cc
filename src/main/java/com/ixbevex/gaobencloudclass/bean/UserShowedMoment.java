/*
 * Gson maps one posted item onto this Lombok bean: the author's id, name and avatar, the title,
 * time, text, file, thread count, two flags, and the users who collected it.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class UserShowedMoment {

    @SerializedName("id")
    private String id;
    @SerializedName("userId")
    private String userId;
    @SerializedName("truename")
    private String truename;
    @SerializedName("smallAvatar")
    private String smallAvatar;
    @SerializedName("title")
    private String title;
    @SerializedName("createdTime")
    private String createdTime;
    @SerializedName("content")
    private String content;
    @SerializedName("file")
    private String file;
    @SerializedName("threadNum")
    private String threadNum;
    /**
     * This flag is a String, not a boolean, so callers compare its text themselves.
     */
    @SerializedName("isElite")
    private String isElite;
    @SerializedName("isStick")
    private String isStick;
    /**
     * Each entry holds only the collecting user's id and small avatar, and Gson leaves the list
     * null when the key is absent.
     */
    @SerializedName("collect")
    private List<CollectDTO> collect;

    @Data
    public static class CollectDTO {

        @SerializedName("userId")
        private String userId;
        @SerializedName("smallAvatar")
        private String smallAvatar;
    }
}
