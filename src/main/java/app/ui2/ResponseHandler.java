package app.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.ui.DisplayDensity;

import com.google.android.gms.internal.measurement.zzs;
import com.google.android.gms.internal.measurement.zzv;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.PhotoViewerFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Shared callback object for several screens; {@code kind} selects which target and behaviour apply.
 */
@SuppressWarnings({"Convert2MethodRef", "ClassCanBeRecord"})
public final class ResponseHandler implements gh.f_2, t0.p_2, zzv, OnCompleteListener {

    // Chooses which cast of target is valid and which branch runs in every callback. Success and
    // failure handle kinds 0, 1 and 3; any other value, 2 included, falls to the
    // ArtistBioViewModel branch.
    public final int kind;
    public final Object target;

    public ResponseHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public t0.q0_2 a(View view, t0.q0_2 insets) {
        // Kept so the incoming insets are passed on unchanged unless the top inset is changed
        // below.
        int originalTop = insets.d();
        i.h_2 delegate = (i.h_2) target;
        Context context = delegate.v;
        int newTop = insets.d();
        View actionModeView = delegate.G;
        boolean showStatusGuard;
        if (actionModeView != null && actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams modeLayoutParams = (ViewGroup.MarginLayoutParams) delegate.G.getLayoutParams();
            boolean layoutParamsChanged = true;
            if (delegate.G.isShown()) {
                // Both rects are allocated together on first use and reused on later inset passes.
                if (delegate.o0_3 == null) {
                    delegate.o0_3 = new Rect();
                    delegate.p0 = new Rect();
                }
                Rect insetsRect = delegate.o0_3;
                Rect localInsets = delegate.p0;
                // Rect.set takes left, top, right, bottom, so b, d, c and a are read in that
                // order.
                insetsRect.set(insets.b(), insets.d(), insets.c(), insets.a());
                ViewGroup subDecor = delegate.M;
                if (Build.VERSION.SDK_INT >= 29) {
                    o.i1_2.a_2.a(subDecor, insetsRect, localInsets);
                } else {
                    // before API 29 View#computeFitSystemWindows is only reachable through reflection
                    if (!o.i1_2.a) {
                        // Set before the lookup so that a failed lookup is not retried; b then
                        // stays null for good.
                        o.i1_2.a = true;
                        try {
                            o.i1_2.b = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
                            if (!o.i1_2.b.isAccessible()) {
                                o.i1_2.b.setAccessible(true);
                            }
                        } catch (NoSuchMethodException ignored) {
                        }
                    }
                    Method computeMethod = o.i1_2.b;
                    // If the method could not be found, insetsRect keeps the raw inset values and
                    // localInsets is left untouched.
                    if (computeMethod != null) {
                        try {
                            computeMethod.invoke(subDecor, insetsRect, localInsets);
                        } catch (Exception ignored) {
                        }
                    }
                }
                int top = insetsRect.top;
                int left = insetsRect.left;
                int right = insetsRect.right;
                t0.q0_2 rootInsets = t0.d0_2.e_2.a(delegate.M);
                // Without root insets, the guard's side margins fall back to 0.
                int rootLeft = rootInsets == null ? 0 : rootInsets.b();
                int rootRight = rootInsets == null ? 0 : rootInsets.c();
                boolean marginsChanged;
                // The margins are only written when they differ, so an unchanged pass does not
                // trigger setLayoutParams.
                if (modeLayoutParams.topMargin == top && modeLayoutParams.leftMargin == left
                        && modeLayoutParams.rightMargin == right) {
                    marginsChanged = false;
                } else {
                    modeLayoutParams.topMargin = top;
                    modeLayoutParams.leftMargin = left;
                    modeLayoutParams.rightMargin = right;
                    marginsChanged = true;
                }
                // The guard is created once, only when there is a positive top, and starts GONE.
                // Its height is the top margin and its sides follow the root insets. Index -1
                // appends it as the last child.
                if (top > 0 && delegate.O == null) {
                    delegate.O = new View(context);
                    delegate.O.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, modeLayoutParams.topMargin, Gravity.TOP | Gravity.LEFT);
                    params.leftMargin = rootLeft;
                    params.rightMargin = rootRight;
                    delegate.M.addView(delegate.O, -1, params);
                } else {
                    View existingGuard = delegate.O;
                    if (existingGuard != null) {
                        ViewGroup.MarginLayoutParams guardLayoutParams =
                                (ViewGroup.MarginLayoutParams) existingGuard.getLayoutParams();
                        int height = guardLayoutParams.height;
                        int topMargin = modeLayoutParams.topMargin;
                        // An existing guard is relaid out only when its height or side margins no
                        // longer match.
                        if (height != topMargin || guardLayoutParams.leftMargin != rootLeft
                                || guardLayoutParams.rightMargin != rootRight) {
                            guardLayoutParams.height = topMargin;
                            guardLayoutParams.leftMargin = rootLeft;
                            guardLayoutParams.rightMargin = rootRight;
                            delegate.O.setLayoutParams(guardLayoutParams);
                        }
                    }
                }
                View currentGuard = delegate.O;
                showStatusGuard = currentGuard != null;
                // The colour is picked only while the guard is not yet visible. The
                // light-status-bar flag selects the light variant.
                if (showStatusGuard && currentGuard.getVisibility() != View.VISIBLE) {
                    View guard = delegate.O;
                    guard.setBackgroundColor((guard.getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0
                            ? h0.a_2.getColor(context, R.color.abc_decor_view_status_guard_light)
                            : h0.a_2.getColor(context, R.color.abc_decor_view_status_guard));
                }
                // When the guard covers the top and T is false, the top inset is consumed so it is
                // not applied a second time further down.
                if (!delegate.T && showStatusGuard) {
                    newTop = 0;
                }
                // Starts true, so the hidden-with-margin branch below still commits its reset to
                // 0.
                layoutParamsChanged = marginsChanged;
            } else if (modeLayoutParams.topMargin != 0) {
                modeLayoutParams.topMargin = 0;
                showStatusGuard = false;
            } else {
                showStatusGuard = false;
                layoutParamsChanged = false;
            }
            if (layoutParamsChanged) {
                delegate.G.setLayoutParams(modeLayoutParams);
            }
        } else {
            showStatusGuard = false;
        }
        // Runs on every path. With no action-mode view, or a hidden one, the guard ends up GONE.
        View guardView = delegate.O;
        if (guardView != null) {
            guardView.setVisibility(showStatusGuard ? View.VISIBLE : View.GONE);
        }
        // New insets are built only when the top changed; otherwise the same instance is passed
        // on.
        return t0.d0_2.i(view, originalTop != newTop ? insets.f(insets.b(), newTop, insets.c(), insets.a()) : insets);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void f(gh.d_2 call, gh.c0_2 result) {
        // The same kinds are handled in g for failures.
        switch (kind) {
            case 0: {
                HomeFragment fragment = (HomeFragment) target;
                // The response is dropped unless the AtomicBoolean is set and y() returns true.
                if (!((java.util.concurrent.atomic.AtomicBoolean) fragment.lifecycleState.b).get() || !fragment.y()) {
                    return;
                }
                okhttp3.Response httpResponse = result.a;
                com.talnodor.api.response.BasicResponse<com.talnodor.api.response.HomeLayoutResponse> body =
                        (com.talnodor.api.response.BasicResponse<com.talnodor.api.response.HomeLayoutResponse>) result.b;

                java.util.List<com.talnodor.api.models.HomeSectionConfig> sections = null;

                // sections stays null unless the HTTP status, the body's own success flag and its
                // data all check out.
                if (httpResponse.isSuccessful() && body != null && body.isSuccess() && body.getData() != null) {
                    sections = body.getData().getSections();
                }

                // Built even when sections is null, so a failed load hands the adapter an empty
                // list. Matching is case-insensitive, and entries without a category are skipped.
                java.util.List<com.talnodor.api.models.HomeSectionConfig> newsSections = new java.util.ArrayList<>();
                if (sections != null) {
                    for (com.talnodor.api.models.HomeSectionConfig s : sections) {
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
                        // A null type becomes "" and matches no case.
                        String type = section.getType() != null
                                ? section.getType().toUpperCase()
                                : "";
                        switch (type) {
                            case "ARTISTS":
                                HomeFragment.bindSectionHeader(fragment.artistsHeaderIcon, fragment.artistsHeaderText, section);
                                break;
                            case "RELEASES":
                                HomeFragment.bindSectionHeader(fragment.releasesHeaderIcon, fragment.releasesHeaderText, section);
                                break;
                            case "ARTICLES":
                                HomeFragment.bindSectionHeader(fragment.articlesHeaderIcon, fragment.articlesHeaderText, section);
                                break;
                            case "PODCASTS":
                                HomeFragment.bindSectionHeader(fragment.podcastsHeaderIcon, fragment.podcastsHeaderText, section);
                                break;
                            case "PROGRAMS":
                                HomeFragment.bindSectionHeader(fragment.showsHeaderIcon, fragment.showsHeaderText, section);
                                break;
                            case "TEAM":
                                HomeFragment.bindSectionHeader(fragment.teamHeaderIcon, fragment.teamHeaderText, section);
                                break;
                        }
                    }
                }

                // Holds the views inflated by the previous response.
                java.util.ArrayList<View> generatedViews = fragment.favoriteList;
                // Returning here leaves the previous dynamic views and ordering in place.
                if (sections == null || sections.isEmpty() || fragment.dynamicSectionsContainer == null) {
                    return;
                }

                // Earlier generated views are removed first, so repeated responses do not stack
                // duplicates.
                generatedViews.forEach(fragment.dynamicSectionsContainer::removeView);
                generatedViews.clear();

                // Insertion order matters: containers without a configured position are re-added
                // in this order.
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

                // Only these types get a newly inflated view; any other unknown type is ignored.
                java.util.Set<String> newItemTypes = new java.util.HashSet<>(java.util.Arrays.asList(
                        "TEXT", "VIDEO", "TEXTINBLOC", "IMAGE"
                ));

                java.util.Map<String, Integer> existingPositions = new java.util.HashMap<>();
                java.util.List<java.util.Map.Entry<Integer, View>> ordered = new java.util.ArrayList<>();

                for (com.talnodor.api.models.HomeSectionConfig section : sections) {
                    String type = section.getType() != null ? section.getType().toUpperCase() : "";

                    // Known container types are never inflated, only repositioned.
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

                    Context context = fragment.X();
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
                            // 220 dp is the default. With density 2.75 it gives 605 px; the int
                            // cast truncates fractions.
                            int videoHeightDp = section.getHeightDp() != null ? section.getHeightDp() : 220;
                            ViewGroup.LayoutParams videoLp = pv.getLayoutParams();
                            videoLp.height = (int) (videoHeightDp * DisplayDensity.density);
                            pv.setLayoutParams(videoLp);
                            // A player is created only for non-empty content and is kept in
                            // recentItems.
                            if (!android.text.TextUtils.isEmpty(section.getContent())) {
                                androidx.media3.exoplayer.e_2 exo = new ExoPlayer.b_2(context.getApplicationContext()).a();
                                exo.W0(d2.x_2.d(section.getContent()));
                                exo.c();
                                pv.setPlayer(exo);
                                fragment.recentItems.add(exo);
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
                            ((com.bumptech.glide.l_2) com.bumptech.glide.c_2.c(context).c(context)
                                    .s(section.getContent())
                                    .c())
                                    .Y(iv);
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
                            // Color.parseColor throws IllegalArgumentException for an unknown
                            // format; in that case white is kept.
                            int bgParsed = Color.WHITE;
                            try {
                                bgParsed = !android.text.TextUtils.isEmpty(section.getBackgroundColor()) ? Color.parseColor(section.getBackgroundColor()) : Color.WHITE;
                            } catch (IllegalArgumentException ignored) {
                                // fallback
                            }
                            card.setCardBackgroundColor(bgParsed);
                            // Black is kept when the text colour is empty or unparseable.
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
                        generatedViews.add(v);
                        ordered.add(new java.util.AbstractMap.SimpleEntry<>(section.getPosition(), v));
                    }
                }

                // ajouter les conteneurs existants aux lignes triées
                for (java.util.Map.Entry<String, Integer> e : existingPositions.entrySet()) {
                    // Containers whose fragment field is null are left out of the ordering.
                    View container = existingViews.get(e.getKey());
                    if (container != null) {
                        ordered.add(new java.util.AbstractMap.SimpleEntry<>(e.getValue(), container));
                    }
                }

                // The old generated views are already removed at this point, but the existing
                // containers keep their places.
                if (ordered.isEmpty()) {
                    break;
                }

                // trier selon position
                ordered.sort(java.util.Comparator.comparingInt(o -> o.getKey()));

                // collecter les conteneurs existants sans position dans la configuration
                java.util.List<String> preservedKeys = new java.util.ArrayList<>();
                // Containers with no configured position are appended after all ordered entries.
                for (String key : existingViews.keySet()) {
                    if (!existingPositions.containsKey(key)) {
                        preservedKeys.add(key);
                    }
                }

                // calculer la position d'insertion - premier child existant de nos containers
                int insertIndex = Integer.MAX_VALUE;
                for (View v : existingViews.values()) {
                    if (v == null) continue;
                    int idx = fragment.dynamicSectionsContainer.indexOfChild(v);
                    if (idx >= 0) insertIndex = Math.min(insertIndex, idx);
                }
                // If no container is attached, everything is appended at the end.
                if (insertIndex == Integer.MAX_VALUE) insertIndex = fragment.dynamicSectionsContainer.getChildCount();

                // retirer tous nos containers existants du container
                for (View v : existingViews.values()) {
                    // All containers are detached first; addView throws for a child that still has
                    // a parent.
                    if (v != null) fragment.dynamicSectionsContainer.removeView(v);
                }

                // réinsérer les éléments ordonnés à partir de insertIndex
                for (java.util.Map.Entry<Integer, View> entry : ordered) {
                    // Incrementing keeps the sorted order.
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
                if (!((java.util.concurrent.atomic.AtomicBoolean) fragment.lifecycleHelper.b).get()
                        || !fragment.y()) {
                    return;
                }
                okhttp3.Response httpResponse = result.a;
                com.talnodor.api.response.BasicResponse<com.talnodor.api.response.LikeResponse> body =
                        (com.talnodor.api.response.BasicResponse<com.talnodor.api.response.LikeResponse>) result.b;
                // The count is left as it was unless the HTTP call succeeded and data is present.
                if (httpResponse.isSuccessful() && body != null && body.getData() != null) {
                    fragment.likeCountView.setText(String.valueOf(body.getData().getLikesCount()));
                }
                break;
            }

            case 3: {
                MainActivity activity = (MainActivity) target;
                okhttp3.Response httpResponse = result.a;
                com.talnodor.api.response.BasicResponse<Boolean> body =
                        (com.talnodor.api.response.BasicResponse<Boolean>) result.b;

                // Only read on failure; ResponseBody.string() consumes the body and can throw,
                // which is ignored here.
                if (!httpResponse.isSuccessful()) {
                    try {
                        okhttp3.ResponseBody errorBody = result.c;
                        Log.e("SUPERADMIN_CHECK", "errorBody=" + (errorBody != null ? errorBody.string() : "null"));
                    } catch (Exception ignored) {
                        // fallback
                    }
                }

                // False unless the HTTP call succeeded and data is exactly TRUE; null data counts
                // as false.
                boolean isSuperAdmin = httpResponse.isSuccessful()
                        && body != null
                        && Boolean.TRUE.equals(body.getData());

                // Written on every response, so an HTTP error clears a previously stored flag.
                // apply() writes asynchronously.
                activity.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("is_super_admin", isSuperAdmin)
                        .apply();

                activity.refreshNavigationDrawer();
                break;
            }
            default: {
                app.viewmodel.ArtistBioViewModel viewModel = (app.viewmodel.ArtistBioViewModel) target;
                okhttp3.Response httpResponse = result.a;
                com.talnodor.api.response.BasicResponse<com.talnodor.api.models.BioArtistData> body =
                        (com.talnodor.api.response.BasicResponse<com.talnodor.api.models.BioArtistData>) result.b;
                // Loading is set to false in both outcomes.
                if (httpResponse.isSuccessful() && body != null && body.isSuccess()) {
                    viewModel.state.i(new app.model.UiState(
                            false,
                            null,
                            body.getData()
                    ));
                } else {
                    viewModel.state.i(new app.model.UiState(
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
    public void g(gh.d_2 call, Throwable t) {
        // Kind 1 ignores failures.
        switch (kind) {
            case 0: {
                HomeFragment f = (HomeFragment) target;
                if (!((java.util.concurrent.atomic.AtomicBoolean) f.lifecycleState.b).get() || !f.y()) {
                    return;
                }
                // An empty list clears the slider on network failure.
                if (f.featuredAdapter != null) {
                    f.featuredAdapter.submitSections(new ArrayList<>());
                }
                break;
            }
            case 1: {
                break;
            }
            case 3: {
                // Only logged; the stored is_super_admin flag keeps its previous value.
                Log.e("SUPERADMIN_CHECK", "Échec vérification superadmin : " + t.getMessage(), t);
                break;
            }
            default:
                ((app.viewmodel.ArtistBioViewModel) target)
                        .state
                        .i(new app.model.UiState(
                                false,
                                "Problème de connexion : " + t.getMessage(),
                                null
                        ));
                break;
        }
    }

    @Override
    public void onComplete(Task task) {
        // Counted down whatever the task's outcome, so a waiting thread is released on failure
        // too.
        CountDownLatch latch = (CountDownLatch) target;
        latch.countDown();
    }

    @Override
    public void zza(zzs level, String message, List args, boolean isService, boolean isInternal) {
        q9.q1_2 app = (q9.q1_2) target;
        q9.x0_2 logger;
        // For ERROR and WARN, isService takes precedence over isInternal when choosing the logger.
        switch (level) {
            case DEBUG:
                logger = app.zzj().x;
                break;
            case ERROR:
                logger = isService ? app.zzj().r : (isInternal ? app.zzj().f : app.zzj().s);
                break;
            case WARN:
                logger = isService ? app.zzj().u : (isInternal ? app.zzj().t : app.zzj().v);
                break;
            case VERBOSE:
                logger = app.zzj().y;
                break;
            default:
                logger = app.zzj().w;
                break;
        }
        // One to three arguments are forwarded. With none or more than three, only the message is
        // logged and the arguments are dropped.
        switch (args.size()) {
            case 1:
                logger.b(message, args.get(0));
                break;
            case 2:
                logger.c(message, args.get(0), args.get(1));
                break;
            case 3:
                logger.d(message, args.get(0), args.get(1), args.get(2));
                break;
            default:
                logger.a(message);
                break;
        }
    }

    private void handleError(gh.d_2 call, Throwable error) {
    }
}
