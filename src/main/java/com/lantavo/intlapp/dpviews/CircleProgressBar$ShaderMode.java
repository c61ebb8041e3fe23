/*
 * Source-only annotation with no members; the compiler discards it and it adds no runtime check.
 */
package com.lantavo.intlapp.dpviews;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface CircleProgressBar$ShaderMode {
}
