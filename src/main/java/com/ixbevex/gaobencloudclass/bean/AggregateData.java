/*
 * Gson-mapped pair of Name and IdNum strings read from capitalized JSON keys, with Lombok
 * accessors.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AggregateData {

    @SerializedName("Name")
    private String Name;

    @SerializedName("IdNum")
    private String IdNum;
}
