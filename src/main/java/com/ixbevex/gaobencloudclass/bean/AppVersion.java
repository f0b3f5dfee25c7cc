/*
 * Gson-mapped app update record with version code and name, APK download URL, update log, MD5
 * string and a constraint value.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AppVersion {
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    /**
     * Arrives as a string, so "10" sorts before "9" unless the caller parses it to a number before
     * comparing.
     */
    @SerializedName("version_code")
    private String versionCode;
    @SerializedName("version_name")
    private String versionName;
    @SerializedName("apk_file_url")
    private String apkFileUrl;
    @SerializedName("update_log")
    private String updateLog;
    @SerializedName("new_md5")
    private String newMd5;
    @SerializedName("constraint")
    private String constraint;
}
