/*
 * Defines a Room database of ten SQLite tables: six share one 24-column airport layout, and the
 * others are the airport product, product limit, country phone and city dining info tables.
 * RoomOpenHelper drives the file's lifecycle through the delegate built in createOpenHelper. That
 * delegate creates or drops the tables, checks that every table on disk matches its expected
 * layout, and forwards create, open and destructive-migration events to registered callbacks.
 * createInvalidationTracker names the same ten tables so observers hear of writes, and
 * clearAllTables empties them in one transaction before compacting the file. Each DAO getter
 * builds its implementation on first use and caches it in a volatile field under a lock on this
 * object.
 */
package com.lantavo.en.ksa.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lantavo.en.ksa.db.dao.AirportProductDao;
import com.lantavo.en.ksa.db.dao.AirportProductDaoImpl;
import com.lantavo.en.ksa.db.dao.AirportProductLimitDao;
import com.lantavo.en.ksa.db.dao.AirportProductLimitDaoImpl;
import com.lantavo.en.ksa.db.dao.CityDiningDao;
import com.lantavo.en.ksa.db.dao.CityDiningInfoDaoImpl;
import com.lantavo.en.ksa.db.dao.CommonAirportDao;
import com.lantavo.en.ksa.db.dao.CommonAirportDaoImpl;
import com.lantavo.en.ksa.db.dao.CountryPhoneDao;
import com.lantavo.en.ksa.db.dao.CountryPhoneDaoImpl;
import com.lantavo.en.ksa.db.dao.DiningAirportDao;
import com.lantavo.en.ksa.db.dao.DiningAirportDaoImpl;
import com.lantavo.en.ksa.db.dao.LimoAirportDao;
import com.lantavo.en.ksa.db.dao.LimoAirportDaoImpl;
import com.lantavo.en.ksa.db.dao.LoungeAirportDao;
import com.lantavo.en.ksa.db.dao.LoungeAirportDaoImpl;
import com.lantavo.en.ksa.db.dao.SpaAirportDao;
import com.lantavo.en.ksa.db.dao.SpaAirportDaoImpl;
import com.lantavo.en.ksa.db.dao.VvipAirportDao;
import com.lantavo.en.ksa.db.dao.VvipAirportDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database whose DAO getters return lazily built implementations. The ten table names are
 * spelled out separately in createAllTables, dropAllTables, onValidateSchema, the invalidation
 * tracker and clearAllTables, so a rename or a new table has to be applied in every one of those
 * places.
 */
public final class DpDatabase_Impl extends DpDatabase {
  /**
   * Each DAO field starts null and is set once by its getter. Volatile makes the completed
   * implementation visible to threads that read the field without taking the lock, and the
   * unlocked fast path in each getter relies on that.
   */
  private volatile AirportProductLimitDao airportProductLimitDao;

  private volatile CommonAirportDao commonAirportDao;

  private volatile LimoAirportDao limoAirportDao;

  private volatile VvipAirportDao vvipAirportDao;

  private volatile CountryPhoneDao countryPhoneDao;

  private volatile AirportProductDao airportProductDao;

  private volatile LoungeAirportDao loungeAirportDao;

  private volatile DiningAirportDao diningAirportDao;

  private volatile SpaAirportDao spaAirportDao;

  /**
   * Declared as CityDiningDao but filled with a CityDiningInfoDaoImpl by getCityDiningDao; the
   * field name and the getter name differ, so search by type when tracing uses.
   */
  private volatile CityDiningDao cityDiningInfoDao;

