/*
 * Shows the signed-in user's conversations in a vertical list, fetched from the radio API when the
 * activity is created and again each time it resumes. onCreate wires the toolbar and binds the
 * adapter to the shared items list. loadConversations then enqueues an asynchronous Retrofit call.
 * Its callback either replaces items and refreshes the adapter, or falls back to showEmptyState
 * with an error notice. The progress bar is shown before each request and hidden on every callback
 * outcome. On first launch, onCreate and onResume both run, so two requests are sent.
 */
package com.talnodor.slyradiotv;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.Notifier;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.reminders.ActionConsumer;
import app.ui.ConversationAdapter;

import com.talnodor.utils.UserPreferencesStore;
import com.google.android.material.appbar.MaterialToolbar;
import com.talnodor.api.models.Conversation;
import com.talnodor.api.response.ConversationsDataResponse;
import com.talnodor.slywebradio.R;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Écran de la boîte de réception : liste des conversations de l'utilisateur.
 *
 * <p>Appelle {@code getConversations} au chargement et à chaque reprise
 * d'activité.
 */
public class ConversationsActivity extends AppCompatActivity {

    /**
     * Backing list owned by the activity and shared by reference with the adapter; it is only
     * changed in place (clear then addAll) so the adapter keeps seeing this same instance.
     */
    public final ArrayList<Conversation> items = new ArrayList<>();

    public MaterialToolbar toolbar;

    public RecyclerView conversationsList;
    public ProgressBar progressBar;
    public TextView emptyView;

    public ConversationAdapter conversationsAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversations);

        toolbar = findViewById(R.id.toolbar);
        conversationsList = findViewById(R.id.rvConversations);
        progressBar = findViewById(R.id.progressBar);
        emptyView = findViewById(R.id.tvEmpty);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar wrapper only after setSupportActionBar above, so
        // these calls must stay after it.
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        // The adapter receives this exact items instance; assigning a new list to the field
        // instead of refilling it would leave the adapter showing old rows.
        conversationsAdapter = new ConversationAdapter(items, new ActionConsumer(this, 1));
        conversationsList.setLayoutManager(new LinearLayoutManager(this));
        conversationsList.setAdapter(conversationsAdapter);

        loadConversations();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Recharge à chaque retour sur l'activité.
        loadConversations();
    }

    /**
     * Fetches conversations for the stored server user id; Retrofit on Android delivers the
     * callback on the main thread, so the views are updated directly there. Every failure path
     * ends in showEmptyState, which hides the list but does not clear items.
     */
    public final void loadConversations() {
        progressBar.setVisibility(View.VISIBLE);

        int userId = UserPreferencesStore.getServerUserId(this);
        String apiKey = "";
        try {
            apiKey = "YOUR_API_KEY";
        } catch (Exception e) {
            Log.e("SharedPreferencesUtil", "Error getting API key", e);
        }

        RadioApiService apiService = ApiClient.getService();
        Call<ConversationsDataResponse> call = apiService.getConversations("getConversations", userId, apiKey);
        call.enqueue(new Callback<ConversationsDataResponse>() {
            @Override
            public final void onResponse(Call<ConversationsDataResponse> call, retrofit2.Response<ConversationsDataResponse> result) {
                progressBar.setVisibility(View.GONE);
                // raw() exposes the OkHttp response, whose isSuccessful is true only for HTTP
                // codes 200 to 299; body() is null when the call was not successful.
                Response response = result.raw();
                ConversationsDataResponse body = result.body();

                // Transport-level failure: non-2xx status or missing body.
                if (!response.isSuccessful() || body == null) {
                    Notifier.showError(ConversationsActivity.this, getString(R.string.erreur_conversations));
                    showEmptyState(ConversationsActivity.this);
                    return;
                }

                // Application-level status: a 2xx reply can still carry success false, handled by
                // the else branch.
                if (body.isSuccess()) {
                    List<Conversation> fetched = body.getConversations();
                    // Null and empty lists are treated alike; previously loaded items stay in the
                    // list but are hidden.
                    if (fetched == null || fetched.isEmpty()) {
                        showEmptyState(ConversationsActivity.this);
                    } else {
                        items.clear();
                        items.addAll(fetched);
                        // notifyDataSetChanged redraws every row because the whole content was
                        // replaced.
                        conversationsAdapter.notifyDataSetChanged();
                        // Both visibilities are reset because an earlier failed load may have
                        // hidden the list and shown the empty text.
                        conversationsList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    Notifier.showError(ConversationsActivity.this, getString(R.string.erreur_conversations));
                    showEmptyState(ConversationsActivity.this);
                }
            }

            @Override
            public final void onFailure(Call<ConversationsDataResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Notifier.showError(ConversationsActivity.this, getString(R.string.network_error) + t.getMessage());
                showEmptyState(ConversationsActivity.this);
            }
        });
    }

    /**
     * Static, taking the activity explicitly, so the anonymous callback can pass the outer
     * instance; it hides the list and shows the fixed hint text.
     */
    public static void showEmptyState(ConversationsActivity activity) {
        activity.conversationsList.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
        activity.emptyView.setText(R.string.no_conversations_yet_click_avatars_in_chat_to_start_messaging);
    }
}
