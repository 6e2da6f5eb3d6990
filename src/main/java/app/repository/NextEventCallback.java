/*
 * Posts the first event of an agenda reply to a LiveData. It posts null instead when the call
 * fails, the HTTP status is not successful, or the body, its data or its event list is missing or
 * empty, so observers must handle null.
 */
package app.repository;

import androidx.lifecycle.MutableLiveData;

import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.response.AgendaListResponse;

import retrofit2.Call;
import retrofit2.Callback;

import okhttp3.Response;

public final class NextEventCallback implements Callback<AgendaListResponse> {
    public final MutableLiveData result;

    public NextEventCallback(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public final void onResponse(Call<AgendaListResponse> call, retrofit2.Response<AgendaListResponse> response) {
        Response raw = response.raw();
        AgendaListResponse agendaResponse = response.body();

        if (raw.isSuccessful() && agendaResponse != null) {
            AgendaListResponse.Data data = agendaResponse.data;
            if (data != null && data.events != null && !data.events.isEmpty()) {
                // Takes index 0 in the order the server sent; no sorting or date check happens
                // here.
                this.result.postValue((AgendaEvent) agendaResponse.data.events.get(0));
                return;
            }
        }
        this.result.postValue(null);
    }

    @Override
    public final void onFailure(Call<AgendaListResponse> call, Throwable th) {
        this.result.postValue(null);
    }
}