  /**
   * Builds the SQLite open helper for this database. A RoomOpenHelper wraps the schema delegate
   * below and is installed as the callback of a helper made by the configured factory, so every
   * create, upgrade and open of the file passes through the delegate.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 given to the Delegate is the schema version. The two strings after the delegate are
    // the identity hash and the legacy hash that RoomOpenHelper checks against the value stored in
    // room_master_table. The first of them must equal the string that createAllTables writes into
    // that table.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      // Runs on a fresh file and after a destructive migration. Every statement uses IF NOT
      // EXISTS, so running it against a file that already has some of these tables leaves those
      // tables and their rows untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This is the airport layout shared by six tables; the limo, vvip, lounge, dining and spa
        // tables use the same 24 columns. The INTEGER columns id, cityId, countryid, type and
        // abroad are NOT NULL, while every TEXT column accepts null. onValidateSchema repeats
        // exactly this nullability, so editing only one side makes validation fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_common_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `language` TEXT, `city` TEXT, `country` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `sid` TEXT, `stateId` TEXT, `stateName` TEXT, `keyWord` TEXT, `iso2` TEXT, PRIMARY KEY(`id`))");
        // The only table whose id is declared AUTOINCREMENT NOT NULL. With AUTOINCREMENT SQLite
        // never reuses a key: if ids 1 to 5 were issued and row 5 is then deleted, the next
        // inserted row still gets 6.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_airport_product_limit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` TEXT, `data` TEXT, `agentIdentity` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_limo_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `language` TEXT, `city` TEXT, `country` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `sid` TEXT, `stateId` TEXT, `stateName` TEXT, `keyWord` TEXT, `iso2` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_vvip_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `language` TEXT, `city` TEXT, `country` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `sid` TEXT, `stateId` TEXT, `stateName` TEXT, `keyWord` TEXT, `iso2` TEXT, PRIMARY KEY(`id`))");
        // Holds both a lang and a language column. id is the primary key even though it is the
        // third column, and position is the only other NOT NULL field.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_country_phone` (`code` TEXT, `firstWord` TEXT, `id` INTEGER NOT NULL, `lang` TEXT, `name` TEXT, `telabbr` TEXT, `language` TEXT, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Unlike the airport tables, type here is TEXT and may be null. isNull is the sole NOT
        // NULL column besides id, so SQLite rejects a row that has no isNull value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_airport_product` (`id` INTEGER NOT NULL, `imgUrl` TEXT, `businesshours` TEXT, `reviews` TEXT, `terminal` TEXT, `name` TEXT, `star` TEXT, `code` TEXT, `boardinggate` TEXT, `type` TEXT, `inspection` TEXT, `producttype` TEXT, `flashsupport` TEXT, `freesupport` TEXT, `freediscount` TEXT, `couponsupport` TEXT, `flashdiscount` TEXT, `actionType` TEXT, `discount` TEXT, `voucher` TEXT, `shortDesc` TEXT, `title` TEXT, `publicity` TEXT, `retailName` TEXT, `retailCodes` TEXT, `countInfo` TEXT, `trafficSiteId` TEXT, `kinds` TEXT, `clazz` TEXT, `language` TEXT, `airportId` TEXT, `url` TEXT, `isNull` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_lounge_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `language` TEXT, `city` TEXT, `country` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `sid` TEXT, `stateId` TEXT, `stateName` TEXT, `keyWord` TEXT, `iso2` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_dining_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `language` TEXT, `city` TEXT, `country` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `sid` TEXT, `stateId` TEXT, `stateName` TEXT, `keyWord` TEXT, `iso2` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_spa_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `language` TEXT, `city` TEXT, `country` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `sid` TEXT, `stateId` TEXT, `stateName` TEXT, `keyWord` TEXT, `iso2` TEXT, PRIMARY KEY(`id`))");
        // id is AUTOINCREMENT without NOT NULL, so a row inserted with a null id receives the next
        // key from SQLite. onValidateSchema records this column as nullable to match, which is why
        // its id check differs from the other nine tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_citydining_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `countryName` TEXT, `countryId` TEXT, `stateName` TEXT, `stateId` TEXT, `stateListIndex` TEXT, `cityName` TEXT, `cityId` TEXT, `countryListIndex` TEXT, `language` TEXT, `membershipIdentity` TEXT)");
        // Bookkeeping table used by RoomOpenHelper rather than an entity table. It is created
        // here, but dropAllTables never drops it, and the tracker and clearAllTables leave it out.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under key 42, so re-creating the tables after a
        // destructive migration overwrites the stored identity string instead of adding a second
        // row. The string must match the identity value passed to RoomOpenHelper in
        // createOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '195875cfc9727fe0fc35fa8ace9b5c17')");
      }

      // Drops the ten entity tables and all their rows, then tells each callback that a
      // destructive migration happened. The drop order does not matter because no table declares
      // foreign keys, as the empty foreign key sets in onValidateSchema confirm.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `t_common_airport`");
        _db.execSQL("DROP TABLE IF EXISTS `t_airport_product_limit`");
        _db.execSQL("DROP TABLE IF EXISTS `t_limo_airport`");
        _db.execSQL("DROP TABLE IF EXISTS `t_vvip_airport`");
        _db.execSQL("DROP TABLE IF EXISTS `t_country_phone`");
        _db.execSQL("DROP TABLE IF EXISTS `t_airport_product`");
        _db.execSQL("DROP TABLE IF EXISTS `t_lounge_airport`");
        _db.execSQL("DROP TABLE IF EXISTS `t_dining_airport`");
        _db.execSQL("DROP TABLE IF EXISTS `t_spa_airport`");
        _db.execSQL("DROP TABLE IF EXISTS `t_citydining_info`");
        // mCallbacks is null when no callbacks were registered, and the check avoids a
        // NullPointerException in that case. The size is read once before the loop, and callbacks
        // are invoked in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after the tables of a brand new file exist. It forwards the event to each
      // registered callback in list order and adds no rows of its own.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time the file is opened, once any creation or migration work has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the handle on the database object before the tracker is set up and callbacks run,
        // so code that reads mDatabase during those steps sees this connection.
        mDatabase = _db;
        // Prepares change tracking on this connection. Without this step, observers of the tracker
        // built in createInvalidationTracker would not be told about writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Before any migration step runs, removes the triggers that keep full-text tables in sync,
      // so migrations can alter tables. The matching onPostMigrate above has an empty body.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each of the ten tables on disk with its expected layout, in a fixed order, and
      // returns on the first difference. Each block builds a column map and empty foreign key and
      // index sets, wraps them in a TableInfo, reads the real table with TableInfo.read and
      // compares the two with equals. A false result carries the table name, the entity class and
      // both descriptions for Room's error message.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count, 24 here. Each TableInfo.Column takes the name,
        // the declared type, a not-null flag and the column's position in the primary key, where 0
        // means it is outside the key. The last two arguments are the same for every column in
        // this method.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(24);
        // id is the only key column, at position 1, and is not null, matching PRIMARY KEY(`id`)
        // with INTEGER NOT NULL in the CREATE statement.
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columns.put("iataCode", new TableInfo.Column("iataCode", "TEXT", false, 0, null, 1));
        _columns.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
        _columns.put("countryid", new TableInfo.Column("countryid", "INTEGER", true, 0, null, 1));
        _columns.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
        _columns.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
        _columns.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columns.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columns.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columns.put("airportCode", new TableInfo.Column("airportCode", "TEXT", false, 0, null, 1));
        _columns.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columns.put("abroad", new TableInfo.Column("abroad", "INTEGER", true, 0, null, 1));
        _columns.put("initial", new TableInfo.Column("initial", "TEXT", false, 0, null, 1));
        _columns.put("cityCode", new TableInfo.Column("cityCode", "TEXT", false, 0, null, 1));
        _columns.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, 1));
        _columns.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
        _columns.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
        _columns.put("sid", new TableInfo.Column("sid", "TEXT", false, 0, null, 1));
        _columns.put("stateId", new TableInfo.Column("stateId", "TEXT", false, 0, null, 1));
        _columns.put("stateName", new TableInfo.Column("stateName", "TEXT", false, 0, null, 1));
        _columns.put("keyWord", new TableInfo.Column("keyWord", "TEXT", false, 0, null, 1));
        _columns.put("iso2", new TableInfo.Column("iso2", "TEXT", false, 0, null, 1));
        // Empty sets mean no foreign keys and no indices are expected. If the table on disk gains
        // an index that is not added here, equals fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommonAirport = new TableInfo("t_common_airport", _columns, _foreignKeys, _indices);
        // Reads the live columns, keys and indices of the table. A table missing from the file
        // yields an info with no columns, which fails the comparison.
        final TableInfo _existingCommonAirport = TableInfo.read(_db, "t_common_airport");
        // Worked case: if the file's t_common_airport lacked iso2, the read info would hold 23
        // columns against the expected 24. equals would then be false, and the method would return
        // here without checking the other nine tables.
        if (! _infoCommonAirport.equals(_existingCommonAirport)) {
          return new RoomOpenHelper.ValidationResult(false, "t_common_airport(com.lantavo.en.ksa.net.entity.CommonAirportEntity).\n"
                  + " Expected:\n" + _infoCommonAirport + "\n"
                  + " Found:\n" + _existingCommonAirport);
        }
        // Four columns, with id not null at key position 1 to mirror the AUTOINCREMENT NOT NULL
        // declaration. AUTOINCREMENT itself is not part of the compared column data.
        final HashMap<String, TableInfo.Column> _columns1 = new HashMap<String, TableInfo.Column>(4);
        _columns1.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columns1.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columns1.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        _columns1.put("agentIdentity", new TableInfo.Column("agentIdentity", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys1 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices1 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAirportProductLimit = new TableInfo("t_airport_product_limit", _columns1, _foreignKeys1, _indices1);
        final TableInfo _existingAirportProductLimit = TableInfo.read(_db, "t_airport_product_limit");
        if (! _infoAirportProductLimit.equals(_existingAirportProductLimit)) {
          return new RoomOpenHelper.ValidationResult(false, "t_airport_product_limit(com.lantavo.en.ksa.net.entity.AirportProductLimitEntity).\n"
                  + " Expected:\n" + _infoAirportProductLimit + "\n"
                  + " Found:\n" + _existingAirportProductLimit);
        }
        // The limo table is checked against the same 24-column layout as t_common_airport; only
        // the table name and the entity named in the error text differ.
        final HashMap<String, TableInfo.Column> _columns2 = new HashMap<String, TableInfo.Column>(24);
        _columns2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columns2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columns2.put("iataCode", new TableInfo.Column("iataCode", "TEXT", false, 0, null, 1));
        _columns2.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
        _columns2.put("countryid", new TableInfo.Column("countryid", "INTEGER", true, 0, null, 1));
        _columns2.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
        _columns2.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
        _columns2.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columns2.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columns2.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columns2.put("airportCode", new TableInfo.Column("airportCode", "TEXT", false, 0, null, 1));
        _columns2.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columns2.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columns2.put("abroad", new TableInfo.Column("abroad", "INTEGER", true, 0, null, 1));
        _columns2.put("initial", new TableInfo.Column("initial", "TEXT", false, 0, null, 1));
        _columns2.put("cityCode", new TableInfo.Column("cityCode", "TEXT", false, 0, null, 1));
        _columns2.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, 1));
        _columns2.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
        _columns2.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
        _columns2.put("sid", new TableInfo.Column("sid", "TEXT", false, 0, null, 1));
        _columns2.put("stateId", new TableInfo.Column("stateId", "TEXT", false, 0, null, 1));
        _columns2.put("stateName", new TableInfo.Column("stateName", "TEXT", false, 0, null, 1));
        _columns2.put("keyWord", new TableInfo.Column("keyWord", "TEXT", false, 0, null, 1));
        _columns2.put("iso2", new TableInfo.Column("iso2", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys2 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices2 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLimoAirport = new TableInfo("t_limo_airport", _columns2, _foreignKeys2, _indices2);
        final TableInfo _existingLimoAirport = TableInfo.read(_db, "t_limo_airport");
        if (! _infoLimoAirport.equals(_existingLimoAirport)) {
          return new RoomOpenHelper.ValidationResult(false, "t_limo_airport(com.lantavo.en.ksa.net.entity.LimoAirportEntity).\n"
                  + " Expected:\n" + _infoLimoAirport + "\n"
                  + " Found:\n" + _existingLimoAirport);
        }
        // The vvip table, again with the same 24-column airport layout and the same nullability.
        final HashMap<String, TableInfo.Column> _columns3 = new HashMap<String, TableInfo.Column>(24);
        _columns3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columns3.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columns3.put("iataCode", new TableInfo.Column("iataCode", "TEXT", false, 0, null, 1));
        _columns3.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
        _columns3.put("countryid", new TableInfo.Column("countryid", "INTEGER", true, 0, null, 1));
        _columns3.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
        _columns3.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
        _columns3.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columns3.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columns3.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columns3.put("airportCode", new TableInfo.Column("airportCode", "TEXT", false, 0, null, 1));
        _columns3.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columns3.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columns3.put("abroad", new TableInfo.Column("abroad", "INTEGER", true, 0, null, 1));
        _columns3.put("initial", new TableInfo.Column("initial", "TEXT", false, 0, null, 1));
        _columns3.put("cityCode", new TableInfo.Column("cityCode", "TEXT", false, 0, null, 1));
        _columns3.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, 1));
        _columns3.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
        _columns3.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
        _columns3.put("sid", new TableInfo.Column("sid", "TEXT", false, 0, null, 1));
        _columns3.put("stateId", new TableInfo.Column("stateId", "TEXT", false, 0, null, 1));
        _columns3.put("stateName", new TableInfo.Column("stateName", "TEXT", false, 0, null, 1));
        _columns3.put("keyWord", new TableInfo.Column("keyWord", "TEXT", false, 0, null, 1));
        _columns3.put("iso2", new TableInfo.Column("iso2", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys3 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices3 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVvipAirport = new TableInfo("t_vvip_airport", _columns3, _foreignKeys3, _indices3);
        final TableInfo _existingVvipAirport = TableInfo.read(_db, "t_vvip_airport");
        if (! _infoVvipAirport.equals(_existingVvipAirport)) {
          return new RoomOpenHelper.ValidationResult(false, "t_vvip_airport(com.lantavo.en.ksa.net.entity.VvipAirportEntity).\n"
                  + " Expected:\n" + _infoVvipAirport + "\n"
                  + " Found:\n" + _existingVvipAirport);
        }
        // Capacity 8 for the eight country phone columns. Entries are keyed by name, so listing id
        // third, as in the CREATE statement, has no effect on the comparison.
        final HashMap<String, TableInfo.Column> _columns4 = new HashMap<String, TableInfo.Column>(8);
        _columns4.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columns4.put("firstWord", new TableInfo.Column("firstWord", "TEXT", false, 0, null, 1));
        _columns4.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columns4.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, 1));
        _columns4.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columns4.put("telabbr", new TableInfo.Column("telabbr", "TEXT", false, 0, null, 1));
        _columns4.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columns4.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys4 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices4 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountryPhone = new TableInfo("t_country_phone", _columns4, _foreignKeys4, _indices4);
        final TableInfo _existingCountryPhone = TableInfo.read(_db, "t_country_phone");
        if (! _infoCountryPhone.equals(_existingCountryPhone)) {
          return new RoomOpenHelper.ValidationResult(false, "t_country_phone(com.lantavo.en.ksa.net.entity.CountryListEntity.DataBean.CountryItem).\n"
                  + " Expected:\n" + _infoCountryPhone + "\n"
                  + " Found:\n" + _existingCountryPhone);
        }
        // 33 columns. type is TEXT and nullable here, unlike the INTEGER NOT NULL type of the
        // airport tables, so copying a column block between the two kinds of table would break
        // validation.
        final HashMap<String, TableInfo.Column> _columns5 = new HashMap<String, TableInfo.Column>(33);
        _columns5.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columns5.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1));
        _columns5.put("businesshours", new TableInfo.Column("businesshours", "TEXT", false, 0, null, 1));
        _columns5.put("reviews", new TableInfo.Column("reviews", "TEXT", false, 0, null, 1));
        _columns5.put("terminal", new TableInfo.Column("terminal", "TEXT", false, 0, null, 1));
        _columns5.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columns5.put("star", new TableInfo.Column("star", "TEXT", false, 0, null, 1));
        _columns5.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columns5.put("boardinggate", new TableInfo.Column("boardinggate", "TEXT", false, 0, null, 1));
        _columns5.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columns5.put("inspection", new TableInfo.Column("inspection", "TEXT", false, 0, null, 1));
        _columns5.put("producttype", new TableInfo.Column("producttype", "TEXT", false, 0, null, 1));
        _columns5.put("flashsupport", new TableInfo.Column("flashsupport", "TEXT", false, 0, null, 1));
        _columns5.put("freesupport", new TableInfo.Column("freesupport", "TEXT", false, 0, null, 1));
        _columns5.put("freediscount", new TableInfo.Column("freediscount", "TEXT", false, 0, null, 1));
        _columns5.put("couponsupport", new TableInfo.Column("couponsupport", "TEXT", false, 0, null, 1));
        _columns5.put("flashdiscount", new TableInfo.Column("flashdiscount", "TEXT", false, 0, null, 1));
        _columns5.put("actionType", new TableInfo.Column("actionType", "TEXT", false, 0, null, 1));
        _columns5.put("discount", new TableInfo.Column("discount", "TEXT", false, 0, null, 1));
        _columns5.put("voucher", new TableInfo.Column("voucher", "TEXT", false, 0, null, 1));
        _columns5.put("shortDesc", new TableInfo.Column("shortDesc", "TEXT", false, 0, null, 1));
        _columns5.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columns5.put("publicity", new TableInfo.Column("publicity", "TEXT", false, 0, null, 1));
        _columns5.put("retailName", new TableInfo.Column("retailName", "TEXT", false, 0, null, 1));
        _columns5.put("retailCodes", new TableInfo.Column("retailCodes", "TEXT", false, 0, null, 1));
        _columns5.put("countInfo", new TableInfo.Column("countInfo", "TEXT", false, 0, null, 1));
        _columns5.put("trafficSiteId", new TableInfo.Column("trafficSiteId", "TEXT", false, 0, null, 1));
        _columns5.put("kinds", new TableInfo.Column("kinds", "TEXT", false, 0, null, 1));
        _columns5.put("clazz", new TableInfo.Column("clazz", "TEXT", false, 0, null, 1));
        _columns5.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columns5.put("airportId", new TableInfo.Column("airportId", "TEXT", false, 0, null, 1));
        _columns5.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        // isNull is the last column and the only one besides id that is marked not null.
        _columns5.put("isNull", new TableInfo.Column("isNull", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys5 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices5 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAirportProduct = new TableInfo("t_airport_product", _columns5, _foreignKeys5, _indices5);
        final TableInfo _existingAirportProduct = TableInfo.read(_db, "t_airport_product");
        if (! _infoAirportProduct.equals(_existingAirportProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "t_airport_product(com.lantavo.en.ksa.net.entity.HomeIndexEntity.InnerData).\n"
                  + " Expected:\n" + _infoAirportProduct + "\n"
                  + " Found:\n" + _existingAirportProduct);
        }
        // The lounge table, checked against the shared 24-column airport layout.
        final HashMap<String, TableInfo.Column> _columns6 = new HashMap<String, TableInfo.Column>(24);
        _columns6.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columns6.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columns6.put("iataCode", new TableInfo.Column("iataCode", "TEXT", false, 0, null, 1));
        _columns6.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
        _columns6.put("countryid", new TableInfo.Column("countryid", "INTEGER", true, 0, null, 1));
        _columns6.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
        _columns6.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
        _columns6.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columns6.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columns6.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columns6.put("airportCode", new TableInfo.Column("airportCode", "TEXT", false, 0, null, 1));
        _columns6.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columns6.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columns6.put("abroad", new TableInfo.Column("abroad", "INTEGER", true, 0, null, 1));
        _columns6.put("initial", new TableInfo.Column("initial", "TEXT", false, 0, null, 1));
        _columns6.put("cityCode", new TableInfo.Column("cityCode", "TEXT", false, 0, null, 1));
        _columns6.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, 1));
        _columns6.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
        _columns6.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
        _columns6.put("sid", new TableInfo.Column("sid", "TEXT", false, 0, null, 1));
        _columns6.put("stateId", new TableInfo.Column("stateId", "TEXT", false, 0, null, 1));
        _columns6.put("stateName", new TableInfo.Column("stateName", "TEXT", false, 0, null, 1));
        _columns6.put("keyWord", new TableInfo.Column("keyWord", "TEXT", false, 0, null, 1));
        _columns6.put("iso2", new TableInfo.Column("iso2", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys6 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices6 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoungeAirport = new TableInfo("t_lounge_airport", _columns6, _foreignKeys6, _indices6);
        final TableInfo _existingLoungeAirport = TableInfo.read(_db, "t_lounge_airport");
        if (! _infoLoungeAirport.equals(_existingLoungeAirport)) {
          return new RoomOpenHelper.ValidationResult(false, "t_lounge_airport(com.lantavo.en.ksa.net.entity.LoungeAirportEntity).\n"
                  + " Expected:\n" + _infoLoungeAirport + "\n"
                  + " Found:\n" + _existingLoungeAirport);
        }
        // The dining table, checked against the shared 24-column airport layout.
        final HashMap<String, TableInfo.Column> _columns7 = new HashMap<String, TableInfo.Column>(24);
        _columns7.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columns7.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columns7.put("iataCode", new TableInfo.Column("iataCode", "TEXT", false, 0, null, 1));
        _columns7.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
        _columns7.put("countryid", new TableInfo.Column("countryid", "INTEGER", true, 0, null, 1));
        _columns7.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
        _columns7.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
        _columns7.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columns7.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columns7.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columns7.put("airportCode", new TableInfo.Column("airportCode", "TEXT", false, 0, null, 1));
        _columns7.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columns7.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columns7.put("abroad", new TableInfo.Column("abroad", "INTEGER", true, 0, null, 1));
        _columns7.put("initial", new TableInfo.Column("initial", "TEXT", false, 0, null, 1));
        _columns7.put("cityCode", new TableInfo.Column("cityCode", "TEXT", false, 0, null, 1));
        _columns7.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, 1));
        _columns7.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
        _columns7.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
        _columns7.put("sid", new TableInfo.Column("sid", "TEXT", false, 0, null, 1));
        _columns7.put("stateId", new TableInfo.Column("stateId", "TEXT", false, 0, null, 1));
        _columns7.put("stateName", new TableInfo.Column("stateName", "TEXT", false, 0, null, 1));
        _columns7.put("keyWord", new TableInfo.Column("keyWord", "TEXT", false, 0, null, 1));
        _columns7.put("iso2", new TableInfo.Column("iso2", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys7 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices7 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiningAirport = new TableInfo("t_dining_airport", _columns7, _foreignKeys7, _indices7);
        final TableInfo _existingDiningAirport = TableInfo.read(_db, "t_dining_airport");
        if (! _infoDiningAirport.equals(_existingDiningAirport)) {
          return new RoomOpenHelper.ValidationResult(false, "t_dining_airport(com.lantavo.en.ksa.net.entity.DiningAirportEntity).\n"
                  + " Expected:\n" + _infoDiningAirport + "\n"
                  + " Found:\n" + _existingDiningAirport);
        }
        // The spa table, the sixth and last copy of the 24-column airport layout.
        final HashMap<String, TableInfo.Column> _columns8 = new HashMap<String, TableInfo.Column>(24);
        _columns8.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columns8.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columns8.put("iataCode", new TableInfo.Column("iataCode", "TEXT", false, 0, null, 1));
        _columns8.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
        _columns8.put("countryid", new TableInfo.Column("countryid", "INTEGER", true, 0, null, 1));
        _columns8.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
        _columns8.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
        _columns8.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columns8.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columns8.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columns8.put("airportCode", new TableInfo.Column("airportCode", "TEXT", false, 0, null, 1));
        _columns8.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columns8.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columns8.put("abroad", new TableInfo.Column("abroad", "INTEGER", true, 0, null, 1));
        _columns8.put("initial", new TableInfo.Column("initial", "TEXT", false, 0, null, 1));
        _columns8.put("cityCode", new TableInfo.Column("cityCode", "TEXT", false, 0, null, 1));
        _columns8.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, 1));
        _columns8.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
        _columns8.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
        _columns8.put("sid", new TableInfo.Column("sid", "TEXT", false, 0, null, 1));
        _columns8.put("stateId", new TableInfo.Column("stateId", "TEXT", false, 0, null, 1));
        _columns8.put("stateName", new TableInfo.Column("stateName", "TEXT", false, 0, null, 1));
        _columns8.put("keyWord", new TableInfo.Column("keyWord", "TEXT", false, 0, null, 1));
        _columns8.put("iso2", new TableInfo.Column("iso2", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys8 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices8 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpaAirport = new TableInfo("t_spa_airport", _columns8, _foreignKeys8, _indices8);
        final TableInfo _existingSpaAirport = TableInfo.read(_db, "t_spa_airport");
        if (! _infoSpaAirport.equals(_existingSpaAirport)) {
          return new RoomOpenHelper.ValidationResult(false, "t_spa_airport(com.lantavo.en.ksa.net.entity.SpaAirportEntity).\n"
                  + " Expected:\n" + _infoSpaAirport + "\n"
                  + " Found:\n" + _existingSpaAirport);
        }
        // Eleven columns, all TEXT except id, and none of them not null.
        final HashMap<String, TableInfo.Column> _columns9 = new HashMap<String, TableInfo.Column>(11);
        // The not-null flag is false, matching the CREATE statement that leaves id without NOT
        // NULL. Setting it to true on only one side would report this table as mismatched.
        _columns9.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columns9.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
        _columns9.put("countryId", new TableInfo.Column("countryId", "TEXT", false, 0, null, 1));
        _columns9.put("stateName", new TableInfo.Column("stateName", "TEXT", false, 0, null, 1));
        _columns9.put("stateId", new TableInfo.Column("stateId", "TEXT", false, 0, null, 1));
        _columns9.put("stateListIndex", new TableInfo.Column("stateListIndex", "TEXT", false, 0, null, 1));
        _columns9.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
        _columns9.put("cityId", new TableInfo.Column("cityId", "TEXT", false, 0, null, 1));
        _columns9.put("countryListIndex", new TableInfo.Column("countryListIndex", "TEXT", false, 0, null, 1));
        _columns9.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columns9.put("membershipIdentity", new TableInfo.Column("membershipIdentity", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeys9 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices9 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCityDiningInfo = new TableInfo("t_citydining_info", _columns9, _foreignKeys9, _indices9);
        final TableInfo _existingCityDiningInfo = TableInfo.read(_db, "t_citydining_info");
        if (! _infoCityDiningInfo.equals(_existingCityDiningInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "t_citydining_info(com.lantavo.en.ksa.entity.CityDiningInfoEntity).\n"
                  + " Expected:\n" + _infoCityDiningInfo + "\n"
                  + " Found:\n" + _existingCityDiningInfo);
        }
        // Reached only when all ten tables matched their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "195875cfc9727fe0fc35fa8ace9b5c17", "6cbdad543a4e21edc11db85907dc806c");
    // Wraps the RoomOpenHelper as the callback of a plain SQLite helper configuration that uses
    // the context and file name from the Room configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory chosen in the Room configuration makes the real helper, so the SQLite
    // implementation can change without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the ten entity tables whose changes the tracker reports. A table left out here would
   * change without notifying observers, so every new entity table must be added to this list.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because this schema declares no full-text shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_common_airport","t_airport_product_limit","t_limo_airport","t_vvip_airport","t_country_phone","t_airport_product","t_lounge_airport","t_dining_airport","t_spa_airport","t_citydining_info");
  }

  /**
   * Deletes every row of the ten tables in one transaction, then compacts the file. DELETE does
   * not reset AUTOINCREMENT counters, so after clearing a t_airport_product_limit that had reached
   * id 9, the next insert still gets 10.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries, since the deletes and VACUUM can take long.
    super.assertNotMainThread();
    // Takes the writable handle before the transaction starts, so the same handle can run the
    // checkpoint and VACUUM after the transaction ends.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the database's own beginTransaction rather than the handle's, so Room's bookkeeping,
      // including the invalidation tracker, covers these writes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_common_airport`");
      _db.execSQL("DELETE FROM `t_airport_product_limit`");
      _db.execSQL("DELETE FROM `t_limo_airport`");
      _db.execSQL("DELETE FROM `t_vvip_airport`");
      _db.execSQL("DELETE FROM `t_country_phone`");
      _db.execSQL("DELETE FROM `t_airport_product`");
      _db.execSQL("DELETE FROM `t_lounge_airport`");
      _db.execSQL("DELETE FROM `t_dining_airport`");
      _db.execSQL("DELETE FROM `t_spa_airport`");
      _db.execSQL("DELETE FROM `t_citydining_info`");
      // Marks success only after all ten deletes. Any exception skips this line, so endTransaction
      // rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back. If the caller was already inside an outer transaction, this ends
      // only the inner level and the outer one stays open.
      super.endTransaction();
      // A full WAL checkpoint copies logged pages into the main file. The cursor is closed at once
      // because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open. Otherwise the space freed by the deletes stays in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each of the ten DAO interfaces to the type converter classes its implementation declares
   * it needs, so Room can match them against the converters supplied when the database is built.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AirportProductLimitDao.class, AirportProductLimitDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CommonAirportDao.class, CommonAirportDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LimoAirportDao.class, LimoAirportDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VvipAirportDao.class, VvipAirportDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CountryPhoneDao.class, CountryPhoneDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AirportProductDao.class, AirportProductDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LoungeAirportDao.class, LoungeAirportDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DiningAirportDao.class, DiningAirportDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SpaAirportDao.class, SpaAirportDaoImpl.getDependencies());
    _typeConvertersMap.put(CityDiningDao.class, CityDiningInfoDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked lazy creation: an existing DAO is returned from the unlocked read. Otherwise
   * the lock on this database is taken and the field is checked again, so two threads arriving
   * together build only one CommonAirportDaoImpl. All ten getters lock the same object, so first
   * calls to different getters also wait on each other.
   */
  @Override
  public CommonAirportDao getCommonAirportDao() {
    if (commonAirportDao != null) {
      return commonAirportDao;
    } else {
      synchronized(this) {
        // Second check inside the lock, because another thread may have created the DAO between
        // the first read and acquiring the lock.
        if(commonAirportDao == null) {
          commonAirportDao = new CommonAirportDaoImpl(this);
        }
        // Returns from inside the lock, so the caller gets the instance stored in the field.
        return commonAirportDao;
      }
    }
  }

