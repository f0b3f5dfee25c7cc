/*
 * Gson maps the circle's check-in ranking response into these fields by their serialized names.
 * The top level holds the current user's entry, the member count and the member list; both nested
 * classes carry a name, threadNum, avatar and rank.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * Check-in ranking of a circle: the current user's place, the member count and the ranked members.
 */
@Data
public class ShowRanking {
    @SerializedName("userinfo")
    private UserinfoDTO userinfo;
    /**
     * The member count arrives as a string, not a number.
     */
    @SerializedName("allcount")
    private String allcount;
    @SerializedName("groups_members")
    private List<GroupsMembersDTO> groupsMembers;

    @Data
    public static class UserinfoDTO {
        /**
         * An int, so a response without rank leaves it at 0.
         */
        @SerializedName("rank")
        private int rank;
        @SerializedName("truename")
        private String truename;
        @SerializedName("threadNum")
        private String threadNum;
        @SerializedName("smallAvatar")
        private String smallAvatar;
    }

    @Data
    public static class GroupsMembersDTO {
        @SerializedName("truename")
        private String truename;
        @SerializedName("threadNum")
        private String threadNum;
        @SerializedName("smallAvatar")
        private String smallAvatar;
        @SerializedName("rank")
        private int rank;
    }
}
