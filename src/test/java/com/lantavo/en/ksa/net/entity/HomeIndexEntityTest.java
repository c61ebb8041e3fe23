/*
 * Parses fixed JSON bodies with fastjson into HomeIndexEntity and LanguageSettingListEntity and
 * checks the getters the screens read. The home body covers a banner section, a product section, a
 * frame and a limousine block and leaves out meet-greet. The language body has one entry.
 */
package com.lantavo.en.ksa.net.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.entity.HomeMultipleEntity;

import org.junit.Test;

/**
 * The home feed and the language list parse, as HomeTask and LanguageManager read them, into the
 * types the screens use.
 */
public class HomeIndexEntityTest {

    @Test
    public void homeFeedParsesIntoItsSections() {
        // Two sections, typed "0" and "1", one frame, a limousine and no meet-greet key.
        String body = "{\"state\":\"1\",\"currentTime\":1,"
                + "\"list\":[{\"type\":\"0\",\"innerArray\":[{\"id\":1,\"title\":\"Airport transfers\",\"actionType\":\"native\",\"url\":\"gete_native\",\"param\":\"transfer\"}]},"
                + "{\"type\":\"1\",\"title\":\"Lounges\",\"innerArray\":[{\"id\":1011,\"name\":\"Oasis Lounge\",\"producttype\":\"1\",\"terminal\":\"North Terminal\",\"trafficSiteId\":101,\"language\":\"en_US\"}]}],"
                + "\"frameList\":[{\"title\":\"Lounges\",\"desc\":\"2 available\",\"discount\":\"From 45 USD\"}],"
                + "\"limousine\":{\"title\":\"City transfer\",\"color\":\"1F6F8B\",\"slogan\":\"From 60 USD\"}}";
        HomeIndexEntity home = JSON.parseObject(body, HomeIndexEntity.class);

        // The first section's first inner item keeps its action url and parameter as given.
        HomeIndexEntity.InnerData banner = home.getList().get(0).getInnerArray().get(0);
        assertEquals("transfer", banner.getParam());
        assertEquals("gete_native", banner.getUrl());
        HomeIndexEntity.IndexInfo lounges = home.getList().get(1);
        // The section typed "1" reports ITEM_TYPE_PRODUCT as its item type.
        assertEquals(HomeMultipleEntity.ITEM_TYPE_PRODUCT, lounges.getItemType());
        assertEquals(1011, lounges.getInnerArray().get(0).getId());
        // trafficSiteId is a number in the JSON but comes back as the string "101".
        assertEquals("101", lounges.getInnerArray().get(0).getTrafficSiteId());
        HomeIndexEntity.Frame frame = home.getFrameList().get(0);
        // This frame, which carries a discount, reports DISCOUNT_SPAN_SIZE as its span size.
        assertEquals(HomeMultipleEntity.DISCOUNT_SPAN_SIZE, frame.getSpanSize());
        assertEquals("From 45 USD", frame.getDiscount());
        // The limousine block reports ITEM_TYPE_SERVICE and keeps its color without a leading
        // hash.
        assertEquals(HomeMultipleEntity.ITEM_TYPE_SERVICE, home.getLimousine().getItemType());
        assertEquals("1F6F8B", home.getLimousine().getColor());
        // A key missing from the body leaves its field null.
        assertNull(home.getMeetGreet());
    }

    @Test
    public void languageListParsesIntoItems() {
        // id and version are JSON strings and stay strings; path is kept relative.
        String body = "{\"state\":\"1\",\"list\":[{\"id\":\"1\",\"name\":\"English\",\"param\":\"en_US\",\"version\":\"3\",\"path\":\"/file/language/en_US.json\"}]}";
        LanguageSettingItemEntity item = JSON.parseObject(body, LanguageSettingListEntity.class).getList().get(0);
        assertEquals("en_US", item.getParam());
        assertEquals("/file/language/en_US.json", item.getPath());
        assertEquals("3", item.getVersion());
    }
}