  /**
   * Same pattern for the airport product DAO. The implementation receives this database and is
   * reused for as long as this object lives.
   */
  @Override
  public AirportProductDao getAirportProductDao() {
    if (airportProductDao != null) {
      return airportProductDao;
    } else {
      synchronized(this) {
        if(airportProductDao == null) {
          airportProductDao = new AirportProductDaoImpl(this);
        }
        return airportProductDao;
      }
    }
  }

  /**
   * Builds AirportProductLimitDaoImpl on first use, then keeps returning it; first use takes the
   * lock on this database that all ten getters share.
   */
  @Override
  public AirportProductLimitDao getAirportProductLimitDao() {
    if (airportProductLimitDao != null) {
      return airportProductLimitDao;
    } else {
      synchronized(this) {
        if(airportProductLimitDao == null) {
          airportProductLimitDao = new AirportProductLimitDaoImpl(this);
        }
        return airportProductLimitDao;
      }
    }
  }

  /**
   * Returns the CityDiningDao, built once as a CityDiningInfoDaoImpl and kept in the
   * cityDiningInfoDao field.
   */
  @Override
  public CityDiningDao getCityDiningDao() {
    if (cityDiningInfoDao != null) {
      return cityDiningInfoDao;
    } else {
      synchronized(this) {
        if(cityDiningInfoDao == null) {
          cityDiningInfoDao = new CityDiningInfoDaoImpl(this);
        }
        return cityDiningInfoDao;
      }
    }
  }

