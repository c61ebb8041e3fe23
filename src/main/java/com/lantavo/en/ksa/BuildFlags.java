/*
 * Holds the debug switch, false here, that is passed to AppContextHolder at startup.
 */
package com.lantavo.en.ksa;

public final class BuildFlags {

    public static final Boolean DEBUG_MODE = Boolean.FALSE;
}
