package app.ui2;

import android.widget.EditText;

import com.talnodor.api.models.Galerie;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.ConversationsDataResponse;
import com.talnodor.fragment.SocialGalleryFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.GalleryAdapter;
import androidx.fragment.app.Fragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback API utilisé pour remplir :
 * <ul>
 *   <li>la liste des conversations privées,</li>
 *   <li>la galerie sociale.</li>
 * </ul>
 */
public final class ResponseCallback2 implements Callback {
    /**
     * kind decides which branch onResponse and onError run and how target is cast. 0 expects a
     * MembersDrawerFragment and any other value a SocialGalleryFragment. buildComponent expects
     * target to be a Context, and then expects a RemoteClient. A kind/target mismatch only fails,
     * with ClassCastException, when the callback runs.
     */
    public final int kind;
    public Object target;

    /**
     * Callback quand la reqûete réussit
     */
    @Override
    public void onResponse(Call call, Response result) {
        switch (kind) {
            case 0: {
                // Le fragment peut avoir été détaché entre le lancement de la requête et
                // cette réponse asynchrone : on revérifie donc sa validité avant de
                // toucher à l’adapter ou à l’UI.
                MembersDrawerFragment self = (MembersDrawerFragment) this.target;
                ArrayList rows = self.conversations;
                // Both the atomic flag and isAdded must hold. Otherwise the response is dropped
                // and the loading flags are left unchanged.
                if (((AtomicBoolean) self.subscriptions.payload).get() && self.isAdded()) {
                    // Only the conversations flag is cleared, so the loading state still follows
                    // loadingMembers while members are loading.
                    self.loadingConversations = false;
                    self.setLoading(self.loadingMembers);

                    // The list is cleared before the response is checked. A failed or unsuccessful
                    // response therefore leaves an empty list, not stale conversations.
                    rows.clear();

                    okhttp3.Response httpResponse = result.raw();
                    Object body = result.body();
                    if (httpResponse.isSuccessful() && body != null) {
                        ConversationsDataResponse resp =
                                (ConversationsDataResponse) body;
                        if (resp.isSuccess() && resp.getConversations() != null) {
                            rows.addAll(resp.getConversations());
                        }
                    }

                    EditText searchField = self.searchInput;
                    // Without a search field the filter runs with an empty query, so it is still
                    // reapplied to the new rows.
                    String query = searchField != null ? searchField.getText().toString() : "";
                    self.applySearchFilter(query);
                }
                return;
            }
            default: {
                // Le fragment peut avoir été détaché entre l’appel et cette réponse :
                // on ignore alors la réponse plutôt que d’accéder à un contexte détruit.
                SocialGalleryFragment self = (SocialGalleryFragment) this.target;
                // This is the same detach guard as kind 0. The response is ignored unless the view
                // flag is set and the fragment is added.
                if (!((AtomicBoolean) self.viewLifecycle.payload).get() || !self.isAdded()) return;

                Object body = result.body();
                if (result.isSuccessful() && body != null) {
                    List<Galerie> items = (List<Galerie>) ((BasicResponse) body).getData();

                    // A null data list keeps whatever adapter the RecyclerView already has.
                    if (items != null) {
                        // Each successful response installs a new adapter, replacing the previous
                        // one rather than updating it.
                        GalleryAdapter adapter = new GalleryAdapter(new ActionDispatcher(self, 5));
                        self.recyclerView.setAdapter(adapter);
                        adapter.submitList(items);
                    }
                }
                return;
            }
        }
    }

    /**
     * Callback quand la reqûete échoue
     */
    @Override
    public void onFailure(Call call, Throwable cause) {
        switch (kind) {
            case 0: {
                // On ne touche pas à une vue si le fragment est détruit.
                MembersDrawerFragment self = (MembersDrawerFragment) this.target;
                // Errors are also dropped once the fragment is detached, so no view is touched.
                if (!((AtomicBoolean) self.subscriptions.payload).get() || !self.isAdded()) return;

                self.loadingConversations = false;
                self.setLoading(self.loadingMembers);
                // After an error the conversations list is shown in its empty state.
                self.updateEmptyState(0, true);
                return;
            }
            // Errors for every kind other than 0 are ignored.
            default:
                return;
        }
    }

    private void logFailure(Call call, Throwable cause) {
    }

    public ResponseCallback2(int kind, Fragment view) {
        this.kind = kind;
        this.target = view;
    }

}
