package com.melsarel.soferfibertaxi;

import android.os.AsyncTask;

/**
 * AsyncTask care retine eroarea aruncata in fundal in loc sa opreasca aplicatia.
 */
@SuppressWarnings("deprecation")
public abstract class GHAsyncTask<A, B, C> extends AsyncTask<A, B, C> {
    private Throwable error;

    /**
     * Subclasses implement this instead of doInBackground. Any Throwable it throws, Errors
     * included, is caught there.
     */
    protected abstract C saveDoInBackground(A... params) throws Exception;

    @Override
    protected C doInBackground(A... params) {
        try {
            return saveDoInBackground(params);
        } catch (Throwable t) {
            // rezultatul ramane null, eroarea se citeste cu getError()
            error = t;
            return null;
        }
    }

    public boolean hasError() {
        return error != null;
    }

    public Throwable getError() {
        return error;
    }
}
