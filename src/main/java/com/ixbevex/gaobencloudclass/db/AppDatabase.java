/*
 * Declares the Room database holding six tables, one for each listed entity class, and exposes six
 * DAO getters whose bodies Room supplies. The date and string-list converters are registered at
 * database level, so fields of those types in any of these entities can be stored.
 */
package com.ixbevex.gaobencloudclass.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.exercise.converters.DateConverters;
import app.exercise.converters.StringListConverters;
import app.course.dao.ExerciseQuestionDao;
import app.course.dao.FileMaterialDao;
import app.course.dao.PaperAnswerAnalysisDao;
import app.course.dao.PaperQuestionDao;
import app.course.dao.UserBookDao;
import app.course.dao.UserCourseTypeDao;
import app.exercise.entity.ExerciseQuestionEntity;
import app.exercise.entity.FileMaterialEntity;
import app.exercise.entity.PaperAnswerAnalysisEntity;
import app.exercise.entity.PaperQuestionEntity;
import app.exercise.entity.UserBookEntity;
import app.exercise.entity.UserCourseTypeEntity;

/**
 * Version 5 is the schema version Room checks when the database opens, so any change to these
 * entities' columns needs this number raised together with a migration or a destructive fallback.
 * exportSchema asks Room to write each version's schema out at build time.
 */
@Database(entities = {PaperAnswerAnalysisEntity.class, UserCourseTypeEntity.class, PaperQuestionEntity.class, ExerciseQuestionEntity.class, UserBookEntity.class, FileMaterialEntity.class}, version = 5, exportSchema = true)
@TypeConverters({DateConverters.class, StringListConverters.class})
public abstract class AppDatabase extends RoomDatabase {
    // Callers get DAOs from a single database instance through these getters instead of
    // constructing them.
    public abstract PaperAnswerAnalysisDao getPaperAnswerAnalysisDao();
    public abstract PaperQuestionDao getPaperQuestionDao();
    public abstract UserCourseTypeDao getUserCourseTypeDao();

    public abstract ExerciseQuestionDao getExerciseQuestionDao();
    public abstract UserBookDao getUserBookDao();
    public abstract FileMaterialDao getFileMaterialDao();
}
