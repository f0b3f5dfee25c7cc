/*
 * Gson maps each JSON key to the like-named field, and Lombok adds accessors, equals and toString;
 * all six values, counts included, stay strings.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class UserCircleList {
    @SerializedName("id")
    private String id;
    @SerializedName("groupId")
    private String groupId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("role")
    private String role;
    @SerializedName("postNum")
    private String postNum;
    @SerializedName("threadNum")
    private String threadNum;
}
