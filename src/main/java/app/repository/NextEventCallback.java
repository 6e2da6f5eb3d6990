package app.repository;

import androidx.lifecycle.MutableLiveData;

import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.response.AgendaListResponse;

import gh.c0_2;
import gh.d_2;
import gh.f_2;

import okhttp3.Response;

/**
 * Posts the first event in the order the server sent, with no sorting here; null means no event or
 * any failure.
 */
public final class NextEventCallback implements f_2<AgendaListResponse> {
    public final MutableLiveData result;

    public NextEventCallback(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public final void f(d_2<AgendaListResponse> call, c0_2<AgendaListResponse> response) {
        Response raw = response.a;
        AgendaListResponse agendaResponse = response.b;

        if (raw.g() && agendaResponse != null) {
            AgendaListResponse.Data data = agendaResponse.data;
            if (data != null && data.events != null && !data.events.isEmpty()) {
                this.result.postValue((AgendaEvent) agendaResponse.data.events.get(0));
                return;
            }
        }
        this.result.postValue(null);
    }

    @Override
    public final void g(d_2<AgendaListResponse> call, Throwable th) {
        // Network failures also post null, so observers cannot tell them from an empty agenda.
        this.result.postValue(null);
    }
}
