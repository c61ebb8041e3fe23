/*
 * Pairs two lists of ProductListEntity.ProductEntity, the results and the history, for global
 * search; the lists are held by reference and never copied or checked.
 */
package com.lantavo.en.ksa.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 全局搜索相关 数据
 */
public class SearchEntity implements Serializable {

    /**
     * 搜索结果, 历史记录
     */
    private List<ProductListEntity.ProductEntity> result;
    private List<ProductListEntity.ProductEntity> history;

    /**
     * As the only constructor, it removes the default no-argument one; a null passed for either
     * list is stored as is.
     */
    public SearchEntity(List<ProductListEntity.ProductEntity> result, List<ProductListEntity.ProductEntity> history) {
        this.result = result;
        this.history = history;
    }

    public List<ProductListEntity.ProductEntity> getHistory() {
        return history;
    }

    public List<ProductListEntity.ProductEntity> getResult() {
        return result;
    }

    public void setHistory(List<ProductListEntity.ProductEntity> history) {
        this.history = history;
    }

    public void setResult(List<ProductListEntity.ProductEntity> result) {
        this.result = result;
    }
}
