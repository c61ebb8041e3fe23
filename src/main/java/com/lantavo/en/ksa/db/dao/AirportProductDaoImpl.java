/*
 * Keeps airport product records of type HomeIndexEntity.InnerData in the SQLite table
 * t_airport_product through Room, writing them in batches and reading them back filtered by
 * language and airport. The constructor builds an insertion adapter and a shared delete statement
 * once per instance. The insertion adapter's INSERT OR REPLACE statement binds 33 values, and the
 * delete statement is keyed on language and airportId. Both hang off the same RoomDatabase that
 * every method uses. insertAll wraps the adapter in a single transaction. The three read methods
 * follow one path: acquire a pooled query, bind arguments by position, run it, turn each cursor
 * row into a new InnerData by column name, then close the cursor and release the query in a
 * finally block. Column names, bind positions and setter calls must stay in step across the insert
 * SQL, the binder and all three readers.
 */
package com.lantavo.en.ksa.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.lantavo.en.ksa.net.entity.HomeIndexEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the abstract queries of AirportProductDao against one RoomDatabase. Its fields are
 * final and set once in the constructor, so every call reaches the same database, adapter and
 * delete statement, and all data lives in the table.
 */
public final class AirportProductDaoImpl extends AirportProductDao {
    /**
     * Database handed in by the caller. insertAll opens transactions on it and every query runs
     * through it, so this class never opens a connection of its own.
     */
    private final RoomDatabase __db;

    /**
     * Holds the insert SQL and the field-to-placeholder binder for InnerData. The Room base class
     * compiles the statement and reuses it for every element passed to insert, instead of
     * preparing one statement per row.
     */
    private final EntityInsertionAdapter<HomeIndexEntity.InnerData> __insertionAdapterOfInnerData;

