/*
 * Stores and reads question-by-question answer analysis records for a test paper in a Room
 * database table. Each write runs inside its own database transaction, and the statement or query
 * object it uses is handed back in a finally block. Entities are written through two adapters that
 * bind all 22 columns in one fixed order. The four list-valued fields go through
 * StringListConverters.toJson2 on the way in and fromJson2 on the way out. The three readers
 * resolve column positions by name and copy each row into a new PaperAnswerAnalysisEntity. Updates
 * of a single column, and the deletes, use reusable statements.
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
import app.exercise.entity.PaperAnswerAnalysisEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PaperAnswerAnalysisDao over one RoomDatabase. Every method is blocking and runs on
 * the caller's thread. Every entity-to-column mapping appears in full in the insert adapter, the
 * update adapter and each of the three readers. A column added or renamed in one place must
 * therefore be changed in all of them.
 */
public final class PaperAnswerAnalysisDaoImpl implements PaperAnswerAnalysisDao {
  /**
   * The database that every statement, transaction and query in this class runs against. It is
   * supplied once at construction and shared by all the adapters and statements built below.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement. insertAll and insertArray both use it, so
   * both share the same conflict behaviour.
   */
  private final EntityInsertionAdapter<PaperAnswerAnalysisEntity> __insertionAdapterOfPaperAnswerAnalysisEntity;

  /**
   * Binds all columns plus the id again for the WHERE clause. The update method uses it to rewrite
   * whole entities that match by id.
   */
  private final EntityDeletionOrUpdateAdapter<PaperAnswerAnalysisEntity> __updateAdapterOfPaperAnswerAnalysisEntity;

