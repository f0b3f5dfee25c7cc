/*
 * Links a user id to a group id read from JSON; the role is nullable and left null when absent.
 */
package com.ixbevex.gaobencloudclass.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CircleJoin {
    @SerializedName("groupId")
    private String groupId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("role")
    @Nullable
    private String role;
}
