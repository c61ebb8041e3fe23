/*
 * Opens the detail screen that matches a service code, passing the item id in a bundle. Codes "2"
 * and "7" both open the dining detail screen, and "7" also adds a "type" extra of "citydining".
 * Any other code opens nothing.
 */
package com.lantavo.en.ksa.utils;

import android.content.Context;
import android.os.Bundle;

import com.lantavo.en.ksa.activity.dining.DiningDetailActivity;
import com.lantavo.en.ksa.activity.lounge.LoungeDetailActivity;
import com.lantavo.en.ksa.activity.spa.SpaDetailActivity;
import com.lantavo.intlapp.utils.ActivityNavigator;

public class DetailNavigator {

    public static void openDetail(Context context, String id, String service) {
        Class<?> cls = null;
        Bundle bundle = new Bundle();
        // A switch on a String throws NullPointerException when service is null.
        switch (service) {
            case "1":
                cls = LoungeDetailActivity.class;
                break;
            case "2":
                cls = DiningDetailActivity.class;
                break;
            case "3":
                cls = SpaDetailActivity.class;
                break;
            case "7":
                cls = DiningDetailActivity.class;
                bundle.putString("type", "citydining");
                break;
        }

        // The id is added only once a target screen is known, so unknown codes build nothing.
        if (cls != null) {
            bundle.putString("id", id);
            ActivityNavigator.startActivityWithBundle(context, cls, bundle);
        }
    }
}
