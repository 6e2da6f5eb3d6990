/*
 * Network callback whose response and failure handlers both do nothing, so the call's result is
 * discarded.
 */
package app.util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CoroutineUtils implements Callback {

    @Override
    public final void onResponse(Call apiCall, Response result) {
    }

    @Override
    public final void onFailure(Call apiCall, Throwable error) {
    }
}
