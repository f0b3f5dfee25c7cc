/*
 * Gson maps an avatar upload reply onto this bean and keeps values such as size and createdTime as
 * strings.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class UpdateAvatar {

    @SerializedName("id")
    private String id;
    @SerializedName("groupId")
    private String groupId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("mime")
    private String mime;
    @SerializedName("size")
    private String size;
    @SerializedName("status")
    private String status;
    @SerializedName("createdTime")
    private String createdTime;
    /**
     * Typed as Object, so Gson keeps whatever JSON type arrives, and a number becomes a Double.
     */
    @SerializedName("uploadFileId")
    private Object uploadFileId;
    @SerializedName("file")
    private FileDTO file;
    @SerializedName("url")
    private String url;

    public boolean canEqual(final Object other) {
        return other instanceof UpdateAvatar;
    }

    /**
     * With no fields, Gson accepts the file object but keeps nothing from it.
     */
    @Data
    public static class FileDTO {

        public boolean canEqual(final Object other) {
            return other instanceof FileDTO;
        }
    }
}
