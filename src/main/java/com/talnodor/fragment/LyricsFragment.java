/*
 * Shows song lyrics with artist, title and cover art, taking the values from navigation arguments.
 * onViewCreated restores the saved lyrics text size, trims the four arguments and picks one path:
 * an error message when artist or title is empty, direct display when lyrics were passed in, or
 * else an asynchronous LRCLIB lookup through the shared OkHttp client, handed to LyricsCallback.
 * If building that URL throws, fetchLyrics asks the app's own API instead. The fetchLyrics
 * callbacks check the AtomicBoolean in viewGuard, which onDestroyView sets to false, and isAdded
 * before they touch views, and loadCover loads one URL into both image views through Glide.
 */
package com.talnodor.fragment;

import app.ui2.ActionClickListener;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.LyricsResponse;
import com.talnodor.slywebradio.R;

import app.ui.ResultMapper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.gson.Gson;
import app.buffers.ResultHandler;
import app.ui.listeners.DeferredRunnable;

import okhttp3.OkHttpClient;
import okhttp3.Request;


import app.ui2.LyricsArgs;
import app.ui2.LyricsCallback;
import app.ui2.MediaEffects;

public class LyricsFragment extends Fragment {

    /**
     * Its payload is read as an AtomicBoolean; onDestroyView sets it to false, and the fetchLyrics
     * callbacks return early once it is false.
     */
    public final ResultHandler viewGuard = new ResultHandler();
    public ImageView coverImage;
    public ImageView backgroundImage;
    public TextView artistView;
    public TextView titleView;
    public TextView lyricsView;
    public TextView errorView;
    public ProgressBar progressBar;

    /**
     * Each argument string starts empty and, once read in onViewCreated, is trimmed and never
     * null.
     */
    public String artist = "";
    public String title = "";
    public String coverUrl = "";
    public String lyricsArg = "";

    // Client OkHttp
    public static final OkHttpClient httpClient;

    private static final String API_KEY = "YOUR_API_KEY";
    private static final String ACTION_GET_LYRICS = "getLyrics";

    // Stockage persistant de la taille du texte
    private static final String PREFS_NAME = "lyrics_text_prefs";
    private static final String KEY_TEXT_SIZE = "lyrics_text_size";
    /**
     * Default lyrics size in sp, used until a size has been stored under KEY_TEXT_SIZE.
     */
    private static final float DEFAULT_TEXT_SIZE = 16f;
    public static final Gson lyricsStore;

    static {
        // The client is built once for the class with 8-second connect and read timeouts and is
        // shared by every instance.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(8L, java.util.concurrent.TimeUnit.SECONDS);
        builder.readTimeout(8L, java.util.concurrent.TimeUnit.SECONDS);
        httpClient = builder.build();
        lyricsStore = new Gson();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewGuard.setFlag();
        return inflater.inflate(R.layout.fragment_lyrics, container, false);
    }

    /**
     * Only the flag changes here; a request still in flight still completes, and the fetchLyrics
     * callbacks then see false and skip all UI work.
     */
    @Override
    public void onDestroyView() {
        ((AtomicBoolean) viewGuard.payload).set(false);
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        coverImage = view.findViewById(R.id.iv_cover);
        backgroundImage = view.findViewById(R.id.img_bg);
        artistView = view.findViewById(R.id.textArtist);
        titleView = view.findViewById(R.id.textTitle);
        lyricsView = view.findViewById(R.id.textLyrics);
        errorView = view.findViewById(R.id.textError);
        progressBar = view.findViewById(R.id.progress);
        View btnTextSize = view.findViewById(R.id.btn_text_size_lyrics);

        // Initialisation de la taille de police sauvegardée
        if (lyricsView != null) {
            SharedPreferences prefs = requireContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // The stored value is applied in sp, the same unit as DEFAULT_TEXT_SIZE.
            float savedSize = prefs.getFloat(KEY_TEXT_SIZE, DEFAULT_TEXT_SIZE);
            lyricsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, savedSize);
        }

        if (btnTextSize != null) {
            btnTextSize.setOnClickListener(new ActionClickListener(this, 6));
        }

