/*
 * Declares the Room schema at version 3, with ten entity classes as tables and one abstract
 * accessor per DAO. Room supplies the implementation when DatabaseManager builds this class. The
 * version number must stay in step with the migrations registered there. With no path from an
 * installed file's version to this one, Room fails when it opens the database.
 */
package com.lantavo.en.ksa.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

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
import com.lantavo.en.ksa.entity.CityDiningInfoEntity;
import com.lantavo.en.ksa.net.entity.AirportProductLimitEntity;
import com.lantavo.en.ksa.net.entity.CommonAirportEntity;
import com.lantavo.en.ksa.net.entity.CountryListEntity;
import com.lantavo.en.ksa.net.entity.DiningAirportEntity;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;
import com.lantavo.en.ksa.net.entity.LimoAirportEntity;
import com.lantavo.en.ksa.net.entity.LoungeAirportEntity;
import com.lantavo.en.ksa.net.entity.SpaAirportEntity;
import com.lantavo.en.ksa.net.entity.VvipAirportEntity;

/**
 * Nested classes such as HomeIndexEntity.InnerData and CountryListEntity.DataBean.CountryItem are
 * tables too. A change to the columns of any listed class needs a higher version and a matching
 * migration.
 */
@Database(entities = {
        CommonAirportEntity.class, AirportProductLimitEntity.class,
        LimoAirportEntity.class, VvipAirportEntity.class, CountryListEntity.DataBean.CountryItem.class,
        HomeIndexEntity.InnerData.class, LoungeAirportEntity.class, DiningAirportEntity.class,
        SpaAirportEntity.class, CityDiningInfoEntity.class
}, version = 3)
public abstract class DpDatabase extends RoomDatabase {
    public abstract CommonAirportDao getCommonAirportDao();

    public abstract AirportProductDao getAirportProductDao();

    public abstract AirportProductLimitDao getAirportProductLimitDao();

    public abstract CityDiningDao getCityDiningDao();

    public abstract CountryPhoneDao getCountryPhoneDao();

    public abstract DiningAirportDao getDiningAirportDao();

    public abstract LimoAirportDao getLimoAirportDao();

    public abstract LoungeAirportDao getLoungeAirportDao();

    public abstract SpaAirportDao getSpaAirportDao();

    public abstract VvipAirportDao getVvipAirportDao();
}
