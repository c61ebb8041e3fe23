/*
 * Holds one process-wide encrypted Room database and hands out its data access objects through
 * static getters. init must receive the Application before any getter is used. The first getter
 * call then loads the SQLCipher native libraries, derives the passphrase from the package name and
 * builds the database. Later calls reuse that same instance. Existing files at schema version 1 or
 * 2 are upgraded to 3 by the two migrations below, run in order.
 */
package com.lantavo.en.ksa.db;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lantavo.en.ksa.db.dao.AirportProductDao;
import com.lantavo.en.ksa.db.dao.AirportProductLimitDao;
import com.lantavo.en.ksa.db.dao.CityDiningDao;
import com.lantavo.en.ksa.db.dao.CommonAirportDao;
import com.lantavo.en.ksa.db.dao.CountryPhoneDao;
import com.lantavo.en.ksa.db.dao.DiningAirportDao;
import com.lantavo.en.ksa.db.dao.LimoAirportDao;
import com.lantavo.en.ksa.db.dao.LoungeAirportDao;
import com.lantavo.en.ksa.db.dao.SpaAirportDao;
import com.lantavo.en.ksa.db.dao.VvipAirportDao;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

public class DatabaseManager {
    private Application application;
    private DpDatabase database;
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    /**
     * Version 1 to 2 adds a nullable url text column to t_airport_product.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("alter table t_airport_product add url TEXT");
        }
    };

    /**
     * Version 2 to 3 adds a position column; NOT NULL needs the default so that existing rows get
     * 0.
     */
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE t_country_phone ADD position INTEGER NOT NULL DEFAULT 0");
        }
    };

    private DatabaseManager() {
    }

    public static CommonAirportDao getCommonAirportDao() {
        return getDatabase().getCommonAirportDao();
    }

    public static AirportProductDao getAirportProductDao() {
        return getDatabase().getAirportProductDao();
    }

    public static AirportProductLimitDao getAirportProductLimitDao() {
        return getDatabase().getAirportProductLimitDao();
    }

    public static CityDiningDao getCityDiningDao() {
        return getDatabase().getCityDiningDao();
    }

    public static CountryPhoneDao getCountryPhoneDao() {
        return getDatabase().getCountryPhoneDao();
    }

    /**
     * Every static DAO getter goes through here, so whichever one is called first triggers the
     * lazy build.
     */
    public static DpDatabase getDatabase() {
        return getInstance().buildDatabase();
    }

    /**
     * Synchronized so that concurrent first calls build only one database; throws
     * IllegalStateException if init has not supplied an Application yet.
     */
    synchronized private DpDatabase buildDatabase() {
        if (database == null) {
            if (application == null) {
                throw new IllegalStateException("init method should be called first");
            }
            // The native libraries must be loaded before the support factory can open the
            // encrypted file.
            SQLiteDatabase.loadLibs(application);
            byte[] passphrase = SQLiteDatabase.getBytes(application.getPackageName().toCharArray());
            SupportFactory factory = new SupportFactory(passphrase);

            // 初始化数据库
            database = Room.databaseBuilder(application, DpDatabase.class, "dp_database")
                    .openHelperFactory(factory)
                    .allowMainThreadQueries()
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .build();
        }
        // Room opens the file lazily, so a wrong passphrase or a failed migration surfaces on the
        // first query, not here.
        return database;
    }

    public static DiningAirportDao getDiningAirportDao() {
        return getDatabase().getDiningAirportDao();
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public static LimoAirportDao getLimoAirportDao() {
        return getDatabase().getLimoAirportDao();
    }

    public static LoungeAirportDao getLoungeAirportDao() {
        return getDatabase().getLoungeAirportDao();
    }

    public static SpaAirportDao getSpaAirportDao() {
        return getDatabase().getSpaAirportDao();
    }

    /**
     * Only stores the Application; once the database has been built, a later call has no effect on
     * it.
     */
    public void init(Application application) {
        this.application = application;
    }

    public static VvipAirportDao getVvipAirportDao() {
        return getDatabase().getVvipAirportDao();
    }
}
