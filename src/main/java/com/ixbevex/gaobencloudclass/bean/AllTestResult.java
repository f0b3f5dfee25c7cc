/*
 * Holds a Gson-parsed score report: a top-level ZKZNO string and a list of SCORELISTDTO rows. Each
 * row repeats ZKZNO alongside its course, exam and grade fields.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class AllTestResult {

    /**
     * Stays null when the JSON has no SCORELIST key, so callers that iterate it must check first.
     */
    @SerializedName("SCORELIST")
    private List<SCORELISTDTO> scorelist;

    @SerializedName("ZKZNO")
    private String zkzno;

    /**
     * Declared static so Gson can build each row without an enclosing AllTestResult instance.
     */
    @NoArgsConstructor
    @Data
    public static class SCORELISTDTO {

        @SerializedName("EXAMDATE")
        private String examdate;
        @SerializedName("SCORE")
        private String score;
        /**
         * Boxed Integer fields keep null for an absent or JSON-null key, where an int would
         * silently read as 0.
         */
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
    }
}
