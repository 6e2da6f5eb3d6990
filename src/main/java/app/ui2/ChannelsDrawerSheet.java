package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.slywebradio.R;

import app.core2.ChatChannelManager;
import app.core2.UnreadMessageManager;
import app.ui.ChannelAdapter;
import callbacks.ActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing chat channels. Dependencies set before onViewCreated are kept; missing ones
 * are created there.
 */
public class ChannelsDrawerSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment  {

    // --- DÉPENDANCES ---
    public ChatChannelManager channelStore;
    public UnreadMessageManager channelRepo;
    public CallbackDispatcher3 selectionListener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Le layout racine est bottomsheet_channels_drawer.xml
        return inflater.inflate(R.layout.bottomsheet_channels_drawer, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // 1. RÉCUPÉRATION DES RÉFÉRENCES
        RecyclerView recyclerView = view.findViewById(R.id.channelsRecyclerView);
        ImageButton closeButton = view.findViewById(R.id.btnCloseChannelsDrawer);

        // VÉRIFICATION DE SÉCURITÉ (Si une ID est manquante dans le XML, l'app ne plante pas)
        if (recyclerView == null) {
            Toast.makeText(getContext(), R.string.error_recycler_missing, Toast.LENGTH_SHORT).show();
            return;
        }

        // 2. INITIALISATION DES DÉPENDANCES
        // Si le channelStore n'a pas été fourni, on le crée
        if (channelStore == null) {
            this.channelStore = new ChatChannelManager(requireContext());
        }

        if (this.channelRepo == null) {
            this.channelRepo = new UnreadMessageManager(requireContext());
        }

        // 3. CONSTRUCTION DE L'ADAPTATEUR
        ChannelAdapter adapter = new ChannelAdapter(channelRepo);
        adapter.clickHandler = new ActionCallback(this, 1);

        // 4. CONFIGURATION DU RECYCLERVIEW
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        // 5. CHARGEMENT DES DONNÉES
        // On copie la liste actuelle des canaux
        List currentChannels = new ArrayList<>(channelStore.channels);

        // With no channels yet, the adapter stays empty and only a warning is shown.
        if (!currentChannels.isEmpty()) {
            adapter.submitList(currentChannels);
        } else {
            Toast.makeText(requireContext(), R.string.channels_loading_warning, Toast.LENGTH_SHORT).show();
        }

        // 6. COMPORTEMENT DE FERMETURE
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> dismiss());
        }
    }
}
