/*
 * Holds one flag that says whether a guide screen exists; it reads false until set.
 */
package com.lantavo.en.ksa.net.entity;

public class GuideEntity {
    boolean hasGuideScreen;

    public boolean isHasGuideScreen() {
        return hasGuideScreen;
    }

    public void setHasGuideScreen(boolean hasGuideScreen) {
        this.hasGuideScreen = hasGuideScreen;
    }
}
