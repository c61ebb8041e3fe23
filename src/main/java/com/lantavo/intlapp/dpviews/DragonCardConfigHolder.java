/*
 * Eagerly created singleton that holds one shared DragonCardView.LangConfig, starting as a default
 * instance; setConfig replaces it for every later caller of getConfig.
 */
package com.lantavo.intlapp.dpviews;

import androidx.annotation.NonNull;

public class DragonCardConfigHolder {

    private static final DragonCardConfigHolder instance = new DragonCardConfigHolder();
    private DragonCardView.LangConfig config = new DragonCardView.LangConfig();

    public static DragonCardConfigHolder getInstance() {
        return instance;
    }

    public DragonCardView.LangConfig getConfig() {
        return config;
    }

    public void setConfig(@NonNull DragonCardView.LangConfig config) {
        this.config = config;
    }
}
