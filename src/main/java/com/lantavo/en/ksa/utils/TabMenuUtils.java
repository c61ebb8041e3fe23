/*
 * Builds the three tab menu entries, in the order home, cards, profile. Each entry pairs an icon
 * selector, a translated title, a code string and the fragment class to show. A new list is built
 * on each call, so the titles follow the language active at that moment.
 */
package com.lantavo.en.ksa.utils;

import androidx.annotation.DrawableRes;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.fragment.CardsFragment;
import com.lantavo.en.ksa.fragment.HomeFragment;
import com.lantavo.en.ksa.fragment.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

public class TabMenuUtils {
    public static List<TabItem> getMenuItems() {
        List<TabItem> list = new ArrayList<>();
        list.add(new TabItem(R.drawable.selector_menu_home, MyApplication.translate("tabbar1_title"),
                "603",
                HomeFragment.class));
        list.add(new TabItem(R.drawable.selector_menu_cards, MyApplication.translate("MyCardsVC_tabbar2_title"),
                "605",
                CardsFragment.class));
        list.add(new TabItem(R.drawable.selector_menu_me, MyApplication.translate("tabbar4_title"),
                "606",
                ProfileFragment.class));
        return list;
    }

    /**
     * Holds one tab. The fields are set only in the constructor and are read through getters, so
     * an item never changes after it is built.
     */
    public static class TabItem {
        @DrawableRes
        private int iconRes;
        private String title;
        private String code;
        private Class fragmentClass;

        public TabItem(@DrawableRes int iconRes, String title, String code, Class fragmentClass) {
            this.iconRes = iconRes;
            this.title = title;
            this.code = code;
            this.fragmentClass = fragmentClass;
        }

        /**
         * The raw Class is returned as stored, and nothing here checks its type.
         */
        public Class getFragmentClass() {
            return fragmentClass;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public String getCode() {
            return code;
        }
    }
}
