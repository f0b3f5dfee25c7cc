/*
 * Holds one course membership record decoded by Gson, with each field bound to the JSON key in its
 * SerializedName and Lombok's Data supplying accessors, equals, hashCode and toString. Every field
 * is a String, so counts, flags and times stay as text for callers to parse, and a key missing
 * from the JSON leaves its field null.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * @description 课程成员信息
 */
@Data
public class CourseMemberInfo {

    /**
     * 主键ID
     */
    @SerializedName("id")
    private String id;

    /**
     * 课程ID
     */
    @SerializedName("courseId")
    private String courseId;

    /**
     * 班级ID
     */
    @SerializedName("classroomId")
    private String classroomId;

    /**
     * 加入方式
     */
    @SerializedName("joinedType")
    private String joinedType;

    /**
     * 用户ID
     */
    @SerializedName("userId")
    private String userId;

    /**
     * 订单ID
     */
    @SerializedName("orderId")
    private String orderId;

    /**
     * 指定过期时间
     */
    @SerializedName("deadline")
    private String deadline;

    /**
     * Kept as raw text like deadline; no date parsing happens here.
     */
    @SerializedName("refundDeadline")
    private String refundDeadline;


    /**
     * 等级ID
     */
    @SerializedName("levelId")
    private String levelId;

    /**
     * 已完成课时数
     */
    @SerializedName("learnedNum")
    private String learnedNum;

    /**
     * 已完成的必修任务数
     */
    @SerializedName("learnedCompulsoryTaskNum")
    private String learnedCompulsoryTaskNum;

    /**
     * A String even when the JSON sends a number, because Gson writes a JSON number into a String
     * field as its text.
     */
    @SerializedName("credit")
    private String credit;

    /**
     * 笔记数量
     */
    @SerializedName("noteNum")
    private String noteNum;


    /**
     * 笔记最后更新时间
     */
    @SerializedName("noteLastUpdateTime")
    private String noteLastUpdateTime;

    /**
     * 是否学完
     */
    @SerializedName("isLearned")
    private String isLearned;

    /**
     * 完成时间
     */
    @SerializedName("finishedTime")
    private String finishedTime;


    /**
     * Held as text, so ordering by it must parse first: as strings "10" sorts before "9".
     */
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

    /**
     * This and the time fields below carry no enforced format.
     */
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