  /**
   * Country phone DAO, created on the first call under the database lock and cached in
   * countryPhoneDao.
   */
  @Override
  public CountryPhoneDao getCountryPhoneDao() {
    if (countryPhoneDao != null) {
      return countryPhoneDao;
    } else {
      synchronized(this) {
        if(countryPhoneDao == null) {
          countryPhoneDao = new CountryPhoneDaoImpl(this);
        }
        return countryPhoneDao;
      }
    }
  }

  /**
   * Dining airport DAO, created once and then returned from the volatile field without locking.
   */
  @Override
  public DiningAirportDao getDiningAirportDao() {
    if (diningAirportDao != null) {
      return diningAirportDao;
    } else {
      synchronized(this) {
        if(diningAirportDao == null) {
          diningAirportDao = new DiningAirportDaoImpl(this);
        }
        return diningAirportDao;
      }
    }
  }

  /**
   * Limo airport DAO. First callers on several threads serialize on the lock, and later callers
   * skip it.
   */
  @Override
  public LimoAirportDao getLimoAirportDao() {
    if (limoAirportDao != null) {
      return limoAirportDao;
    } else {
      synchronized(this) {
        if(limoAirportDao == null) {
          limoAirportDao = new LimoAirportDaoImpl(this);
        }
        return limoAirportDao;
      }
    }
  }

