/*
 * Runs on the UI thread after the cache read. It shows the cached brands for the task's city, then
 * asks the server for fresh ones.
 */
package com.lantavo.en.ksa.activity.citydining;

class BrandListUpdater implements Runnable {

    final BrandLoadTask loadTask;
    final String cache;

    BrandListUpdater(BrandLoadTask task, String cache) {
        this.loadTask = task;
        this.cache = cache;
    }

    @Override
    public void run() {
        loadTask.fragment.showBrands(cache, true);
        loadTask.fragment.requestBrands(loadTask.cityId, cache, false);
    }
}
