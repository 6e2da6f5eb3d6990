package com.talnodor.fragment;

import app.buffers.ResultHandler;
import androidx.fragment.app.Fragment;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui.MiscUtils;
import app.ui.RequestAdapter;
import app.ui.RequestDiffCallback;
import app.ui2.AdminRequestsCallback;
import app.ui2.NavigateOnClickListener;
import app.ui2.ResponseHandler3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.RequestItem;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Écran de gestion des demandes de musique.
 *
 * Logique de swipe : glisser une demande en attente → la marquer comme "played".
 */
public class FragmentAdminRequests extends Fragment {

    // Vues
    public RecyclerView   recyclerView;
    public ShimmerFrameLayout shimmerLayout;
    public View           emptyState;

    // Données
    public RequestAdapter      adapter;
    public RadioApiService     apiService;
    public final ResultHandler disposables = new ResultHandler();

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        disposables.setFlag();
        return inflater.inflate(R.layout.fragment_admin_requests, container, false);
    }

    @Override
    public void onDestroyView() {
        disposables.clearFlag();
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        /* ── Bouton retour ── */
        ImageButton btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null)
            btnBack.setOnClickListener(new NavigateOnClickListener(view, 0));

        /* ── Vues ── */
        recyclerView = view.findViewById(R.id.recycler_admin_requests);
        shimmerLayout = view.findViewById(R.id.shimmer_admin_requests);
        emptyState = view.findViewById(R.id.empty_state_admin_requests);

        /* ── RecyclerView + Adapter ── */
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // A new adapter is built with every view, so the list is empty until the request below
        // returns.
        adapter = new RequestAdapter(new RequestDiffCallback());
        recyclerView.setAdapter(adapter);

        /* ── Swipe → "Effectuée" (played) ── */
        new ItemTouchHelper(new SwipeToPlayCallback()).attachToRecyclerView(recyclerView);

        /* ── Récupération des demandes depuis le serveur ── */
        apiService = ApiClient.getService();
        // Requests are fetched again each time the view is created, and the callback keeps a
        // reference to this fragment.
        apiService.getRequests("getRequests", "YOUR_API_KEY")
                .enqueue(new AdminRequestsCallback(this));
    }

    /**
     * Remplace dans la liste la demande qui vient d'être modifiée,
     * puis signale l'erreur réseau.
     * Déclenche l'animation DiffUtil par comparaison automatique.
     *
     * @param self      Le fragment dont l'adapter est mis à jour.
     * @param updated   La demande à remplacer.
     * @param oldStatus Statut à remettre sur la demande.
     */
    public static void updateRequestInList(FragmentAdminRequests self,RequestItem updated,
                                             String oldStatus) {
        // Copying gives submitList a new list instance. AsyncListDiffer ignores a list that is the
        // same instance as its current one, and its current list can't be modified in place.
        List<RequestItem> newList = new ArrayList<>(self.adapter.getCurrentList());
        for (int i = 0; i < newList.size(); i++) {
            // Only the first item with a matching id is replaced. With no match, the same contents
            // are resubmitted, so nothing changes on screen, but the snackbar below is still
            // shown.
            if (newList.get(i).getId() == updated.getId()) {
                // The replacement takes every field except the status from updated; the status
                // comes from oldStatus.
                newList.set(i, copyWithStatus(updated,oldStatus));
                break;
            }
        }
        self.adapter.submitList(newList);

        // ── Rollback en cas d'erreur réseau ──────────────────────────────
        // Quand le swipe était optimiste, l'UI est déjà passée au nouveau
        // statut : on restaure l'ancien et on prévient l'utilisateur.
        if (self.getView() != null) {
            // This runs only while the fragment still has a view. The list update above happens
            // either way.
            View snackView = self.getView();
            MiscUtils.showSnackbar(R.string.error_network,
                    Snackbar.LENGTH_SHORT, snackView, snackView);
        }
    }

    /**
     * Crée une copie de l'item avec un nouveau statut.
     * Nécessaire pour que le DiffUtil de l'adapter détecte la différence
     * et anime le changement.
     */
    public static RequestItem copyWithStatus(RequestItem src, String newStatus)
    {
        // src is left unchanged, and any field not copied here keeps the RequestItem default.
        RequestItem copy = new RequestItem();
        copy.setId(src.getId());
        copy.setUser_id(src.getUser_id());
        copy.setTitle(src.getTitle());
        copy.setArtist(src.getArtist());
        copy.setStatus(newStatus);
        copy.setAlert_activated(src.getAlert_activated());
        copy.setCreated_at(src.getCreated_at());
        copy.setUsername(src.getUsername());
        copy.setAvatar(src.getAvatar());
        return copy;
    }

    /* =====================================================================
     * SwipeToPlayCallback — swipe sur une demande en attente → "played"
     *
     * Visuel : cercle + icône suivent le doigt, opacité proportionnelle à la
     *          distance parcourue (maximale à 35% de la largeur de l'item).
     * ===================================================================== */
    public final class SwipeToPlayCallback extends ItemTouchHelper.SimpleCallback {

        /**
         * Drag flags are 0, so items can't be dragged to reorder. Only horizontal swipes are
         * possible.
         */
        public SwipeToPlayCallback() {
            // Swipe gauche ET droite activés (LEFT | RIGHT)
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public final boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder src,
                              @NonNull RecyclerView.ViewHolder target) {
            // Always false, so no item is ever moved.
            return false;
        }

        @Override
        public final int getSwipeDirs(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder viewHolder) {
            // A position outside the current list, such as -1, and any status other than "pending"
            // both end at the return of 0, so those rows can't be swiped.
            int pos   = viewHolder.getAdapterPosition();
            List<RequestItem> items = adapter.getCurrentList();

            // Seules les demandes "pending" acceptent le swipe
            if (pos >= 0 && pos < items.size()) {
                String status = items.get(pos).getStatus();
                // Putting the constant first keeps a null status from throwing, and null counts as
                // not pending.
                if ("pending".equals(status))
                    return super.getSwipeDirs(rv, viewHolder);
            }
            return 0; // pas de swipe pour les autres statuts
        }

        @Override
        public final void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            int pos   = viewHolder.getAdapterPosition();
            List<RequestItem> items = adapter.getCurrentList();
            // Ignore a position outside the current list, such as -1.
            if (pos < 0 || pos >= items.size()) return;

            RequestItem req = items.get(pos);

            // Seules les demandes "pending" acceptent le swipe
            if (!"pending".equals(req.getStatus())) return;
            // This is always "pending" here because of the check above. It is kept so the request
            // can be put back to that status.
            String oldStatus = req.getStatus();
            // ── Mise à jour optimiste instantanée dans la liste ──────────
            // copyWithStatus crée une nouvelle instance — requis par le DiffUtil
            // de l'adapter pour détecter le changement.
            List<RequestItem> currentList = new ArrayList<>(adapter.getCurrentList());
            // The copy mirrors the differ's list, so pos still points at req. The original req
            // object keeps status "pending".
            currentList.set(pos, copyWithStatus(req, "played"));
            adapter.submitList(currentList);

            // ── Appel API en arrière-plan ─────────────────────────────────
            req.getId();
            req.getArtist();
            req.getTitle();
            req.getAlert_activated();
            // The server call starts only after the local list already shows "played". The handler
            // receives the untouched original req together with oldStatus.
            apiService.updateItemStatusRaw("updateRequestStatus", req.getId(), "played", "YOUR_API_KEY")
                    .enqueue(new ResponseHandler3(FragmentAdminRequests.this, req,oldStatus));
        }

        @Override
        public final void onChildDraw(@NonNull Canvas c,
                                @NonNull RecyclerView rv,
                                @NonNull RecyclerView.ViewHolder viewHolder,
                                float dX, float dY,
                                int actionState,
                                boolean isCurrentlyActive) {

            // Dessin uniquement pendant un swipe en cours
            if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE || dX == 0f) {
                // Non-swipe states and a zero offset draw nothing extra, but super still applies
                // the item's default movement.
                super.onChildDraw(c, rv, viewHolder, dX, dY, actionState, isCurrentlyActive);
                return;
            }

            View item = viewHolder.itemView;
            // Opacité maximale atteinte à 35% de la largeur de l'item
            float threshold       = item.getWidth() * 0.35f;
            // With a width of 1000 px the threshold is 350. dX = ±175 gives 0.5, and anything past
            // 350 stays at 1. dX is never 0 here, so a zero width yields 1 rather than NaN.
            float dragFraction    = Math.min(1f, Math.abs(dX) / threshold);

            // Couleur et icône du swipe
            int color      = androidx.core.content.ContextCompat.getColor(requireContext(), R.color.green_500);
            Drawable icon  = androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.ic_check);
            // Icon alpha runs from 0 to 255; at a fraction of 0.5 it is 128.
            int alpha      = Math.round(dragFraction * 255);

            // Dimensions du cercle
            int iconSize   = Math.round(item.getHeight() * 0.5f);
            int iconCenterY = item.getTop() + item.getHeight() / 2;

            // L'icône reste dans la zone de swipe mais reste visible
            float parallaxFactor = 0.15f;
            float iconCenterX;

            if (dX > 0) {
                // The circle starts near the edge the swipe leaves from and drifts inward by 15%
                // of the distance beyond iconSize. With left = 0, iconSize = 100 and dX = 300, the
                // centre is 50 + 200 × 0.15 = 80. Below iconSize the term is negative: dX = 20
                // gives 38.
                iconCenterX = item.getLeft() + iconSize / 2f
                        + (Math.abs(dX) - iconSize) * parallaxFactor;
            } else {
                // This mirrors the case above, measured from the right edge for a leftward swipe.
                iconCenterX = item.getRight() - iconSize / 2f
                        - (Math.abs(dX) - iconSize) * parallaxFactor;
            }

            // ── Dessin du fond circulaire derrière l'icône ────────────────
            Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setColor(color);
            // At a fraction of 0.5 the circle alpha is 19, against 128 for the icon.
            circlePaint.setAlpha(Math.round(dragFraction * 38)); // 15% opacité
            c.drawCircle(iconCenterX, iconCenterY,
                    iconSize / 2f, circlePaint);

            // ── Dessin de l'icône ─────────────────────────────────────────
            if (icon != null) {
                // L'icône fait la moitié du diamètre du cercle
                int tintedSize = Math.round(iconSize * 0.5f);
                // For a 100 px circle the icon is 50 px, centred on the same point.
                int left2      = Math.round(iconCenterX - tintedSize / 2f);
                int top2       = iconCenterY - tintedSize / 2;

                icon.setBounds(left2, top2, left2 + tintedSize, tintedSize + top2);
                icon.setTint(color);
                icon.setAlpha(alpha);
                icon.draw(c);
            }

            // This is called after the circle and icon are drawn and applies the swipe offset to
            // the item itself.
            super.onChildDraw(c, rv, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