        Bundle args = getArguments();
        if (args != null) {
            // Lecture des arguments de navigation (chaîne vide si absent)
            LyricsArgs lyricsArgs = new LyricsArgs();
            // All four keys follow the same rule: an absent key becomes an empty string, and a key
            // present with a null value throws IllegalArgumentException. A caller must therefore
            // either omit a key or pass a non-null string.
            args.setClassLoader(LyricsArgs.class.getClassLoader());
            HashMap argMap = lyricsArgs.arguments;
            if (args.containsKey("arg_artist")) {
                String value = args.getString("arg_artist");
                if (value == null) {
                    throw new IllegalArgumentException("Argument \"arg_artist\" is marked as non-null but was passed a null value.");
                }
                argMap.put("arg_artist", value);
            } else {
                argMap.put("arg_artist", "");
            }
            if (args.containsKey("arg_title")) {
                String value = args.getString("arg_title");
                if (value == null) {
                    throw new IllegalArgumentException("Argument \"arg_title\" is marked as non-null but was passed a null value.");
                }
                argMap.put("arg_title", value);
            } else {
                argMap.put("arg_title", "");
            }
            if (args.containsKey("arg_cover")) {
                String value = args.getString("arg_cover");
                if (value == null) {
                    throw new IllegalArgumentException("Argument \"arg_cover\" is marked as non-null but was passed a null value.");
                }
                argMap.put("arg_cover", value);
            } else {
                argMap.put("arg_cover", "");
            }
            if (args.containsKey("arg_lyrics")) {
                String value = args.getString("arg_lyrics");
                if (value == null) {
                    throw new IllegalArgumentException("Argument \"arg_lyrics\" is marked as non-null but was passed a null value.");
                }
                argMap.put("arg_lyrics", value);
            } else {
                argMap.put("arg_lyrics", "");
            }
            // Values are read back through the LyricsArgs getters, with null turned into empty and
            // surrounding spaces trimmed; for example, " Adele " becomes "Adele".
            String argArtist = lyricsArgs.getArtist();
            artist = (argArtist == null ? "" : argArtist).trim();
            String argTitle = lyricsArgs.getTitle();
            title = (argTitle == null ? "" : argTitle).trim();
            String argCover = lyricsArgs.getCover();
            coverUrl = (argCover == null ? "" : argCover).trim();
            String argLyrics = lyricsArgs.getLyrics();
            lyricsArg = (argLyrics != null ? argLyrics : "").trim();
        }

        if (artistView != null) artistView.setText(artist);
        if (titleView != null) titleView.setText(title);
        // A non-empty cover argument is loaded before the lyrics path is chosen, so it appears
        // even when artist or title is missing.
        if (!TextUtils.isEmpty(coverUrl)) {
            loadCover(coverUrl);
        }

