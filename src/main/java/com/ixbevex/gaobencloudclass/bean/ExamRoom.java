/*
 * Gson maps each upper-case JSON key to a field through @SerializedName, and Lombok generates the
 * accessors and equality methods.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * 考场安排
 */
@Data
@FieldDefaults(level = AccessLevel.PRIVATE)
public class ExamRoom {
    @SerializedName("KCSCHOOL")
    private String kcschool;
    /**
     * POINTCODE, EXAMSCHOOLCODE and REMARK are typed Object, so their runtime class follows the
     * JSON value: a Double for numbers, a String for text, or null.
     */
    @SerializedName("POINTCODE")
    private Object pointcode;
    @SerializedName("ADDRESSURL")
    private String addressurl;
    @SerializedName("COURSENAME")
    private String coursename;
    /**
     * Boxed Integer, so an absent or null value stays null instead of becoming 0.
     */
    @SerializedName("SEATNO")
    private Integer seatno;
    @SerializedName("CERTINO")
    private String certino;
    @SerializedName("EXAMSCHOOLCODE")
    private Object examschoolcode;
    @SerializedName("NAME")
    private String name;
    @SerializedName("COURSECODE")
    private String coursecode;
    /**
     * Kept as the raw string from the JSON, with no date parsing.
     */
    @SerializedName("EXAMDATE")
    private String examdate;
    @SerializedName("EXAMCONFIG_ID")
    private Integer examconfigId;
    @SerializedName("ADDRESS")
    private String address;
    @SerializedName("ADDRESSHOTEL")
    private String addresshotel;
    @SerializedName("ZKZNO")
    private String zkzno;
    @SerializedName("ROOM")
    private Integer room;
    @SerializedName("REMARK")
    private Object remark;
    @SerializedName("POINTNAME")
    private String pointname;
}
