/*
 * Reports whether the device appears rooted by running the RootBeer library's checks with the
 * context held by AppContextHolder.
 */
package com.lantavo.intlapp.utils;

import com.lantavo.intlapp.dpviews.AppContextHolder;
import com.scottyab.rootbeer.RootBeer;

public class RootUtils {

    /**
     * 是否Root
     *
     * @return true: 是; false: 不是
     */
    public static boolean isRooted() {
        return new RootBeer(AppContextHolder.getContext()).isRooted();
    }

}
