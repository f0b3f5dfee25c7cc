/*
 * Holds one learner's enrolment record in a course, decoded from JSON by Gson, with each field
 * bound to the JSON key of the same name. Lombok generates the accessors, equals, hashCode and
 * toString, so the class has no logic of its own.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data

public class ExerciseSubjectEntity{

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
    @SerializedName("deadline")
    private String deadline;
    @SerializedName("refundDeadline")
    private String refundDeadline;
    @SerializedName("levelId")
    private String levelId;
    /**
     * Counts, flags and times are all kept as strings, so callers must parse them before doing
     * arithmetic or comparisons. Gson reads a JSON number or boolean into a String field as its
     * text.
     */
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
    @SerializedName("taskNum")
    private String taskNum;
    @SerializedName("courseTitle")
    private String courseTitle;
    @SerializedName("cover")
    private String cover;
    @SerializedName("studentNum")
    private String studentNum;
    @SerializedName("code")
    private String code;
    /**
     * Typed as Object, so Gson picks the runtime type from the JSON value: a String for text, a
     * Double for a number, a map for an object, or null.
     */
    @SerializedName("classroomTitle")
    private Object classroomTitle;
}