    /**
     * Reusable DELETE for one language and airportId pair. SharedSQLiteStatement hands out a
     * single compiled statement that a caller acquires, binds and releases.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteProductByLanguage;

    /**
     * Only stores the database and creates the two statement holders. No SQL is executed here, so
     * construction does not touch the table.
     */
    public AirportProductDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfInnerData = new EntityInsertionAdapter<HomeIndexEntity.InnerData>(__db) {
            @Override
            public String createQuery() {
                // The column list and the 33 placeholders fix the bind positions used below: id is
                // 1, imgUrl 2, and so on up to isNull at 33. OR REPLACE means that a row colliding
                // with an existing key or unique constraint is removed and the new one is written,
                // so inserting the same record twice leaves one row instead of failing. Adding a
                // column means changing this list, the placeholder count, the binder and the
                // cursor mapping in each query, all together.
                return "INSERT OR REPLACE INTO `t_airport_product` (`id`,`imgUrl`,`businesshours`,`reviews`,`terminal`,`name`,`star`,`code`,`boardinggate`,`type`,`inspection`,`producttype`,`flashsupport`,`freesupport`,`freediscount`,`couponsupport`,`flashdiscount`,`actionType`,`discount`,`voucher`,`shortDesc`,`title`,`publicity`,`retailName`,`retailCodes`,`countInfo`,`trafficSiteId`,`kinds`,`clazz`,`language`,`airportId`,`url`,`isNull`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called by the adapter once per element with the shared statement. Every position
            // from 1 to 33 is bound on each call, so values from the previous element never carry
            // over to the next.
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, HomeIndexEntity.InnerData value) {
                // id is bound as a number with no null branch, unlike the text columns that
                // follow.
                stmt.bindLong(1, value.getId());
                // Each text field is checked first because the Android bindString rejects a null
                // value. A null field therefore becomes SQL NULL instead of causing an exception.
                if (value.getImgUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getImgUrl());
                }
                if (value.getBusinesshours() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBusinesshours());
                }
                if (value.getReviews() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getReviews());
                }
                if (value.getTerminal() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTerminal());
                }
                if (value.getName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getName());
                }
                if (value.getStar() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getStar());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCode());
                }
                if (value.getBoardinggate() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBoardinggate());
                }
                if (value.getType() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getType());
                }
                if (value.getInspection() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getInspection());
                }
                if (value.getProducttype() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getProducttype());
                }
                if (value.getFlashsupport() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getFlashsupport());
                }
                if (value.getFreesupport() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getFreesupport());
                }
                if (value.getFreediscount() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getFreediscount());
                }
                if (value.getCouponsupport() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getCouponsupport());
                }
                if (value.getFlashdiscount() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getFlashdiscount());
                }
                if (value.getActionType() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getActionType());
                }
                if (value.getDiscount() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getDiscount());
                }
                if (value.getVoucher() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getVoucher());
                }
                if (value.getShortDesc() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getShortDesc());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getTitle());
                }
                if (value.getPublicity() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getPublicity());
                }
                if (value.getRetailName() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getRetailName());
                }
                if (value.getRetailCodes() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getRetailCodes());
                }
                if (value.getCountInfo() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getCountInfo());
                }
                if (value.getTrafficSiteId() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getTrafficSiteId());
                }
                if (value.getKinds() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getKinds());
                }
                if (value.getClazz() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getClazz());
                }
                // language (30) and airportId (31) are the columns that every read and the delete
                // filter on. A record saved with either one null is stored as NULL, and since "=
                // ?" never matches NULL, none of the reads can return it.
                if (value.getLanguage() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getLanguage());
                }
                if (value.getAirportId() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getAirportId());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getUrl());
                }
                // The boolean is stored as 1 or 0 in position 33. The readers turn it back into a
                // boolean by testing the stored integer against zero.
                stmt.bindLong(33, value.isNull() ? 1 : 0);
            }
        };
        // Deletes every product of one language at one airport. Its two placeholders are language
        // first, then airportId.
        this.__preparedStmtOfDeleteProductByLanguage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Both conditions must hold. Deleting language "en" at airport X therefore leaves
                // the rows for other languages at X and the rows for "en" at other airports.
                // Binding null for either value removes nothing, because a comparison with NULL is
                // never true.
                return "DELETE  FROM t_airport_product WHERE language = ? AND airportId = ?";
            }
        };
    }

    /**
     * Returns an empty list because every field here is a string, a long or a boolean bound
     * directly, so no type converter classes are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Writes the whole list in one transaction, so either every element is stored or none is. With
     * three items where the third fails, the first two are rolled back as well. An empty list
     * begins and commits a transaction that changes nothing.
     */
    @Override
    public void insertAll(List<HomeIndexEntity.InnerData> products) {
        // Room's check that this blocking method is not being run from inside a suspending
        // transaction. It throws when it detects that case instead of going on.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter runs its one compiled statement for each element in list order. If two
            // elements share a key, the later one replaces the earlier, so the last occurrence in
            // the list is what stays.
            this.__insertionAdapterOfInnerData.insert(products);
            // Reached only after every insert returned. If insert throws, this line is skipped and
            // the transaction is rolled back in the finally block.
            this.__db.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, so the connection is never left inside an open one. It
            // commits only when setTransactionSuccessful has run.
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the products for one language and airport whose producttype equals either of the
     * given types. With productType1 "A" and productType2 "B", rows typed "A" or "B" come back and
     * a row typed "C" does not. Passing "A" twice returns only "A" rows. A null type matches
     * nothing, so (null, "B") returns only "B" rows. There is no ORDER BY, so the row order is
     * whatever SQLite produces.
     */
    @Override
    public List<HomeIndexEntity.InnerData> queryLoungeAndDining(String language, String airportId, String productType1, String productType2) {
        // The 4 is the number of placeholders. acquire takes a query object from Room's pool sized
        // for that many arguments, and the finally block must hand it back through release.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT *  FROM t_airport_product WHERE language = ? AND airportId = ? AND (producttype = ? OR producttype = ?)", 4);
        // Arguments are bound by position in the order they appear in the SQL. A null language or
        // airportId binds NULL, which makes that equality false for every row, so the result is
        // empty.
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        if (airportId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, airportId);
        }
        if (productType1 == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, productType1);
        }
        if (productType2 == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, productType2);
        }
        this.__db.assertNotSuspendingTransaction();
        // false asks for the live database cursor rather than an in-memory copy. null means the
        // query gets no cancellation signal, so it runs to completion.
        Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, so each row only costs
            // indexed reads. getColumnIndexOrThrow throws if a column is missing, so a table
            // without one of these 33 columns fails here rather than leaving fields silently
            // unset.
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfImgUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            int _cursorIndexOfBusinesshours = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "businesshours");
            int _cursorIndexOfReviews = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
            int _cursorIndexOfTerminal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "terminal");
            int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfStar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "star");
            int _cursorIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            int _cursorIndexOfBoardinggate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "boardinggate");
            int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfInspection = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "inspection");
            int _cursorIndexOfProducttype = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "producttype");
            int _cursorIndexOfFlashsupport = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flashsupport");
            int _cursorIndexOfFreesupport = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "freesupport");
            int _cursorIndexOfFreediscount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "freediscount");
            int _cursorIndexOfCouponsupport = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "couponsupport");
            int _cursorIndexOfFlashdiscount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flashdiscount");
            int _cursorIndexOfActionType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
            int _cursorIndexOfDiscount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
            int _cursorIndexOfVoucher = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voucher");
            int _cursorIndexOfShortDesc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shortDesc");
            int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfPublicity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "publicity");
            int _cursorIndexOfRetailName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retailName");
            int _cursorIndexOfRetailCodes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retailCodes");
            int _cursorIndexOfCountInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "countInfo");
            int _cursorIndexOfTrafficSiteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "trafficSiteId");
            int _cursorIndexOfKinds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "kinds");
            int _cursorIndexOfClazz = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
            int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            int _cursorIndexOfAirportId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "airportId");
            int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            int _cursorIndexOfIsNull = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNull");
            // Sized to the row count so the list never grows while it fills. An empty cursor gives
            // an empty list, never null.
            List<HomeIndexEntity.InnerData> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and reports when
            // the rows run out. Each pass handles exactly one row.
            while (_cursor.moveToNext()) {
                // A fresh object per row, filled only through setters, so the returned items share
                // no state with each other.
                HomeIndexEntity.InnerData _item = new HomeIndexEntity.InnerData();
                // id is read as a long with no NULL check, mirroring how bind writes it.
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                // NULL columns are set to null explicitly, so a missing value reads back as null
                // just as bind stored it, while an empty string stays an empty string.
                if (_cursor.isNull(_cursorIndexOfImgUrl)) {
                    _item.setImgUrl(null);
                } else {
                    _item.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
                }
                if (_cursor.isNull(_cursorIndexOfBusinesshours)) {
                    _item.setBusinesshours(null);
                } else {
                    _item.setBusinesshours(_cursor.getString(_cursorIndexOfBusinesshours));
                }
                if (_cursor.isNull(_cursorIndexOfReviews)) {
                    _item.setReviews(null);
                } else {
                    _item.setReviews(_cursor.getString(_cursorIndexOfReviews));
                }
                if (_cursor.isNull(_cursorIndexOfTerminal)) {
                    _item.setTerminal(null);
                } else {
                    _item.setTerminal(_cursor.getString(_cursorIndexOfTerminal));
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.setName(null);
                } else {
                    _item.setName(_cursor.getString(_cursorIndexOfName));
                }
                if (_cursor.isNull(_cursorIndexOfStar)) {
                    _item.setStar(null);
                } else {
                    _item.setStar(_cursor.getString(_cursorIndexOfStar));
                }
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _item.setCode(null);
                } else {
                    _item.setCode(_cursor.getString(_cursorIndexOfCode));
                }
                if (_cursor.isNull(_cursorIndexOfBoardinggate)) {
                    _item.setBoardinggate(null);
                } else {
                    _item.setBoardinggate(_cursor.getString(_cursorIndexOfBoardinggate));
                }
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _item.setType(null);
                } else {
                    _item.setType(_cursor.getString(_cursorIndexOfType));
                }
                if (_cursor.isNull(_cursorIndexOfInspection)) {
                    _item.setInspection(null);
                } else {
                    _item.setInspection(_cursor.getString(_cursorIndexOfInspection));
                }
                // For rows from this query, producttype always equals productType1 or
                // productType2, because the WHERE clause required it.
                if (_cursor.isNull(_cursorIndexOfProducttype)) {
                    _item.setProducttype(null);
                } else {
                    _item.setProducttype(_cursor.getString(_cursorIndexOfProducttype));
                }
                if (_cursor.isNull(_cursorIndexOfFlashsupport)) {
                    _item.setFlashsupport(null);
                } else {
                    _item.setFlashsupport(_cursor.getString(_cursorIndexOfFlashsupport));
                }
                if (_cursor.isNull(_cursorIndexOfFreesupport)) {
                    _item.setFreesupport(null);
                } else {
                    _item.setFreesupport(_cursor.getString(_cursorIndexOfFreesupport));
                }
                if (_cursor.isNull(_cursorIndexOfFreediscount)) {
                    _item.setFreediscount(null);
                } else {
                    _item.setFreediscount(_cursor.getString(_cursorIndexOfFreediscount));
                }
                if (_cursor.isNull(_cursorIndexOfCouponsupport)) {
                    _item.setCouponsupport(null);
                } else {
                    _item.setCouponsupport(_cursor.getString(_cursorIndexOfCouponsupport));
                }
                if (_cursor.isNull(_cursorIndexOfFlashdiscount)) {
                    _item.setFlashdiscount(null);
                } else {
                    _item.setFlashdiscount(_cursor.getString(_cursorIndexOfFlashdiscount));
                }
                if (_cursor.isNull(_cursorIndexOfActionType)) {
                    _item.setActionType(null);
                } else {
                    _item.setActionType(_cursor.getString(_cursorIndexOfActionType));
                }
                if (_cursor.isNull(_cursorIndexOfDiscount)) {
                    _item.setDiscount(null);
                } else {
                    _item.setDiscount(_cursor.getString(_cursorIndexOfDiscount));
                }
                if (_cursor.isNull(_cursorIndexOfVoucher)) {
                    _item.setVoucher(null);
                } else {
                    _item.setVoucher(_cursor.getString(_cursorIndexOfVoucher));
                }
                if (_cursor.isNull(_cursorIndexOfShortDesc)) {
                    _item.setShortDesc(null);
                } else {
                    _item.setShortDesc(_cursor.getString(_cursorIndexOfShortDesc));
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.setTitle(null);
                } else {
                    _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                }
                if (_cursor.isNull(_cursorIndexOfPublicity)) {
                    _item.setPublicity(null);
                } else {
                    _item.setPublicity(_cursor.getString(_cursorIndexOfPublicity));
                }
                if (_cursor.isNull(_cursorIndexOfRetailName)) {
                    _item.setRetailName(null);
                } else {
                    _item.setRetailName(_cursor.getString(_cursorIndexOfRetailName));
                }
                if (_cursor.isNull(_cursorIndexOfRetailCodes)) {
                    _item.setRetailCodes(null);
                } else {
                    _item.setRetailCodes(_cursor.getString(_cursorIndexOfRetailCodes));
                }
                if (_cursor.isNull(_cursorIndexOfCountInfo)) {
                    _item.setCountInfo(null);
                } else {
                    _item.setCountInfo(_cursor.getString(_cursorIndexOfCountInfo));
                }
                if (_cursor.isNull(_cursorIndexOfTrafficSiteId)) {
                    _item.setTrafficSiteId(null);
                } else {
                    _item.setTrafficSiteId(_cursor.getString(_cursorIndexOfTrafficSiteId));
                }
                if (_cursor.isNull(_cursorIndexOfKinds)) {
                    _item.setKinds(null);
                } else {
                    _item.setKinds(_cursor.getString(_cursorIndexOfKinds));
                }
                if (_cursor.isNull(_cursorIndexOfClazz)) {
                    _item.setClazz(null);
                } else {
                    _item.setClazz(_cursor.getString(_cursorIndexOfClazz));
                }
                // Always equals the language argument for rows from this query, for the same
                // reason.
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _item.setLanguage(null);
                } else {
                    _item.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
                }
                if (_cursor.isNull(_cursorIndexOfAirportId)) {
                    _item.setAirportId(null);
                } else {
                    _item.setAirportId(_cursor.getString(_cursorIndexOfAirportId));
                }
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _item.setUrl(null);
                } else {
                    _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                }
                // Reverses the encoding from bind: a stored 1 reads as true and a stored 0 as
                // false.
                _item.setNull(_cursor.getInt(_cursorIndexOfIsNull) != 0);
                // Rows are appended in cursor order, which is the order SQLite returned them.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping a row throws, so the cursor is closed on every exit path.
            _cursor.close();
            // Returns the query object to Room's pool after the cursor is closed. _statement must
            // not be used after this line.
            _statement.release();
        }
    }

    /**
     * Applies the same filter as queryLoungeAndDining, capped at limit rows. LIMIT 0,? means skip
     * no rows and return at most limit. With five matches, limit 3 gives three items, limit 10
     * gives all five, and limit 0 gives an empty list. SQLite treats a negative limit as no upper
     * bound, so -1 returns every match. Without ORDER BY, the SQL does not fix which matching rows
     * fill the cap.
     */
    @Override
    public List<HomeIndexEntity.InnerData> queryLoungeAndDiningLimit(String language, String airportId, String productType1, String productType2, int limit) {
        // Five placeholders: the four strings shared with the unlimited query, plus the row count
        // in the LIMIT clause.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT *  FROM t_airport_product WHERE language = ? AND airportId = ? AND (producttype = ? OR producttype = ?) LIMIT 0,?", 5);
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        if (airportId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, airportId);
        }
        if (productType1 == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, productType1);
        }
        if (productType2 == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, productType2);
        }
        // limit is bound last, in position 5, as an integer. The int widens to long without loss.
        _statement.bindLong(5, limit);
        this.__db.assertNotSuspendingTransaction();
        // The same live-cursor call without cancellation as in the unlimited query.
        Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            // The column lookup mirrors queryLoungeAndDining. Any change to the table's columns
            // needs the same edit in all three readers.
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfImgUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            int _cursorIndexOfBusinesshours = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "businesshours");
            int _cursorIndexOfReviews = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
            int _cursorIndexOfTerminal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "terminal");
            int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfStar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "star");
            int _cursorIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            int _cursorIndexOfBoardinggate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "boardinggate");
            int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfInspection = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "inspection");
            int _cursorIndexOfProducttype = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "producttype");
            int _cursorIndexOfFlashsupport = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flashsupport");
            int _cursorIndexOfFreesupport = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "freesupport");
            int _cursorIndexOfFreediscount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "freediscount");
            int _cursorIndexOfCouponsupport = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "couponsupport");
            int _cursorIndexOfFlashdiscount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flashdiscount");
            int _cursorIndexOfActionType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
            int _cursorIndexOfDiscount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
            int _cursorIndexOfVoucher = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voucher");
            int _cursorIndexOfShortDesc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shortDesc");
            int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfPublicity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "publicity");
            int _cursorIndexOfRetailName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retailName");
            int _cursorIndexOfRetailCodes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retailCodes");
            int _cursorIndexOfCountInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "countInfo");
            int _cursorIndexOfTrafficSiteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "trafficSiteId");
            int _cursorIndexOfKinds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "kinds");
            int _cursorIndexOfClazz = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
            int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            int _cursorIndexOfAirportId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "airportId");
            int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            int _cursorIndexOfIsNull = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNull");
            // For a non-negative limit, the row count here is at most limit, since the cursor
            // never holds more rows than the cap.
            List<HomeIndexEntity.InnerData> _result = new ArrayList<>(_cursor.getCount());
            // Each row is mapped field by field exactly as in the unlimited query, so both methods
            // return interchangeable InnerData objects.
            while (_cursor.moveToNext()) {
                HomeIndexEntity.InnerData _item = new HomeIndexEntity.InnerData();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                if (_cursor.isNull(_cursorIndexOfImgUrl)) {
                    _item.setImgUrl(null);
                } else {
                    _item.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
                }
                if (_cursor.isNull(_cursorIndexOfBusinesshours)) {
                    _item.setBusinesshours(null);
                } else {
                    _item.setBusinesshours(_cursor.getString(_cursorIndexOfBusinesshours));
                }
                if (_cursor.isNull(_cursorIndexOfReviews)) {
                    _item.setReviews(null);
                } else {
                    _item.setReviews(_cursor.getString(_cursorIndexOfReviews));
                }
                if (_cursor.isNull(_cursorIndexOfTerminal)) {
                    _item.setTerminal(null);
                } else {
                    _item.setTerminal(_cursor.getString(_cursorIndexOfTerminal));
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.setName(null);
                } else {
                    _item.setName(_cursor.getString(_cursorIndexOfName));
                }
                if (_cursor.isNull(_cursorIndexOfStar)) {
                    _item.setStar(null);
                } else {
                    _item.setStar(_cursor.getString(_cursorIndexOfStar));
                }
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _item.setCode(null);
                } else {
                    _item.setCode(_cursor.getString(_cursorIndexOfCode));
                }
                if (_cursor.isNull(_cursorIndexOfBoardinggate)) {
                    _item.setBoardinggate(null);
                } else {
                    _item.setBoardinggate(_cursor.getString(_cursorIndexOfBoardinggate));
                }
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _item.setType(null);
                } else {
                    _item.setType(_cursor.getString(_cursorIndexOfType));
                }
                if (_cursor.isNull(_cursorIndexOfInspection)) {
                    _item.setInspection(null);
                } else {
                    _item.setInspection(_cursor.getString(_cursorIndexOfInspection));
                }
                // producttype here is one of the two requested types, as in the unlimited query.
                if (_cursor.isNull(_cursorIndexOfProducttype)) {
                    _item.setProducttype(null);
                } else {
                    _item.setProducttype(_cursor.getString(_cursorIndexOfProducttype));
                }
                if (_cursor.isNull(_cursorIndexOfFlashsupport)) {
                    _item.setFlashsupport(null);
                } else {
                    _item.setFlashsupport(_cursor.getString(_cursorIndexOfFlashsupport));
                }
                if (_cursor.isNull(_cursorIndexOfFreesupport)) {
                    _item.setFreesupport(null);
                } else {
                    _item.setFreesupport(_cursor.getString(_cursorIndexOfFreesupport));
                }
                if (_cursor.isNull(_cursorIndexOfFreediscount)) {
                    _item.setFreediscount(null);
                } else {
                    _item.setFreediscount(_cursor.getString(_cursorIndexOfFreediscount));
                }
                if (_cursor.isNull(_cursorIndexOfCouponsupport)) {
                    _item.setCouponsupport(null);
                } else {
                    _item.setCouponsupport(_cursor.getString(_cursorIndexOfCouponsupport));
                }
                if (_cursor.isNull(_cursorIndexOfFlashdiscount)) {
                    _item.setFlashdiscount(null);
                } else {
                    _item.setFlashdiscount(_cursor.getString(_cursorIndexOfFlashdiscount));
                }
                if (_cursor.isNull(_cursorIndexOfActionType)) {
                    _item.setActionType(null);
                } else {
                    _item.setActionType(_cursor.getString(_cursorIndexOfActionType));
                }
                if (_cursor.isNull(_cursorIndexOfDiscount)) {
                    _item.setDiscount(null);
                } else {
                    _item.setDiscount(_cursor.getString(_cursorIndexOfDiscount));
                }
                if (_cursor.isNull(_cursorIndexOfVoucher)) {
                    _item.setVoucher(null);
                } else {
                    _item.setVoucher(_cursor.getString(_cursorIndexOfVoucher));
                }
                if (_cursor.isNull(_cursorIndexOfShortDesc)) {
                    _item.setShortDesc(null);
                } else {
                    _item.setShortDesc(_cursor.getString(_cursorIndexOfShortDesc));
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.setTitle(null);
                } else {
                    _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                }
                if (_cursor.isNull(_cursorIndexOfPublicity)) {
                    _item.setPublicity(null);
                } else {
                    _item.setPublicity(_cursor.getString(_cursorIndexOfPublicity));
                }
                if (_cursor.isNull(_cursorIndexOfRetailName)) {
                    _item.setRetailName(null);
                } else {
                    _item.setRetailName(_cursor.getString(_cursorIndexOfRetailName));
                }
                if (_cursor.isNull(_cursorIndexOfRetailCodes)) {
                    _item.setRetailCodes(null);
                } else {
                    _item.setRetailCodes(_cursor.getString(_cursorIndexOfRetailCodes));
                }
                if (_cursor.isNull(_cursorIndexOfCountInfo)) {
                    _item.setCountInfo(null);
                } else {
                    _item.setCountInfo(_cursor.getString(_cursorIndexOfCountInfo));
                }
                if (_cursor.isNull(_cursorIndexOfTrafficSiteId)) {
                    _item.setTrafficSiteId(null);
                } else {
                    _item.setTrafficSiteId(_cursor.getString(_cursorIndexOfTrafficSiteId));
                }
                if (_cursor.isNull(_cursorIndexOfKinds)) {
                    _item.setKinds(null);
                } else {
                    _item.setKinds(_cursor.getString(_cursorIndexOfKinds));
                }
                if (_cursor.isNull(_cursorIndexOfClazz)) {
                    _item.setClazz(null);
                } else {
                    _item.setClazz(_cursor.getString(_cursorIndexOfClazz));
                }
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _item.setLanguage(null);
                } else {
                    _item.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
                }
                if (_cursor.isNull(_cursorIndexOfAirportId)) {
                    _item.setAirportId(null);
                } else {
                    _item.setAirportId(_cursor.getString(_cursorIndexOfAirportId));
                }
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _item.setUrl(null);
                } else {
                    _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                }
                // The same 1/0 reading of isNull as the other readers.
                _item.setNull(_cursor.getInt(_cursorIndexOfIsNull) != 0);
                _result.add(_item);
            }
            // The list can be shorter than limit when fewer rows match.
            return _result;
        } finally {
            // Cleanup order matches the other readers: the cursor first, then the pooled query.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Finds the products of one language, airport and single product type whose name contains
     * keyword anywhere. The SQL puts '%' on both sides, so keyword "cafe" matches "Sky Cafe" and
     * "cafeteria". SQLite's LIKE ignores case for ASCII letters by default, so "CAFE" matches
     * those too. An empty keyword gives the pattern '%%' and matches every non-null name. A null
     * keyword makes the whole pattern NULL and matches nothing. % and _ typed in keyword keep
     * their wildcard meaning.
     */
    @Override
    public List<HomeIndexEntity.InnerData> searchByKeyword(String language, String airportId, String productType, String keyword) {
        // Only the name column is searched. Rows whose name is NULL never match, whatever the
        // keyword.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT *  FROM t_airport_product WHERE language = ? AND airportId = ? AND producttype = ? AND (name LIKE '%' || ? || '%')", 4);
        // Binding order follows the SQL: language, airportId, productType, then keyword inside the
        // LIKE pattern.
        if (language == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, language);
        }
        if (airportId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, airportId);
        }
        if (productType == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, productType);
        }
        // keyword is bound as a plain value and joined to the '%' marks inside SQLite, so it never
        // becomes part of the SQL text.
        if (keyword == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, keyword);
        }
        this.__db.assertNotSuspendingTransaction();
        // Runs the search on a live cursor, the same way as the other two readers.
        Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
        try {
            // If a column is renamed in the table, this lookup throws before any row is read.
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfImgUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            int _cursorIndexOfBusinesshours = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "businesshours");
            int _cursorIndexOfReviews = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reviews");
            int _cursorIndexOfTerminal = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "terminal");
            int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfStar = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "star");
            int _cursorIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            int _cursorIndexOfBoardinggate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "boardinggate");
            int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfInspection = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "inspection");
            int _cursorIndexOfProducttype = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "producttype");
            int _cursorIndexOfFlashsupport = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flashsupport");
            int _cursorIndexOfFreesupport = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "freesupport");
            int _cursorIndexOfFreediscount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "freediscount");
            int _cursorIndexOfCouponsupport = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "couponsupport");
            int _cursorIndexOfFlashdiscount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "flashdiscount");
            int _cursorIndexOfActionType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
            int _cursorIndexOfDiscount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
            int _cursorIndexOfVoucher = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "voucher");
            int _cursorIndexOfShortDesc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shortDesc");
            int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfPublicity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "publicity");
            int _cursorIndexOfRetailName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retailName");
            int _cursorIndexOfRetailCodes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retailCodes");
            int _cursorIndexOfCountInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "countInfo");
            int _cursorIndexOfTrafficSiteId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "trafficSiteId");
            int _cursorIndexOfKinds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "kinds");
            int _cursorIndexOfClazz = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "clazz");
            int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            int _cursorIndexOfAirportId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "airportId");
            int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            int _cursorIndexOfIsNull = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNull");
            // Holds one InnerData per matching row. It stays empty when the name search finds
            // nothing.
            List<HomeIndexEntity.InnerData> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                HomeIndexEntity.InnerData _item = new HomeIndexEntity.InnerData();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                if (_cursor.isNull(_cursorIndexOfImgUrl)) {
                    _item.setImgUrl(null);
                } else {
                    _item.setImgUrl(_cursor.getString(_cursorIndexOfImgUrl));
                }
                if (_cursor.isNull(_cursorIndexOfBusinesshours)) {
                    _item.setBusinesshours(null);
                } else {
                    _item.setBusinesshours(_cursor.getString(_cursorIndexOfBusinesshours));
                }
                if (_cursor.isNull(_cursorIndexOfReviews)) {
                    _item.setReviews(null);
                } else {
                    _item.setReviews(_cursor.getString(_cursorIndexOfReviews));
                }
                if (_cursor.isNull(_cursorIndexOfTerminal)) {
                    _item.setTerminal(null);
                } else {
                    _item.setTerminal(_cursor.getString(_cursorIndexOfTerminal));
                }
                // name is the column the LIKE filter tested, so every returned item has a non-null
                // name that contains keyword.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.setName(null);
                } else {
                    _item.setName(_cursor.getString(_cursorIndexOfName));
                }
                if (_cursor.isNull(_cursorIndexOfStar)) {
                    _item.setStar(null);
                } else {
                    _item.setStar(_cursor.getString(_cursorIndexOfStar));
                }
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _item.setCode(null);
                } else {
                    _item.setCode(_cursor.getString(_cursorIndexOfCode));
                }
                if (_cursor.isNull(_cursorIndexOfBoardinggate)) {
                    _item.setBoardinggate(null);
                } else {
                    _item.setBoardinggate(_cursor.getString(_cursorIndexOfBoardinggate));
                }
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _item.setType(null);
                } else {
                    _item.setType(_cursor.getString(_cursorIndexOfType));
                }
                if (_cursor.isNull(_cursorIndexOfInspection)) {
                    _item.setInspection(null);
                } else {
                    _item.setInspection(_cursor.getString(_cursorIndexOfInspection));
                }
                // Always equals the productType argument, because the WHERE clause required an
                // exact match.
                if (_cursor.isNull(_cursorIndexOfProducttype)) {
                    _item.setProducttype(null);
                } else {
                    _item.setProducttype(_cursor.getString(_cursorIndexOfProducttype));
                }
                if (_cursor.isNull(_cursorIndexOfFlashsupport)) {
                    _item.setFlashsupport(null);
                } else {
                    _item.setFlashsupport(_cursor.getString(_cursorIndexOfFlashsupport));
                }
                if (_cursor.isNull(_cursorIndexOfFreesupport)) {
                    _item.setFreesupport(null);
                } else {
                    _item.setFreesupport(_cursor.getString(_cursorIndexOfFreesupport));
                }
                if (_cursor.isNull(_cursorIndexOfFreediscount)) {
                    _item.setFreediscount(null);
                } else {
                    _item.setFreediscount(_cursor.getString(_cursorIndexOfFreediscount));
                }
                if (_cursor.isNull(_cursorIndexOfCouponsupport)) {
                    _item.setCouponsupport(null);
                } else {
                    _item.setCouponsupport(_cursor.getString(_cursorIndexOfCouponsupport));
                }
                if (_cursor.isNull(_cursorIndexOfFlashdiscount)) {
                    _item.setFlashdiscount(null);
                } else {
                    _item.setFlashdiscount(_cursor.getString(_cursorIndexOfFlashdiscount));
                }
                if (_cursor.isNull(_cursorIndexOfActionType)) {
                    _item.setActionType(null);
                } else {
                    _item.setActionType(_cursor.getString(_cursorIndexOfActionType));
                }
                if (_cursor.isNull(_cursorIndexOfDiscount)) {
                    _item.setDiscount(null);
                } else {
                    _item.setDiscount(_cursor.getString(_cursorIndexOfDiscount));
                }
                if (_cursor.isNull(_cursorIndexOfVoucher)) {
                    _item.setVoucher(null);
                } else {
                    _item.setVoucher(_cursor.getString(_cursorIndexOfVoucher));
                }
                if (_cursor.isNull(_cursorIndexOfShortDesc)) {
                    _item.setShortDesc(null);
                } else {
                    _item.setShortDesc(_cursor.getString(_cursorIndexOfShortDesc));
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.setTitle(null);
                } else {
                    _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                }
                if (_cursor.isNull(_cursorIndexOfPublicity)) {
                    _item.setPublicity(null);
                } else {
                    _item.setPublicity(_cursor.getString(_cursorIndexOfPublicity));
                }
                if (_cursor.isNull(_cursorIndexOfRetailName)) {
                    _item.setRetailName(null);
                } else {
                    _item.setRetailName(_cursor.getString(_cursorIndexOfRetailName));
                }
                if (_cursor.isNull(_cursorIndexOfRetailCodes)) {
                    _item.setRetailCodes(null);
                } else {
                    _item.setRetailCodes(_cursor.getString(_cursorIndexOfRetailCodes));
                }
                if (_cursor.isNull(_cursorIndexOfCountInfo)) {
                    _item.setCountInfo(null);
                } else {
                    _item.setCountInfo(_cursor.getString(_cursorIndexOfCountInfo));
                }
                if (_cursor.isNull(_cursorIndexOfTrafficSiteId)) {
                    _item.setTrafficSiteId(null);
                } else {
                    _item.setTrafficSiteId(_cursor.getString(_cursorIndexOfTrafficSiteId));
                }
                if (_cursor.isNull(_cursorIndexOfKinds)) {
                    _item.setKinds(null);
                } else {
                    _item.setKinds(_cursor.getString(_cursorIndexOfKinds));
                }
                if (_cursor.isNull(_cursorIndexOfClazz)) {
                    _item.setClazz(null);
                } else {
                    _item.setClazz(_cursor.getString(_cursorIndexOfClazz));
                }
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _item.setLanguage(null);
                } else {
                    _item.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
                }
                if (_cursor.isNull(_cursorIndexOfAirportId)) {
                    _item.setAirportId(null);
                } else {
                    _item.setAirportId(_cursor.getString(_cursorIndexOfAirportId));
                }
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _item.setUrl(null);
                } else {
                    _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
                }
                // The same 1/0 reading of isNull as in the other two readers.
                _item.setNull(_cursor.getInt(_cursorIndexOfIsNull) != 0);
                _result.add(_item);
            }
            // The caller gets a new list of its own. No cursor or query object stays open after
            // this method returns.
            return _result;
        } finally {
            // Closed in finally so that an exception while mapping a row still releases the
            // cursor.
            _cursor.close();
            // Hands the query object back to Room's pool only after the cursor that used it is
            // closed.
            _statement.release();
        }
    }
}
