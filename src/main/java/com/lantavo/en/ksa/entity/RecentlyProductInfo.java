/*
 * Serializable bean holding a list of string-to-string HashMaps under listProduct, with a plain
 * getter and setter.
 */
package com.lantavo.en.ksa.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class RecentlyProductInfo implements Serializable {

    private List<HashMap<String, String>> listProduct;

    public List<HashMap<String, String>> getListProduct() {
        return listProduct;
    }

    public void setListProduct(List<HashMap<String, String>> listProduct) {
        this.listProduct = listProduct;
    }
}
