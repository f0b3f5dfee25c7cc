/*
 * Declares the Room queries for UserCourseTypeEntity rows, where each course type is looked up by
 * id or title and marked selected or not by title.
 */
package app.course.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import app.exercise.entity.UserCourseTypeEntity;

@Dao
public interface UserCourseTypeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertCourseTypeList(List<UserCourseTypeEntity> list);
    /**
     * Rows with a null courseTypeTitle are left out even when their isSelected value matches.
     */
    @Query("select * from UserCourseTypeEntity where isSelected = :bool and courseTypeTitle is not null")
    List<UserCourseTypeEntity> getSelected(Boolean bool);
    /**
     * Changes every row that has this title and returns how many rows were changed.
     */
    @Query("update UserCourseTypeEntity set isSelected = :status where courseTypeTitle = :title")
    int updateSelectedByTitle(String title, Boolean status);
    /**
     * Rows whose id is null stay in the table.
     */
    @Query("delete from UserCourseTypeEntity where id is not null")
    int clear();
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertCourseTypes(UserCourseTypeEntity... userCourseTypeEntity);
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateCourseTypes(UserCourseTypeEntity... userCourseTypeEntity);
    /**
     * A single-row result: null when nothing matches, and only the first row when several match.
     */
    @Query("select * from UserCourseTypeEntity where courseTypeId = :arg0")
    UserCourseTypeEntity getByCourseTypeId(String arg0);
    @Query("select * from UserCourseTypeEntity where courseTypeTitle = :arg0")
    UserCourseTypeEntity getByCourseTypeTitle(String arg0);
    @Query("select * from UserCourseTypeEntity")
    List<UserCourseTypeEntity> getAllCourseTypes();
}
