/*
 * Gson maps id, truename and smallAvatar from JSON; Lombok generates getters, setters, equals and
 * toString.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class UserLike {
    @SerializedName("id")
    private String id;
    @SerializedName("truename")
    private String truename;
    @SerializedName("smallAvatar")
    private String smallAvatar;
}
