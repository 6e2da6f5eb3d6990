package app.ui;

import android.view.View;
import android.widget.Toast;

import com.talnodor.api.models.ContactMessage;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentContactMessages;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to archiveContactMessage: an archived message leaves the list, and the empty view shows
 * once none is left. A refused or failed request leaves the list as it is and says so.
 */
public final class ContactArchiveCallback implements Callback<BasicResponse<Void>> {
    public final FragmentContactMessages fragment;
    public final ContactMessage message;

    public ContactArchiveCallback(FragmentContactMessages fragment, ContactMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> response) {
        // The answer may come after the screen is gone.
        if (!fragment.isAdded()) {
            return;
        }
        BasicResponse<Void> body = response.body();
        if (!response.isSuccessful() || body == null || !body.isSuccess()) {
            Toast.makeText(fragment.requireContext(), R.string.erreur_r_seau, Toast.LENGTH_SHORT).show();
            return;
        }
        List<ContactMessage> remaining = new ArrayList<>();
        for (Object item : fragment.messagesAdapter.getCurrentList()) {
            if (((ContactMessage) item).getId() != message.getId()) {
                remaining.add((ContactMessage) item);
            }
        }
        fragment.messagesAdapter.submitList(remaining);
        boolean empty = remaining.isEmpty();
        fragment.messagesList.setVisibility(empty ? View.GONE : View.VISIBLE);
        fragment.emptyStateView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(Call<BasicResponse<Void>> call, Throwable t) {
        if (fragment.isAdded()) {
            Toast.makeText(fragment.requireContext(), R.string.erreur_r_seau, Toast.LENGTH_SHORT).show();
        }
    }
}
