/*
 * Implements the app's local SQLite store for exam papers, exercise questions, answer analyses,
 * course-type choices, books and file materials on top of AndroidX Room. Opening the database goes
 * through createOpenHelper: its delegate creates the six tables and the identity row on a fresh
 * file, validates every table against an expected column and index layout on open, and forwards
 * lifecycle events to any registered RoomDatabase callbacks. The invalidation tracker is told
 * about the same six tables so observers learn of writes. clearAllTables wipes every row in one
 * transaction and then compacts the file. Each DAO getter lazily builds one DAO bound to this
 * database and shares it across threads.
 */
package com.ixbevex.gaobencloudclass.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.course.dao.ExerciseQuestionDao;
import app.course.dao.ExerciseQuestionDaoImpl;
import app.course.dao.FileMaterialDao;
import app.course.dao.FileMaterialDaoImpl;
import app.course.dao.PaperAnswerAnalysisDao;
import app.course.dao.PaperAnswerAnalysisDaoImpl;
import app.course.dao.PaperQuestionDao;
import app.course.dao.PaperQuestionDaoImpl;
import app.course.dao.UserBookDao;
import app.course.dao.UserBookDaoImpl;
import app.course.dao.UserCourseTypeDao;
import app.course.dao.UserCourseTypeDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete AppDatabase whose schema text in createAllTables, expected layout in onValidateSchema,
 * table list in createInvalidationTracker and statements in clearAllTables must all name the same
 * six tables; adding or renaming a column or table means changing each of those places together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO, null until the first getter call; volatile so the unsynchronized read in the
  // getter sees a fully published instance built by another thread.
  private volatile PaperAnswerAnalysisDao _paperAnswerAnalysisDao;

  private volatile UserCourseTypeDao _userCourseTypeDao;

  private volatile PaperQuestionDao _paperQuestionDao;

  private volatile ExerciseQuestionDao _exerciseQuestionDao;

  private volatile UserBookDao _userBookDao;

  private volatile FileMaterialDao _fileMaterialDao;

  // Builds the open callback from a delegate for schema version 5 plus two identity strings, wraps
  // it in a SupportSQLiteOpenHelper configuration, and lets the factory in the Room configuration
  // create the actual helper that opens the file.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number passed to Delegate is the schema version; RoomOpenHelper compares it with the
    // version stored in the file to decide between create, migrate or plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table uses an AUTOINCREMENT integer id as primary key, so ids are never reused
        // even after rows are deleted; the real lookup key is the unique index on a separate text
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PaperAnswerAnalysisEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `questionId` TEXT, `questionResultId` TEXT, `questionNo` TEXT, `questionNoByType` TEXT, `testId` TEXT, `paperType` TEXT, `type` TEXT, `stem` TEXT, `metas` TEXT, `score` TEXT, `answer` TEXT, `userAnswer` TEXT, `material` TEXT, `userScore` TEXT, `status` TEXT, `analysis` TEXT, `question_favorite` INTEGER NOT NULL, `mediaId` TEXT, `mediaUri` TEXT, `subType` TEXT, `subMetas` TEXT)");
        // Unique index on questionId: two rows with the same non-null questionId cannot coexist,
        // while SQLite still lets several rows hold NULL there because NULLs are not equal in
        // unique indexes.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PaperAnswerAnalysisEntity_questionId` ON `PaperAnswerAnalysisEntity` (`questionId`)");
        // isSelected is INTEGER without NOT NULL, unlike the flag columns in the other tables, so
        // it may hold NULL; validation below expects it nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserCourseTypeEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isSelected` INTEGER, `courseTypeId` TEXT, `courseTypeTitle` TEXT)");
        // This table is keyed for uniqueness by courseTypeTitle rather than courseTypeId, so two
        // entries with the same title but different ids collide.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_UserCourseTypeEntity_courseTypeTitle` ON `UserCourseTypeEntity` (`courseTypeTitle`)");
        // Column names here mix styles (user_answer, parent_stem) with camelCase elsewhere; the
        // validation map must use these exact spellings or opening fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PaperQuestionEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `questionId` TEXT, `questionNo` TEXT, `questionTypeNo` TEXT, `testId` TEXT, `user_answer` TEXT, `paperType` TEXT, `answer` TEXT, `type` TEXT, `stem` TEXT, `parent_stem` TEXT, `metas` TEXT, `score` TEXT, `subType` TEXT, `subMetas` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PaperQuestionEntity_questionId` ON `PaperQuestionEntity` (`questionId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ExerciseQuestionEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `questionId` TEXT, `questionNo` TEXT, `questionTypeNo` TEXT, `testId` TEXT, `userAnswer` TEXT, `paperType` TEXT, `answer` TEXT, `type` TEXT, `stem` TEXT, `material` TEXT, `metas` TEXT, `score` TEXT, `subType` TEXT, `subMetas` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ExerciseQuestionEntity_questionId` ON `ExerciseQuestionEntity` (`questionId`)");
        // isDownLoaded and currentPager are the only NOT NULL columns besides id; inserts must
        // supply values for them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserBookEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileId` TEXT, `materialId` TEXT, `title` TEXT, `name` TEXT, `lessonId` TEXT, `courseId` TEXT, `courseSetId` TEXT, `isVip` TEXT, `status` TEXT, `isDownLoaded` INTEGER NOT NULL, `cover` TEXT, `fileUrl` TEXT, `storageUrl` TEXT, `currentPager` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_UserBookEntity_fileId` ON `UserBookEntity` (`fileId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileMaterialEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `materialId` TEXT, `courseId` TEXT, `title` TEXT, `ext` TEXT, `type` TEXT, `chapter` TEXT, `isDownLoaded` INTEGER NOT NULL, `fileUrl` TEXT, `storageUrl` TEXT, `currentPager` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_FileMaterialEntity_materialId` ON `FileMaterialEntity` (`materialId`)");
        // Master table holding the schema identity hash that later opens compare against the
        // strings passed to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps exactly one identity row, overwriting any
        // earlier one; the hash text must stay equal to the first string given to RoomOpenHelper
        // below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a7a057280ba3e45c0e6b74240bf0380')");
      }

      // Used when Room falls back to a destructive migration: drops the six data tables but not
      // room_master_table, then tells every callback so it can react to the lost data.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PaperAnswerAnalysisEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `UserCourseTypeEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `PaperQuestionEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ExerciseQuestionEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `UserBookEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `FileMaterialEntity`");
        // mCallbacks is null when no callbacks were registered, so the loop is guarded rather than
        // assumed non-empty.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      // Table creation already happened in createAllTables; this step only forwards the event to
      // callbacks, in registration order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      // Called on every successful open after creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be assigned before the tracker is initialised and before callbacks run,
        // since both may use the open connection.
        mDatabase = _db;
        // Sets up the tracking state on this connection so later writes to the six tables can be
        // reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Removes any FTS content-sync triggers before a migration runs; no FTS tables are declared
      // in this schema, so this only clears leftovers.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to rebuild after a migration because onPreMigrate drops no triggers this schema
      // needs back.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table as it exists in the file with the layout the entities expect, table by
      // table in creation order, and returns at the first mismatch with a message listing both;
      // RoomOpenHelper treats a false result as a failed open.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes name, SQL type, not-null flag, primary-key position (1 for id, 0 for
        // others), default value and origin. For example id becomes INTEGER, not null, position 1,
        // and question_favorite INTEGER, not null, position 0; every TEXT column is nullable. The
        // map capacity 22 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsPaperAnswerAnalysisEntity = new HashMap<String, TableInfo.Column>(22);
        _columnsPaperAnswerAnalysisEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("questionId", new TableInfo.Column("questionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("questionResultId", new TableInfo.Column("questionResultId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("questionNo", new TableInfo.Column("questionNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("questionNoByType", new TableInfo.Column("questionNoByType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("testId", new TableInfo.Column("testId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("paperType", new TableInfo.Column("paperType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("stem", new TableInfo.Column("stem", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("metas", new TableInfo.Column("metas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("score", new TableInfo.Column("score", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("answer", new TableInfo.Column("answer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("userAnswer", new TableInfo.Column("userAnswer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("material", new TableInfo.Column("material", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("userScore", new TableInfo.Column("userScore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("analysis", new TableInfo.Column("analysis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("question_favorite", new TableInfo.Column("question_favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("mediaId", new TableInfo.Column("mediaId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("mediaUri", new TableInfo.Column("mediaUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("subType", new TableInfo.Column("subType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperAnswerAnalysisEntity.put("subMetas", new TableInfo.Column("subMetas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are declared, so the existing table must have none either for equals to
        // succeed.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaperAnswerAnalysisEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaperAnswerAnalysisEntity = new HashSet<TableInfo.Index>(1);
        // The index must match by name, uniqueness and column list; renaming the index in
        // createAllTables without changing it here would fail validation.
        _indicesPaperAnswerAnalysisEntity.add(new TableInfo.Index("index_PaperAnswerAnalysisEntity_questionId", true, Arrays.asList("questionId")));
        final TableInfo _infoPaperAnswerAnalysisEntity = new TableInfo("PaperAnswerAnalysisEntity", _columnsPaperAnswerAnalysisEntity, _foreignKeysPaperAnswerAnalysisEntity, _indicesPaperAnswerAnalysisEntity);
        // Reads the live column, foreign-key and index definitions for this table from the open
        // database.
        final TableInfo _existingPaperAnswerAnalysisEntity = TableInfo.read(_db, "PaperAnswerAnalysisEntity");
        // TableInfo equality covers name, columns, foreign keys and indices, so a missing column,
        // a changed nullability or a dropped unique index all produce this failure.
        if (! _infoPaperAnswerAnalysisEntity.equals(_existingPaperAnswerAnalysisEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PaperAnswerAnalysisEntity(com.ixbevex.gaobencloudclass.db.entity.PaperAnswerAnalysisEntity).\n"
                  + " Expected:\n" + _infoPaperAnswerAnalysisEntity + "\n"
                  + " Found:\n" + _existingPaperAnswerAnalysisEntity);
        }
        // Four columns; isSelected is checked as a nullable INTEGER, matching its CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsUserCourseTypeEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsUserCourseTypeEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCourseTypeEntity.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCourseTypeEntity.put("courseTypeId", new TableInfo.Column("courseTypeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCourseTypeEntity.put("courseTypeTitle", new TableInfo.Column("courseTypeTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserCourseTypeEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserCourseTypeEntity = new HashSet<TableInfo.Index>(1);
        _indicesUserCourseTypeEntity.add(new TableInfo.Index("index_UserCourseTypeEntity_courseTypeTitle", true, Arrays.asList("courseTypeTitle")));
        final TableInfo _infoUserCourseTypeEntity = new TableInfo("UserCourseTypeEntity", _columnsUserCourseTypeEntity, _foreignKeysUserCourseTypeEntity, _indicesUserCourseTypeEntity);
        final TableInfo _existingUserCourseTypeEntity = TableInfo.read(_db, "UserCourseTypeEntity");
        if (! _infoUserCourseTypeEntity.equals(_existingUserCourseTypeEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "UserCourseTypeEntity(com.ixbevex.gaobencloudclass.db.entity.UserCourseTypeEntity).\n"
                  + " Expected:\n" + _infoUserCourseTypeEntity + "\n"
                  + " Found:\n" + _existingUserCourseTypeEntity);
        }
        // Same shape as the answer-analysis check but with 15 columns, including the snake_case
        // user_answer and parent_stem.
        final HashMap<String, TableInfo.Column> _columnsPaperQuestionEntity = new HashMap<String, TableInfo.Column>(15);
        _columnsPaperQuestionEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperQuestionEntity.put("questionId", new TableInfo.Column("questionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperQuestionEntity.put("questionNo", new TableInfo.Column("questionNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperQuestionEntity.put("questionTypeNo", new TableInfo.Column("questionTypeNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperQuestionEntity.put("testId", new TableInfo.Column("testId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperQuestionEntity.put("user_answer", new TableInfo.Column("user_answer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperQuestionEntity.put("paperType", new TableInfo.Column("paperType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperQuestionEntity.put("answer", new TableInfo.Column("answer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperQuestionEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperQuestionEntity.put("stem", new TableInfo.Column("stem", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperQuestionEntity.put("parent_stem", new TableInfo.Column("parent_stem", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperQuestionEntity.put("metas", new TableInfo.Column("metas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperQuestionEntity.put("score", new TableInfo.Column("score", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperQuestionEntity.put("subType", new TableInfo.Column("subType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperQuestionEntity.put("subMetas", new TableInfo.Column("subMetas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaperQuestionEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaperQuestionEntity = new HashSet<TableInfo.Index>(1);
        _indicesPaperQuestionEntity.add(new TableInfo.Index("index_PaperQuestionEntity_questionId", true, Arrays.asList("questionId")));
        final TableInfo _infoPaperQuestionEntity = new TableInfo("PaperQuestionEntity", _columnsPaperQuestionEntity, _foreignKeysPaperQuestionEntity, _indicesPaperQuestionEntity);
        final TableInfo _existingPaperQuestionEntity = TableInfo.read(_db, "PaperQuestionEntity");
        if (! _infoPaperQuestionEntity.equals(_existingPaperQuestionEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PaperQuestionEntity(com.ixbevex.gaobencloudclass.db.entity.PaperQuestionEntity).\n"
                  + " Expected:\n" + _infoPaperQuestionEntity + "\n"
                  + " Found:\n" + _existingPaperQuestionEntity);
        }
        // Like PaperQuestionEntity except it has userAnswer and material where that table has
        // user_answer and parent_stem.
        final HashMap<String, TableInfo.Column> _columnsExerciseQuestionEntity = new HashMap<String, TableInfo.Column>(15);
        _columnsExerciseQuestionEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseQuestionEntity.put("questionId", new TableInfo.Column("questionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseQuestionEntity.put("questionNo", new TableInfo.Column("questionNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseQuestionEntity.put("questionTypeNo", new TableInfo.Column("questionTypeNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseQuestionEntity.put("testId", new TableInfo.Column("testId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseQuestionEntity.put("userAnswer", new TableInfo.Column("userAnswer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseQuestionEntity.put("paperType", new TableInfo.Column("paperType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseQuestionEntity.put("answer", new TableInfo.Column("answer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseQuestionEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseQuestionEntity.put("stem", new TableInfo.Column("stem", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseQuestionEntity.put("material", new TableInfo.Column("material", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseQuestionEntity.put("metas", new TableInfo.Column("metas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseQuestionEntity.put("score", new TableInfo.Column("score", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseQuestionEntity.put("subType", new TableInfo.Column("subType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExerciseQuestionEntity.put("subMetas", new TableInfo.Column("subMetas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExerciseQuestionEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExerciseQuestionEntity = new HashSet<TableInfo.Index>(1);
        _indicesExerciseQuestionEntity.add(new TableInfo.Index("index_ExerciseQuestionEntity_questionId", true, Arrays.asList("questionId")));
        final TableInfo _infoExerciseQuestionEntity = new TableInfo("ExerciseQuestionEntity", _columnsExerciseQuestionEntity, _foreignKeysExerciseQuestionEntity, _indicesExerciseQuestionEntity);
        final TableInfo _existingExerciseQuestionEntity = TableInfo.read(_db, "ExerciseQuestionEntity");
        if (! _infoExerciseQuestionEntity.equals(_existingExerciseQuestionEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ExerciseQuestionEntity(com.ixbevex.gaobencloudclass.db.entity.ExerciseQuestionEntity).\n"
                  + " Expected:\n" + _infoExerciseQuestionEntity + "\n"
                  + " Found:\n" + _existingExerciseQuestionEntity);
        }
        // isDownLoaded and currentPager are checked as NOT NULL integers; the unique index is on
        // fileId.
        final HashMap<String, TableInfo.Column> _columnsUserBookEntity = new HashMap<String, TableInfo.Column>(15);
        _columnsUserBookEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBookEntity.put("fileId", new TableInfo.Column("fileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBookEntity.put("materialId", new TableInfo.Column("materialId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBookEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBookEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBookEntity.put("lessonId", new TableInfo.Column("lessonId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBookEntity.put("courseId", new TableInfo.Column("courseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBookEntity.put("courseSetId", new TableInfo.Column("courseSetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBookEntity.put("isVip", new TableInfo.Column("isVip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBookEntity.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBookEntity.put("isDownLoaded", new TableInfo.Column("isDownLoaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBookEntity.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBookEntity.put("fileUrl", new TableInfo.Column("fileUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBookEntity.put("storageUrl", new TableInfo.Column("storageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserBookEntity.put("currentPager", new TableInfo.Column("currentPager", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserBookEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserBookEntity = new HashSet<TableInfo.Index>(1);
        _indicesUserBookEntity.add(new TableInfo.Index("index_UserBookEntity_fileId", true, Arrays.asList("fileId")));
        final TableInfo _infoUserBookEntity = new TableInfo("UserBookEntity", _columnsUserBookEntity, _foreignKeysUserBookEntity, _indicesUserBookEntity);
        final TableInfo _existingUserBookEntity = TableInfo.read(_db, "UserBookEntity");
        if (! _infoUserBookEntity.equals(_existingUserBookEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "UserBookEntity(com.ixbevex.gaobencloudclass.db.entity.UserBookEntity).\n"
                  + " Expected:\n" + _infoUserBookEntity + "\n"
                  + " Found:\n" + _existingUserBookEntity);
        }
        // Eleven columns; uniqueness is enforced on materialId rather than on a file id.
        final HashMap<String, TableInfo.Column> _columnsFileMaterialEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsFileMaterialEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileMaterialEntity.put("materialId", new TableInfo.Column("materialId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileMaterialEntity.put("courseId", new TableInfo.Column("courseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileMaterialEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileMaterialEntity.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileMaterialEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileMaterialEntity.put("chapter", new TableInfo.Column("chapter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileMaterialEntity.put("isDownLoaded", new TableInfo.Column("isDownLoaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileMaterialEntity.put("fileUrl", new TableInfo.Column("fileUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileMaterialEntity.put("storageUrl", new TableInfo.Column("storageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileMaterialEntity.put("currentPager", new TableInfo.Column("currentPager", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileMaterialEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileMaterialEntity = new HashSet<TableInfo.Index>(1);
        _indicesFileMaterialEntity.add(new TableInfo.Index("index_FileMaterialEntity_materialId", true, Arrays.asList("materialId")));
        final TableInfo _infoFileMaterialEntity = new TableInfo("FileMaterialEntity", _columnsFileMaterialEntity, _foreignKeysFileMaterialEntity, _indicesFileMaterialEntity);
        final TableInfo _existingFileMaterialEntity = TableInfo.read(_db, "FileMaterialEntity");
        if (! _infoFileMaterialEntity.equals(_existingFileMaterialEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "FileMaterialEntity(com.ixbevex.gaobencloudclass.db.entity.FileMaterialEntity).\n"
                  + " Expected:\n" + _infoFileMaterialEntity + "\n"
                  + " Found:\n" + _existingFileMaterialEntity);
        }
        // Reached only when all six tables matched their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6a7a057280ba3e45c0e6b74240bf0380", "31d1002f1148285c8e478d5fa94cfd2f");
    // configuration.name selects the database file; a null name gives an in-memory database in
    // SupportSQLiteOpenHelper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the Room configuration chooses the SQLite implementation; this method only
    // supplies name and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // No shadow tables (no FTS) and no views, so the tracker watches only the six listed tables;
  // each must match a table created above or invalidation for it is lost.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PaperAnswerAnalysisEntity","UserCourseTypeEntity","PaperQuestionEntity","ExerciseQuestionEntity","UserBookEntity","FileMaterialEntity");
  }

  // Removes every row from all six tables atomically, then checkpoints and compacts the file; must
  // not run on the main thread.
  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the deletes, checkpoint and VACUUM can take noticeable
    // time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so a failure in any one leaves every table as it
      // was.
      super.beginTransaction();
      // DELETE FROM keeps each table and its AUTOINCREMENT counter, so after clearing, new ids
      // continue above the highest id ever used, e.g. 58 after ids up to 57.
      _db.execSQL("DELETE FROM `PaperAnswerAnalysisEntity`");
      _db.execSQL("DELETE FROM `UserCourseTypeEntity`");
      _db.execSQL("DELETE FROM `PaperQuestionEntity`");
      _db.execSQL("DELETE FROM `ExerciseQuestionEntity`");
      _db.execSQL("DELETE FROM `UserBookEntity`");
      _db.execSQL("DELETE FROM `FileMaterialEntity`");
      // Without this mark endTransaction rolls back, which is what happens when a delete throws.
      super.setTransactionSuccessful();
    } finally {
      // Runs even on failure, closing the transaction begun above and notifying the tracker
      // through the base class.
      super.endTransaction();
      // Forces the write-ahead log back into the main file; the cursor is closed at once because
      // only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when this call sits inside an outer
      // transaction the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the fast path returns the cached DAO without locking; otherwise the
  // check is repeated under the database lock so that two racing threads create only one instance.
  // The same pattern is used by every getter below.
  @Override
  public PaperAnswerAnalysisDao getPaperAnswerAnalysisDao() {
    if (_paperAnswerAnalysisDao != null) {
      return _paperAnswerAnalysisDao;
    } else {
      // Locks on the database object itself, which all six getters share, so one getter's creation
      // briefly blocks the others.
      synchronized(this) {
        if(_paperAnswerAnalysisDao == null) {
          _paperAnswerAnalysisDao = new PaperAnswerAnalysisDaoImpl(this);
        }
        return _paperAnswerAnalysisDao;
      }
    }
  }

  // Returns the single shared UserCourseTypeDao, creating it on first use under the lock.
  @Override
  public UserCourseTypeDao getUserCourseTypeDao() {
    if (_userCourseTypeDao != null) {
      return _userCourseTypeDao;
    } else {
      synchronized(this) {
        if(_userCourseTypeDao == null) {
          _userCourseTypeDao = new UserCourseTypeDaoImpl(this);
        }
        return _userCourseTypeDao;
      }
    }
  }

  // Returns the single shared PaperQuestionDao, created lazily as above.
  @Override
  public PaperQuestionDao getPaperQuestionDao() {
    if (_paperQuestionDao != null) {
      return _paperQuestionDao;
    } else {
      synchronized(this) {
        if(_paperQuestionDao == null) {
          _paperQuestionDao = new PaperQuestionDaoImpl(this);
        }
        return _paperQuestionDao;
      }
    }
  }

  // Returns the single shared ExerciseQuestionDao, created lazily as above.
  @Override
  public ExerciseQuestionDao getExerciseQuestionDao() {
    if (_exerciseQuestionDao != null) {
      return _exerciseQuestionDao;
    } else {
      synchronized(this) {
        if(_exerciseQuestionDao == null) {
          _exerciseQuestionDao = new ExerciseQuestionDaoImpl(this);
        }
        return _exerciseQuestionDao;
      }
    }
  }

  // Returns the single shared UserBookDao, created lazily as above.
  @Override
  public UserBookDao getUserBookDao() {
    if (_userBookDao != null) {
      return _userBookDao;
    } else {
      synchronized(this) {
        if(_userBookDao == null) {
          _userBookDao = new UserBookDaoImpl(this);
        }
        return _userBookDao;
      }
    }
  }

  // Returns the single shared FileMaterialDao, created lazily as above.
  @Override
  public FileMaterialDao getFileMaterialDao() {
    if (_fileMaterialDao != null) {
      return _fileMaterialDao;
    } else {
      synchronized(this) {
        if(_fileMaterialDao == null) {
          _fileMaterialDao = new FileMaterialDaoImpl(this);
        }
        return _fileMaterialDao;
      }
    }
  }
}
