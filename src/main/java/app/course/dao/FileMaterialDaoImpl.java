/*
 * Carries out the material-file queries on a RoomDatabase. The constructor builds one insertion
 * adapter, one update adapter and seven reusable statements, all bound to the same database, and
 * each method borrows one of them. Every write first asserts it is not inside a suspending
 * transaction. It then runs in its own transaction, which is marked successful only after the
 * statement returns, so a throw rolls it back. Reads bind their arguments into a pooled query and
 * map each cursor row column by column onto a new FileMaterialEntity. They close the cursor and
 * release the query in finally.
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

import app.exercise.entity.FileMaterialEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FileMaterialDaoImpl implements FileMaterialDao {
  // Database that every adapter and statement below is bound to; it also supplies the transaction
  // calls used by each write.
  private final RoomDatabase __db;

  // Binds entities into the INSERT OR IGNORE statement shared by insertAll and insertArray.
  private final EntityInsertionAdapter<FileMaterialEntity> __insertionAdapterOfFileMaterialEntity;

  // Binds entities into the UPDATE OR REPLACE statement, keyed by id, that is used by update.
  private final EntityDeletionOrUpdateAdapter<FileMaterialEntity> __updateAdapterOfFileMaterialEntity;

  // Statement behind updateDownloadedStatus. acquire hands out the compiled statement, and release
  // must follow so the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfSetDownloadedStatus;

  // Statement behind updateChapter.
  private final SharedSQLiteStatement __preparedStmtOfUpdateChapter;

  // Statement behind updateFileUrl.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFileUrl;

  // Statement behind updateStorageUrl, which writes two columns at once.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStorageUrl;

  // Statement behind updateCurrentPager.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCurrentPager;

  // Statement behind deleteByMaterialId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMaterialId;

  // Statement behind clear.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only wraps the SQL. Each adapter and statement gets its query text from createQuery when it is
  // acquired, so nothing runs against the database here.
  public FileMaterialDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileMaterialEntity = new EntityInsertionAdapter<FileMaterialEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite picks a new row id. An entity with id
        // 0 gets a fresh key, while id 7 is stored as 7, or skipped if row 7 already exists.
        return "INSERT OR IGNORE INTO `FileMaterialEntity` (`id`,`materialId`,`courseId`,`title`,`ext`,`type`,`chapter`,`isDownLoaded`,`fileUrl`,`storageUrl`,`currentPager`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileMaterialEntity value) {
        // Parameter order must match the column list above: 1 is id, 2 to 7 are the text columns,
        // 8 is isDownLoaded, 9 and 10 are the two urls, and 11 is currentPager.
        stmt.bindLong(1, value.getId());
        // Null text fields are bound as SQL NULL because bindString does not accept null.
        if (value.getMaterialId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMaterialId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getExt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExt());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getChapter() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChapter());
        }
        // isDownLoaded is stored as an integer; the update queries below set it to 1.
        stmt.bindLong(8, value.getIsDownLoaded());
        if (value.getFileUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileUrl());
        }
        if (value.getStorageUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStorageUrl());
        }
        stmt.bindLong(11, value.getCurrentPager());
      }
    };
    this.__updateAdapterOfFileMaterialEntity = new EntityDeletionOrUpdateAdapter<FileMaterialEntity>(__db) {
      @Override
      public String createQuery() {
        // id appears both in SET and in WHERE, so the row is found by its current id. OR REPLACE
        // makes a clash on another unique column delete the other row rather than fail.
        return "UPDATE OR REPLACE `FileMaterialEntity` SET `id` = ?,`materialId` = ?,`courseId` = ?,`title` = ?,`ext` = ?,`type` = ?,`chapter` = ?,`isDownLoaded` = ?,`fileUrl` = ?,`storageUrl` = ?,`currentPager` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileMaterialEntity value) {
        // Same column order as the insert, so parameters 1 to 11 line up with the SET list.
        stmt.bindLong(1, value.getId());
        if (value.getMaterialId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMaterialId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getExt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExt());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getChapter() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChapter());
        }
        stmt.bindLong(8, value.getIsDownLoaded());
        if (value.getFileUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileUrl());
        }
        if (value.getStorageUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStorageUrl());
        }
        stmt.bindLong(11, value.getCurrentPager());
        // Parameter 12 feeds the WHERE clause with the same id as parameter 1, so the key itself
        // is written back unchanged.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfSetDownloadedStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update FileMaterialEntity set isDownLoaded = 1 where materialId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update FileMaterialEntity set chapter = ? where materialId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update FileMaterialEntity set fileUrl = ? where materialId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStorageUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The storage url and the downloaded flag change in one statement. A successful call
        // through this method therefore never leaves one without the other.
        final String _query = "update FileMaterialEntity set storageUrl = ?,isDownLoaded = 1 where materialId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCurrentPager = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update FileMaterialEntity set currentPager = ? where materialId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMaterialId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FileMaterialEntity where materialId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from FileMaterialEntity";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction and returns one row id per entity, in list order. A
  // row skipped by OR IGNORE yields -1. For example, two new entities with id 0 come back as two
  // fresh row ids, and an empty list returns an empty list.
  @Override
  public List<Long> insertAll(final List<FileMaterialEntity> fileMaterials) {
    // Rejects a call made from within a suspending transaction before any statement is touched.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      List<Long> _result = this.__insertionAdapterOfFileMaterialEntity.insertAndReturnIdsList(fileMaterials);
      // Marked successful only after every row was inserted. If any insert throws, endTransaction
      // in finally rolls back all of them.
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  // Same flow as insertAll for varargs; the returned ids follow the argument order.
  @Override
  public List<Long> insertArray(final FileMaterialEntity... fileMaterials) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      List<Long> _result = this.__insertionAdapterOfFileMaterialEntity.insertAndReturnIdsList(fileMaterials);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  // Binds storageUrl first and materialId second to match the placeholder order, then returns the
  // number of rows changed. A null materialId binds NULL, and since materialId = NULL is never
  // true in SQL, it updates nothing and returns 0.
  @Override
  public int updateStorageUrl(final String materialId, final String storageUrl) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateStorageUrl.acquire();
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
    // The transaction starts only after binding, so a binding failure leaves no open transaction.
    this.__db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      // The statement is released even on failure, so a later call can acquire it again.
      this.__preparedStmtOfUpdateStorageUrl.release(_stmt);
    }
  }

  // Deletes every row in one transaction and returns how many were removed, which is 0 on an empty
  // table.
  @Override
  public int clear() {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.__db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Reads the whole table into a list in cursor order. An empty table gives an empty list, never
  // null.
  @Override
  public List<FileMaterialEntity> getAll() {
    final String _sql = "select * from FileMaterialEntity";
    // The 0 is the number of bound arguments. The query object comes from a pool and goes back
    // through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // The cursor is neither copied nor cancellable here, so it stays open until the finally block
    // closes it.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // Column positions are resolved once before the loop. getColumnIndexOrThrow fails at once if
      // the result lacks any mapped column.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfIsDownLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownLoaded");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUrl");
      final int _cursorIndexOfStorageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "storageUrl");
      final int _cursorIndexOfCurrentPager = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPager");
      // Presized to the row count so the list does not grow while filling.
      final List<FileMaterialEntity> _result = new ArrayList<FileMaterialEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileMaterialEntity _item;
        _item = new FileMaterialEntity();
        final int _tmpLocalId;
        _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
        _item.setId(_tmpLocalId);
        final String _tmpMaterialId;
        _tmpMaterialId = _cursor.getString(_cursorIndexOfMaterialId);
        _item.setMaterialId(_tmpMaterialId);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        _item.setExt(_tmpExt);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpChapter;
        _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        _item.setChapter(_tmpChapter);
        final int _tmpIsDownLoaded;
        _tmpIsDownLoaded = _cursor.getInt(_cursorIndexOfIsDownLoaded);
        _item.setIsDownLoaded(_tmpIsDownLoaded);
        final String _tmpFileUrl;
        _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpStorageUrl;
        _tmpStorageUrl = _cursor.getString(_cursorIndexOfStorageUrl);
        _item.setStorageUrl(_tmpStorageUrl);
        final int _tmpCurrentPager;
        _tmpCurrentPager = _cursor.getInt(_cursorIndexOfCurrentPager);
        _item.setCurrentPager(_tmpCurrentPager);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Updates each entity matched by id in one transaction and returns the total rows changed. An
  // entity whose id has no row adds 0: updating ids 3 and 99 when only row 3 exists returns 1.
  @Override
  public int update(final FileMaterialEntity... fileMaterials) {
    this.__db.assertNotSuspendingTransaction();
    int _total = 0;
    this.__db.beginTransaction();
    try {
      _total += this.__updateAdapterOfFileMaterialEntity.handleMultiple(fileMaterials);
      this.__db.setTransactionSuccessful();
      return _total;
    } finally {
      this.__db.endTransaction();
    }
  }

  // Binds the page number first, then materialId, and returns the rows changed, which is 0 when no
  // row has that materialId.
  @Override
  public int updateCurrentPager(final String materialId, final int currentPager) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateCurrentPager.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, currentPager);
    _argIndex = 2;
    if (materialId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, materialId);
    }
    this.__db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateCurrentPager.release(_stmt);
    }
  }

  // Returns every row for the course, possibly none. A null courseId binds NULL, which courseId =
  // NULL never matches, so the result is an empty list.
  @Override
  public List<FileMaterialEntity> getByCourseId(final String courseId) {
    final String _sql = "select * from FileMaterialEntity where courseId = ?";
    // The 1 reserves one argument slot, filled by courseId just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfIsDownLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownLoaded");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUrl");
      final int _cursorIndexOfStorageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "storageUrl");
      final int _cursorIndexOfCurrentPager = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPager");
      final List<FileMaterialEntity> _result = new ArrayList<FileMaterialEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileMaterialEntity _item;
        _item = new FileMaterialEntity();
        final int _tmpLocalId;
        _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
        _item.setId(_tmpLocalId);
        final String _tmpMaterialId;
        _tmpMaterialId = _cursor.getString(_cursorIndexOfMaterialId);
        _item.setMaterialId(_tmpMaterialId);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        _item.setExt(_tmpExt);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpChapter;
        _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        _item.setChapter(_tmpChapter);
        final int _tmpIsDownLoaded;
        _tmpIsDownLoaded = _cursor.getInt(_cursorIndexOfIsDownLoaded);
        _item.setIsDownLoaded(_tmpIsDownLoaded);
        final String _tmpFileUrl;
        _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpStorageUrl;
        _tmpStorageUrl = _cursor.getString(_cursorIndexOfStorageUrl);
        _item.setStorageUrl(_tmpStorageUrl);
        final int _tmpCurrentPager;
        _tmpCurrentPager = _cursor.getInt(_cursorIndexOfCurrentPager);
        _item.setCurrentPager(_tmpCurrentPager);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // chapter binds to the first placeholder and materialId to the second. A null chapter clears the
  // column for the matching rows.
  @Override
  public int updateChapter(final String materialId, final String chapter) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateChapter.acquire();
    int _argIndex = 1;
    if (chapter == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chapter);
    }
    _argIndex = 2;
    if (materialId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, materialId);
    }
    this.__db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateChapter.release(_stmt);
    }
  }

  // Deletes all rows with that materialId and returns the count, which is 0 when none match or
  // materialId is null.
  @Override
  public int deleteByMaterialId(final String materialId) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByMaterialId.acquire();
    int _argIndex = 1;
    if (materialId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, materialId);
    }
    this.__db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteByMaterialId.release(_stmt);
    }
  }

  // Returns the entity for that materialId, or null when no row matches. If several rows share the
  // materialId, only the first one the cursor yields is mapped.
  @Override
  public FileMaterialEntity getByMaterialId(final String materialId) {
    final String _sql = "select * from FileMaterialEntity where materialId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (materialId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, materialId);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfIsDownLoaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownLoaded");
      final int _cursorIndexOfFileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fileUrl");
      final int _cursorIndexOfStorageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "storageUrl");
      final int _cursorIndexOfCurrentPager = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPager");
      final FileMaterialEntity _result;
      // moveToFirst returns false on an empty result, which leads to the null branch.
      if(_cursor.moveToFirst()) {
        _result = new FileMaterialEntity();
        final int _tmpLocalId;
        _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
        _result.setId(_tmpLocalId);
        final String _tmpMaterialId;
        _tmpMaterialId = _cursor.getString(_cursorIndexOfMaterialId);
        _result.setMaterialId(_tmpMaterialId);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _result.setCourseId(_tmpCourseId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        _result.setExt(_tmpExt);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpChapter;
        _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        _result.setChapter(_tmpChapter);
        final int _tmpIsDownLoaded;
        _tmpIsDownLoaded = _cursor.getInt(_cursorIndexOfIsDownLoaded);
        _result.setIsDownLoaded(_tmpIsDownLoaded);
        final String _tmpFileUrl;
        _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        _result.setFileUrl(_tmpFileUrl);
        final String _tmpStorageUrl;
        _tmpStorageUrl = _cursor.getString(_cursorIndexOfStorageUrl);
        _result.setStorageUrl(_tmpStorageUrl);
        final int _tmpCurrentPager;
        _tmpCurrentPager = _cursor.getInt(_cursorIndexOfCurrentPager);
        _result.setCurrentPager(_tmpCurrentPager);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Changes only fileUrl. Unlike updateStorageUrl, it leaves isDownLoaded as it was.
  @Override
  public int updateFileUrl(final String materialId, final String url) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateFileUrl.acquire();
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
    this.__db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateFileUrl.release(_stmt);
    }
  }

  // Sets isDownLoaded to 1 without touching storageUrl. A row that is already flagged still counts
  // in the returned total, because SQLite counts matched rows.
  @Override
  public int updateDownloadedStatus(final String materialId) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfSetDownloadedStatus.acquire();
    int _argIndex = 1;
    if (materialId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, materialId);
    }
    this.__db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfSetDownloadedStatus.release(_stmt);
    }
  }
}
