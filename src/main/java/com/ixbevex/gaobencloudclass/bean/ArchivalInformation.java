/*
 * Gson-mapped record of status, education level, specialty name and code, and ZKZ_NO, with Lombok
 * accessors.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ArchivalInformation {

    /**
     * All five fields are strings taken as-is from upper-case JSON keys, and an absent key leaves
     * its field null.
     */
    @SerializedName("STATUS")
    private String status;
    @SerializedName("EDU_LEVEL")
    private String eduLevel;
    @SerializedName("SPECIALTY_NAME")
    private String specialtyName;
    @SerializedName("ZKZ_NO")
    private String zkzNo;
    @SerializedName("SPECIALTY_CODE")
    private String specialtyCode;
}
