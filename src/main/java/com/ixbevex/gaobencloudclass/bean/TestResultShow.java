/*
 * One exam result record, which Gson reads from upper-case JSON keys such as SCORE and COURSENAME
 * while Lombok generates accessors and equality.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class TestResultShow {

    @SerializedName("EXAMDATE")
    private String examdate;
    /**
     * The score arrives as a string, while the ids and grade are boxed Integers that stay null
     * when their keys are missing.
     */
    @SerializedName("SCORE")
    private String score;
    @SerializedName("COURSEID")
    private Integer courseid;
    @SerializedName("EXAMCONFIGID")
    private Integer examconfigid;
    @SerializedName("GRADE")
    private Integer grade;
    @SerializedName("COURSENAME")
    private String coursename;
    @SerializedName("EXAM_TIMES")
    private String examTimes;
    @SerializedName("GRADETYPE")
    private String gradetype;
    @SerializedName("ZKZNO")
    private String zkzno;
    @SerializedName("COURSECODE")
    private String coursecode;

    public boolean canEqual(final Object other) {
        return other instanceof TestResultShow;
    }
}
