/*
 * Declares the Room queries for stored paper questions, in the same shape as the answer-analysis
 * queries. Inserts overwrite on conflict, and lookups and deletes go by test, type or question.
 * One update sets the user answer for a given questionId.
 */
package app.course.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.exercise.entity.PaperQuestionEntity;

import java.util.List;

@Dao
public interface PaperQuestionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<PaperQuestionEntity> list);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(PaperQuestionEntity... entity);

    /**
     * The column here is user_answer, not userAnswer as in the analysis table.
     */
    @Query("update PaperQuestionEntity set user_answer = :user_answer where questionId = :questionId")
    int updateUserAnswer(String user_answer,String questionId);

    @Query("delete from PaperQuestionEntity where testId = :testId")
    int deleteByTestId(String testId);

    @Query("select * from PaperQuestionEntity where testId = :testId")
    List<PaperQuestionEntity> getByTestId(String testId);

    @Query("select * from PaperQuestionEntity where type = :type")
    List<PaperQuestionEntity> getByType(String type);

    /**
     * There is no where clause, so testId is rewritten on every row, not just those of one test.
     */
    @Query("update PaperQuestionEntity set testId = :testId")
    int updateTestId(String testId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertArray(PaperQuestionEntity... questions);

    @Query("delete from PaperQuestionEntity")
    int clear();

    /**
     * Room returns null when no row matches, and only the first row when several do.
     */
    @Query("select * from PaperQuestionEntity where questionId = :questionId")
    PaperQuestionEntity getByQuestionId(String questionId);
}
