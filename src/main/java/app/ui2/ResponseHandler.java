/*
 * Handles Retrofit responses for four screens, chosen by kind. Kind 0 lays out a HomeFragment from
 * a section configuration, kind 1 updates a PhotoViewerFragment like count, and kind 3 stores a
 * super-admin flag for MainActivity and refreshes its drawer. Every other kind pushes an artist
 * bio state into an ArtistBioViewModel. onResponse and onFailure switch on the same kind and cast
 * target to match, so an instance must be built with the right target type. For the home layout,
 * the fixed container views and the newly inflated TEXT, VIDEO, IMAGE and TEXTINBLOC views are
 * sorted by configured position and reinserted where the first fixed container stood.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.ui.DisplayDensity;

import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.PhotoViewerFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;

/**
 * Shared callback object for several screens; {@code kind} selects which target and behaviour apply.
 */
@SuppressWarnings({"Convert2MethodRef", "ClassCanBeRecord"})
public final class ResponseHandler implements retrofit2.Callback {

    // Selects the branch in both callbacks: 0 home layout, 1 photo likes, 3 super-admin check,
    // anything else artist bio.
    public final int kind;
    public final Object target;

    // Unlike ActionHandler, the order here is target first, then kind.
    public ResponseHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(retrofit2.Call call, retrofit2.Response result) {
        switch (kind) {
            case 0: {
                HomeFragment fragment = (HomeFragment) target;
                // A false flag in lifecycleState.payload, or a fragment that is not attached,
                // drops the response so no view is touched.
                if (!((java.util.concurrent.atomic.AtomicBoolean) fragment.lifecycleState.payload).get() || !fragment.isAdded()) {
                    return;
                }
                okhttp3.Response httpResponse = result.raw();
                com.talnodor.api.response.BasicResponse<com.talnodor.api.response.HomeLayoutResponse> body =
                        (com.talnodor.api.response.BasicResponse<com.talnodor.api.response.HomeLayoutResponse>) result.body();

                java.util.List<com.talnodor.api.models.HomeSectionConfig> sections = null;

                // Sections are read only when the HTTP status, the body, its success flag and its
                // data all check out. Otherwise sections stays null, the featured adapter gets an
                // empty list, and the method returns after the header loop.
                if (httpResponse.isSuccessful() && body != null && body.isSuccess() && body.getData() != null) {
                    sections = body.getData().getSections();
                }

                java.util.ArrayList<com.talnodor.api.models.HomeSectionConfig> newsSections = new java.util.ArrayList<>();
                if (sections != null) {
                    for (com.talnodor.api.models.HomeSectionConfig s : sections) {
                        // The type match ignores case, and a slider without a category is skipped.
                        // The list goes to the adapter even when it is empty, which clears the
                        // sliders.
                        if ("SLIDER_NEWS".equalsIgnoreCase(s.getType()) && s.getCategory() != null) {
                            newsSections.add(s);
                        }
                    }
                }

                if (fragment.featuredAdapter != null) {
                    fragment.featuredAdapter.submitSections(newsSections);
                }

                if (sections != null) {
                    for (com.talnodor.api.models.HomeSectionConfig section : sections) {
                        // A null type becomes an empty string because switching on a null String
                        // throws. An empty string matches no case.
                        String type = section.getType() != null
                                ? section.getType().toUpperCase()
                                : "";
                        switch (type) {
                            case "ARTISTS":
                                HomeFragment.showHeaderTitle(fragment.artistsHeaderIcon, fragment.artistsHeaderText, section);
                                break;
                            case "RELEASES":
                                HomeFragment.showHeaderTitle(fragment.releasesHeaderIcon, fragment.releasesHeaderText, section);
                                break;
                            case "ARTICLES":
                                HomeFragment.showHeaderTitle(fragment.articlesHeaderIcon, fragment.articlesHeaderText, section);
                                break;
                            case "PODCASTS":
                                HomeFragment.showHeaderTitle(fragment.podcastsHeaderIcon, fragment.podcastsHeaderText, section);
                                break;
                            case "PROGRAMS":
                                HomeFragment.showHeaderTitle(fragment.showsHeaderIcon, fragment.showsHeaderText, section);
                                break;
                            case "TEAM":
                                HomeFragment.showHeaderTitle(fragment.teamHeaderIcon, fragment.teamHeaderText, section);
                                break;
                        }
                    }
                }

                java.util.ArrayList<View> generatedViews = fragment.sectionsList;
                // This return comes before the removal below, so views generated by an earlier
                // response stay in place when the new configuration is empty.
                if (sections == null || sections.isEmpty() || fragment.dynamicSectionsContainer == null) {
                    return;
                }

                // Views inflated by the previous response are removed and forgotten first, so
                // repeated responses do not pile up duplicates.
                generatedViews.forEach(fragment.dynamicSectionsContainer::removeView);
                generatedViews.clear();

                // Maps each configured type to its fixed container. Insertion order sets the order
                // in which unconfigured containers are re-added at the end, and a value may be
                // null.
                java.util.Map<String, View> existingViews = new java.util.LinkedHashMap<>();
                existingViews.put("WELCOME_CARD", fragment.sectionWelcomeCard);
                existingViews.put("STATS", fragment.blocStats);
                existingViews.put("NEXT_SONG", fragment.blocNextSong);
                existingViews.put("SLIDER_NEWS", fragment.slidersRecyclerView);
                existingViews.put("RELEASES", fragment.blocReleases);
                existingViews.put("ARTICLES", fragment.sectionArticles);
                existingViews.put("PROGRAMS", fragment.blocShows);
                existingViews.put("TEAM", fragment.blocTeam);
                existingViews.put("PODCASTS", fragment.sectionPodcasts);
                existingViews.put("ARTISTS", fragment.blocArtists);

                // Only these types produce freshly inflated views. Any type outside both sets is
                // ignored.
                java.util.Set<String> newItemTypes = new java.util.HashSet<>(java.util.Arrays.asList(
                        "TEXT", "VIDEO", "TEXTINBLOC", "IMAGE"
                ));

                java.util.Map<String, Integer> existingPositions = new java.util.HashMap<>();
                java.util.List<java.util.Map.Entry<Integer, View>> ordered = new java.util.ArrayList<>();

                for (com.talnodor.api.models.HomeSectionConfig section : sections) {
                    String type = section.getType() != null ? section.getType().toUpperCase() : "";

                    // A type with a fixed container only records a position and never inflates a
                    // view. For example, ARTISTS at 5 and then ARTISTS at 2 places the block at 2.
                    if (existingViews.containsKey(type)) {
                        // conteneur existant : garder la plus petite position rencontrée
                        Integer prev = existingPositions.get(type);
                        if (prev == null || section.getPosition() < prev) {
                            existingPositions.put(type, section.getPosition());
                        }
                        continue;
                    }

                    if (!newItemTypes.contains(type)) {
                        continue;
                    }

                    Context context = fragment.requireContext();
                    View v = null;
                    switch (type) {
                        case "TEXT": {
                            v = LayoutInflater.from(context).inflate(R.layout.item_home_text, null);
                            android.widget.TextView tv = v.findViewById(R.id.tv_home_text);
                            tv.setText(section.getContent() != null ? section.getContent() : "");
                            if (section.getSize() != null) {
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, section.getSize());
                            }
                            break;
                        }
                        case "VIDEO": {
                            v = LayoutInflater.from(context).inflate(R.layout.item_home_video, null);
                            PlayerView pv = v.findViewById(R.id.pv_home_video);
                            // The height is given in dp and converted with the display density,
                            // defaulting to 220. For example, 220 at density 2.0 gives 440 px, and
                            // the cast truncates any fraction.
                            int videoHeightDp = section.getHeightDp() != null ? section.getHeightDp() : 220;
                            ViewGroup.LayoutParams videoLp = pv.getLayoutParams();
                            videoLp.height = (int) (videoHeightDp * DisplayDensity.density);
                            pv.setLayoutParams(videoLp);
                            // A player is built only for non-empty content. It is added to the
                            // fragment's sectionsCache so it stays reachable from the fragment
                            // after this callback returns.
                            if (!android.text.TextUtils.isEmpty(section.getContent())) {
                                ExoPlayer exo = new ExoPlayer.Builder(context.getApplicationContext()).build();
                                exo.setMediaItem(MediaItem.fromUri(section.getContent()));
                                exo.prepare();
                                pv.setPlayer(exo);
                                fragment.sectionsCache.add(exo);
                            }
                            break;
                        }
                        case "IMAGE": {
                            v = LayoutInflater.from(context).inflate(R.layout.item_home_image, null);
                            android.widget.ImageView iv = v.findViewById(R.id.iv_home_image);
                            int heightDp = section.getHeightDp() != null ? section.getHeightDp() : 220;
                            ViewGroup.LayoutParams lp = iv.getLayoutParams();
                            lp.height = (int) (heightDp * DisplayDensity.density);
                            iv.setLayoutParams(lp);
                            // Glide loads the content string into the view with centre-crop. The
                            // view is placed whether or not the load succeeds.
                            com.bumptech.glide.Glide.with(context)
                                    .load(section.getContent())
                                    .centerCrop()
                                    .into(iv);
                            break;
                        }
                        case "TEXTINBLOC": {
                            v = LayoutInflater.from(context).inflate(R.layout.item_textinbloc, null);
                            androidx.cardview.widget.CardView card = v.findViewById(R.id.card_textinbloc);
                            android.widget.TextView tv = v.findViewById(R.id.tv_textinbloc);
                            tv.setText(section.getContent() != null ? section.getContent() : "");
                            if (section.getSize() != null) {
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, section.getSize());
                            }
                            int bgParsed = Color.WHITE;
                            try {
                                // An empty or null colour gives white, and a string that
                                // Color.parseColor rejects throws IllegalArgumentException, which
                                // leaves white. The text colour below falls back to black the same
                                // way.
                                bgParsed = !android.text.TextUtils.isEmpty(section.getBackgroundColor()) ? Color.parseColor(section.getBackgroundColor()) : Color.WHITE;
                            } catch (IllegalArgumentException ignored) {
                                // fallback
                            }
                            card.setCardBackgroundColor(bgParsed);
                            int txtParsed = Color.BLACK;
                            try {
                                txtParsed = !android.text.TextUtils.isEmpty(section.getTextColor()) ? Color.parseColor(section.getTextColor()) : Color.BLACK;
                            } catch (IllegalArgumentException ignored) {
                                // fallback
                            }
                            tv.setTextColor(txtParsed);
                            break;
                        }
                    }

                    if (v != null) {
                        // Each built view is recorded in sectionsList so the next response can
                        // remove it, and it is paired with its position for sorting.
                        generatedViews.add(v);
                        ordered.add(new java.util.AbstractMap.SimpleEntry<>(section.getPosition(), v));
                    }
                }

                // ajouter les conteneurs existants aux lignes triées
                for (java.util.Map.Entry<String, Integer> e : existingPositions.entrySet()) {
                    // A configured fixed container whose fragment field is null is left out of the
                    // ordering.
                    View container = existingViews.get(e.getKey());
                    if (container != null) {
                        ordered.add(new java.util.AbstractMap.SimpleEntry<>(e.getValue(), container));
                    }
                }

                if (ordered.isEmpty()) {
                    // With nothing to order, the switch ends before any fixed container is
                    // detached, so their current arrangement stays as it is.
                    break;
                }

                // trier selon position
                ordered.sort(java.util.Comparator.comparingInt(o -> o.getKey()));

                // collecter les conteneurs existants sans position dans la configuration
                java.util.List<String> preservedKeys = new java.util.ArrayList<>();
                // Fixed containers the configuration never mentions are not dropped. They are
                // re-added after the sorted run.
                for (String key : existingViews.keySet()) {
                    if (!existingPositions.containsKey(key)) {
                        preservedKeys.add(key);
                    }
                }

                // calculer la position d'insertion - premier child existant de nos containers
                int insertIndex = Integer.MAX_VALUE;
                // The lowest index among the attached fixed containers becomes the insert slot.
                // For example, with children [header, welcome, stats, footer] the slot is 1. If
                // none is attached, views are appended at the end.
                for (View v : existingViews.values()) {
                    if (v == null) continue;
                    int idx = fragment.dynamicSectionsContainer.indexOfChild(v);
                    if (idx >= 0) insertIndex = Math.min(insertIndex, idx);
                }
                if (insertIndex == Integer.MAX_VALUE) insertIndex = fragment.dynamicSectionsContainer.getChildCount();

                // retirer tous nos containers existants du container
                for (View v : existingViews.values()) {
                    // No removed container sits before insertIndex, because it is their lowest
                    // index, so the slot still points to the same place after removal.
                    if (v != null) fragment.dynamicSectionsContainer.removeView(v);
                }

                // réinsérer les éléments ordonnés à partir de insertIndex
                for (java.util.Map.Entry<Integer, View> entry : ordered) {
                    // Incrementing the index after each add keeps the sorted views contiguous and
                    // in order.
                    fragment.dynamicSectionsContainer.addView(entry.getValue(), insertIndex);
                    insertIndex++;
                }

                // ensuite réinsérer les enfants préservés qui n'ont pas de position explicite
                for (String key : preservedKeys) {
                    View v = existingViews.get(key);
                    if (v != null) {
                        fragment.dynamicSectionsContainer.addView(v, insertIndex);
                        insertIndex++;
                    }
                }
                break;
            }
            case 1: {
                PhotoViewerFragment fragment = (PhotoViewerFragment) target;
                // Uses the same lifecycle guard as the home case, read from this fragment's
                // lifecycleHelper.
                if (!((java.util.concurrent.atomic.AtomicBoolean) fragment.lifecycleHelper.payload).get()
                        || !fragment.isAdded()) {
                    return;
                }
                okhttp3.Response httpResponse = result.raw();
                com.talnodor.api.response.BasicResponse<com.talnodor.api.response.LikeResponse> body =
                        (com.talnodor.api.response.BasicResponse<com.talnodor.api.response.LikeResponse>) result.body();
                // This branch needs only HTTP success, a body and data before updating the text.
                // Otherwise the displayed count stays as it was.
                if (httpResponse.isSuccessful() && body != null && body.getData() != null) {
                    fragment.likeCountView.setText(String.valueOf(body.getData().getLikesCount()));
                }
                break;
            }

