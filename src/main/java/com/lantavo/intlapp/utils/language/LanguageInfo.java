/*
 * Plain mutable holder with a getter and a setter for each field and no checks; both fields stay
 * null until set, and toString prints them both.
 */
package com.lantavo.intlapp.utils.language;

import androidx.annotation.NonNull;

/**
 * The chosen language id (such as "ar_SA") and its display name, stored as JSON.
 */
public class LanguageInfo {
    private String language;
    private String name;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return "LanguageInfo{language=" + language + ", name=" + name + "}";
    }
}