        // A lookup needs both artist and title; without them the fragment shows
        // informations_manquantes and makes no network call.
        if (TextUtils.isEmpty(artist) || TextUtils.isEmpty(title)) {
            if (isAdded()) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (lyricsView != null) lyricsView.setVisibility(View.GONE);
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(R.string.informations_manquantes);
                }
            }
            return;
        }

        // Lyrics passed as an argument take precedence over both network sources, so no request is
        // made.
        if (!TextUtils.isEmpty(lyricsArg)) {
            showLyrics(lyricsArg);
            return;
        }

        // État de chargement pour LRCLIB
        if (isAdded()) {
            // The lyrics and error views are hidden only when the layout has a progress bar.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                if (lyricsView != null) lyricsView.setVisibility(View.GONE);
                if (errorView != null) errorView.setVisibility(View.GONE);
            }
        }

        // Appel à LRCLIB via OkHttp.
        String lrclibUrl;
        try {
            // URLEncoder applies form encoding, so a space becomes a plus sign; for example, the
            // artist Daft Punk is sent as Daft+Punk.
            String encodedArtist = URLEncoder.encode(artist, "UTF-8");
            String encodedTitle = URLEncoder.encode(title, "UTF-8");
            lrclibUrl = "https://lrclib.net/api/get?artist_name=" + encodedArtist + "&track_name=" + encodedTitle;
        } catch (Exception e) {
            // If encoding throws, the lookup falls back to the app API rather than leaving the
            // loading state on screen.
            fetchLyrics(); // Secours
            return;
        }

        Request.Builder requestBuilder = new Request.Builder();
        // The LRCLIB URL is passed through ApiClient.station before it becomes the request URL.
        // The built request is then queued on the shared client, and LyricsCallback receives this
        // fragment to handle the reply.
        requestBuilder.url(app.network.ApiClient.station(lrclibUrl));
        Request request = requestBuilder.build();

        // Lancement de l'appel de façon asynchrone via okhttp3
        httpClient.newCall(request).enqueue(new LyricsCallback(this));
    }

    /**
     * Returns at once when the fragment is detached, because the callbacks below need
     * requireActivity and the views.
     */
    public final void fetchLyrics() {
        if (!isAdded()) return;

        // L'action est en premier, puis l'artiste et le titre, enfin la clé API
        Call<BasicResponse<LyricsResponse>> call = ResultMapper.getService().getLyrics(
                ACTION_GET_LYRICS,
                artist,
                title,
                API_KEY
        );

        call.enqueue(new Callback<BasicResponse<LyricsResponse>>() {
            @Override
            public void onResponse(Call<BasicResponse<LyricsResponse>> c, Response<BasicResponse<LyricsResponse>> raw) {
                // Two checks: the view flag catches a destroyed view while the fragment is still
                // added, and isAdded catches a detached fragment.
                if (!((AtomicBoolean) viewGuard.payload).get() || !isAdded()) return;

                okhttp3.Response response = raw.raw();
                BasicResponse<LyricsResponse> body = raw.body();

                // Any of these counts as a failure: an HTTP status outside 200 to 299, no parsed
                // body, isSuccess false, no data, or empty lyrics. Each case posts
                // DeferredRunnable with tag 3 to the UI thread.
                if (!response.isSuccessful() || body == null || !body.isSuccess() || body.getData() == null
                        || TextUtils.isEmpty(body.getData().getLyrics())) {
                    if (isAdded()) {
                        requireActivity().runOnUiThread(new DeferredRunnable(LyricsFragment.this, 3));
                    }
                    return;
                }

                LyricsResponse data = body.getData();
                String finalLyrics = data.getLyrics();

                // Les retours à la ligne sont convertis pour l'affichage HTML
                if (isAdded() && lyricsView != null) {
                    // Line breaks become <br/> because Html.fromHtml treats plain newlines as
                    // spaces; for example, "a\nb" becomes "a<br/>b". The flag value 0 selects the
                    // legacy parsing mode.
                    String html = finalLyrics.replace("\n", "<br/>");
                    // Alpha starts at zero and animates to one over 500 ms, which fades the text
                    // in.
                    lyricsView.setAlpha(0f);
                    lyricsView.setText(Html.fromHtml(html, 0));
                    lyricsView.setVisibility(View.VISIBLE);
                    lyricsView.animate().alpha(1f).setDuration(500).start();
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                    if (errorView != null) errorView.setVisibility(View.GONE);
                }

                // A cover passed in the arguments takes precedence over the response image, which
                // is used only when coverUrl is empty.
                String finalImage = data.getImage();
                if (!TextUtils.isEmpty(coverUrl)) {
                    finalImage = coverUrl;
                }

                if (!TextUtils.isEmpty(finalImage)) {
                    loadCover(finalImage);
                }

                // The response's artist and title replace the values on screen only when they are
                // non-empty.
                if (!TextUtils.isEmpty(data.getArtist()) && artistView != null) {
                    artistView.setText(data.getArtist());
                }
                if (!TextUtils.isEmpty(data.getTitle()) && titleView != null) {
                    titleView.setText(data.getTitle());
                }
            }

            @Override
            public void onFailure(Call<BasicResponse<LyricsResponse>> c, Throwable t) {
                // A network failure posts the same DeferredRunnable with tag 3 as an unusable
                // response does.
                if (!((AtomicBoolean) viewGuard.payload).get() || !isAdded()) return;
                if (isAdded()) {
                    requireActivity().runOnUiThread(new DeferredRunnable(LyricsFragment.this, 3));
                }
            }
        });
    }

    /**
     * Glide.with(this) needs an attached fragment, hence the isAdded check; empty URLs are
     * ignored.
     */
    public final void loadCover(String url) {
        if (TextUtils.isEmpty(url) || !isAdded()) return;

        // The cover is center-cropped and then rounded with a 24-pixel corner radius, in that
        // order, and it cross-fades in. The background gets only a center crop.
        if (coverImage != null) {
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                    .load(url)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(24))))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(coverImage);
        }

        if (backgroundImage != null) {
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                    .load(url)
                    .centerCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(backgroundImage);

            if (isAdded() && backgroundImage != null) {
                // Android 12 (API 31) and later apply the render effect returned by
                // MediaEffects.blurEffect(); older versions instead lower the background to 12
                // percent opacity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    backgroundImage.setRenderEffect(MediaEffects.blurEffect());
                } else {
                    backgroundImage.setAlpha(0.12f);
                }
            }
        }
    }

    /**
     * Argument lyrics are set as plain text, unlike fetched lyrics, which go through HTML
     * conversion. The progress and error views are hidden only when lyricsView exists.
     */
    public final void showLyrics(String lyrics) {
        if (!isAdded()) return;
        if (lyricsView != null) {
            lyricsView.setAlpha(0f);
            lyricsView.setText(lyrics);
            lyricsView.setVisibility(View.VISIBLE);
            lyricsView.animate().alpha(1f).setDuration(500).start();

            // L'état de chargement est masqué
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (errorView != null) errorView.setVisibility(View.GONE);
        }
    }
}
