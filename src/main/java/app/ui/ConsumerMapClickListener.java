/*
 * Routes a click in one of two ways chosen by kind: 0 passes the conversation to a Consumer when
 * one is set, and any other value opens the agenda event's place in a map app. A blank place, or a
 * device with no app for the map intent, produces a toast instead of an intent.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.models.Conversation;
import com.talnodor.fragment.FragmentAgendaDetails;
import com.talnodor.slywebradio.R;

import java.util.function.Consumer;

/**
 * Click listener that either hands a conversation to a consumer or opens an agenda event's
 * address in a map app.
 */
public final class ConsumerMapClickListener implements View.OnClickListener {

    private final int kind;
    private final Object target;
    private final Object payload;

    public ConsumerMapClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {

        switch (kind) {

            case 0: {
                Consumer listener = (Consumer) target;
                Conversation chat = (Conversation) payload;
                if (listener != null) listener.accept(chat);
                break;
            }

            default: {
                FragmentAgendaDetails fragment = (FragmentAgendaDetails) target;
                AgendaEvent event = (AgendaEvent) payload;
                // Checked first so no map intent is built for a missing address.
                if (FragmentAgendaDetails.isBlank(event.getPlace())) {
                    Toast.makeText(fragment.getContext(), R.string.adresse_non_disponible, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The geo:0,0?q= form asks the map app to search for the text; Uri.encode
                        // percent-escapes spaces and commas in an address such as "12 rue X,
                        // Paris".
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(event.getPlace()))));
                    } catch (Exception e) {
                        Toast.makeText(fragment.getContext(), R.string.impossible_d_ouvrir_la_carte, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }
}
