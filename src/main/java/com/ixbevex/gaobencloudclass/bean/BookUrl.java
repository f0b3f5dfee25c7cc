/*
 * Gson-mapped holder for one "url" string; Lombok generates accessors.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BookUrl {
    @SerializedName("url")
    private String url;
}