  /**
   * A reusable statement that replaces only the userAnswer column of the rows matching a
   * questionId. It is acquired and released around each call to updateUserAnswer.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUserAnswer;

  /**
   * A reusable statement with no WHERE clause, used by updateTestId. It changes testId on every
   * row in the table.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTestId;

  /**
   * A reusable delete statement filtered by testId, used by deleteByTestId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTestId;

  /**
   * A reusable statement that removes every row, used by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapter and statement objects. No SQL runs here; each createQuery supplies its
   * text when a statement is first needed.
   */
  public PaperAnswerAnalysisDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaperAnswerAnalysisEntity = new EntityInsertionAdapter<PaperAnswerAnalysisEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an entity still at 0 is not written with id 0
        // and the database picks the key instead. Because of OR REPLACE, an entity with a nonzero
        // id that already exists overwrites that row rather than failing. The same applies to any
        // other unique conflict.
        return "INSERT OR REPLACE INTO `PaperAnswerAnalysisEntity` (`id`,`questionId`,`questionResultId`,`questionNo`,`questionNoByType`,`testId`,`paperType`,`type`,`stem`,`metas`,`score`,`answer`,`userAnswer`,`material`,`userScore`,`status`,`analysis`,`question_favorite`,`mediaId`,`mediaUri`,`subType`,`subMetas`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaperAnswerAnalysisEntity value) {
        // Bind positions must follow the column list in the query above: id is 1, questionId is 2,
        // and so on up to subMetas at 22. Swapping two lines would silently store values in the
        // wrong columns.
        stmt.bindLong(1, value.getId());
        // Each nullable string column follows the same pattern: a null field is bound as SQL NULL,
        // otherwise its text is bound. The getters are called directly, so every field is read
        // once per bind.
        if (value.getQuestionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuestionId());
        }
        if (value.getQuestionResultId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionResultId());
        }
        if (value.getQuestionNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQuestionNo());
        }
        if (value.getQuestionNoByType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getQuestionNoByType());
        }
        if (value.getTestId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTestId());
        }
        if (value.getPaperType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPaperType());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        if (value.getStem() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStem());
        }
        final String _tmp;
        // metas is a list, so it is turned into one string by the converter before binding. If the
        // converter gives back null, the column is stored as NULL.
        _tmp = StringListConverters.toJson2(value.getMetas());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        if (value.getScore() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getScore());
        }
        final String _tmp_1;
        // answer is stored the same way as metas: one converted string in column 12.
        _tmp_1 = StringListConverters.toJson2(value.getAnswer());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        final String _tmp_2;
        // userAnswer is also stored as converted text. updateUserAnswer writes this column with a
        // raw string, so that string must already be in the form fromJson2 can read back.
        _tmp_2 = StringListConverters.toJson2(value.getUserAnswer());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        if (value.getMaterial() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMaterial());
        }
        if (value.getUserScore() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserScore());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStatus());
        }
        if (value.getAnalysis() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAnalysis());
        }
        // question_favorite is bound as a number with no null branch. The readers take it back
        // with getInt.
        stmt.bindLong(18, value.getQuestionFavorite());
        if (value.getMediaId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMediaId());
        }
        if (value.getMediaUri() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMediaUri());
        }
        if (value.getSubType() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSubType());
        }
        final String _tmp_3;
        // subMetas, the fourth list field, goes through the same converter into the last insert
        // column, position 22.
        _tmp_3 = StringListConverters.toJson2(value.getSubMetas());
        if (_tmp_3 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_3);
        }
      }
    };
    this.__updateAdapterOfPaperAnswerAnalysisEntity = new EntityDeletionOrUpdateAdapter<PaperAnswerAnalysisEntity>(__db) {
      @Override
      public String createQuery() {
        // Sets all 22 columns from positions 1 to 22, then uses a 23rd placeholder for the WHERE
        // id match. OR REPLACE means that if the new values collide with another row's unique key,
        // that other row is removed so this update can go through.
        return "UPDATE OR REPLACE `PaperAnswerAnalysisEntity` SET `id` = ?,`questionId` = ?,`questionResultId` = ?,`questionNo` = ?,`questionNoByType` = ?,`testId` = ?,`paperType` = ?,`type` = ?,`stem` = ?,`metas` = ?,`score` = ?,`answer` = ?,`userAnswer` = ?,`material` = ?,`userScore` = ?,`status` = ?,`analysis` = ?,`question_favorite` = ?,`mediaId` = ?,`mediaUri` = ?,`subType` = ?,`subMetas` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaperAnswerAnalysisEntity value) {
        // Positions 1 to 22 are bound exactly as in the insert adapter, including the list
        // conversions. A change to one bind method needs the same change in the other.
        stmt.bindLong(1, value.getId());
        if (value.getQuestionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuestionId());
        }
        if (value.getQuestionResultId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionResultId());
        }
        if (value.getQuestionNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQuestionNo());
        }
        if (value.getQuestionNoByType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getQuestionNoByType());
        }
        if (value.getTestId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTestId());
        }
        if (value.getPaperType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPaperType());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        if (value.getStem() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStem());
        }
        final String _tmp;
        _tmp = StringListConverters.toJson2(value.getMetas());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        if (value.getScore() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getScore());
        }
        final String _tmp_1;
        _tmp_1 = StringListConverters.toJson2(value.getAnswer());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = StringListConverters.toJson2(value.getUserAnswer());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        if (value.getMaterial() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMaterial());
        }
        if (value.getUserScore() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserScore());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStatus());
        }
        if (value.getAnalysis() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAnalysis());
        }
        stmt.bindLong(18, value.getQuestionFavorite());
        if (value.getMediaId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMediaId());
        }
        if (value.getMediaUri() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMediaUri());
        }
        if (value.getSubType() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSubType());
        }
        final String _tmp_3;
        _tmp_3 = StringListConverters.toJson2(value.getSubMetas());
        if (_tmp_3 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_3);
        }
        // The entity's own id fills the WHERE placeholder, so each entity updates the row it was
        // read from. If no row has that id, nothing changes and this entity adds 0 to the count.
        stmt.bindLong(23, value.getId());
      }
    };
    this.__preparedStmtOfUpdateUserAnswer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on questionId, so every row sharing that questionId gets the new userAnswer, not
        // just one.
        final String _query = "update PaperAnswerAnalysisEntity set userAnswer = ? where questionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTestId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE, so the given testId replaces the testId of every stored row.
        final String _query = "update PaperAnswerAnalysisEntity set testId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTestId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the rows for one testId. Rows of other tests are kept.
        final String _query = "delete from PaperAnswerAnalysisEntity where testId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from PaperAnswerAnalysisEntity";
        return _query;
      }
    };
  }

  /**
   * Inserts a whole list atomically and returns the new row ids in the same order as the input.
   */
  @Override
  public List<Long> insertAll(final List<PaperAnswerAnalysisEntity> paperAnswerAnalysisEntityList) {
    // Room refuses this blocking call while a coroutine-based transaction is open on this
    // database, because the call could not take part in it.
    __db.assertNotSuspendingTransaction();
    // The single transaction makes the batch all-or-nothing. If any row throws before
    // setTransactionSuccessful, endTransaction rolls back the rows already inserted.
    __db.beginTransaction();
    try {
      // The returned list holds one row id per entity. For example, inserting three new entities
      // whose ids are all 0 gives three keys chosen by the database, and the entities themselves
      // are not updated with those keys.
      final List<Long> _result = __insertionAdapterOfPaperAnswerAnalysisEntity.insertAndReturnIdsList(paperAnswerAnalysisEntityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs whether or not the insert failed, so the transaction is always closed. It commits
      // only if setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows had their userAnswer replaced. That is 0 when no row has the given
   * questionId.
   */
  @Override
  public int updateUserAnswer(final String userAnswer, final String questionId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. The matching release in the finally block makes it
    // available for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserAnswer.acquire();
    int _argIndex = 1;
    // Placeholders are filled in query order: 1 is the new userAnswer, 2 is the questionId being
    // matched.
    if (userAnswer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userAnswer);
    }
    _argIndex = 2;
    // A null questionId is bound as NULL. In SQL, questionId = NULL is never true, so the call
    // updates 0 rows rather than the rows whose questionId is NULL.
    if (questionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, questionId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports the number of rows changed. This count is returned after the
      // transaction is marked successful.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserAnswer.release(_stmt);
    }
  }

  /**
   * Returns every row for one test. The result is never null; it is an empty list when nothing
   * matches, including when testId is null, since = NULL matches no row.
   */
  @Override
  public List<PaperAnswerAnalysisEntity> getByTestId(final String testId) {
    final String _sql = "select * from PaperAnswerAnalysisEntity where testId = ?";
    // Takes a query object from Room's pool sized for one argument. It is released in the finally
    // block so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (testId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, testId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor into memory first and without a cancellation
    // signal. Rows are therefore read straight from the live cursor until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the row loop. A column missing from
      // the result makes the lookup throw rather than read the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfQuestionResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionResultId");
      final int _cursorIndexOfQuestionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "questionNo");
      final int _cursorIndexOfQuestionNoByType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionNoByType");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
      final int _cursorIndexOfPaperType = CursorUtil.getColumnIndexOrThrow(_cursor, "paperType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStem = CursorUtil.getColumnIndexOrThrow(_cursor, "stem");
      final int _cursorIndexOfMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "metas");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
      final int _cursorIndexOfUserScore = CursorUtil.getColumnIndexOrThrow(_cursor, "userScore");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfQuestionFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "question_favorite");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUri");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfSubMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "subMetas");
      // The list is sized from the row count, so no growth is needed. With zero rows the loop is
      // skipped and the empty list is returned.
      final List<PaperAnswerAnalysisEntity> _result = new ArrayList<PaperAnswerAnalysisEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so each pass copies exactly one row into a new
      // entity.
      while (_cursor.moveToNext()) {
        final PaperAnswerAnalysisEntity _item;
        _item = new PaperAnswerAnalysisEntity();
        final int _tmpId;
        // id is read as an int, while the insert adapter bound it as a long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpQuestionId;
        // String columns are copied as they are. A NULL column comes back as a null field.
        _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
        _item.setQuestionId(_tmpQuestionId);
        final String _tmpQuestionResultId;
        _tmpQuestionResultId = _cursor.getString(_cursorIndexOfQuestionResultId);
        _item.setQuestionResultId(_tmpQuestionResultId);
        final String _tmpQuestionNo;
        _tmpQuestionNo = _cursor.getString(_cursorIndexOfQuestionNo);
        _item.setQuestionNo(_tmpQuestionNo);
        final String _tmpQuestionNoByType;
        _tmpQuestionNoByType = _cursor.getString(_cursorIndexOfQuestionNoByType);
        _item.setQuestionNoByType(_tmpQuestionNoByType);
        final String _tmpTestId;
        _tmpTestId = _cursor.getString(_cursorIndexOfTestId);
        _item.setTestId(_tmpTestId);
        final String _tmpPaperType;
        _tmpPaperType = _cursor.getString(_cursorIndexOfPaperType);
        _item.setPaperType(_tmpPaperType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpStem;
        _tmpStem = _cursor.getString(_cursorIndexOfStem);
        _item.setStem(_tmpStem);
        final List<String> _tmpMetas;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMetas);
        // The stored text for metas is passed through fromJson2, which reverses the toJson2
        // conversion used when writing.
        _tmpMetas = StringListConverters.fromJson2(_tmp);
        _item.setMetas(_tmpMetas);
        final String _tmpScore;
        _tmpScore = _cursor.getString(_cursorIndexOfScore);
        _item.setScore(_tmpScore);
        final List<String> _tmpAnswer;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAnswer);
        _tmpAnswer = StringListConverters.fromJson2(_tmp_1);
        _item.setAnswer(_tmpAnswer);
        final List<String> _tmpUserAnswer;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfUserAnswer);
        // This reads back whatever text is in userAnswer, including text written by
        // updateUserAnswer without going through the converter.
        _tmpUserAnswer = StringListConverters.fromJson2(_tmp_2);
        _item.setUserAnswer(_tmpUserAnswer);
        final String _tmpMaterial;
        _tmpMaterial = _cursor.getString(_cursorIndexOfMaterial);
        _item.setMaterial(_tmpMaterial);
        final String _tmpUserScore;
        _tmpUserScore = _cursor.getString(_cursorIndexOfUserScore);
        _item.setUserScore(_tmpUserScore);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        _item.setAnalysis(_tmpAnalysis);
        final int _tmpQuestionFavorite;
        // The favorite flag is read with getInt, mirroring the bindLong used on write.
        _tmpQuestionFavorite = _cursor.getInt(_cursorIndexOfQuestionFavorite);
        _item.setQuestionFavorite(_tmpQuestionFavorite);
        final String _tmpMediaId;
        _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        _item.setMediaId(_tmpMediaId);
        final String _tmpMediaUri;
        _tmpMediaUri = _cursor.getString(_cursorIndexOfMediaUri);
        _item.setMediaUri(_tmpMediaUri);
        final String _tmpSubType;
        _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        _item.setSubType(_tmpSubType);
        final List<String> _tmpSubMetas;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfSubMetas);
        // subMetas is the last converted field; after it the item is added to the result.
        _tmpSubMetas = StringListConverters.fromJson2(_tmp_3);
        _item.setSubMetas(_tmpSubMetas);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the pooled query even if mapping a row throws. Skipping
      // either step would leak the cursor or the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getByTestId but filtered on the type column. It returns an empty list when
   * nothing matches, including when type is null.
   */
  @Override
  public List<PaperAnswerAnalysisEntity> getByType(final String type) {
    final String _sql = "select * from PaperAnswerAnalysisEntity where type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    // Same read path as getByTestId, with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so this query keeps working if the column order in
      // the table changes.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfQuestionResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionResultId");
      final int _cursorIndexOfQuestionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "questionNo");
      final int _cursorIndexOfQuestionNoByType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionNoByType");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
      final int _cursorIndexOfPaperType = CursorUtil.getColumnIndexOrThrow(_cursor, "paperType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStem = CursorUtil.getColumnIndexOrThrow(_cursor, "stem");
      final int _cursorIndexOfMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "metas");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
      final int _cursorIndexOfUserScore = CursorUtil.getColumnIndexOrThrow(_cursor, "userScore");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfQuestionFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "question_favorite");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUri");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfSubMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "subMetas");
      // Sized from the cursor count, as in the other list reader.
      final List<PaperAnswerAnalysisEntity> _result = new ArrayList<PaperAnswerAnalysisEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PaperAnswerAnalysisEntity _item;
        _item = new PaperAnswerAnalysisEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpQuestionId;
        _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
        _item.setQuestionId(_tmpQuestionId);
        final String _tmpQuestionResultId;
        _tmpQuestionResultId = _cursor.getString(_cursorIndexOfQuestionResultId);
        _item.setQuestionResultId(_tmpQuestionResultId);
        final String _tmpQuestionNo;
        _tmpQuestionNo = _cursor.getString(_cursorIndexOfQuestionNo);
        _item.setQuestionNo(_tmpQuestionNo);
        final String _tmpQuestionNoByType;
        _tmpQuestionNoByType = _cursor.getString(_cursorIndexOfQuestionNoByType);
        _item.setQuestionNoByType(_tmpQuestionNoByType);
        final String _tmpTestId;
        _tmpTestId = _cursor.getString(_cursorIndexOfTestId);
        _item.setTestId(_tmpTestId);
        final String _tmpPaperType;
        _tmpPaperType = _cursor.getString(_cursorIndexOfPaperType);
        _item.setPaperType(_tmpPaperType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpStem;
        _tmpStem = _cursor.getString(_cursorIndexOfStem);
        _item.setStem(_tmpStem);
        final List<String> _tmpMetas;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMetas);
        // List fields are rebuilt through the same converter as in the other readers.
        _tmpMetas = StringListConverters.fromJson2(_tmp);
        _item.setMetas(_tmpMetas);
        final String _tmpScore;
        _tmpScore = _cursor.getString(_cursorIndexOfScore);
        _item.setScore(_tmpScore);
        final List<String> _tmpAnswer;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAnswer);
        _tmpAnswer = StringListConverters.fromJson2(_tmp_1);
        _item.setAnswer(_tmpAnswer);
        final List<String> _tmpUserAnswer;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfUserAnswer);
        _tmpUserAnswer = StringListConverters.fromJson2(_tmp_2);
        _item.setUserAnswer(_tmpUserAnswer);
        final String _tmpMaterial;
        _tmpMaterial = _cursor.getString(_cursorIndexOfMaterial);
        _item.setMaterial(_tmpMaterial);
        final String _tmpUserScore;
        _tmpUserScore = _cursor.getString(_cursorIndexOfUserScore);
        _item.setUserScore(_tmpUserScore);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        _item.setAnalysis(_tmpAnalysis);
        final int _tmpQuestionFavorite;
        _tmpQuestionFavorite = _cursor.getInt(_cursorIndexOfQuestionFavorite);
        _item.setQuestionFavorite(_tmpQuestionFavorite);
        final String _tmpMediaId;
        _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        _item.setMediaId(_tmpMediaId);
        final String _tmpMediaUri;
        _tmpMediaUri = _cursor.getString(_cursorIndexOfMediaUri);
        _item.setMediaUri(_tmpMediaUri);
        final String _tmpSubType;
        _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        _item.setSubType(_tmpSubType);
        final List<String> _tmpSubMetas;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfSubMetas);
        _tmpSubMetas = StringListConverters.fromJson2(_tmp_3);
        _item.setSubMetas(_tmpSubMetas);
        _result.add(_item);
      }
      // The list holds one new entity per matching row, in the order SQLite returned them, since
      // the query has no ORDER BY.
      return _result;
    } finally {
      // Same cleanup as the other readers: the cursor is closed, then the query goes back to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empties the table inside a transaction and returns how many rows were removed; that is 0 on an
   * empty table.
   */
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquire and release pair around the single execution, as with the other shared statements.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns at most one entity. When several rows share the questionId, it is whichever row SQLite
   * yields first, since the query has no ORDER BY. When none match, or questionId is null, the
   * result is null.
   */
  @Override
  public PaperAnswerAnalysisEntity getByQuestionId(final String questionId) {
    final String _sql = "select * from PaperAnswerAnalysisEntity where questionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionId);
    }
    __db.assertNotSuspendingTransaction();
    // Same read path as the list readers, but only the first row is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfQuestionResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionResultId");
      final int _cursorIndexOfQuestionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "questionNo");
      final int _cursorIndexOfQuestionNoByType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionNoByType");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
      final int _cursorIndexOfPaperType = CursorUtil.getColumnIndexOrThrow(_cursor, "paperType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStem = CursorUtil.getColumnIndexOrThrow(_cursor, "stem");
      final int _cursorIndexOfMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "metas");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
      final int _cursorIndexOfUserScore = CursorUtil.getColumnIndexOrThrow(_cursor, "userScore");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfAnalysis = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis");
      final int _cursorIndexOfQuestionFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "question_favorite");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfMediaUri = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUri");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
      final int _cursorIndexOfSubMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "subMetas");
      final PaperAnswerAnalysisEntity _result;
      // moveToFirst is false on an empty result, which sends control to the null branch.
      if (_cursor.moveToFirst()) {
        _result = new PaperAnswerAnalysisEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpQuestionId;
        _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
        _result.setQuestionId(_tmpQuestionId);
        final String _tmpQuestionResultId;
        _tmpQuestionResultId = _cursor.getString(_cursorIndexOfQuestionResultId);
        _result.setQuestionResultId(_tmpQuestionResultId);
        final String _tmpQuestionNo;
        _tmpQuestionNo = _cursor.getString(_cursorIndexOfQuestionNo);
        _result.setQuestionNo(_tmpQuestionNo);
        final String _tmpQuestionNoByType;
        _tmpQuestionNoByType = _cursor.getString(_cursorIndexOfQuestionNoByType);
        _result.setQuestionNoByType(_tmpQuestionNoByType);
        final String _tmpTestId;
        _tmpTestId = _cursor.getString(_cursorIndexOfTestId);
        _result.setTestId(_tmpTestId);
        final String _tmpPaperType;
        _tmpPaperType = _cursor.getString(_cursorIndexOfPaperType);
        _result.setPaperType(_tmpPaperType);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpStem;
        _tmpStem = _cursor.getString(_cursorIndexOfStem);
        _result.setStem(_tmpStem);
        final List<String> _tmpMetas;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMetas);
        // Converted the same way as in the list readers, so all three return entities built
        // identically.
        _tmpMetas = StringListConverters.fromJson2(_tmp);
        _result.setMetas(_tmpMetas);
        final String _tmpScore;
        _tmpScore = _cursor.getString(_cursorIndexOfScore);
        _result.setScore(_tmpScore);
        final List<String> _tmpAnswer;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAnswer);
        _tmpAnswer = StringListConverters.fromJson2(_tmp_1);
        _result.setAnswer(_tmpAnswer);
        final List<String> _tmpUserAnswer;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfUserAnswer);
        _tmpUserAnswer = StringListConverters.fromJson2(_tmp_2);
        _result.setUserAnswer(_tmpUserAnswer);
        final String _tmpMaterial;
        _tmpMaterial = _cursor.getString(_cursorIndexOfMaterial);
        _result.setMaterial(_tmpMaterial);
        final String _tmpUserScore;
        _tmpUserScore = _cursor.getString(_cursorIndexOfUserScore);
        _result.setUserScore(_tmpUserScore);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpAnalysis;
        _tmpAnalysis = _cursor.getString(_cursorIndexOfAnalysis);
        _result.setAnalysis(_tmpAnalysis);
        final int _tmpQuestionFavorite;
        _tmpQuestionFavorite = _cursor.getInt(_cursorIndexOfQuestionFavorite);
        _result.setQuestionFavorite(_tmpQuestionFavorite);
        final String _tmpMediaId;
        _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
        _result.setMediaId(_tmpMediaId);
        final String _tmpMediaUri;
        _tmpMediaUri = _cursor.getString(_cursorIndexOfMediaUri);
        _result.setMediaUri(_tmpMediaUri);
        final String _tmpSubType;
        _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        _result.setSubType(_tmpSubType);
        final List<String> _tmpSubMetas;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfSubMetas);
        _tmpSubMetas = StringListConverters.fromJson2(_tmp_3);
        _result.setSubMetas(_tmpSubMetas);
      } else {
        // No matching row gives null, so callers must check for null before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rewrites each given entity by id in one transaction and returns the total rows changed. For
   * example, passing three entities, two of which exist, returns 2. An empty array returns 0.
   */
  @Override
  public int update(final PaperAnswerAnalysisEntity... entities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the update once per entity and adds up the affected-row
      // counts. An exception partway through rolls back all earlier updates in this call.
      _total += __updateAdapterOfPaperAnswerAnalysisEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The varargs form of insertAll, with the same INSERT OR REPLACE behaviour, ordering of ids and
   * all-or-nothing transaction.
   */
  @Override
  public List<Long> insertArray(final PaperAnswerAnalysisEntity... paperAnswerAnalysisEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfPaperAnswerAnalysisEntity.insertAndReturnIdsList(paperAnswerAnalysisEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows deleted for that test. A null testId matches no row and returns 0.
   */
  @Override
  public int deleteByTestId(final String testId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTestId.acquire();
    int _argIndex = 1;
    // NULL is bound when testId is null, which makes the = comparison false for every row.
    if (testId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, testId);
    }
    __db.beginTransaction();
    try {
      // The delete runs inside its own transaction and its row count is returned once the
      // transaction is marked successful.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTestId.release(_stmt);
    }
  }

  /**
   * Sets testId on every row, not only on one test's rows. With five stored rows of mixed tests,
   * all five take the new value and 5 is returned. Passing null sets them all to NULL, after which
   * getByTestId can no longer find them.
   */
  @Override
  public int updateTestId(final String testId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTestId.acquire();
    int _argIndex = 1;
    if (testId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, testId);
    }
    __db.beginTransaction();
    try {
      // The count equals the number of rows in the table at the time of the call, because the
      // statement has no filter.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Returned after the transaction has ended, so the next caller can reuse the compiled
      // statement.
      __preparedStmtOfUpdateTestId.release(_stmt);
    }
  }
}
