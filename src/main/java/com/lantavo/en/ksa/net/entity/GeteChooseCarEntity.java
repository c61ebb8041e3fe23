/*
 * Carries a chosen car and the party size: product identifiers, the uuid, the price text, and
 * counts of adults, children and luggage. All of them are set through one constructor and can then
 * be changed through setters. The names productId, uuid, productType, productClass and price match
 * those in the car-type result beans.
 */
package com.lantavo.en.ksa.net.entity;

public class GeteChooseCarEntity {
    private String productId;
    private String uuid;
    private String productType;
    private String productClass;
    private int adults;
    private int children;
    private String price;
    private int luggage;
    /**
     * Argument order is productId, uuid, productType, productClass, adults, children, price,
     * luggage. Swapping two neighbouring strings still compiles, while putting an int where a
     * string belongs does not; no no-arg form exists.
     */
    public GeteChooseCarEntity(String productId, String uuid, String productType, String productClass, int adults, int children, String price, int luggage) {
        this.productId = productId;
        this.uuid = uuid;
        this.productType = productType;
        this.productClass = productClass;
        this.adults = adults;
        this.children = children;
        this.price = price;
        this.luggage = luggage;
    }


    public int getAdults() {
        return adults;
    }

    public int getChildren() {
        return children;
    }

    public int getLuggage() {
        return luggage;
    }

    public String getPrice() {
        return price;
    }

    public String getProductClass() {
        return productClass;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public void setLuggage(int luggage) {
        this.luggage = luggage;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
