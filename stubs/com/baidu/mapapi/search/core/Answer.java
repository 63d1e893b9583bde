// Stand-in for the Baidu search SDK (not served; a remote service): with no search server, every search is answered RESULT_NOT_FOUND on the main thread, as the
// service answers an unknown place.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public abstract class Answer<R extends SearchResult> implements Runnable {

    private final R result;

    protected Answer(R result) {
        this.result = result;
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        new Handler(Looper.getMainLooper()).post(this);
    }

    @Override
    public void run() {
        deliver(result);
    }

    /** Hands the result to the listener that is set now, if any. */
    protected abstract void deliver(R result);
}
