/*
 * Hands a finished filter load back to its fragment, which opens the page matching the loader's
 * filter code.
 */
package com.lantavo.en.ksa.fragment.search;

class ApplyFilterRunnable implements Runnable {
    final FilterDataLoader loader;

    ApplyFilterRunnable(FilterDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.fragment.handleFilterCode(loader.filterCode);
    }
}
