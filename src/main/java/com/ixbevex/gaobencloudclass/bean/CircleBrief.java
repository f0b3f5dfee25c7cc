/*
 * Carries a title and a text string read from JSON; Lombok @Data generates accessors.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CircleBrief {
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
}
