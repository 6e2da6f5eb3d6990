/*
 * Shows the details of one agenda event: title, category, place, time range, price ribbon, banner
 * image, action buttons and HTML content. The event arrives in one of two ways: a Serializable
 * "event" argument, bound at once by bindEvent, or an "event_id" argument, fetched through
 * getAgendaDetails. A fetched event goes to NextEventCallback, then eventLiveData, then
 * AgendaDetailObserver, which receives the id. bindEvent takes API times as UTC "yyyy-MM-dd
 * HH:mm:ss" strings and shows them in Paris time. It reads the content text size from the
 * "agenda_prefs" preferences.
 */
package com.talnodor.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import app.home.HomeHeaderBinder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.network.ApiClient;
import app.repository.NextEventCallback;
import app.ui.ActionClickListener9;
import app.ui.ContentActionClickListener;
import app.ui.ConsumerMapClickListener;
import app.ui2.AgendaDetailObserver;
import app.ui2.AppBarAlphaListener;
import app.ui2.BundleUtils;
import app.ui2.MultiActionClickListener;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.talnodor.api.models.AgendaEvent;
import com.talnodor.slywebradio.R;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Fragment de détail d'un événement de l'agenda.
 */
public class FragmentAgendaDetails extends Fragment {

    // ── Views ────────────────────────────────────────────────────────────────
    public AppBarLayout       appBar;
    public ProgressBar        progressBar;
    public ImageView          bannerImage;
    public TextView           priceView;
    public TextView           titleView;
    public Chip               categoryChip;
    public Chip               whenChip;
    public Chip               placeChip;
    public View               shareButton;
    public View               textSizeButton;
    public MaterialButton     calendarButton;
    public MaterialButton     itineraryButton;
    public TextView           contentView;

    // ── Data ─────────────────────────────────────────────────────────────────
    public final MutableLiveData<AgendaEvent> eventLiveData = new MutableLiveData<>();
    /**
     * Holds the event currently shown; set from the arguments and again by each bindEvent call.
     */
    public AgendaEvent       event;

