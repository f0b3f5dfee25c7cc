/*
 * Describes one course file as a Room row and a Gson-mapped object, including its download
 * address, whether it is downloaded, and the page last read, with materialId unique across rows.
 */
package app.exercise.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Entity(indices = {@Index(value = "materialId", unique = true)})
@Data
public class FileMaterialEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;

    @SerializedName("materialId")
    private String materialId;

    @SerializedName("courseId")
    private String courseId;

    @SerializedName("title")
    private String title;

    @SerializedName("ext")
    private String ext;

    @SerializedName("type")
    private String type;

    @SerializedName("chapter")
    private String chapter;

    // Kept as an int flag rather than a boolean, so Room and Gson both treat it as a plain number.
    @SerializedName("isDownLoaded")
    private int isDownLoaded;

    /**
     * 文件下载地址
     */
    @SerializedName("fileUrl")
    private String fileUrl;

    /**
     * 文件原始地址
     */
    @SerializedName("storageUrl")
    private String storageUrl;

    /**
     * 当前阅读页码
     */
    @SerializedName("currentPager")
    private int currentPager;
}
