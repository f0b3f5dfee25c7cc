/*
 * Gson maps a JSON object onto this Lombok bean: a user id, a thread count held as text and a list
 * of titled group threads.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class UserShowWeekList {

    @SerializedName("userId")
    private String userId;
    @SerializedName("threadNum")
    private String threadNum;
    /**
     * The JSON key has an underscore, so this annotation maps it to the camel-case field.
     */
    @SerializedName("groups_threads")
    private List<GroupsThreadsDTO> groupsThreads;

    @Data
    public static class GroupsThreadsDTO {

        @SerializedName("title")
        private String title;
    }
}