    /**
     * Null, empty and whitespace-only strings all count as blank; bindEvent uses this to hide
     * chips and to choose the date display.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    // ── Constructeur ─────────────────────────────────────────────────────────
    public FragmentAgendaDetails() {
        super(R.layout.fragment_agenda_details);
    }

    @Override
    public final void onDestroyView() {
        // Clears these view references so the fragment, which can outlive its view, no longer
        // holds them.
        progressBar = null; bannerImage  = null;
        titleView   = null; contentView  = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        appBar         = view.findViewById(R.id.appbar);
        progressBar    = view.findViewById(R.id.progress_details);
        bannerImage    = view.findViewById(R.id.banner);
        priceView      = view.findViewById(R.id.priceRibbon);
        titleView      = view.findViewById(R.id.details_title);
        categoryChip   = view.findViewById(R.id.chipCategory);
        whenChip       = view.findViewById(R.id.chipWhen);
        placeChip      = view.findViewById(R.id.chipPlace);
        shareButton    = view.findViewById(R.id.btnShare);
        textSizeButton = view.findViewById(R.id.btn_text_size);
        calendarButton  = view.findViewById(R.id.btnAddCalendar);
        itineraryButton = view.findViewById(R.id.btnItinerary);
        // ── Le contenu HTML est affiché dans un TextView ──────────────────────
        contentView = view.findViewById(R.id.content);

        HomeHeaderBinder.bind(view, this);

        // ── Synchronisation du bandeau prix avec le scroll ────────────────────
        if (appBar != null && priceView != null) {
            // The listener is added only when both the app bar and the price ribbon exist in the
            // layout.
            appBar.addOnOffsetChangedListener(new AppBarAlphaListener(this));
        }

        Bundle args  = getArguments();
        // A missing id gives 0, and an id of 0 or less never triggers a network fetch.
        int eventId = (args != null) ? args.getInt("event_id", 0) : 0;
        if (args != null && args.containsKey("event")) {
            Serializable ev;
            // From API 33 the event is read through BundleUtils.getEvent; below that,
            // getSerializable is used and any value that is not an AgendaEvent becomes null.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                ev = BundleUtils.getEvent(args);
            } else {
                Object obj = args.getSerializable("event");
                ev = obj instanceof AgendaEvent ? (AgendaEvent) obj : null;
            }
            event = (AgendaEvent) ev;
            // An event passed as an argument fills the screen at once, with no network call.
            if (event != null) bindEvent(event);
        }

        final LifecycleOwner lifecycle = getViewLifecycleOwner();
        AgendaDetailObserver handler = new AgendaDetailObserver(this, eventId);
        eventLiveData.observe(lifecycle, handler);

        // A fetch happens only for a positive id when no event came in the arguments, so passing
        // both shows the argument copy and sends no request.
        if (eventId > 0 && event == null) {
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            ApiClient.getService()
                    .getAgendaDetails("getAgendaEventById", eventId, "YOUR_API_KEY")
                    .enqueue(new NextEventCallback(eventLiveData));
        }

    }

    // ── bindEvent ─────────────────────────────────────────────────────────────
    public final void bindEvent(@NonNull AgendaEvent e) {
        // Each view below is null-checked, so views missing from the layout or cleared by
        // onDestroyView are skipped.
        event = e;

        if (titleView != null) {
            String t = e.getTitle();
            titleView.setText(t != null ? t : "");
        }
        if (categoryChip != null) {
            String cat       = e.getCategory();
            boolean hasCat   = !isBlank(cat);
            categoryChip.setText(hasCat ? cat : getString(R.string.v_nement));
            // A blank category hides the chip, so the fallback text set just before is never seen.
            categoryChip.setVisibility(hasCat ? View.VISIBLE : View.GONE);
        }
        if (placeChip != null) {
            String place     = e.getPlace();
            boolean hasPlace = !isBlank(place);
            placeChip.setText(hasPlace ? place : getString(R.string.lieu_non_pr_cis));
            placeChip.setVisibility(hasPlace ? View.VISIBLE : View.GONE);

        }
        if (whenChip != null) {
            String start   = e.getStart();
            String end     = e.getEnd();
            boolean hasEnd = !isBlank(end);
            String display;
            // A null or blank start shows the date_venir string and skips all parsing.
            if (isBlank(start)) {
                // ── Aucune date : "À venir" ───────────────────────────────
                display = getString(R.string.date_venir);
            } else {
                try {
                    // The API string is read as a UTC wall-clock time and converted to Paris time,
                    // e.g. 18:30:00 UTC shows as 19:30 in winter (UTC+1) and 20:30 in summer
                    // (UTC+2).
                    LocalDateTime startLocal = LocalDateTime.parse(start, SQL_DATE_TIME_FORMAT);
                    ZonedDateTime startParis = startLocal.atZone(ZoneOffset.UTC)
                            .withZoneSameInstant(PARIS_ZONE);
                    String startPart  = startParis.format(DISPLAY_DATE_FORMAT);

                    if (hasEnd) {
                        // ── Start + End → afficher la plage horaire ───────
                        // Si même jour : "HH:mm" seulement (format court)
                        // Si jours différents : date complète de end
                        LocalDateTime endLocal = LocalDateTime.parse(end, SQL_DATE_TIME_FORMAT);
                        ZonedDateTime endParis = endLocal.atZone(ZoneOffset.UTC)
                                .withZoneSameInstant(PARIS_ZONE);

                        // Days are compared in Paris time, not UTC: in summer, 21:00 to 23:00 UTC
                        // is one UTC day but 23:00 to 01:00 in Paris, so the end part gets its
                        // full date.
                        boolean sameDay = startParis.toLocalDate()
                                .equals(endParis.toLocalDate());
                        String endPart = sameDay
                                ? endParis.format(java.time.format.DateTimeFormatter
                                .ofPattern("HH:mm", java.util.Locale.FRANCE))
                                : endParis.format(DISPLAY_DATE_FORMAT);

                        // Start and end parts are joined by a spaced arrow character.
                        display = startPart + " \u27aa " + endPart;
                    } else {
                        // ── Start seul → date et heure de début ───────────
                        display = startPart;
                    }
                } catch (Exception ex) {
                    // A parse failure of start or of end shows the raw start string instead.
                    display = start; // fallback : afficher brut si format inconnu
                }
            }
            whenChip.setText(display);
        }
        // ── Bandeau prix ──────────────────────────────────────────────────────
        if (priceView != null) {
            String rawPrice = e.getPrice();
            // A null price is treated as empty, and surrounding spaces are removed before the
            // checks below.
            rawPrice = rawPrice  == null ? "" : rawPrice.trim();
            String label;
            if (rawPrice.isEmpty()) {
                label = "\u2014";
            } else if (rawPrice.equals("0") || rawPrice.equalsIgnoreCase(getString(R.string.gratuit))) {
                label = getString(R.string.gratuit);
            } else {
                String lower = rawPrice.toLowerCase();
                // A bare number such as "12" becomes "12 €", while a value already holding the
                // euro sign or "payant" is kept as is.
                label = lower.contains("\u20ac") || lower.contains("payant") ? rawPrice : rawPrice + " \u20ac";
            }
            priceView.setText(label);
            // The ribbon is hidden only for the dash label, which comes from an empty price.
            priceView.setVisibility(label.equals("\u2014") ? View.GONE : View.VISIBLE);
        }
        if (bannerImage != null) {
            RequestBuilder req = Glide.with(this)
                    .load(e.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // The placeholder is shown while the image loads.
            req = (RequestBuilder) req.placeholder(R.drawable.placeholder_agenda);
            req.into(bannerImage);
        }
        if (shareButton != null)
            shareButton.setOnClickListener(new ContentActionClickListener(3, this, e));
        if (calendarButton != null)
            calendarButton.setOnClickListener(new ActionClickListener9(2, this, e));
        if (itineraryButton != null)
            itineraryButton.setOnClickListener(new ConsumerMapClickListener(1, this, e));
        if (textSizeButton != null)
            textSizeButton.setOnClickListener(new MultiActionClickListener(this, 0));
        if (contentView != null) {
            String raw = e.getContent();
            // Null content renders as empty text, and LinkMovementMethod makes links in the HTML
            // clickable.
            contentView.setText(Html.fromHtml(raw != null ? raw : "", Html.FROM_HTML_MODE_LEGACY));
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            android.content.SharedPreferences prefs = requireContext().getSharedPreferences("agenda_prefs", android.content.Context.MODE_PRIVATE);
            // The content text size comes from "agenda_text_size_sp" in "agenda_prefs", with a
            // default of 16 sp.
            float savedTextSize = prefs.getFloat("agenda_text_size_sp", 16f);
            contentView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, savedTextSize);
        }
    }

    // Format des dates renvoyées par l'API (heure UTC)
    public static final DateTimeFormatter SQL_DATE_TIME_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Gives French weekday and month abbreviations, a bullet, then 24-hour time.
     */
    public static final DateTimeFormatter DISPLAY_DATE_FORMAT =
            DateTimeFormatter.ofPattern("EEE d MMM \u2022 HH:mm", Locale.FRANCE);
    /**
     * A named zone rather than a fixed offset, so the UTC+1/UTC+2 daylight-saving switch is
     * applied per date.
     */
    public static final ZoneId PARIS_ZONE = ZoneId.of("Europe/Paris");
}
