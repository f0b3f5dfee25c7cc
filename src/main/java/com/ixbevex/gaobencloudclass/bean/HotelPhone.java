/*
 * Pairs a name with a phone string, mapped from JSON by Gson.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class HotelPhone {
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
}
