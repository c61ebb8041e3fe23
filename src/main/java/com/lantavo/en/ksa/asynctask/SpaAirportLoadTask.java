/*
 * Runs the airport query on a background thread and posts the result on the main thread.
 * doInBackground chooses between the full list and a keyword search by type and converts the rows
 * through AirportTask.copyNonNull. onPostExecute then hands them, with the same type, to the
 * listener.
 */
package com.lantavo.en.ksa.asynctask;

import android.os.AsyncTask;

import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.SpaAirportEntity;

import java.util.List;

/**
 * Loads spa airports for the current language off the main thread and hands them, with the type
 * passed to the constructor, to the callback on the main thread.
 */
public class SpaAirportLoadTask extends AsyncTask<String, Void, List<AirportEntity>> {

    public interface ResultCallback {
        void onResult(List<AirportEntity> airports, int type);
    }

    private ResultCallback listener;
    /**
     * Fixed at construction and echoed back in onResult, so one callback can tell apart the
     * results of several tasks.
     */
    private int type;

    public SpaAirportLoadTask(int type, ResultCallback listener) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected List<AirportEntity> doInBackground(String... strings) {
        List<SpaAirportEntity> airports;
        // Type 920 lists every spa airport and ignores the arguments; any other type needs a
        // keyword in strings[0], or the array access throws.
        if (type == 920) {
            airports = DatabaseManager.getSpaAirportDao().getAllByLanguage(ApiUrls.currentLanguage());
        } else {
            String keyword = strings[0];
            // The second lookup argument is always null here.
            airports = DatabaseManager.getSpaAirportDao().findByOptionalKeyword(ApiUrls.currentLanguage(), null, keyword);
        }
        // Both branches go through the same conversion into AirportEntity.
        return AirportTask.copyNonNull(airports);
    }

    @Override
    protected void onPostExecute(List<AirportEntity> airports) {
        super.onPostExecute(airports);
        // A null listener is allowed; the result is then dropped.
        if (listener != null) {
            listener.onResult(airports, type);
        }
    }
}
