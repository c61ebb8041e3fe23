/*
 * Room row in t_airport_product_limit that keeps one data string for an agent identity and
 * language pair.
 */
package com.lantavo.en.ksa.net.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "t_airport_product_limit")
public class AirportProductLimitEntity {
    /**
     * With autoGenerate, an id of 0 lets Room assign a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * Kept as one raw string; nothing here parses it.
     */
    private String data;
    /**
     * Defaults to "guest" until setAgentIdentity replaces it.
     */
    private String agentIdentity = "guest";
    private String language;

    public String getAgentIdentity() {
        return agentIdentity;
    }

    public String getData() {
        return data;
    }

    public long getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public void setAgentIdentity(String agentIdentity) {
        this.agentIdentity = agentIdentity;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
