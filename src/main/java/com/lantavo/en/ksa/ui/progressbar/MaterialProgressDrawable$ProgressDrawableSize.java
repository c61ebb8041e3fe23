/*
 * Marker annotation whose retention keeps it in class files but out of runtime reflection.
 */
package com.lantavo.en.ksa.ui.progressbar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface MaterialProgressDrawable$ProgressDrawableSize {}
