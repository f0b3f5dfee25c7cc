/*
 * Maps UserBookEntity objects to and from the UserBookEntity SQLite table through Room. The
 * constructor builds two insertion adapters with different conflict rules, an update adapter keyed
 * on id, and one shared prepared statement for each fixed update or delete. Each write method
 * borrows one of these, binds its arguments, and runs it inside a database transaction that is
 * marked successful only after the statement returns. Each read method binds into a pooled
 * RoomSQLiteQuery, resolves every column index once, then copies each cursor row field by field
 * into a new entity. Statements and queries are released, and cursors closed, in finally blocks,
 * so the shared objects go back for reuse even when the SQL throws.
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

import app.exercise.entity.UserBookEntity;

/**
 * Holds only final references set in the constructor. Every public method is a blocking call that
 * first asserts it is not running inside a suspending transaction.
 */
public final class UserBookDaoImpl implements UserBookDao {
  /**
   * Database that every transaction, statement and query in this class goes through; all adapters
   * and statements below are bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Writes with INSERT OR REPLACE and is used by insertBooks. When an entity collides with a row
   * on a unique or primary key, the old row is deleted and the new entity is inserted in its
   * place.
   */
  private final EntityInsertionAdapter<UserBookEntity> __insertionAdapterOfUserBookEntity;

  /**
   * Has the same columns and bindings as the adapter above but uses INSERT OR IGNORE, and is used
   * by insertBookList. A colliding entity is skipped and the existing row is kept unchanged.
   */
  private final EntityInsertionAdapter<UserBookEntity> __insertionAdapterOfUserBookEntity_1;

  /**
   * Rewrites a whole row matched by id; used only by updateBooks.
   */
  private final EntityDeletionOrUpdateAdapter<UserBookEntity> __updateAdapterOfUserBookEntity;