  /**
   * Lounge airport DAO; it follows the same create-once rule as the other nine getters.
   */
  @Override
  public LoungeAirportDao getLoungeAirportDao() {
    if (loungeAirportDao != null) {
      return loungeAirportDao;
    } else {
      synchronized(this) {
        if(loungeAirportDao == null) {
          loungeAirportDao = new LoungeAirportDaoImpl(this);
        }
        return loungeAirportDao;
      }
    }
  }

  /**
   * Spa airport DAO, under the same create-once rule; once set, the instance is never replaced.
   */
  @Override
  public SpaAirportDao getSpaAirportDao() {
    if (spaAirportDao != null) {
      return spaAirportDao;
    } else {
      synchronized(this) {
        if(spaAirportDao == null) {
          spaAirportDao = new SpaAirportDaoImpl(this);
        }
        return spaAirportDao;
      }
    }
  }

  /**
   * Vvip airport DAO, the last of the ten lazily built DAOs. Like the others it has no reset, so
   * it lives as long as this database object.
   */
  @Override
  public VvipAirportDao getVvipAirportDao() {
    if (vvipAirportDao != null) {
      return vvipAirportDao;
    } else {
      synchronized(this) {
        if(vvipAirportDao == null) {
          vvipAirportDao = new VvipAirportDaoImpl(this);
        }
        return vvipAirportDao;
      }
    }
  }
}
