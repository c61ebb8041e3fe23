/*
 * Checks the Room DAOs of DpDatabase against an in-memory database rebuilt before each test. Each
 * airport kind writes to and reads from its own table, common airports are found by id, keyword
 * and language, and city dining and airport product rows come back as written. open installs the
 * context provider and initialises MMKV before building the database, and close releases the
 * database after every test. The airport helper fills the fields all kinds share, so the same kind
 * of row can be inserted through each kind's DAO.
 */
package com.lantavo.en.ksa.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import app.storage.MMKVManager;

import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.entity.CityDiningInfoEntity;
import com.lantavo.intlapp.dpviews.AppContextHolder;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.CommonAirportEntity;
import com.lantavo.en.ksa.net.entity.DiningAirportEntity;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;
import com.lantavo.en.ksa.net.entity.LimoAirportEntity;
import com.lantavo.en.ksa.net.entity.LoungeAirportEntity;
import com.lantavo.en.ksa.net.entity.SpaAirportEntity;
import com.lantavo.en.ksa.net.entity.VvipAirportEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Each airport kind is stored in, searched in and cleared from its own table of DpDatabase. */
@RunWith(KsaTestRunner.class)
@Config(application = Application.class)
public class AirportDaoTest {
    /**
     * Every row is written with this language and every query filters by it, so the same query
     * under another language finds nothing.
     */
    private static final String LANG = "en_US";
    /**
     * Replaced for every test by open, so no rows carry over between tests.
     */
    private DpDatabase db;

