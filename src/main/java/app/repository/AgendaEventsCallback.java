package app.repository;

import androidx.lifecycle.MutableLiveData;

import com.talnodor.api.response.AgendaListResponse;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.Collections;
import java.util.List;

import okhttp3.Response;

public final class AgendaEventsCallback implements Callback<AgendaListResponse> {
    /**
     * Shared empty list posted on network failure.
     */
    public final List emptyEvents = Collections.emptyList();

    public final MutableLiveData result;

    public AgendaEventsCallback(MutableLiveData result) {
        this.result = result;
    }

    /**
     * Réponse réussie → extrait les événements, sinon liste vide.
     */
    @Override
    public final void onResponse(Call<AgendaListResponse> call, retrofit2.Response<AgendaListResponse> response) {
        Response response2 = response.raw();
        AgendaListResponse agendaResponse = response.body();
        // Réponse réussie et corps non nul, sinon liste vide
        if (response2.isSuccessful() && agendaResponse != null) {
            AgendaListResponse.Data data = agendaResponse.data;
            // Events are posted as is, so observers may receive null when data exists but has no
            // events, unlike the failure paths.
            if (data != null) {
                // Propager la liste d'événements brute
                this.result.postValue(data.events);
                return;
            }
        }
        this.result.postValue(Collections.emptyList());
    }

    /**
     * En cas d'erreur réseau, renvoie une liste vide.
     */
    @Override
    public final void onFailure(Call<AgendaListResponse> call, Throwable th) {
        this.result.postValue(this.emptyEvents);
    }
}
