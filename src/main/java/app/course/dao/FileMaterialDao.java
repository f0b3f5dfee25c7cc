/*
 * Declares the Room queries for the material-file table. Inserts skip conflicting rows, and the
 * whole-entity update is matched by primary key. Single-column updates and deletes are keyed by
 * materialId, and lookups go by course or by material. FileMaterialDaoImpl runs each of these
 * calls in its own transaction.
 */
package app.course.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.exercise.entity.FileMaterialEntity;

import java.util.List;

@Dao
public interface FileMaterialDao {
    /**
     * A row that clashes with an existing key or unique column is left as stored, and its slot in
     * the returned list is -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertAll(List<FileMaterialEntity> fileMaterials);
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    List<Long> insertArray(FileMaterialEntity... fileMaterials);
    /**
     * Writing the storage url also sets isDownLoaded to 1, so both columns change in the same
     * statement.
     */
    @Query("update FileMaterialEntity set storageUrl = :storageUrl,isDownLoaded = 1 where materialId = :materialId")
    int updateStorageUrl(String materialId,String storageUrl);

    @Query("delete from FileMaterialEntity")
    int clear();

    @Query("select * from FileMaterialEntity")
    List<FileMaterialEntity> getAll();
    /**
     * Rows are matched by primary key. REPLACE lets a clash on another unique column remove that
     * other row instead of failing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(FileMaterialEntity... fileMaterials);
    @Query("update FileMaterialEntity set currentPager = :currentPager where materialId = :materialId")
    int updateCurrentPager(String materialId,int currentPager);
    @Query("select * from FileMaterialEntity where courseId = :courseId")
    List<FileMaterialEntity> getByCourseId(String courseId);
    @Query("update FileMaterialEntity set chapter = :chapter where materialId = :materialId")
    int updateChapter(String materialId,String chapter);
    @Query("delete from FileMaterialEntity where materialId = :materialId")
    int deleteByMaterialId(String materialId);
    @Query("select * from FileMaterialEntity where materialId = :materialId")
    FileMaterialEntity getByMaterialId(String materialId);
    @Query("update FileMaterialEntity set fileUrl = :url where materialId = :materialId")
    int updateFileUrl(String materialId,String url);
    @Query("update FileMaterialEntity set isDownLoaded = 1 where materialId = :materialId")
    int updateDownloadedStatus(String materialId);
}
