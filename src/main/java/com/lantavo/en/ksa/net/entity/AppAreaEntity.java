/*
 * Describes one selectable area returned by the server, identified by country, program, brand,
 * source and country id together. Entries sort by country text and print as that text, while
 * equality and hashing use all five fields.
 */
package com.lantavo.en.ksa.net.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.Objects;

public class AppAreaEntity extends BaseResponseEntity implements Comparable<AppAreaEntity> {

    private String country;
    private String program;
    private String brand;
    private String source;
    private String countryId;

    public AppAreaEntity() {
    }

    public AppAreaEntity(String country, String program) {
        this.country = country;
        this.program = program;
    }

    @Override
    public int compareTo(@NonNull AppAreaEntity appAreaEntity) {
        // Orders by country with String.compareTo, which is case-sensitive; both entries need a
        // non-null country or this throws NullPointerException.
        return this.getCountry().compareTo(appAreaEntity.getCountry());
    }

    /**
     * Two entries are equal only when all five fields match, null fields matching null fields.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof AppAreaEntity) {
            AppAreaEntity areaEntity = (AppAreaEntity) obj;
            return Objects.equals(country, areaEntity.getCountry())
                    && Objects.equals(brand, areaEntity.getBrand())
                    && Objects.equals(program, areaEntity.getProgram())
                    && Objects.equals(source, areaEntity.getSource())
                    && Objects.equals(countryId, areaEntity.getCountryId());

        } else {
            return super.equals(obj);
        }
    }

    public String getBrand() {
        return brand;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getProgram() {
        return program;
    }

    public String getSource() {
        return source;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal entries always hash alike.
        return Objects.hash(brand, country, program, source, countryId);
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        // Returns the bare country, which is null when the no-argument constructor ran and no
        // setter followed.
        return country;
    }
}
