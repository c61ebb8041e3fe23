/*
 * Implements AirportProductLimitDao on top of Room's runtime helpers, using the same SQL as the
 * interface annotations. The constructor prepares a reusable insert adapter and a shared delete
 * statement. Each read acquires a pooled query, binds both keys and runs it through DBUtil; the
 * cursor is closed and the query released in finally. Each write runs inside a transaction, so its
 * change is committed only when setTransactionSuccessful is reached.
 */
package com.lantavo.en.ksa.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lantavo.en.ksa.net.entity.AirportProductLimitEntity;

import java.util.Collections;
import java.util.List;

public final class AirportProductLimitDaoImpl implements AirportProductLimitDao {
    /**
     * The database every statement runs against; the insert adapter and the shared delete
     * statement are both bound to it.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<AirportProductLimitEntity> __insertionAdapterOfAirportProductLimitEntity;

    /**
     * One compiled DELETE reused across calls. acquire and release must be paired so the next
     * caller can take it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteLimitList;

    public AirportProductLimitDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        __insertionAdapterOfAirportProductLimitEntity = new EntityInsertionAdapter<AirportProductLimitEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif writes an id of 0 as NULL, so an entity still at its default id is
                // inserted with no explicit id. A nonzero id is written as given, and OR REPLACE
                // overwrites any row it conflicts with on a key.
                return "INSERT OR REPLACE INTO `t_airport_product_limit` (`id`,`language`,`data`,`agentIdentity`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AirportProductLimitEntity value) {
                // Binding order must match the column list in the query; each text column is bound
                // as NULL when its getter returns null.
                stmt.bindLong(1, value.getId());
                if (value.getLanguage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLanguage());
                }
                if (value.getData() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getData());
                }
                if (value.getAgentIdentity() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAgentIdentity());
                }
            }
        };
        __preparedStmtOfDeleteLimitList = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM t_airport_product_limit WHERE language = ? AND agentIdentity = ?";
            }
        };
    }

    /**
     * No type converters are needed, because every column maps to a long or a string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(AirportProductLimitEntity limitList) {
        // Throws when a suspending transaction is open, since this blocking call must not run
        // inside one.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAirportProductLimitEntity.insert(limitList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public AirportProductLimitEntity getLimit(String lang, String agentIdentity) {
        final String _sql = "SELECT * FROM t_airport_product_limit WHERE language= ? AND agentIdentity = ?";
        // Acquires a pooled query with two bind slots; the release in finally returns it to the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // A null argument is bound as NULL. Because "language = NULL" is never true in SQL, such a
        // call matches no rows.
        if (lang == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, lang);
        }
        if (agentIdentity == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, agentIdentity);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name, so the column order of SELECT * does not
            // matter; a missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfAgentIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "agentIdentity");
            final AirportProductLimitEntity _result;
            // Only the first row is read, so further rows with the same language and agent
            // identity are ignored; an empty result gives null.
            if (_cursor.moveToFirst()) {
                _result = new AirportProductLimitEntity();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                _result.setLanguage(_tmpLanguage);
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _result.setData(_tmpData);
                final String _tmpAgentIdentity;
                if (_cursor.isNull(_cursorIndexOfAgentIdentity)) {
                    _tmpAgentIdentity = null;
                } else {
                    _tmpAgentIdentity = _cursor.getString(_cursorIndexOfAgentIdentity);
                }
                _result.setAgentIdentity(_tmpAgentIdentity);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countLimit(String lang, String agentIdentity) {
        final String _sql = "SELECT COUNT(*) FROM t_airport_product_limit WHERE language = ? AND agentIdentity = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (lang == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, lang);
        }
        if (agentIdentity == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, agentIdentity);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields one row even when nothing matches; the 0 fallback covers an empty
            // cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteLimit(String lang, String agentIdentity) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before binding; the release in finally hands it back
        // even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLimitList.acquire();
        if (lang == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, lang);
        }
        if (agentIdentity == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, agentIdentity);
        }
        __db.beginTransaction();
        try {
            // Returns the number of rows removed, which is 0 when none matched.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteLimitList.release(_stmt);
        }
    }
}
