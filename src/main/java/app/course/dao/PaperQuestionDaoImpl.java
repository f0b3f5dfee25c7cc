/*
 * Stores and reads PaperQuestionEntity rows through a Room database: batch inserts that replace on
 * conflict, whole-row updates keyed by id, single-column updates and deletes, and lookups by test
 * id, type or question id. Every member uses the one RoomDatabase passed to the constructor, along
 * with write statements that are built once and reused. Each write opens its own transaction and
 * marks it successful only after the statement runs, so a throw rolls the write back. Each read
 * binds a pooled query, copies every cursor row into a new entity, decodes four JSON text columns
 * into string lists, then closes the cursor and releases the query.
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

import java.util.ArrayList;
import java.util.List;

import app.exercise.converters.StringListConverters;
import app.exercise.entity.PaperQuestionEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PaperQuestionDaoImpl implements PaperQuestionDao {
    // The database every method runs against. It opens and ends the transactions, runs the read
    // queries, and is handed to each adapter and shared statement so they compile against the same
    // connection.
    private final RoomDatabase __db;

    // Holds the INSERT OR REPLACE text and the rule for binding one entity to it. insertAll and
    // insertArray both reuse it for each row they write.
    private final EntityInsertionAdapter<PaperQuestionEntity> __insertionAdapterOfPaperQuestionEntity;

    // Holds the UPDATE OR REPLACE text keyed by id, used only by update(). Its binding rule writes
    // all fifteen columns and then the id again for the WHERE clause.
    private final EntityDeletionOrUpdateAdapter<PaperQuestionEntity> __updateAdapterOfPaperQuestionEntity;

    // One compiled statement that updateUserAnswer reuses across calls. Each call must pair
    // acquire with release, or later calls cannot reuse the statement.
    private final SharedSQLiteStatement __preparedStmtOfUpdateAnswer;

    // Reused statement behind updateTestId. Its query has no WHERE clause, so it touches the whole
    // table.
    private final SharedSQLiteStatement __preparedStmtOfUpdateTestId;

    // Reused statement behind deleteByTestId, bound with one test id per call.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByTestId;

    // Reused statement behind clear(). It takes no arguments, so calls do no binding before
    // executing it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Only the SQL text and binding rules are set up here. No query runs and nothing is read or
    // written until a method that uses one of these objects is called.
    public PaperQuestionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPaperQuestionEntity = new EntityInsertionAdapter<PaperQuestionEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that breaks a uniqueness rule, such as the same id, is
                // deleted and this one written in its place. nullif(?, 0) turns a bound id of 0
                // into NULL so SQLite picks a fresh key. For example, id 0 gives a new row, while
                // id 7 overwrites row 7.
                return "INSERT OR REPLACE INTO `PaperQuestionEntity` (`id`,`questionId`,`questionNo`,`questionTypeNo`,`testId`,`user_answer`,`paperType`,`answer`,`type`,`stem`,`parent_stem`,`metas`,`score`,`subType`,`subMetas`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PaperQuestionEntity value) {
                // The id is bound with no null check. The value 0 is left as-is here, because the
                // query itself maps it to NULL.
                statement.bindLong(1, value.getId());
                // Each nullable string column binds SQL NULL when the field is null, because
                // bindString would reject a null value. Placeholder positions follow the column
                // list in createQuery exactly, so adding or moving a column means changing both
                // places together.
                if (value.getQuestionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getQuestionId());
                }
                if (value.getQuestionNo() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getQuestionNo());
                }
                if (value.getQuestionTypeNo() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getQuestionTypeNo());
                }
                if (value.getTestId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getTestId());
                }
                // The four list fields (user_answer at 6, answer at 8, metas at 12, subMetas at
                // 15) are stored as text from toJson2. The read methods turn that text back with
                // fromJson2, so both sides must use the same converter pair.
                final String _tmp = StringListConverters.toJson2(value.getUserAnswer());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
                if (value.getPaperType() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getPaperType());
                }
                final String _tmp_1 = StringListConverters.toJson2(value.getAnswer());
                if (_tmp_1 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_1);
                }
                if (value.getType() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getType());
                }
                if (value.getStem() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getStem());
                }
                if (value.getParentStem() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getParentStem());
                }
                final String _tmp_2 = StringListConverters.toJson2(value.getMetas());
                if (_tmp_2 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmp_2);
                }
                if (value.getScore() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getScore());
                }
                if (value.getSubType() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getSubType());
                }
                final String _tmp_3 = StringListConverters.toJson2(value.getSubMetas());
                if (_tmp_3 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_3);
                }
            }
        };
        this.__updateAdapterOfPaperQuestionEntity = new EntityDeletionOrUpdateAdapter<PaperQuestionEntity>(__db) {
            @Override
            public String createQuery() {
                // Writes all fifteen columns on the row whose id matches the sixteenth
                // placeholder. OR REPLACE means that if the new values clash with a uniqueness
                // rule on another row, that other row is deleted first. Unlike the insert, there
                // is no nullif here, so an id of 0 is written as 0 and only matches a row whose id
                // is 0.
                return "UPDATE OR REPLACE `PaperQuestionEntity` SET `id` = ?,`questionId` = ?,`questionNo` = ?,`questionTypeNo` = ?,`testId` = ?,`user_answer` = ?,`paperType` = ?,`answer` = ?,`type` = ?,`stem` = ?,`parent_stem` = ?,`metas` = ?,`score` = ?,`subType` = ?,`subMetas` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PaperQuestionEntity value) {
                // Positions 1 to 15 are bound the same way as in the insertion adapter, including
                // the JSON text for the four list fields.
                statement.bindLong(1, value.getId());
                if (value.getQuestionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getQuestionId());
                }
                if (value.getQuestionNo() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getQuestionNo());
                }
                if (value.getQuestionTypeNo() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getQuestionTypeNo());
                }
                if (value.getTestId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getTestId());
                }
                final String _tmp = StringListConverters.toJson2(value.getUserAnswer());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
                if (value.getPaperType() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getPaperType());
                }
                final String _tmp_1 = StringListConverters.toJson2(value.getAnswer());
                if (_tmp_1 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_1);
                }
                if (value.getType() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getType());
                }
                if (value.getStem() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getStem());
                }
                if (value.getParentStem() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getParentStem());
                }
                final String _tmp_2 = StringListConverters.toJson2(value.getMetas());
                if (_tmp_2 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmp_2);
                }
                if (value.getScore() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getScore());
                }
                if (value.getSubType() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getSubType());
                }
                final String _tmp_3 = StringListConverters.toJson2(value.getSubMetas());
                if (_tmp_3 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_3);
                }
                // The WHERE id takes the same value as position 1, so the key of the row never
                // changes. An entity whose id is not in the table changes nothing and counts as 0
                // rows.
                statement.bindLong(16, value.getId());
            }
        };
        this.__preparedStmtOfUpdateAnswer = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets user_answer on every row that has this questionId. The text is stored
                // exactly as passed in, without toJson2, yet the read methods decode this column
                // with fromJson2.
                final String _query = "update PaperQuestionEntity set user_answer = ? where questionId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateTestId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row in the table gets the given testId,
                // whatever test it belonged to before.
                final String _query = "update PaperQuestionEntity set testId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByTestId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes all rows of one test. SQL treats testId = NULL as never true, so binding
                // a null id deletes nothing and returns 0.
                final String _query = "delete from PaperQuestionEntity where testId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Empties the table in a single statement.
                final String _query = "delete from PaperQuestionEntity";
                return _query;
            }
        };
    }

    // Inserts the whole list inside one transaction, so either every row is written or none are.
    // Returns the row ids in the same order as the input list, and an empty list for empty input.
    // A row that replaces an existing one still gets an id in the result.
    @Override
    public List<Long> insertAll(final List<PaperQuestionEntity> paperQuestionEntities) {
        // Checked before the transaction begins, so a call from inside a suspending transaction
        // fails before touching the database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfPaperQuestionEntity.insertAndReturnIdsList(paperQuestionEntities);
            // Reached only if every insert succeeded. Without it, endTransaction in the finally
            // block rolls back the whole batch.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Returns how many rows had their answer replaced. The result is 0 when no row has this
    // questionId or when questionId is null.
    @Override
    public int updateUserAnswer(final String userAnswer, final String questionId) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before binding and released in the finally block after
        // the transaction ends. This order keeps one caller's bound values from being run by
        // another caller.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnswer.acquire();
        int _argIndex = 1;
        if (userAnswer == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userAnswer);
        }
        // Position 2 is the WHERE questionId placeholder. Position 1 is the new answer text.
        _argIndex = 2;
        if (questionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, questionId);
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateAnswer.release(_stmt);
        }
    }

    // Returns every row of one test, mapped to new entities. A test with no rows gives an empty
    // list, and a null testId always gives an empty list because = NULL matches nothing.
    @Override
    public List<PaperQuestionEntity> getByTestId(final String testId) {
        final String _sql = "select * from PaperQuestionEntity where testId = ?";
        // Takes a query object from a shared pool, sized for one argument. The finally block must
        // release it back to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (testId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, testId);
        }
        __db.assertNotSuspendingTransaction();
        // The false flag means the cursor is used directly rather than copied, and null passes no
        // cancellation signal. The cursor must therefore stay open until the loop is finished.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name, before the loop. If a column is missing
            // from the result, this throws instead of reading a wrong column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
            final int _cursorIndexOfQuestionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "questionNo");
            final int _cursorIndexOfQuestionTypeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "questionTypeNo");
            final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
            final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "user_answer");
            final int _cursorIndexOfPaperType = CursorUtil.getColumnIndexOrThrow(_cursor, "paperType");
            final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfStem = CursorUtil.getColumnIndexOrThrow(_cursor, "stem");
            final int _cursorIndexOfParentStem = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_stem");
            final int _cursorIndexOfMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "metas");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
            final int _cursorIndexOfSubMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "subMetas");
            // The list is sized to the row count up front, so adding rows does not grow it.
            final List<PaperQuestionEntity> _result = new ArrayList<PaperQuestionEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PaperQuestionEntity _item;
                _item = new PaperQuestionEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpQuestionId;
                if (_cursor.isNull(_cursorIndexOfQuestionId)) {
                    _tmpQuestionId = null;
                } else {
                    _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
                }
                _item.setQuestionId(_tmpQuestionId);
                final String _tmpQuestionNo;
                if (_cursor.isNull(_cursorIndexOfQuestionNo)) {
                    _tmpQuestionNo = null;
                } else {
                    _tmpQuestionNo = _cursor.getString(_cursorIndexOfQuestionNo);
                }
                _item.setQuestionNo(_tmpQuestionNo);
                final String _tmpQuestionTypeNo;
                if (_cursor.isNull(_cursorIndexOfQuestionTypeNo)) {
                    _tmpQuestionTypeNo = null;
                } else {
                    _tmpQuestionTypeNo = _cursor.getString(_cursorIndexOfQuestionTypeNo);
                }
                _item.setQuestionTypeNo(_tmpQuestionTypeNo);
                final String _tmpTestId;
                if (_cursor.isNull(_cursorIndexOfTestId)) {
                    _tmpTestId = null;
                } else {
                    _tmpTestId = _cursor.getString(_cursorIndexOfTestId);
                }
                _item.setTestId(_tmpTestId);
                // A NULL user_answer column passes null into fromJson2. The field then holds
                // whatever that converter returns for null, which may not be an empty list.
                final List<String> _tmpUserAnswer;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfUserAnswer)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfUserAnswer);
                }
                _tmpUserAnswer = StringListConverters.fromJson2(_tmp);
                _item.setUserAnswer(_tmpUserAnswer);
                final String _tmpPaperType;
                if (_cursor.isNull(_cursorIndexOfPaperType)) {
                    _tmpPaperType = null;
                } else {
                    _tmpPaperType = _cursor.getString(_cursorIndexOfPaperType);
                }
                _item.setPaperType(_tmpPaperType);
                final List<String> _tmpAnswer;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfAnswer)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfAnswer);
                }
                _tmpAnswer = StringListConverters.fromJson2(_tmp_1);
                _item.setAnswer(_tmpAnswer);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final String _tmpStem;
                if (_cursor.isNull(_cursorIndexOfStem)) {
                    _tmpStem = null;
                } else {
                    _tmpStem = _cursor.getString(_cursorIndexOfStem);
                }
                _item.setStem(_tmpStem);
                final String _tmpParentStem;
                if (_cursor.isNull(_cursorIndexOfParentStem)) {
                    _tmpParentStem = null;
                } else {
                    _tmpParentStem = _cursor.getString(_cursorIndexOfParentStem);
                }
                _item.setParentStem(_tmpParentStem);
                final List<String> _tmpMetas;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfMetas)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfMetas);
                }
                _tmpMetas = StringListConverters.fromJson2(_tmp_2);
                _item.setMetas(_tmpMetas);
                final String _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getString(_cursorIndexOfScore);
                }
                _item.setScore(_tmpScore);
                final String _tmpSubType;
                if (_cursor.isNull(_cursorIndexOfSubType)) {
                    _tmpSubType = null;
                } else {
                    _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
                }
                _item.setSubType(_tmpSubType);
                final List<String> _tmpSubMetas;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfSubMetas)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfSubMetas);
                }
                _tmpSubMetas = StringListConverters.fromJson2(_tmp_3);
                _item.setSubMetas(_tmpSubMetas);
                // Rows are added in cursor order. The query has no ORDER BY, so SQLite does not
                // promise any particular order.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, and both happen even when mapping
            // a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Deletes every row in its own transaction and returns how many were removed. The result is 0
    // on an empty table.
    @Override
    public int clear() {
        __db.assertNotSuspendingTransaction();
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

    // Same mapping as getByTestId, but rows are filtered by the type column instead. A null type
    // matches nothing and returns an empty list.
    @Override
    public List<PaperQuestionEntity> getByType(final String type) {
        final String _sql = "select * from PaperQuestionEntity where type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        __db.assertNotSuspendingTransaction();
        // Each row is read into a new PaperQuestionEntity field by field, with the four JSON
        // columns decoded through fromJson2, exactly as in getByTestId.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
            final int _cursorIndexOfQuestionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "questionNo");
            final int _cursorIndexOfQuestionTypeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "questionTypeNo");
            final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
            final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "user_answer");
            final int _cursorIndexOfPaperType = CursorUtil.getColumnIndexOrThrow(_cursor, "paperType");
            final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfStem = CursorUtil.getColumnIndexOrThrow(_cursor, "stem");
            final int _cursorIndexOfParentStem = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_stem");
            final int _cursorIndexOfMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "metas");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
            final int _cursorIndexOfSubMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "subMetas");
            final List<PaperQuestionEntity> _result = new ArrayList<PaperQuestionEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PaperQuestionEntity _item;
                _item = new PaperQuestionEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpQuestionId;
                if (_cursor.isNull(_cursorIndexOfQuestionId)) {
                    _tmpQuestionId = null;
                } else {
                    _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
                }
                _item.setQuestionId(_tmpQuestionId);
                final String _tmpQuestionNo;
                if (_cursor.isNull(_cursorIndexOfQuestionNo)) {
                    _tmpQuestionNo = null;
                } else {
                    _tmpQuestionNo = _cursor.getString(_cursorIndexOfQuestionNo);
                }
                _item.setQuestionNo(_tmpQuestionNo);
                final String _tmpQuestionTypeNo;
                if (_cursor.isNull(_cursorIndexOfQuestionTypeNo)) {
                    _tmpQuestionTypeNo = null;
                } else {
                    _tmpQuestionTypeNo = _cursor.getString(_cursorIndexOfQuestionTypeNo);
                }
                _item.setQuestionTypeNo(_tmpQuestionTypeNo);
                final String _tmpTestId;
                if (_cursor.isNull(_cursorIndexOfTestId)) {
                    _tmpTestId = null;
                } else {
                    _tmpTestId = _cursor.getString(_cursorIndexOfTestId);
                }
                _item.setTestId(_tmpTestId);
                final List<String> _tmpUserAnswer;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfUserAnswer)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfUserAnswer);
                }
                _tmpUserAnswer = StringListConverters.fromJson2(_tmp);
                _item.setUserAnswer(_tmpUserAnswer);
                final String _tmpPaperType;
                if (_cursor.isNull(_cursorIndexOfPaperType)) {
                    _tmpPaperType = null;
                } else {
                    _tmpPaperType = _cursor.getString(_cursorIndexOfPaperType);
                }
                _item.setPaperType(_tmpPaperType);
                final List<String> _tmpAnswer;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfAnswer)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfAnswer);
                }
                _tmpAnswer = StringListConverters.fromJson2(_tmp_1);
                _item.setAnswer(_tmpAnswer);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final String _tmpStem;
                if (_cursor.isNull(_cursorIndexOfStem)) {
                    _tmpStem = null;
                } else {
                    _tmpStem = _cursor.getString(_cursorIndexOfStem);
                }
                _item.setStem(_tmpStem);
                final String _tmpParentStem;
                if (_cursor.isNull(_cursorIndexOfParentStem)) {
                    _tmpParentStem = null;
                } else {
                    _tmpParentStem = _cursor.getString(_cursorIndexOfParentStem);
                }
                _item.setParentStem(_tmpParentStem);
                final List<String> _tmpMetas;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfMetas)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfMetas);
                }
                _tmpMetas = StringListConverters.fromJson2(_tmp_2);
                _item.setMetas(_tmpMetas);
                final String _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getString(_cursorIndexOfScore);
                }
                _item.setScore(_tmpScore);
                final String _tmpSubType;
                if (_cursor.isNull(_cursorIndexOfSubType)) {
                    _tmpSubType = null;
                } else {
                    _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
                }
                _item.setSubType(_tmpSubType);
                final List<String> _tmpSubMetas;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfSubMetas)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfSubMetas);
                }
                _tmpSubMetas = StringListConverters.fromJson2(_tmp_3);
                _item.setSubMetas(_tmpSubMetas);
                // The result may hold rows from several tests, because only type is filtered.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the number of rows deleted for this testId. Unknown or null ids return 0.
    @Override
    public int deleteByTestId(final String testId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTestId.acquire();
        int _argIndex = 1;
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

    // Relabels the whole table with one testId and returns the number of rows matched. SQLite
    // counts rows even when the value was already the same, so a table of 12 rows returns 12.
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
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTestId.release(_stmt);
        }
    }

    // Same as insertAll but takes varargs, inside one transaction. Calling it with no arguments
    // inserts nothing and returns an empty list.
    @Override
    public List<Long> insertArray(final PaperQuestionEntity... paperQuestionEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfPaperQuestionEntity.insertAndReturnIdsList(paperQuestionEntity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the update once per entity and adds up the changed row counts. For example, three
    // entities where one id is absent return 2. All of the updates commit together or roll back
    // together.
    @Override
    public int update(final PaperQuestionEntity... paperQuestionEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            _total += __updateAdapterOfPaperQuestionEntity.handleMultiple(paperQuestionEntity);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the first matching row, or null when there is none. If several rows share a
    // questionId, any later ones are ignored, and which row comes first is not fixed because there
    // is no ORDER BY.
    @Override
    public PaperQuestionEntity getByQuestionId(final String questionId) {
        final String _sql = "select * from PaperQuestionEntity where questionId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (questionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, questionId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
            final int _cursorIndexOfQuestionNo = CursorUtil.getColumnIndexOrThrow(_cursor, "questionNo");
            final int _cursorIndexOfQuestionTypeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "questionTypeNo");
            final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
            final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "user_answer");
            final int _cursorIndexOfPaperType = CursorUtil.getColumnIndexOrThrow(_cursor, "paperType");
            final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfStem = CursorUtil.getColumnIndexOrThrow(_cursor, "stem");
            final int _cursorIndexOfParentStem = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_stem");
            final int _cursorIndexOfMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "metas");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
            final int _cursorIndexOfSubMetas = CursorUtil.getColumnIndexOrThrow(_cursor, "subMetas");
            final PaperQuestionEntity _result;
            // moveToFirst is false on an empty result, which leads to the null return below.
            if(_cursor.moveToFirst()) {
                _result = new PaperQuestionEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpQuestionId;
                if (_cursor.isNull(_cursorIndexOfQuestionId)) {
                    _tmpQuestionId = null;
                } else {
                    _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
                }
                _result.setQuestionId(_tmpQuestionId);
                final String _tmpQuestionNo;
                if (_cursor.isNull(_cursorIndexOfQuestionNo)) {
                    _tmpQuestionNo = null;
                } else {
                    _tmpQuestionNo = _cursor.getString(_cursorIndexOfQuestionNo);
                }
                _result.setQuestionNo(_tmpQuestionNo);
                final String _tmpQuestionTypeNo;
                if (_cursor.isNull(_cursorIndexOfQuestionTypeNo)) {
                    _tmpQuestionTypeNo = null;
                } else {
                    _tmpQuestionTypeNo = _cursor.getString(_cursorIndexOfQuestionTypeNo);
                }
                _result.setQuestionTypeNo(_tmpQuestionTypeNo);
                final String _tmpTestId;
                if (_cursor.isNull(_cursorIndexOfTestId)) {
                    _tmpTestId = null;
                } else {
                    _tmpTestId = _cursor.getString(_cursorIndexOfTestId);
                }
                _result.setTestId(_tmpTestId);
                final List<String> _tmpUserAnswer;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfUserAnswer)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfUserAnswer);
                }
                _tmpUserAnswer = StringListConverters.fromJson2(_tmp);
                _result.setUserAnswer(_tmpUserAnswer);
                final String _tmpPaperType;
                if (_cursor.isNull(_cursorIndexOfPaperType)) {
                    _tmpPaperType = null;
                } else {
                    _tmpPaperType = _cursor.getString(_cursorIndexOfPaperType);
                }
                _result.setPaperType(_tmpPaperType);
                final List<String> _tmpAnswer;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfAnswer)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfAnswer);
                }
                _tmpAnswer = StringListConverters.fromJson2(_tmp_1);
                _result.setAnswer(_tmpAnswer);
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _result.setType(_tmpType);
                final String _tmpStem;
                if (_cursor.isNull(_cursorIndexOfStem)) {
                    _tmpStem = null;
                } else {
                    _tmpStem = _cursor.getString(_cursorIndexOfStem);
                }
                _result.setStem(_tmpStem);
                final String _tmpParentStem;
                if (_cursor.isNull(_cursorIndexOfParentStem)) {
                    _tmpParentStem = null;
                } else {
                    _tmpParentStem = _cursor.getString(_cursorIndexOfParentStem);
                }
                _result.setParentStem(_tmpParentStem);
                final List<String> _tmpMetas;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfMetas)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfMetas);
                }
                _tmpMetas = StringListConverters.fromJson2(_tmp_2);
                _result.setMetas(_tmpMetas);
                final String _tmpScore;
                if (_cursor.isNull(_cursorIndexOfScore)) {
                    _tmpScore = null;
                } else {
                    _tmpScore = _cursor.getString(_cursorIndexOfScore);
                }
                _result.setScore(_tmpScore);
                final String _tmpSubType;
                if (_cursor.isNull(_cursorIndexOfSubType)) {
                    _tmpSubType = null;
                } else {
                    _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
                }
                _result.setSubType(_tmpSubType);
                final List<String> _tmpSubMetas;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfSubMetas)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfSubMetas);
                }
                _tmpSubMetas = StringListConverters.fromJson2(_tmp_3);
                _result.setSubMetas(_tmpSubMetas);
            } else {
                // A null questionId also ends up here, because = NULL matches no row.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
