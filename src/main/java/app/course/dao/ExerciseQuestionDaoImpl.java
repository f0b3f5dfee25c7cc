/*
 * Implements ExerciseQuestionDao over a RoomDatabase by writing out each SQL statement, binding
 * entity fields to positional parameters, and copying cursor rows back into new
 * ExerciseQuestionEntity objects. The constructor creates one insertion adapter, one update
 * adapter and four shared statements, all on the same database, and the methods reuse them on
 * every call. Each write runs inside a transaction that commits only after
 * setTransactionSuccessful, so an exception rolls it back. The four list fields (userAnswer,
 * answer, metas, subMetas) go through StringListConverters as JSON text on the way in and out. The
 * other fields are bound and read as plain strings, apart from the numeric id.
 */
package app.course.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.exercise.converters.StringListConverters;
import app.exercise.entity.ExerciseQuestionEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExerciseQuestionDaoImpl implements ExerciseQuestionDao {
  // Database that owns every statement and transaction below; each write begins, commits and ends
  // its transaction on it.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and its binding; both insert and insertList use it.
  private final EntityInsertionAdapter<ExerciseQuestionEntity> __insertionAdapterOfExerciseQuestionEntity;

  // Holds the UPDATE OR REPLACE statement matched by id and its binding; only update uses it.
  private final EntityDeletionOrUpdateAdapter<ExerciseQuestionEntity> __updateAdapterOfExerciseQuestionEntity;

  // Reusable statement for updateUserAnswer, acquired per call and released in finally so the next
  // call can rebind it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUserAnswer;

  // Reusable statement for updateTestId, with the same acquire and release discipline.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTestId;

  // Reusable statement for deleteByTestId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTestId;

  // Reusable statement for deleteAll.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Creates each adapter and statement once per DAO instance, so calls reuse them instead of
  // rebuilding the SQL text.
  public ExerciseQuestionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExerciseQuestionEntity = new EntityInsertionAdapter<ExerciseQuestionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so such an entity is written without an
        // explicit id. When id is an integer primary key, SQLite then supplies the value. OR
        // REPLACE deletes any existing row that clashes on a unique key before inserting.
        return "INSERT OR REPLACE INTO `ExerciseQuestionEntity` (`id`,`questionId`,`questionNo`,`questionTypeNo`,`testId`,`userAnswer`,`paperType`,`answer`,`type`,`stem`,`material`,`metas`,`score`,`subType`,`subMetas`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExerciseQuestionEntity value) {
        // Parameter positions 1 to 15 follow the column order in createQuery; reordering either
        // side shifts values into the wrong columns.
        stmt.bindLong(1, value.getId());
        // A null string field is bound as SQL NULL, because bindString does not accept null.
        if (value.getQuestionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuestionId());
        }
        if (value.getQuestionNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionNo());
        }
        if (value.getQuestionTypeNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQuestionTypeNo());
        }
        if (value.getTestId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTestId());
        }
        final String _tmp;
        // toJson2 turns a list such as ["A","C"] into the text ["A","C"], and turns a null list
        // into the text null, which fromJson2 reads back as a null list.
        _tmp = StringListConverters.toJson2(value.getUserAnswer());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.getPaperType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPaperType());
        }
        final String _tmp_1;
        // The answer list is stored as JSON text in the same way as userAnswer.
        _tmp_1 = StringListConverters.toJson2(value.getAnswer());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        if (value.getStem() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStem());
        }
        if (value.getMaterial() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMaterial());
        }
        final String _tmp_2;
        _tmp_2 = StringListConverters.toJson2(value.getMetas());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        if (value.getScore() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getScore());
        }
        if (value.getSubType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSubType());
        }
        final String _tmp_3;
        // subMetas fills the fifteenth and last placeholder; the number of bound values must match
        // the placeholders in createQuery.
        _tmp_3 = StringListConverters.toJson2(value.getSubMetas());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_3);
        }
      }
    };
    this.__updateAdapterOfExerciseQuestionEntity = new EntityDeletionOrUpdateAdapter<ExerciseQuestionEntity>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, id included, and finds the row by id. With OR REPLACE, a new value
        // that clashes with another row's unique constraint deletes that other row instead of
        // aborting the update.
        return "UPDATE OR REPLACE `ExerciseQuestionEntity` SET `id` = ?,`questionId` = ?,`questionNo` = ?,`questionTypeNo` = ?,`testId` = ?,`userAnswer` = ?,`paperType` = ?,`answer` = ?,`type` = ?,`stem` = ?,`material` = ?,`metas` = ?,`score` = ?,`subType` = ?,`subMetas` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExerciseQuestionEntity value) {
        // Positions 1 to 15 mirror the insert binding; position 16 is the WHERE id value.
        stmt.bindLong(1, value.getId());
        if (value.getQuestionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuestionId());
        }
        if (value.getQuestionNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionNo());
        }
        if (value.getQuestionTypeNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQuestionTypeNo());
        }
        if (value.getTestId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTestId());
        }
        final String _tmp;
        _tmp = StringListConverters.toJson2(value.getUserAnswer());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.getPaperType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPaperType());
        }
        final String _tmp_1;
        _tmp_1 = StringListConverters.toJson2(value.getAnswer());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        if (value.getStem() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStem());
        }
        if (value.getMaterial() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMaterial());
        }
        final String _tmp_2;
        _tmp_2 = StringListConverters.toJson2(value.getMetas());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        if (value.getScore() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getScore());
        }
        if (value.getSubType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSubType());
        }
        final String _tmp_3;
        _tmp_3 = StringListConverters.toJson2(value.getSubMetas());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_3);
        }
        // The same id is both the new value and the key, so update never changes an entity's id.
        // An entity whose id is not stored changes no row and adds 0 to the count.
        stmt.bindLong(16, value.getId());
      }
    };
    // userAnswer is set from a raw string here, not through StringListConverters. Callers must
    // pass JSON array text such as ["B"] so the read methods can parse it back into a list.
    this.__preparedStmtOfUpdateUserAnswer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update ExerciseQuestionEntity set userAnswer = ? where questionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTestId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row gets the new testId and the result is the table's row
        // count.
        final String _query = "update ExerciseQuestionEntity set testId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTestId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches rows by testId with plain equality.
        final String _query = "delete from ExerciseQuestionEntity where testId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from ExerciseQuestionEntity";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insert(final ExerciseQuestionEntity... paperAnswerAnalysisEntities) {
    // Room's check that this blocking call is not made from inside a suspending transaction; every
    // method here starts with it.
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole batch means all entities are stored or none are.
    // endTransaction in finally rolls back if insertAndReturnIdsList throws.
    __db.beginTransaction();
    try {
      // Returns one row id per entity, in argument order; an empty argument gives an empty list.
      final List<Long> _result = __insertionAdapterOfExerciseQuestionEntity.insertAndReturnIdsList(paperAnswerAnalysisEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertList(final List<ExerciseQuestionEntity> paperAnswerAnalysisEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same path as insert, taking a List instead of varargs.
      final List<Long> _result = __insertionAdapterOfExerciseQuestionEntity.insertAndReturnIdsList(paperAnswerAnalysisEntityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ExerciseQuestionEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the update once per entity and sums the rows changed. For example,
      // three entities of which two have stored ids give 2.
      _total += __updateAdapterOfExerciseQuestionEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so a
    // failure still returns it for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The result is the number of rows removed, 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteByTestId(final String testId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTestId.acquire();
    int _argIndex = 1;
    // A null testId binds NULL, and testId = NULL is never true in SQL, so deleteByTestId(null)
    // removes nothing and returns 0.
    if (testId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, testId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTestId.release(_stmt);
    }
  }

  @Override
  public int updateUserAnswer(final String userAnswer, final String questionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserAnswer.acquire();
    int _argIndex = 1;
    // The new userAnswer text fills placeholder 1; null clears the column to NULL, which reads
    // back as a null list.
    if (userAnswer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userAnswer);
    }
    // Placeholder 2 is the questionId key; a null questionId matches no row and the call returns
    // 0.
    _argIndex = 2;
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionId);
    }
    __db.beginTransaction();
    try {
      // The result is the number of rows whose questionId matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserAnswer.release(_stmt);
    }
  }

  @Override
  public ExerciseQuestionEntity getByQuestionId(final String questionId) {
    final String _sql = "select * from ExerciseQuestionEntity where questionId = ?";
    // Pooled query object with one argument slot; released in finally to return it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null questionId binds NULL, which matches no row, so the method returns null.
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionId);
    }
    // The same suspending-transaction check, made before the select is executed.
    __db.assertNotSuspendingTransaction();
    // Runs the select with false for Room's cursor-copy option and null for no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if the result lacks one of these columns.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfQuestionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "questionNo");
      final int _cursorIndexOfQuestionTypeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "questionTypeNo");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
      final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
      final int _cursorIndexOfPaperType = CursorUtil.getColumnIndexOrThrow(_cursor, "paperType");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStem = CursorUtil.getColumnIndexOrThrow(_cursor, "stem");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
      final int _cursorIndexOfMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "metas");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfSubMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "subMetas");
      final ExerciseQuestionEntity _result;
      // Only the first matching row is read. If several rows share this questionId the rest are
      // ignored; if none match, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new ExerciseQuestionEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfLocalId));
        _result.setQuestionId(_cursor.getString(_cursorIndexOfQuestionId));
        _result.setQuestionNo(_cursor.getString(_cursorIndexOfQuestionNo));
        _result.setQuestionTypeNo(_cursor.getString(_cursorIndexOfQuestionTypeNo));
        _result.setTestId(_cursor.getString(_cursorIndexOfTestId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserAnswer);
        final List<String> _tmpUserAnswer;
        // fromJson2 parses the stored JSON back into a list; a NULL column gives a null list.
        _tmpUserAnswer = StringListConverters.fromJson2(_tmp);
        _result.setUserAnswer(_tmpUserAnswer);
        _result.setPaperType(_cursor.getString(_cursorIndexOfPaperType));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAnswer);
        final List<String> _tmpAnswer;
        _tmpAnswer = StringListConverters.fromJson2(_tmp_1);
        _result.setAnswer(_tmpAnswer);
        _result.setType(_cursor.getString(_cursorIndexOfType));
        _result.setStem(_cursor.getString(_cursorIndexOfStem));
        _result.setMaterial(_cursor.getString(_cursorIndexOfMaterial));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMetas);
        final List<String> _tmpMetas;
        _tmpMetas = StringListConverters.fromJson2(_tmp_2);
        _result.setMetas(_tmpMetas);
        _result.setScore(_cursor.getString(_cursorIndexOfScore));
        _result.setSubType(_cursor.getString(_cursorIndexOfSubType));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfSubMetas);
        final List<String> _tmpSubMetas;
        _tmpSubMetas = StringListConverters.fromJson2(_tmp_3);
        _result.setSubMetas(_tmpSubMetas);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ExerciseQuestionEntity> getByTestId(final String testId) {
    final String _sql = "select * from ExerciseQuestionEntity where testId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null testId matches no row, so the list comes back empty.
    if (testId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, testId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfQuestionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "questionNo");
      final int _cursorIndexOfQuestionTypeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "questionTypeNo");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
      final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
      final int _cursorIndexOfPaperType = CursorUtil.getColumnIndexOrThrow(_cursor, "paperType");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStem = CursorUtil.getColumnIndexOrThrow(_cursor, "stem");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
      final int _cursorIndexOfMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "metas");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfSubMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "subMetas");
      // Sized from the row count; no matches give an empty list, never null.
      final List<ExerciseQuestionEntity> _result = new ArrayList<ExerciseQuestionEntity>(_cursor.getCount());
      // Each row is mapped field by field in the same way as in getByQuestionId, and the list
      // keeps cursor order.
      while(_cursor.moveToNext()) {
        final ExerciseQuestionEntity _item;
        _item = new ExerciseQuestionEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfLocalId));
        _item.setQuestionId(_cursor.getString(_cursorIndexOfQuestionId));
        _item.setQuestionNo(_cursor.getString(_cursorIndexOfQuestionNo));
        _item.setQuestionTypeNo(_cursor.getString(_cursorIndexOfQuestionTypeNo));
        _item.setTestId(_cursor.getString(_cursorIndexOfTestId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserAnswer);
        final List<String> _tmpUserAnswer;
        _tmpUserAnswer = StringListConverters.fromJson2(_tmp);
        _item.setUserAnswer(_tmpUserAnswer);
        _item.setPaperType(_cursor.getString(_cursorIndexOfPaperType));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAnswer);
        final List<String> _tmpAnswer;
        _tmpAnswer = StringListConverters.fromJson2(_tmp_1);
        _item.setAnswer(_tmpAnswer);
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setStem(_cursor.getString(_cursorIndexOfStem));
        _item.setMaterial(_cursor.getString(_cursorIndexOfMaterial));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMetas);
        final List<String> _tmpMetas;
        _tmpMetas = StringListConverters.fromJson2(_tmp_2);
        _item.setMetas(_tmpMetas);
        _item.setScore(_cursor.getString(_cursorIndexOfScore));
        _item.setSubType(_cursor.getString(_cursorIndexOfSubType));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfSubMetas);
        final List<String> _tmpSubMetas;
        _tmpSubMetas = StringListConverters.fromJson2(_tmp_3);
        _item.setSubMetas(_tmpSubMetas);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int updateTestId(final String testId) {
    __db.assertNotSuspendingTransaction();
    // Follows the same acquire, bind, transaction and release order as the other single-statement
    // writes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTestId.acquire();
    int _argIndex = 1;
    if (testId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, testId);
    }
    __db.beginTransaction();
    try {
      // The count returned is every row in the table, because the update has no WHERE clause.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTestId.release(_stmt);
    }
  }

  @Override
  public List<ExerciseQuestionEntity> getByType(final String type) {
    final String _sql = "select * from ExerciseQuestionEntity where type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type matches no row and gives an empty list.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfQuestionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "questionNo");
      final int _cursorIndexOfQuestionTypeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "questionTypeNo");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
      final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
      final int _cursorIndexOfPaperType = CursorUtil.getColumnIndexOrThrow(_cursor, "paperType");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStem = CursorUtil.getColumnIndexOrThrow(_cursor, "stem");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
      final int _cursorIndexOfMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "metas");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfSubMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "subMetas");
      // The list gets one entity per matching row, in cursor order.
      final List<ExerciseQuestionEntity> _result = new ArrayList<ExerciseQuestionEntity>(_cursor.getCount());
      // Per-row mapping is the same as in getByTestId.
      while(_cursor.moveToNext()) {
        final ExerciseQuestionEntity _item;
        _item = new ExerciseQuestionEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfLocalId));
        _item.setQuestionId(_cursor.getString(_cursorIndexOfQuestionId));
        _item.setQuestionNo(_cursor.getString(_cursorIndexOfQuestionNo));
        _item.setQuestionTypeNo(_cursor.getString(_cursorIndexOfQuestionTypeNo));
        _item.setTestId(_cursor.getString(_cursorIndexOfTestId));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUserAnswer);
        final List<String> _tmpUserAnswer;
        _tmpUserAnswer = StringListConverters.fromJson2(_tmp);
        _item.setUserAnswer(_tmpUserAnswer);
        _item.setPaperType(_cursor.getString(_cursorIndexOfPaperType));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAnswer);
        final List<String> _tmpAnswer;
        _tmpAnswer = StringListConverters.fromJson2(_tmp_1);
        _item.setAnswer(_tmpAnswer);
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setStem(_cursor.getString(_cursorIndexOfStem));
        _item.setMaterial(_cursor.getString(_cursorIndexOfMaterial));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMetas);
        final List<String> _tmpMetas;
        _tmpMetas = StringListConverters.fromJson2(_tmp_2);
        _item.setMetas(_tmpMetas);
        _item.setScore(_cursor.getString(_cursorIndexOfScore));
        _item.setSubType(_cursor.getString(_cursorIndexOfSubType));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfSubMetas);
        final List<String> _tmpSubMetas;
        _tmpSubMetas = StringListConverters.fromJson2(_tmp_3);
        _item.setSubMetas(_tmpSubMetas);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
