/*
 * Marker annotation with no members, kept only in source and dropped from compiled classes.
 */
package com.lantavo.intlapp.utils.biometric;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BiometricUtils$SupportResult {
    }
