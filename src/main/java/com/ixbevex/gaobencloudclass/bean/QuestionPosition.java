/*
 * Wraps the single string read from the JSON key "info".
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class QuestionPosition {
    @SerializedName("info")
    private String info;

}
