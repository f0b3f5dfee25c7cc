/*
 * Names one question type and holds its type code and an integer count.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class QuestionTypeData {
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("count")
    private int count;
}
