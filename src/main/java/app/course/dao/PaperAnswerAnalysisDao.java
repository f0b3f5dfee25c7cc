/*
 * Declares the Room queries for stored answer-analysis rows. Inserts overwrite conflicting rows,
 * and lookups and deletes go by test, type or question. One update sets the user answer for a
 * given questionId.
 */
package app.course.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.exercise.entity.PaperAnswerAnalysisEntity;

import java.util.List;

@Dao
public interface PaperAnswerAnalysisDao {
    /**
     * REPLACE deletes any row that clashes on a key or unique column before inserting, so saving
     * the same key again overwrites the earlier row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<PaperAnswerAnalysisEntity> list);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(PaperAnswerAnalysisEntity... entity);

    @Query("update PaperAnswerAnalysisEntity set userAnswer = :user_answer where questionId = :questionId")
    int updateUserAnswer(String user_answer,String questionId);

    @Query("delete from PaperAnswerAnalysisEntity where testId = :testId")
    int deleteByTestId(String testId);

    @Query("select * from PaperAnswerAnalysisEntity where testId = :testId")
    List<PaperAnswerAnalysisEntity> getByTestId(String testId);

    @Query("select * from PaperAnswerAnalysisEntity where type = :type")
    List<PaperAnswerAnalysisEntity> getByType(String type);

    /**
     * There is no where clause, so every row in the table receives the given testId.
     */
    @Query("update PaperAnswerAnalysisEntity set testId = :testId")
    int updateTestId(String testId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertArray(PaperAnswerAnalysisEntity... questions);

    @Query("delete from PaperAnswerAnalysisEntity")
    int deleteAll();

    /**
     * Room returns null when no row matches, and only the first row when several do.
     */
    @Query("select * from PaperAnswerAnalysisEntity where questionId = :questionId")
    PaperAnswerAnalysisEntity getByQuestionId(String questionId);
}