  /**
   * Cached single-purpose statements. Each one is acquired, bound, executed and released by
   * exactly one method below.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFileUrl;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStorageUrl;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePager;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMaterialId;

  /**
   * Takes no arguments, so clear() binds nothing before executing it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapters and statements; no SQL runs here.
   */
  public UserBookDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserBookEntity = new EntityInsertionAdapter<UserBookEntity>(__db) {
      @Override
      public String createQuery() {
        // The placeholders follow the column list, so bind() must fill positions 1 to 15 in this
        // same order. nullif(?, 0) turns an id of 0 into NULL. For example, an entity with id 0 is
        // stored with a NULL id, which SQLite replaces with a fresh rowid when id is the integer
        // primary key. An entity with id 7 is written as 7 and, under REPLACE, overwrites any row
        // already holding 7.
        return "INSERT OR REPLACE INTO `UserBookEntity` (`id`,`fileId`,`materialId`,`title`,`name`,`lessonId`,`courseId`,`courseSetId`,`isVip`,`status`,`isDownLoaded`,`cover`,`fileUrl`,`storageUrl`,`currentPager`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBookEntity value) {
        // id, isDownLoaded and currentPager are bound with bindLong without a null check. Every
        // String field goes through an explicit null branch, so a null field is stored as SQL NULL
        // instead of being passed to bindString.
        stmt.bindLong(1, value.getId());
        if (value.getFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileId());
        }
        if (value.getMaterialId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMaterialId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getLessonId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLessonId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCourseId());
        }
        if (value.getCourseSetId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCourseSetId());
        }
        if (value.getIsVip() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIsVip());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatus());
        }
        // isDownLoaded is stored as an integer flag; updateStorageUrl sets it to 1 directly in SQL
        // rather than through this adapter.
        stmt.bindLong(11, value.getIsDownLoaded());
        if (value.getCover() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCover());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFileUrl());
        }
        if (value.getStorageUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStorageUrl());
        }
        // Position 15 is the last placeholder. Adding a column means extending both the column
        // list in createQuery and this binding sequence, in the same order.
        stmt.bindLong(15, value.getCurrentPager());
      }
    };
    this.__insertionAdapterOfUserBookEntity_1 = new EntityInsertionAdapter<UserBookEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order and the nullif handling of id 0 match the REPLACE adapter; only the
        // conflict rule differs. For example, if a row with id 7 exists, inserting another entity
        // with id 7 leaves the old row untouched and the insert is skipped.
        return "INSERT OR IGNORE INTO `UserBookEntity` (`id`,`fileId`,`materialId`,`title`,`name`,`lessonId`,`courseId`,`courseSetId`,`isVip`,`status`,`isDownLoaded`,`cover`,`fileUrl`,`storageUrl`,`currentPager`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBookEntity value) {
        // This binding sequence repeats the REPLACE adapter's. Both must stay in step with the
        // shared column list.
        stmt.bindLong(1, value.getId());
        if (value.getFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileId());
        }
        if (value.getMaterialId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMaterialId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getLessonId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLessonId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCourseId());
        }
        if (value.getCourseSetId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCourseSetId());
        }
        if (value.getIsVip() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIsVip());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatus());
        }
        stmt.bindLong(11, value.getIsDownLoaded());
        if (value.getCover() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCover());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFileUrl());
        }
        if (value.getStorageUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStorageUrl());
        }
        stmt.bindLong(15, value.getCurrentPager());
      }
    };
    this.__updateAdapterOfUserBookEntity = new EntityDeletionOrUpdateAdapter<UserBookEntity>(__db) {
      @Override
      public String createQuery() {
        // There are sixteen placeholders: 1 to 15 set every column, including id itself, and 16 is
        // the WHERE key. OR REPLACE means that if the new values break a unique constraint, the
        // other, conflicting row is deleted so the update can go ahead.
        return "UPDATE OR REPLACE `UserBookEntity` SET `id` = ?,`fileId` = ?,`materialId` = ?,`title` = ?,`name` = ?,`lessonId` = ?,`courseId` = ?,`courseSetId` = ?,`isVip` = ?,`status` = ?,`isDownLoaded` = ?,`cover` = ?,`fileUrl` = ?,`storageUrl` = ?,`currentPager` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBookEntity value) {
        // Binds the same fifteen values in the same order as the two insert adapters.
        stmt.bindLong(1, value.getId());
        if (value.getFileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileId());
        }
        if (value.getMaterialId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMaterialId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getLessonId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLessonId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCourseId());
        }
        if (value.getCourseSetId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCourseSetId());
        }
        if (value.getIsVip() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIsVip());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatus());
        }
        stmt.bindLong(11, value.getIsDownLoaded());
        if (value.getCover() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCover());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFileUrl());
        }
        if (value.getStorageUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStorageUrl());
        }
        stmt.bindLong(15, value.getCurrentPager());
        // The entity's current id supplies the WHERE key, so only the row with that id changes. An
        // entity whose id matches no row updates nothing and adds 0 to the total.
        stmt.bindLong(16, value.getId());
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets name on rows matched by fileId. updateBookName passes its materialId argument as
        // this fileId key.
        final String _query = "update UserBookEntity set name = ? where fileId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update UserBookEntity set fileUrl = ? where materialId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStorageUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writing a storage location also sets isDownLoaded to 1 in the same statement, so both
        // fields change together on every matched row.
        final String _query = "update UserBookEntity set storageUrl = ?,isDownLoaded = 1 where materialId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePager = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update UserBookEntity set currentPager = ? where materialId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMaterialId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with the given materialId; if several rows share it, all of them are
        // deleted.
        final String _query = "delete from UserBookEntity where materialId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the table.
        final String _query = "delete from UserBookEntity";
        return _query;
      }
    };
  }

  /**
   * Inserts every given entity inside one transaction using REPLACE and returns one row id per
   * entity, in argument order. If any insert throws, setTransactionSuccessful is never reached,
   * and endTransaction rolls back all inserts made in this call.
   */
  @Override
  public List<Long> insertBooks(final UserBookEntity... userBookEntity) {
    // This assertion rejects the blocking call before any transaction is opened, when the caller
    // is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfUserBookEntity.insertAndReturnIdsList(userBookEntity);
      // Marking success before returning is what makes endTransaction commit. Without it, the
      // finally block would roll the inserts back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same transaction shape as insertBooks but with the IGNORE adapter. Entities that
   * collide on a key are skipped, and their slot in the returned list holds -1 instead of a row
   * id. For example, with a row keyed 3 already present, a list of entities keyed 5 and 3 returns
   * the new row's id for the first and -1 for the second.
   */
  @Override
  public List<Long> insertBookList(final List<UserBookEntity> userBookEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfUserBookEntity_1.insertAndReturnIdsList(userBookEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies the id-keyed update to each entity in one transaction and returns the total number of
   * rows changed across all of them. Entities with no matching id add 0, so the total can be
   * smaller than the number of entities passed in.
   */
  @Override
  public int updateBooks(final UserBookEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per entity and adds up the affected-row counts.
      final int _total = __updateAdapterOfUserBookEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The materialId argument is compared with the fileId column, following the shared statement's
   * WHERE clause. Returns the number of rows renamed. A null key binds SQL NULL, and because NULL
   * = NULL is not true in SQL, it matches no row and returns 0.
   */
  @Override
  public int updateBookName(final String materialId, final String name) {
    __db.assertNotSuspendingTransaction();
    // The statement is shared, so it is acquired fresh for each call and rebound before execution.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    // Placeholder 1 is the new value and placeholder 2 is the key, matching the SET-then-WHERE
    // order of the query.
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (materialId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, materialId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the statement changed, which becomes the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, inside finally, so it goes back for reuse
      // even when execution throws.
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }

  /**
   * Sets fileUrl on every row with the given materialId and returns how many rows changed. A null
   * url stores SQL NULL, while a null materialId matches nothing.
   */
  @Override
  public int updateFileUrl(final String materialId, final String url) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileUrl.acquire();
    int _argIndex = 1;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    _argIndex = 2;
    if (materialId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, materialId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFileUrl.release(_stmt);
    }
  }

  /**
   * Also marks each matched row as downloaded through the statement itself. Returns the matched
   * row count, which is 0 when no row has that materialId.
   */
  @Override
  public int updateStorageUrl(final String materialId, final String storageUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStorageUrl.acquire();
    int _argIndex = 1;
    if (storageUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storageUrl);
    }
    _argIndex = 2;
    if (materialId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, materialId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStorageUrl.release(_stmt);
    }
  }

  /**
   * currentPager is an int, so it is bound with bindLong and needs no null branch. Only the
   * materialId key can be null, and then no row matches.
   */
  @Override
  public int updateCurrentPager(final String materialId, final int currentPager) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePager.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, currentPager);
    _argIndex = 2;
    if (materialId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, materialId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePager.release(_stmt);
    }
  }

  /**
   * Returns how many rows were deleted, which can exceed 1 if several rows share the materialId.
   */
  @Override
  public int deleteByMaterialId(final String materialId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMaterialId.acquire();
    int _argIndex = 1;
    if (materialId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, materialId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMaterialId.release(_stmt);
    }
  }

  /**
   * Deletes all rows in one transaction and returns the number removed; on an empty table it
   * returns 0.
   */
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

  /**
   * Returns at most one entity: only the first row the cursor yields is read. With duplicate
   * materialIds, the row returned depends on SQLite's row order, because the query has no ORDER
   * BY. With no match, it returns null.
   */
  @Override
  public UserBookEntity getByMaterialId(final String materialId) {
    final String _sql = "select * from UserBookEntity where materialId = ?";
    // This is a pooled query with one argument slot. The release call in finally returns it to the
    // pool, so the query must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (materialId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, materialId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor into memory and with no cancellation signal; the
    // cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read. A missing column throws
      // here, before any entity is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfCourseSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseSetId");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsDownLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownLoaded");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUrl");
      final int _cursorIndexOfStorageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "storageUrl");
      final int _cursorIndexOfCurrentPager = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPager");
      final UserBookEntity _result;
      // moveToFirst returns false on an empty result, and that is the only path that returns null.
      if(_cursor.moveToFirst()) {
        _result = new UserBookEntity();
        // id, isDownLoaded and currentPager are read with getInt. The String columns are read with
        // getString, which gives null for SQL NULL.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFileId(_cursor.getString(_cursorIndexOfFileId));
        _result.setMaterialId(_cursor.getString(_cursorIndexOfMaterialId));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setLessonId(_cursor.getString(_cursorIndexOfLessonId));
        _result.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
        _result.setCourseSetId(_cursor.getString(_cursorIndexOfCourseSetId));
        _result.setIsVip(_cursor.getString(_cursorIndexOfIsVip));
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _result.setIsDownLoaded(_cursor.getInt(_cursorIndexOfIsDownLoaded));
        _result.setCover(_cursor.getString(_cursorIndexOfCover));
        _result.setFileUrl(_cursor.getString(_cursorIndexOfFileUrl));
        _result.setStorageUrl(_cursor.getString(_cursorIndexOfStorageUrl));
        _result.setCurrentPager(_cursor.getInt(_cursorIndexOfCurrentPager));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor close and the query release run even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Performs the same single-row read as getByMaterialId, keyed on courseSetId. It returns the
   * first matching row, or null when no row matches or courseSetId is null.
   */
  @Override
  public UserBookEntity getByCourseSetId(final String courseSetId) {
    final String _sql = "select * from UserBookEntity where courseSetId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (courseSetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseSetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfCourseSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseSetId");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsDownLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownLoaded");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUrl");
      final int _cursorIndexOfStorageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "storageUrl");
      final int _cursorIndexOfCurrentPager = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPager");
      final UserBookEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new UserBookEntity();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFileId(_cursor.getString(_cursorIndexOfFileId));
        _result.setMaterialId(_cursor.getString(_cursorIndexOfMaterialId));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setLessonId(_cursor.getString(_cursorIndexOfLessonId));
        _result.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
        _result.setCourseSetId(_cursor.getString(_cursorIndexOfCourseSetId));
        _result.setIsVip(_cursor.getString(_cursorIndexOfIsVip));
        _result.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _result.setIsDownLoaded(_cursor.getInt(_cursorIndexOfIsDownLoaded));
        _result.setCover(_cursor.getString(_cursorIndexOfCover));
        _result.setFileUrl(_cursor.getString(_cursorIndexOfFileUrl));
        _result.setStorageUrl(_cursor.getString(_cursorIndexOfStorageUrl));
        _result.setCurrentPager(_cursor.getInt(_cursorIndexOfCurrentPager));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every row into a new list in cursor order; an empty table gives an empty list, never
   * null. Nothing filters or sorts the rows.
   */
  @Override
  public List<UserBookEntity> getAllBooks() {
    final String _sql = "select * from UserBookEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfCourseSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseSetId");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsDownLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownLoaded");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUrl");
      final int _cursorIndexOfStorageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "storageUrl");
      final int _cursorIndexOfCurrentPager = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPager");
      // The list is presized from the cursor's row count, so adding rows never makes it grow.
      final List<UserBookEntity> _result = new ArrayList<UserBookEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once and does not run
      // at all on an empty cursor.
      while(_cursor.moveToNext()) {
        final UserBookEntity _item;
        _item = new UserBookEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setFileId(_cursor.getString(_cursorIndexOfFileId));
        _item.setMaterialId(_cursor.getString(_cursorIndexOfMaterialId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setLessonId(_cursor.getString(_cursorIndexOfLessonId));
        _item.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
        _item.setCourseSetId(_cursor.getString(_cursorIndexOfCourseSetId));
        _item.setIsVip(_cursor.getString(_cursorIndexOfIsVip));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setIsDownLoaded(_cursor.getInt(_cursorIndexOfIsDownLoaded));
        _item.setCover(_cursor.getString(_cursorIndexOfCover));
        _item.setFileUrl(_cursor.getString(_cursorIndexOfFileUrl));
        _item.setStorageUrl(_cursor.getString(_cursorIndexOfStorageUrl));
        _item.setCurrentPager(_cursor.getInt(_cursorIndexOfCurrentPager));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all rows whose lessonId equals the argument, possibly an empty list. A null lessonId
   * matches none, because a comparison with NULL is never true.
   */
  @Override
  public List<UserBookEntity> getByLessonId(final String lessonId) {
    final String _sql = "select * from UserBookEntity where lessonId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (lessonId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lessonId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfCourseSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseSetId");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsDownLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownLoaded");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUrl");
      final int _cursorIndexOfStorageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "storageUrl");
      final int _cursorIndexOfCurrentPager = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPager");
      final List<UserBookEntity> _result = new ArrayList<UserBookEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserBookEntity _item;
        _item = new UserBookEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setFileId(_cursor.getString(_cursorIndexOfFileId));
        _item.setMaterialId(_cursor.getString(_cursorIndexOfMaterialId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setLessonId(_cursor.getString(_cursorIndexOfLessonId));
        _item.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
        _item.setCourseSetId(_cursor.getString(_cursorIndexOfCourseSetId));
        _item.setIsVip(_cursor.getString(_cursorIndexOfIsVip));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setIsDownLoaded(_cursor.getInt(_cursorIndexOfIsDownLoaded));
        _item.setCover(_cursor.getString(_cursorIndexOfCover));
        _item.setFileUrl(_cursor.getString(_cursorIndexOfFileUrl));
        _item.setStorageUrl(_cursor.getString(_cursorIndexOfStorageUrl));
        _item.setCurrentPager(_cursor.getInt(_cursorIndexOfCurrentPager));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Performs the same list read keyed on courseId. Each row becomes a new entity, so changing a
   * returned object does not touch the table until it is passed to updateBooks or an insert
   * method.
   */
  @Override
  public List<UserBookEntity> getByCourseId(final String courseId) {
    final String _sql = "select * from UserBookEntity where courseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfCourseSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseSetId");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsDownLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownLoaded");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUrl");
      final int _cursorIndexOfStorageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "storageUrl");
      final int _cursorIndexOfCurrentPager = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPager");
      final List<UserBookEntity> _result = new ArrayList<UserBookEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserBookEntity _item;
        _item = new UserBookEntity();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setFileId(_cursor.getString(_cursorIndexOfFileId));
        _item.setMaterialId(_cursor.getString(_cursorIndexOfMaterialId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setLessonId(_cursor.getString(_cursorIndexOfLessonId));
        _item.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
        _item.setCourseSetId(_cursor.getString(_cursorIndexOfCourseSetId));
        _item.setIsVip(_cursor.getString(_cursorIndexOfIsVip));
        _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
        _item.setIsDownLoaded(_cursor.getInt(_cursorIndexOfIsDownLoaded));
        _item.setCover(_cursor.getString(_cursorIndexOfCover));
        _item.setFileUrl(_cursor.getString(_cursorIndexOfFileUrl));
        _item.setStorageUrl(_cursor.getString(_cursorIndexOfStorageUrl));
        _item.setCurrentPager(_cursor.getInt(_cursorIndexOfCurrentPager));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Each entity holds the values copied from the cursor, so closing the cursor here does not
      // affect the returned list.
      _cursor.close();
      _statement.release();
    }
  }
}
