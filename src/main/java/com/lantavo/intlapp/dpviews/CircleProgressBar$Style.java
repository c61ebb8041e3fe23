/*
 * Source-only annotation with no members; it is dropped at compile time and enforces nothing at
 * runtime.
 */
package com.lantavo.intlapp.dpviews;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface CircleProgressBar$Style {
}
