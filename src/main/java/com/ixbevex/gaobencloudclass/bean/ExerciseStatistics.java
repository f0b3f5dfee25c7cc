/*
 * Maps a JSON object onto plain fields: Gson fills the three top-level fields from the keys named
 * in @SerializedName and builds the two static inner classes from the nested objects, while
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString that callers use.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ExerciseStatistics {

    /**
     * Stays null when the "statistics" key is missing or holds JSON null.
     */
    @SerializedName("statistics")
    private StatisticsDTO statistics;
    /**
     * Boxed rather than a primitive, so a missing key leaves null instead of false; callers must
     * check for null before unboxing.
     */
    @SerializedName("userFavorited")
    private Boolean userFavorited;
    @SerializedName("member")
    private MemberDTO member;

    @Data
    public static class StatisticsDTO {

        /**
         * Every count is boxed and may be null; total is copied from the JSON as is and never
         * checked against the other counts.
         */
        @SerializedName("wrong")
        private Integer wrong;
        @SerializedName("right")
        private Integer right;
        @SerializedName("partRight")
        private Integer partRight;
        @SerializedName("noAnswer")
        private Integer noAnswer;
        @SerializedName("none")
        private Integer none;
        @SerializedName("total")
        private Integer total;
        @SerializedName("usedTime")
        private Integer usedTime;
    }

    @Data
    public static class MemberDTO {

        /**
         * All member fields are String. Gson's string adapter also accepts JSON numbers and
         * booleans as text, so 5 becomes "5", and any parsing is left to callers.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("courseId")
        private String courseId;
        @SerializedName("classroomId")
        private String classroomId;
        @SerializedName("joinedType")
        private String joinedType;
        @SerializedName("userId")
        private String userId;
        @SerializedName("orderId")
        private String orderId;
        /**
         * Kept as raw text: no date parsing happens here.
         */
        @SerializedName("deadline")
        private String deadline;
        @SerializedName("refundDeadline")
        private String refundDeadline;
        @SerializedName("levelId")
        private String levelId;
        @SerializedName("learnedNum")
        private String learnedNum;
        @SerializedName("learnedCompulsoryTaskNum")
        private String learnedCompulsoryTaskNum;
        @SerializedName("credit")
        private String credit;
        @SerializedName("noteNum")
        private String noteNum;
        @SerializedName("noteLastUpdateTime")
        private String noteLastUpdateTime;
        @SerializedName("isLearned")
        private String isLearned;
        @SerializedName("finishedTime")
        private String finishedTime;
        @SerializedName("seq")
        private String seq;
        @SerializedName("remark")
        private String remark;
        @SerializedName("isVisible")
        private String isVisible;
        @SerializedName("role")
        private String role;
        @SerializedName("locked")
        private String locked;
        @SerializedName("deadlineNotified")
        private String deadlineNotified;
        @SerializedName("createdTime")
        private String createdTime;
        @SerializedName("lastLearnTime")
        private String lastLearnTime;
        @SerializedName("updatedTime")
        private String updatedTime;
        @SerializedName("lastViewTime")
        private String lastViewTime;
        @SerializedName("courseSetId")
        private String courseSetId;
    }
}
