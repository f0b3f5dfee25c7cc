/*
 * Declares the Room queries on UserBookEntity rows, which are looked up by course, course set,
 * lesson or materialId. The download state, page position, file URL and name of a book are each
 * updated by their own single-column query.
 */
package app.course.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import app.exercise.entity.UserBookEntity;

@Dao
public interface UserBookDao {
    /**
     * IGNORE skips any book whose key already exists, so existing rows are kept. insertBooks uses
     * REPLACE instead, which overwrites them.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertBookList(List<UserBookEntity> userBookEntityList);
    @Query("select * from UserBookEntity where courseId = :courseId")
    List<UserBookEntity> getByCourseId(String courseId);
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateBooks(UserBookEntity... userBookEntity);
    @Query("delete from UserBookEntity")
    int clear();
    @Query("select * from UserBookEntity where courseSetId = :courseSetId")
    UserBookEntity getByCourseSetId(String courseSetId);
    @Query("update UserBookEntity set fileUrl = :url where materialId = :materialId")
    int updateFileUrl(String materialId, String url);
    /**
     * The rows are matched on the fileId column using the value passed as materialId.
     */
    @Query("update UserBookEntity set name = :name where fileId = :materialId")
    int updateBookName(String materialId, String name);
    @Query("select * from UserBookEntity where materialId = :materialId")
    UserBookEntity getByMaterialId(String materialId);
    /**
     * Stores the local path and sets isDownLoaded to 1 in a single statement.
     */
    @Query("update UserBookEntity set storageUrl = :storageUrl,isDownLoaded = 1 where materialId = :materialId")
    int updateStorageUrl(String materialId, String storageUrl);
    @Query("select * from UserBookEntity where lessonId = :lessonId")
    List<UserBookEntity> getByLessonId(String lessonId);
    @Query("delete from UserBookEntity where materialId = :materialId")
    int deleteByMaterialId(String materialId);
    @Query("update UserBookEntity set currentPager = :currentPager where materialId = :materialId")
    int updateCurrentPager(String materialId,int currentPager);
    @Query("select * from UserBookEntity")
    List<UserBookEntity> getAllBooks();
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertBooks(UserBookEntity... userBookEntity);
}