    @Before
    public void open() {
        Application app = RuntimeEnvironment.getApplication();
        // What MyApplication.onCreate sets up before an entity reads the current language.
        AppContextHolder.setProvider(new AppContextHolder.ContextProvider() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public String[] getMonthNames() {
                // No month names are needed by these tests, so an empty array is returned.
                return new String[0];
            }
        }, false);
        MMKVManager.initMmkv(app);
        // allowMainThreadQueries lets the DAOs be called synchronously on the test thread; Room
        // otherwise rejects queries on the main thread.
        db = Room.inMemoryDatabaseBuilder(app, DpDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Generic over AirportEntity, so one helper fills any kind and returns it typed for that
     * kind's DAO. The city name is derived from the name, so Jeddah gives Jeddah City, and type is
     * always 1.
     */
    private static <T extends AirportEntity> T airport(T a, long id, String name, String iata) {
        a.setId(id);
        a.setName(name);
        a.setIataCode(iata);
        a.setCityName(name + " City");
        a.setType(1);
        a.setLanguage(LANG);
        return a;
    }

    @Test
    public void eachKindStaysInItsOwnTable() {
        db.getCommonAirportDao().insertAirports(Collections.singletonList(airport(new CommonAirportEntity(), 1, "Common", "COM")));
        db.getDiningAirportDao().insertAll(Collections.singletonList(airport(new DiningAirportEntity(), 2, "Dining", "DIN")));
        db.getLoungeAirportDao().insertAll(Collections.singletonList(airport(new LoungeAirportEntity(), 3, "Lounge", "LOU")));
        db.getLimoAirportDao().insertAll(Collections.singletonList(airport(new LimoAirportEntity(), 4, "Limo", "LIM")));
        db.getVvipAirportDao().insertAll(Collections.singletonList(airport(new VvipAirportEntity(), 5, "Vvip", "VIP")));
        db.getSpaAirportDao().insertAll(Collections.singletonList(airport(new SpaAirportEntity(), 6, "Spa", "SPA")));

        // One row was inserted per kind, so each table counts exactly one.
        assertEquals(1, db.getCommonAirportDao().countByLanguage(LANG));
        assertEquals(1, db.getDiningAirportDao().countByLanguage(LANG));
        assertEquals(1, db.getLoungeAirportDao().countByLanguage(LANG));
        assertEquals(1, db.getLimoAirportDao().countByLanguage(LANG));
        assertEquals(1, db.getVvipAirportDao().countByLanguage(LANG));
        assertEquals("Spa", db.getSpaAirportDao().getAllByLanguage(LANG).get(0).getName());

        // A lowercase part of the name or code finds the dining row, while the same keyword finds
        // nothing among lounges, showing that searches stay within their own table.
        assertEquals("Dining", db.getDiningAirportDao().searchByOptionalKeyword(LANG, null, "din").get(0).getName());
        assertTrue(db.getLoungeAirportDao().searchByOptionalKeyword(LANG, null, "din").isEmpty());
        // The helper sets type 1 on every row, so filtering by "1" with the exact code returns the
        // lounge.
        assertEquals("Lounge", db.getLoungeAirportDao().findByOptionalKeyword(LANG, "1", "LOU").get(0).getName());
        assertEquals("Limo", db.getLimoAirportDao().getAllByLanguage(LANG).get(0).getName());
        assertEquals("Vvip", db.getVvipAirportDao().searchAirportsLike(LANG, null, "vip").get(0).getName());

        // Clearing one kind's rows by language leaves the other tables untouched.
        db.getDiningAirportDao().deleteByLanguage(LANG);
        assertEquals(0, db.getDiningAirportDao().countByLanguage(LANG));
        assertEquals(1, db.getLoungeAirportDao().countByLanguage(LANG));
    }

    @Test
    public void commonAirportsAreFoundByIdKeywordAndLanguage() {
        List<CommonAirportEntity> list = Arrays.asList(
                airport(new CommonAirportEntity(), 101, "Jeddah", "JED"),
                airport(new CommonAirportEntity(), 102, "Riyadh", "RUH"));
        db.getCommonAirportDao().insertAirports(list);

        assertEquals("Riyadh", db.getCommonAirportDao().findByLanguageAndId(LANG, "102").getName());
        // The same id under another language yields null rather than an exception.
        assertNull(db.getCommonAirportDao().findByLanguageAndId("ar_SA", "102"));
        // The limit caps the result to one of the two stored rows.
        assertEquals(1, db.getCommonAirportDao().findByLanguageWithLimit(LANG, 1).size());
        assertEquals("Jeddah", db.getCommonAirportDao().searchAirportsExact(LANG, null, "JED").get(0).getName());
        // The keyword matches inside the name, as edd in Jeddah; a type filter of "2" excludes the
        // row because every row has type 1.
        assertEquals("Jeddah", db.getCommonAirportDao().searchAirportsLike(LANG, "1", "edd").get(0).getName());
        assertTrue(db.getCommonAirportDao().searchAirportsLike(LANG, "2", "edd").isEmpty());

        // Inserting id 101 again replaces that row instead of adding one, so the count stays at 2,
        // and no rows exist under the other language.
        db.getCommonAirportDao().insertAirports(Collections.singletonList(airport(new CommonAirportEntity(), 101, "Jeddah KAIA", "JED")));
        assertEquals(2, db.getCommonAirportDao().countByLanguage(LANG));
        assertEquals(0, db.getCommonAirportDao().countByLanguage("ar_SA"));
    }

    @Test
    public void cityDiningAndProductRowsRoundTrip() {
        CityDiningInfoEntity city = new CityDiningInfoEntity();
        city.setCountryId("966");
        city.setCountryName("Saudi Arabia");
        city.setCountryListIndex("966");
        city.setStateId("1");
        city.setStateName("Makkah");
        city.setCityId("11");
        city.setCityName("Jeddah");
        city.setLanguage(LANG);
        city.setMembershipIdentity("guest");
        db.getCityDiningDao().insertAll(Collections.singletonList(city));
        // The city is found by state id "1" and the membership identity it was stored with;
        // another identity value finds no countries.
        assertEquals("Jeddah", db.getCityDiningDao().searchCities(LANG, "1", null, "guest").get(0).getCityName());
        assertEquals("Saudi Arabia", db.getCityDiningDao().searchCountries(LANG, null, "guest").get(0).getCountryName());
        assertTrue(db.getCityDiningDao().searchCountries(LANG, null, "A100").isEmpty());

        HomeIndexEntity.InnerData product = new HomeIndexEntity.InnerData();
        product.setId(1011);
        product.setName("Oasis Lounge");
        product.setProducttype("1");
        product.setAirportId("101");
        product.setLanguage(LANG);
        db.getAirportProductDao().insertAll(Collections.singletonList(product));
        // Products are searched by language, airport id, product type and a lowercase part of the
        // name; the last argument is passed as -1.
        assertEquals("Oasis Lounge", db.getAirportProductDao().searchProducts(LANG, "101", "1", "oasis", -1).get(0).getName());
    }
}
