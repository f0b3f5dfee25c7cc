package app.exercise.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import lombok.Data;

/**
 * A book on the user's shelf. fileId is unique; isDownLoaded is 1 once the PDF is stored at
 * storageUrl, and currentPager is the page the reader last showed.
 */
@Entity(indices = {@Index(value = "fileId", unique = true)})
@Data
public class UserBookEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String fileId;
    private String materialId;
    private String title;
    private String name;
    private String lessonId;
    private String courseId;
    private String courseSetId;
    private String isVip;
    private String status;
    private int isDownLoaded;
    private String cover;
    private String fileUrl;
    private String storageUrl;
    private int currentPager;
}
