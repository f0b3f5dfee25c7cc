/*
 * Declares the Room data access for ExerciseQuestionEntity rows. It covers batch inserts that
 * replace rows on conflict, updates matched by primary key, deletes, lookups by questionId, testId
 * or type, and single-column updates of userAnswer and testId.
 */
package app.course.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.exercise.entity.ExerciseQuestionEntity;

import java.util.List;

@Dao
public interface ExerciseQuestionDao {

    /**
     * REPLACE means a row that clashes on a unique or primary key is deleted and the new one is
     * inserted, so re-inserting a question overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(ExerciseQuestionEntity... exerciseQuestionEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertList(List<ExerciseQuestionEntity> exerciseQuestionEntityList);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(ExerciseQuestionEntity... exerciseQuestionEntities);

    @Query("delete from ExerciseQuestionEntity")
    int deleteAll();

    @Query("delete from ExerciseQuestionEntity where testId = :testId")
    int deleteByTestId(String testId);

    @Query("update ExerciseQuestionEntity set userAnswer = :userAnswer where questionId = :questionId")
    int updateUserAnswer(String userAnswer, String questionId);

    @Query("select * from ExerciseQuestionEntity where questionId = :questionId")
    ExerciseQuestionEntity getByQuestionId(String questionId);

    @Query("select * from ExerciseQuestionEntity where testId = :testId")
    List<ExerciseQuestionEntity> getByTestId(String testId);

    /**
     * This query has no where clause, so every row in the table gets this testId.
     */
    @Query("update ExerciseQuestionEntity set testId = :testId")
    int updateTestId(String testId);

    @Query("select * from ExerciseQuestionEntity where type = :type")
    List<ExerciseQuestionEntity> getByType(String type);
}
