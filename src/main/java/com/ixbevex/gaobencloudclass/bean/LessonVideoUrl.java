/*
 * Holds a video entry's level, src, name and bandwidth from JSON.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class LessonVideoUrl {

    @SerializedName("level")
    private String level;

    @SerializedName("src")
    private String src;

    @SerializedName("name")
    private String name;

    /**
     * Boxed, so it stays null when the key is absent.
     */
    @SerializedName("bandwidth")
    private Integer bandwidth;

}
