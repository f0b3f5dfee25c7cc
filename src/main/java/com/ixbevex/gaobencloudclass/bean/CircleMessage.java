/*
 * Holds one circle message record from JSON, tying a user, a fan user and a thread together with a
 * type, roles, status, timestamp, content and the sender's name and two avatar sizes.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CircleMessage {
    @SerializedName("id")
    private String id;
    @SerializedName("fansUserId")
    private String fansUserId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("type")
    private String type;
    @SerializedName("roles")
    private String roles;
    @SerializedName("threadId")
    private String threadId;
    /**
     * The time is kept as the raw string, with no date parsing here.
     */
    @SerializedName("addtime")
    private String addtime;
    @SerializedName("status")
    private String status;
    @SerializedName("truename")
    private String truename;
    @SerializedName("smallAvatar")
    private String smallAvatar;
    @SerializedName("mediumAvatar")
    private String mediumAvatar;
    @SerializedName("content")
    private String content;
}
