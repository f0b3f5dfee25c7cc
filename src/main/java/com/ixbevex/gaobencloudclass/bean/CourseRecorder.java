package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * @description 观看记录
 */
@Data
public class CourseRecorder {

    /**
     * 任务ID
     */
    @SerializedName("taskId")
    private String taskId;

    /**
     * 课程ID
     */
    @SerializedName("courseId")
    private String courseId;

    /**
     * 课程标题
     */
    @SerializedName("courseTitle")
    private String courseTitle;

    /**
     * 章节标题
     */
    @SerializedName("chapterTitle")
    private String chapterTitle;

    /**
     * 类型
     */
    @SerializedName("type")
    private String type;

    /**
     * 历史记录播放位置
     */
    @SerializedName("currentPosition")
    private Long currentPosition;

    /**
     * 课程封面
     */
    @SerializedName("courseImage")
    private String courseImage;

}
