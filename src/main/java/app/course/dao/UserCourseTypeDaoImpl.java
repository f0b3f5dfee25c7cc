/*
 * Stores and loads UserCourseTypeEntity rows through Room. The constructor compiles four reusable
 * statements against the shared database: an insert adapter, an update adapter and two shared
 * update/delete statements. Write methods run their statement inside a transaction and return row
 * ids or changed-row counts. Read methods bind arguments into a pooled RoomSQLiteQuery, map each
 * cursor row into an entity, and release the cursor and query in finally. The Boolean isSelected
 * field is kept as 1, 0 or NULL, so null survives a round trip.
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

import app.exercise.entity.UserCourseTypeEntity;

import java.util.ArrayList;
import java.util.List;

public final class UserCourseTypeDaoImpl implements UserCourseTypeDao {
    /**
     * Database handle that every adapter and shared statement is built on, and on which each
     * method begins and ends its own transaction.
     */
    private final RoomDatabase database;

    /**
     * Insert adapter shared by insertCourseTypeList and insertCourseTypes, so both follow the same
     * conflict and id rules.
     */
    private final EntityInsertionAdapter<UserCourseTypeEntity> insertionAdapter;

    /**
     * Update adapter used by updateCourseTypes; it matches rows by the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<UserCourseTypeEntity> updateAdapter;

    /**
     * Delete statement compiled once and reused; each acquire in clear is paired with a release in
     * finally.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Compiled once and reused by updateSelectedByTitle; arguments are rebound on every acquire.
     */
    private final SharedSQLiteStatement updateSelectedStatement;

    public UserCourseTypeDaoImpl(final RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<UserCourseTypeEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an unsaved entity is written with no
                // id, while OR REPLACE makes a row with a conflicting key give way to the new one.
                return "INSERT OR REPLACE INTO `UserCourseTypeEntity` (`id`,`isSelected`,`courseTypeId`,`courseTypeTitle`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserCourseTypeEntity value) {
                stmt.bindLong(1, value.getId());
                final Integer _tmp;
                // Maps TRUE to 1 and FALSE to 0, and keeps null as null so the column can hold SQL
                // NULL instead of a false value.
                _tmp = value.getIsSelected() == null ? null : value.getIsSelected() ? 1 : 0;
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                // Null strings are bound with bindNull rather than bindString, so an absent
                // courseTypeId or title is stored as SQL NULL.
                if (value.getCourseTypeId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCourseTypeId());
                }
                if (value.getCourseTypeTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCourseTypeTitle());
                }
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<UserCourseTypeEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE lets an update that collides with another row's key remove that row
                // instead of failing the statement.
                return "UPDATE OR REPLACE `UserCourseTypeEntity` SET `id` = ?,`isSelected` = ?,`courseTypeId` = ?,`courseTypeTitle` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserCourseTypeEntity value) {
                // Slots 1 to 4 set the new values; slot 5 fills the WHERE clause.
                stmt.bindLong(1, value.getId());
                final Integer _tmp;
                _tmp = value.getIsSelected() == null ? null : value.getIsSelected() ? 1 : 0;
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                if (value.getCourseTypeId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCourseTypeId());
                }
                if (value.getCourseTypeTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCourseTypeTitle());
                }
                // The same id goes into the WHERE slot, so the row updated is the one whose id
                // equals the entity's id, and id 7 stays 7.
                stmt.bindLong(5, value.getId());
            }
        };
        updateSelectedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Matches by title rather than id, so every row sharing that title changes at
                // once.
                return "update UserCourseTypeEntity set isSelected = ? where courseTypeTitle = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes the rows whose id is not NULL; clear returns how many were deleted.
                return "delete from UserCourseTypeEntity where id is not null";
            }
        };
    }

    @Override
    public List<Long> insertCourseTypeList(final List<UserCourseTypeEntity> userCourseTypeEntity) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns one row id per entity, in list order. If an exception is thrown before
            // setTransactionSuccessful, endTransaction rolls back the whole batch.
            List<Long> _result = insertionAdapter.insertAndReturnIdsList(userCourseTypeEntity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<UserCourseTypeEntity> getSelected(final Boolean isSelected) {
        // Rows with a NULL title are left out. Because SQL "= NULL" is never true, passing null
        // for isSelected returns an empty list.
        final String _sql = "select * from UserCourseTypeEntity where isSelected = ? and courseTypeTitle is not null";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final Integer _tmp;
        // Same Boolean-to-integer mapping as the insert adapter: true binds 1, false binds 0.
        _tmp = isSelected == null ? null : isSelected ? 1 : 0;
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // rather than reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfCourseTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTypeId");
            final int _cursorIndexOfCourseTypeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTypeTitle");
            // The list is sized to the cursor's row count, and an empty result gives an empty
            // list, never null.
            final List<UserCourseTypeEntity> _result = new ArrayList<UserCourseTypeEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UserCourseTypeEntity _item;
                _item = new UserCourseTypeEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Boolean _tmpIsSelected;
                final Integer _tmp_1;
                // isNull is checked before getInt, so a NULL column comes back as a null Boolean
                // and is not read as a number.
                if (_cursor.isNull(_cursorIndexOfIsSelected)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
                }
                // Any nonzero value counts as true: 1 gives true, 2 gives true, 0 gives false.
                _tmpIsSelected = _tmp_1 == null ? null : _tmp_1 != 0;
                _item.setIsSelected(_tmpIsSelected);
                final String _tmpCourseTypeId;
                _tmpCourseTypeId = _cursor.getString(_cursorIndexOfCourseTypeId);
                _item.setCourseTypeId(_tmpCourseTypeId);
                final String _tmpCourseTypeTitle;
                _tmpCourseTypeTitle = _cursor.getString(_cursorIndexOfCourseTypeTitle);
                _item.setCourseTypeTitle(_tmpCourseTypeTitle);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if mapping throws; the cursor is closed and the query goes back to Room's
            // pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int updateSelectedByTitle(final String courseTypeTitle, final Boolean newValue) {
        database.assertNotSuspendingTransaction();
        // The compiled statement is acquired first and bound, then executed in a transaction.
        final SupportSQLiteStatement _stmt = updateSelectedStatement.acquire();
        int _argIndex = 1;
        final Integer _tmp;
        _tmp = newValue == null ? null : newValue ? 1 : 0;
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        // A null title binds NULL, and since "= NULL" never matches, no row changes and 0 is
        // returned.
        if (courseTypeTitle == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, courseTypeTitle);
        }
        database.beginTransaction();
        try {
            // Returns the number of rows changed, for example 3 if three rows share the title.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            // The statement is released after the transaction ends, so it can be reused by the
            // next call.
            updateSelectedStatement.release(_stmt);
        }
    }

    @Override
    public int clear() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // The result is the number of rows removed; it is 0 on an empty table.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<Long> insertCourseTypes(final UserCourseTypeEntity... userCourseTypeEntity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Varargs form of insertCourseTypeList with the same conflict rules and one id per
            // argument.
            List<Long> _result = insertionAdapter.insertAndReturnIdsList(userCourseTypeEntity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int updateCourseTypes(final UserCourseTypeEntity... userCourseTypeEntity) {
        database.assertNotSuspendingTransaction();
        int _total = 0;
        database.beginTransaction();
        try {
            // handleMultiple runs the update once per entity and adds up the rows each changed; an
            // entity whose id matches no row adds 0.
            _total +=updateAdapter.handleMultiple(userCourseTypeEntity);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public UserCourseTypeEntity getByCourseTypeId(final String courseTypeId) {
        final String _sql = "select * from UserCourseTypeEntity where courseTypeId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, which matches no row, so the method returns null.
        if (courseTypeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, courseTypeId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfCourseTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTypeId");
            final int _cursorIndexOfCourseTypeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTypeTitle");
            final UserCourseTypeEntity _result;
            // Only the first matching row is mapped; if several share the courseTypeId the rest
            // are ignored, and if none match the result is null.
            if(_cursor.moveToFirst()) {
                _result = new UserCourseTypeEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final Boolean _tmpIsSelected;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsSelected)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                }
                _tmpIsSelected = _tmp == null ? null : _tmp != 0;
                _result.setIsSelected(_tmpIsSelected);
                final String _tmpCourseTypeId;
                _tmpCourseTypeId = _cursor.getString(_cursorIndexOfCourseTypeId);
                _result.setCourseTypeId(_tmpCourseTypeId);
                final String _tmpCourseTypeTitle;
                _tmpCourseTypeTitle = _cursor.getString(_cursorIndexOfCourseTypeTitle);
                _result.setCourseTypeTitle(_tmpCourseTypeTitle);
            } else {
                // null tells the caller that no row has this courseTypeId.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public UserCourseTypeEntity getByCourseTypeTitle(final String courseTypeTitle) {
        // Exact, case-sensitive string match under SQLite's default collation; a null title
        // matches nothing.
        final String _sql = "select * from UserCourseTypeEntity where courseTypeTitle = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (courseTypeTitle == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, courseTypeTitle);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfCourseTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTypeId");
            final int _cursorIndexOfCourseTypeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTypeTitle");
            final UserCourseTypeEntity _result;
            // As in getByCourseTypeId, the first match wins and no match returns null.
            if(_cursor.moveToFirst()) {
                _result = new UserCourseTypeEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
                final Boolean _tmpIsSelected;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfIsSelected)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
                }
                _tmpIsSelected = _tmp == null ? null : _tmp != 0;
                _result.setIsSelected(_tmpIsSelected);
                final String _tmpCourseTypeId;
                _tmpCourseTypeId = _cursor.getString(_cursorIndexOfCourseTypeId);
                _result.setCourseTypeId(_tmpCourseTypeId);
                final String _tmpCourseTypeTitle;
                _tmpCourseTypeTitle = _cursor.getString(_cursorIndexOfCourseTypeTitle);
                _result.setCourseTypeTitle(_tmpCourseTypeTitle);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The query object is returned to the pool whether the lookup found a row or not.
            _statement.release();
        }
    }

    @Override
    public List<UserCourseTypeEntity> getAllCourseTypes() {
        final String _sql = "select * from UserCourseTypeEntity";
        // Takes no arguments, so the pooled query is acquired with 0 bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
            final int _cursorIndexOfCourseTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTypeId");
            final int _cursorIndexOfCourseTypeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTypeTitle");
            // Every row is returned, including those with a NULL title or isSelected, unlike
            // getSelected.
            final List<UserCourseTypeEntity> _result = new ArrayList<UserCourseTypeEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UserCourseTypeEntity _item;
                _item = new UserCourseTypeEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final Boolean _tmpIsSelected;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfIsSelected)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
                }
                // NULL stays null, 0 becomes false and any other value becomes true.
                _tmpIsSelected = _tmp_1 == null ? null : _tmp_1 != 0;
                _item.setIsSelected(_tmpIsSelected);
                final String _tmpCourseTypeId;
                _tmpCourseTypeId = _cursor.getString(_cursorIndexOfCourseTypeId);
                _item.setCourseTypeId(_tmpCourseTypeId);
                final String _tmpCourseTypeTitle;
                _tmpCourseTypeTitle = _cursor.getString(_cursorIndexOfCourseTypeTitle);
                _item.setCourseTypeTitle(_tmpCourseTypeTitle);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and query are released even when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
