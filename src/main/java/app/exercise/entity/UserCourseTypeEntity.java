package app.exercise.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import lombok.Data;

/**
 * A course tag (class) that filters the study list, and whether the user has selected it.
 */
@Entity(indices = {@Index(value = "courseTypeTitle", unique = true)})
@Data
public class UserCourseTypeEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private Boolean isSelected;
    private String courseTypeId;
    private String courseTypeTitle;
}