            case 3: {
                MainActivity activity = (MainActivity) target;
                okhttp3.Response httpResponse = result.raw();
                com.talnodor.api.response.BasicResponse<Boolean> body =
                        (com.talnodor.api.response.BasicResponse<Boolean>) result.body();

                if (!httpResponse.isSuccessful()) {
                    try {
                        // On a non-2xx status the error body is logged. Any exception while
                        // reading it is swallowed, so the flag below is still written.
                        okhttp3.ResponseBody errorBody = result.errorBody();
                        Log.e("SUPERADMIN_CHECK", "errorBody=" + (errorBody != null ? errorBody.string() : "null"));
                    } catch (Exception ignored) {
                        // fallback
                    }
                }

                // The flag is true only for a successful reply whose data is Boolean.TRUE. A null
                // body or null data stores false.
                boolean isSuperAdmin = httpResponse.isSuccessful()
                        && body != null
                        && Boolean.TRUE.equals(body.getData());

                // apply updates the in-memory preferences at once, so refreshDrawer can read the
                // new value right away even though the disk write happens later.
                activity.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("is_super_admin", isSuperAdmin)
                        .apply();

                activity.refreshDrawer();
                break;
            }
            default: {
                app.viewmodel.ArtistBioViewModel viewModel = (app.viewmodel.ArtistBioViewModel) target;
                okhttp3.Response httpResponse = result.raw();
                com.talnodor.api.response.BasicResponse<com.talnodor.api.models.BioArtistData> body =
                        (com.talnodor.api.response.BasicResponse<com.talnodor.api.models.BioArtistData>) result.body();
                if (httpResponse.isSuccessful() && body != null && body.isSuccess()) {
                    // A successful reply clears loading and error and passes the data on, even
                    // when that data is null.
                    viewModel.bioState.setValue(new app.state.BioArtistUiState(
                            false,
                            null,
                            body.getData()
                    ));
                } else {
                    viewModel.bioState.setValue(new app.state.BioArtistUiState(
                            false,
                            "Erreur lors du chargement des données.",
                            null
                    ));
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call call, Throwable t) {
        switch (kind) {
            case 0: {
                HomeFragment f = (HomeFragment) target;
                if (!((java.util.concurrent.atomic.AtomicBoolean) f.lifecycleState.payload).get() || !f.isAdded()) {
                    return;
                }
                // On failure the sliders are cleared with an empty list. The headers and the
                // dynamic sections keep whatever they showed before.
                if (f.featuredAdapter != null) {
                    f.featuredAdapter.submitSections(new ArrayList<>());
                }
                break;
            }
            case 1: {
                // A failed like request leaves the displayed count unchanged.
                break;
            }
            case 3: {
                // Only logs the failure, so the stored super-admin flag keeps its previous value.
                Log.e("SUPERADMIN_CHECK", "Échec vérification superadmin : " + t.getMessage(), t);
                break;
            }
            // Ends loading and shows a connection error that includes the throwable's message.
            default:
                ((app.viewmodel.ArtistBioViewModel) target)
                        .bioState
                        .setValue(new app.state.BioArtistUiState(
                                false,
                                "Problème de connexion : " + t.getMessage(),
                                null
                        ));
                break;
        }
    }

    private void handleError(retrofit2.Call call, Throwable error) {
    }
}
