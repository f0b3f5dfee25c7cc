/*
 * Gson fills this holder of school, specialty and enrollment-batch fields from JSON keyed by each
 * upper-case SerializedName, and Lombok generates its accessors.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ProfessionalInformation {

    /**
     * Key matching is case-sensitive, so a differently cased key leaves this field null.
     */
    @SerializedName("SCHOOL_NAME")
    private String schoolName;
    @SerializedName("STUDY_TYPE")
    private String studyType;
    @SerializedName("EDU_LEVEL")
    private String eduLevel;
    @SerializedName("SPECIALTY_NAME")
    private String specialtyName;
    @SerializedName("PHONE")
    private String phone;

    /**
     * 专业编号
     */
    @SerializedName("SPECIALTY_CODE")
    private String specialtyCode;
    /**
     * 准考证号
     */
    @SerializedName("ZKZ_NO")
    private String zkzNo;
    /**
     * 学校编号
     */
    @SerializedName("SCHOOL_CODE")
    private String schoolCode;
    /**
     * Integer rather than int keeps a missing or null key as null instead of zero.
     */
    @SerializedName("INFOID")
    private Integer infoid;
    @SerializedName("ZS_CATALOGID")
    private Integer zsCatalogid;
    @SerializedName("SPECIALTY_ID")
    private Integer specialtyId;

    /**
     * 招生批次编码
     */
    @SerializedName("REGGROUP_CODE")
    private String reggroupCode;
    @SerializedName("REGGROUP_NAME")
    private String reggroupName;
    @SerializedName("CLASS_TYPE")
    private String classType;
}
