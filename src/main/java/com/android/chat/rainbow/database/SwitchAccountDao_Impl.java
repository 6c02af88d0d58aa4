/*
 * Saves, changes and reads stored accounts in the switch_account table through Room, turning each
 * row into a SwitchUserBean and back. The constructor builds one adapter each for insert, delete
 * and update, plus two reusable UPDATE statements, all tied to the same database. Each write runs
 * inside a transaction that commits only if setTransactionSuccessful is reached before
 * endTransaction. Each read binds its arguments into a pooled query, finds the columns by name,
 * rebuilds beans field by field, and closes the cursor and releases the query in a finally block.
 * The is_login flag is stored as 0 or 1 in SQL and held as a boolean on the bean.
 */
package com.android.chat.rainbow.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.chat.rainbow.database.bean.SwitchUserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SwitchAccountDao_Impl implements SwitchAccountDao {
  /**
   * Every adapter, statement and query in this class runs against this one database, so they all
   * share its transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert, so its SQL is compiled only when
   * first needed, not on each call.
   */
  private final EntityInsertionAdapter<SwitchUserBean> __insertionAdapterOfSwitchUserBean;

  private final EntityDeletionOrUpdateAdapter<SwitchUserBean> __deletionAdapterOfSwitchUserBean;

  private final EntityDeletionOrUpdateAdapter<SwitchUserBean> __updateAdapterOfSwitchUserBean;

  /**
   * A SharedSQLiteStatement hands out one compiled statement at a time; each acquire must be
   * matched by a release so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetAllLoginStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetLoginStatusByUserId;

  public SwitchAccountDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSwitchUserBean = new EntityInsertionAdapter<SwitchUserBean>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so a new bean with id 0 leaves the key for the table
        // to choose, while an id such as 5 is written as given. Because of OR REPLACE, any row
        // that conflicts on a unique column is replaced rather than raising an error.
        return "INSERT OR REPLACE INTO `switch_account` (`id`,`user_id`,`token`,`im_token`,`account`,`user_head`,`user_name`,`is_login`,`no`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final SwitchUserBean value) {
        // Placeholder indexes follow the column list above, so a new column must be added at the
        // same position in both places.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getUserId());
        stmt.bindString(3, value.getToken());
        stmt.bindString(4, value.getImToken());
        stmt.bindString(5, value.getAccount());
        stmt.bindString(6, value.getUserHead());
        stmt.bindString(7, value.getUserName());
        // The boolean is written as 1 or 0, which is the form that the is_login = 1 and is_login =
        // 0 queries below rely on.
        final int _tmp = value.isLogin() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindString(9, value.getNo());
      }
    };
    this.__deletionAdapterOfSwitchUserBean = new EntityDeletionOrUpdateAdapter<SwitchUserBean>(__db) {
      @Override
      protected String createQuery() {
        // Only the id picks the row, so other fields on the bean passed in have no effect on which
        // row is deleted.
        return "DELETE FROM `switch_account` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final SwitchUserBean value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSwitchUserBean = new EntityDeletionOrUpdateAdapter<SwitchUserBean>(__db) {
      @Override
      protected String createQuery() {
        // The bean's id is bound twice: once as the new value at index 1 and once at index 10 for
        // the WHERE clause. OR ABORT means a constraint violation stops the statement and throws.
        return "UPDATE OR ABORT `switch_account` SET `id` = ?,`user_id` = ?,`token` = ?,`im_token` = ?,`account` = ?,`user_head` = ?,`user_name` = ?,`is_login` = ?,`no` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final SwitchUserBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getUserId());
        stmt.bindString(3, value.getToken());
        stmt.bindString(4, value.getImToken());
        stmt.bindString(5, value.getAccount());
        stmt.bindString(6, value.getUserHead());
        stmt.bindString(7, value.getUserName());
        final int _tmp = value.isLogin() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindString(9, value.getNo());
        // Index 10 feeds the WHERE clause, so the row is found by the bean's current id.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfResetAllLoginStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the flag on every row at once, with no WHERE clause.
        final String _query = "UPDATE switch_account SET is_login = 0";
        return _query;
      }
    };
    this.__preparedStmtOfSetLoginStatusByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag only on rows whose user_id matches and leaves every other row as it is.
        final String _query = "UPDATE switch_account SET is_login = 1 WHERE user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SwitchUserBean switchAccount) {
    // Room throws here if a blocking call is made from inside a coroutine's suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSwitchUserBean.insert(switchAccount);
      __db.setTransactionSuccessful();
    } finally {
      // If the insert throws before setTransactionSuccessful, ending here rolls the transaction
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SwitchUserBean switchAccount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were removed, but that count is dropped; a bean whose id
      // matches no row deletes nothing and raises no error.
      __deletionAdapterOfSwitchUserBean.handle(switchAccount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SwitchUserBean switchAccount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A bean whose id matches no row updates nothing, and the transaction still commits.
      __updateAdapterOfSwitchUserBean.handle(switchAccount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default implementation inside a single transaction.
  @Override
  public void updateLoginStatusByUserId(final String userId) {
    // Writes made through this DAO inside the default method join this outer transaction and
    // commit together only when it succeeds.
    __db.beginTransaction();
    try {
      SwitchAccountDao.DefaultImpls.updateLoginStatusByUserId(this, userId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void resetAllLoginStatus() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the inner try, so the outer finally can release it whether
    // the update succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetAllLoginStatus.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing hands the compiled statement back, so the next call reuses it instead of
      // compiling a new one.
      __preparedStmtOfResetAllLoginStatus.release(_stmt);
    }
  }

  @Override
  public void setLoginStatusByUserId(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetLoginStatusByUserId.acquire();
    int _argIndex = 1;
    // The user id is bound to the single placeholder before the transaction opens; the binding
    // stays on the shared statement until release.
    _stmt.bindString(_argIndex, userId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetLoginStatusByUserId.release(_stmt);
    }
  }

  @Override
  public List<SwitchUserBean> getAllAccounts() {
    // Sorting by is_login descending puts flagged rows first. For example, rows A(0), B(1), C(0)
    // come back with B first, while the order of A and C is left to SQLite.
    final String _sql = "SELECT * FROM switch_account order by is_login desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is looked up by column name, and a missing column throws, so the read does not
      // depend on the table's column order.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfImToken = CursorUtil.getColumnIndexOrThrow(_cursor, "im_token");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "user_head");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_login");
      final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
      // The list is sized from the row count, so an empty table returns an empty list, never null.
      final List<SwitchUserBean> _result = new ArrayList<SwitchUserBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SwitchUserBean _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final String _tmpImToken;
        _tmpImToken = _cursor.getString(_cursorIndexOfImToken);
        final String _tmpAccount;
        _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        final String _tmpUserHead;
        _tmpUserHead = _cursor.getString(_cursorIndexOfUserHead);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final boolean _tmpIsLogin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
        // Any non-zero value reads as true, so a stored 2 would also come back as logged in.
        _tmpIsLogin = _tmp != 0;
        final String _tmpNo;
        _tmpNo = _cursor.getString(_cursorIndexOfNo);
        // Constructor arguments follow the same column order used by the insert and update
        // adapters.
        _item = new SwitchUserBean(_tmpId,_tmpUserId,_tmpToken,_tmpImToken,_tmpAccount,_tmpUserHead,_tmpUserName,_tmpIsLogin,_tmpNo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SwitchUserBean getAccountByUserId(final String userId) {
    final String _sql = "SELECT * FROM switch_account WHERE user_id = ?";
    // The second argument reserves one bind slot for the user id below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfImToken = CursorUtil.getColumnIndexOrThrow(_cursor, "im_token");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "user_head");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_login");
      final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
      final SwitchUserBean _result;
      // Only the first matching row is read; if several rows share a user_id, the rest are
      // ignored.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final String _tmpImToken;
        _tmpImToken = _cursor.getString(_cursorIndexOfImToken);
        final String _tmpAccount;
        _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        final String _tmpUserHead;
        _tmpUserHead = _cursor.getString(_cursorIndexOfUserHead);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final boolean _tmpIsLogin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
        _tmpIsLogin = _tmp != 0;
        final String _tmpNo;
        _tmpNo = _cursor.getString(_cursorIndexOfNo);
        _result = new SwitchUserBean(_tmpId,_tmpUserId,_tmpToken,_tmpImToken,_tmpAccount,_tmpUserHead,_tmpUserName,_tmpIsLogin,_tmpNo);
      } else {
        // A user id that is not in the table gives null instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SwitchUserBean getCurrentLoggedInAccount() {
    // If more than one row carries is_login = 1, LIMIT 1 returns just one of them, with no ORDER
    // BY to decide which.
    final String _sql = "SELECT * FROM switch_account WHERE is_login = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfImToken = CursorUtil.getColumnIndexOrThrow(_cursor, "im_token");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "user_head");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_login");
      final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "no");
      final SwitchUserBean _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        final String _tmpImToken;
        _tmpImToken = _cursor.getString(_cursorIndexOfImToken);
        final String _tmpAccount;
        _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        final String _tmpUserHead;
        _tmpUserHead = _cursor.getString(_cursorIndexOfUserHead);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final boolean _tmpIsLogin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
        _tmpIsLogin = _tmp != 0;
        final String _tmpNo;
        _tmpNo = _cursor.getString(_cursorIndexOfNo);
        _result = new SwitchUserBean(_tmpId,_tmpUserId,_tmpToken,_tmpImToken,_tmpAccount,_tmpUserHead,_tmpUserName,_tmpIsLogin,_tmpNo);
      } else {
        // Returns null when no row is flagged, for example straight after resetAllLoginStatus.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The empty list tells Room that this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
