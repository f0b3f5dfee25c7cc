package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * One paper in a course's paper list: the task id, the paper's test id, its title and the
 * user's answer counts by status.
 */
@Data
public class PageListItem {

    @SerializedName("id")
    private String id;
    @SerializedName("testId")
    private String testId;
    @SerializedName("title")
    private String title;
    @SerializedName("statistics")
    private List<StatisticsDTO> statistics;

    /**
     * The count of the user's answers with one status, e.g. "right" or "wrong". The count is an
     * integer string.
     */
    @Data
    public static class StatisticsDTO {

        @SerializedName("status")
        private String status;
        @SerializedName("count")
        private String count;
    }
}
