/*
 * Describes one circle read from JSON: its id, title, about text, status, and member and thread
 * counts.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CircleList {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("about")
    private String about;
    @SerializedName("status")
    private String status;
    /**
     * The counts arrive as strings, so any arithmetic on them needs parsing first.
     */
    @SerializedName("memberNum")
    private String memberNum;
    @SerializedName("threadNum")
    private String threadNum;
}
