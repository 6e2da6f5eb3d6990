package com.talnodor.slyradiotv;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.ui.PlayerWaveformView;
import com.talnodor.utils.UserPreferencesStore;
import app.core2.LoginPromptHelper;
import app.core2.Notifier;
import app.dispatch.TaskRunnable2;
import java.util.HashMap;
import java.util.List;
import app.chat2.r_2;
import app.library.RadioStation;
import q4.a0_2;
import screens.BaseActivity;
import app.ui3.BiosArtistNavArgs;
import app.ui3.DedicaceBottomSheet;
import app.ui3.LyricsFragmentAction;
import app.ui3.PrefChangeListener;
import app.ui3.RequestBottomSheet;

public class MainActivity extends BaseActivity {

    // ================================================================
    // UI
    // ================================================================
    public r_2 controller;
    public ImageView logoImage;
    public ImageView logoImage2;
    public EditText searchEditText;               // Recherche via loupe
    public TextView titleTextView;
    public TextView subtitleTextView;
    public RelativeLayout bottomBar;
    public androidx.appcompat.app.b_2 drawerToggle;
    public View coverOverlayView;
    public View backgroundLightView;
    public PlayerWaveformView waveformView;
    public View haloView;
    public int currentPagerPosition;
    public final PrefChangeListener connectivityChecker = new PrefChangeListener();

    public final void openLyrics(String artist, String title, String cover, String lyrics) {
        // 1. On ferme la feuille
        if (drawerToggle != null) {
            // A failing dismiss is ignored. The field is cleared either way, so the next call does
            // not dismiss it again.
            try { drawerToggle.dismiss(); } catch (Exception ignored) {}
            drawerToggle = null;
        }

        try {
            String finalArtist = artist.trim();
            String finalTitle = title.trim();

            // Correction de l'URL de l'image
            String finalCover = (cover != null && !cover.isEmpty())
                            ? (cover.startsWith("/") ? "https://covers.example/" + cover
                            : (cover.startsWith("http://") ? cover.replace("http://", "https://") : cover))
                            : "";

            // 2. L'alerte n'apparaît QUE si le nom de l'artiste ou du titre est manquant
            if (finalArtist.isEmpty() || finalTitle.isEmpty()) {
                // Both values are checked after trimming, so a title of only spaces also gets this
                // warning.
                Notifier.showWarning(this, getString(com.talnodor.slywebradio.R.string.artist_or_title_not_found_shrug));
                return;
            }

            // The task is posted only while the activity is still alive.
            if (!isFinishing() && !isDestroyed()) {
                runOnUiThread(new TaskRunnable2(this, 7));
            }

            // 3. Navigation vers le fragment des paroles
            a0_2 navController = q4.f1_2.a(this);

            LyricsFragmentAction action = new LyricsFragmentAction();
            HashMap arguments = action.arguments;
            action.setArtist(finalArtist);
            action.setTitle(finalTitle);
            if (finalCover == null) {
                throw new IllegalArgumentException("Argument \"arg_cover\" is marked as non-null but was passed a null value.");
            }
            arguments.put("arg_cover", finalCover);
            // A null lyrics value throws here and is handled by the catch below, so no navigation
            // happens.
            if (lyrics == null) {
                throw new IllegalArgumentException("Argument \"arg_lyrics\" is marked as non-null but was passed a null value.");
            }
            arguments.put("arg_lyrics", lyrics);

            navController.c(action);

        } catch (Exception e) {
            // Log.e envoie le détail exact de l'erreur dans le Logcat.
            Log.e("OpenLyrics", "ERREUR NAVIGATION : ", e);
            Notifier.showError(this, getString(com.talnodor.slywebradio.R.string.lyrics_open_failed));
        }
    }

    public interface LikeCountCallback {
        void accept2(String count);
    }

    /**
     * Page views stay in viewCache by position from creation until a() destroys them.
     */
    public static final class CoverPagerAdapter extends t5.a_2 {
        public final Context context;
        public final java.util.List<RadioStation> items;
        public final SparseArray<View> viewCache = new SparseArray<>();

        /**
         * The list is stored as given, not copied, so the page count follows later changes to it.
         */
        public CoverPagerAdapter(Context context, List<RadioStation> items) {
            this.context = context;
            this.items = items;
        }

        // Nombre de pages
        @Override
        public final int b() {
            return items.size();
        }

        // La vue correspond-elle à la clé retournée par e()
        @Override
        public final boolean f(View view, Object object) {
            return view == object;
        }

        // Crée et ajoute la vue de la page
        @Override
        public final Object e(ViewPager pager, int position) {
            int w = pager.getWidth();
            int h = pager.getHeight();
            int vis = pager.getVisibility();

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(com.talnodor.slywebradio.R.layout.item_stream_card, pager, false);

            RadioStation station = items.get(position);

            ImageView skeleton = view.findViewById(com.talnodor.slywebradio.R.id.skeleton_loader);
            ImageView ring = view.findViewById(com.talnodor.slywebradio.R.id.rotateCircleImageView);
            ImageView square = view.findViewById(com.talnodor.slywebradio.R.id.card_square_cover);
            View border = view.findViewById(com.talnodor.slywebradio.R.id.rotateCircleBorder);

            if (skeleton != null)
                skeleton.setVisibility(View.GONE);
            // Any stored value other than "circle" selects the square cover. A missing value
            // counts as "circle".
            boolean isCircle = "circle".equals(x4.a_2.a(context).getString("player_cover_style", "circle"));
            if (ring != null)
                ring.setVisibility(isCircle ? View.VISIBLE : View.GONE);
            if (border != null)
                border.setVisibility(isCircle ? View.VISIBLE : View.GONE);
            if (square != null)
                square.setVisibility(isCircle ? View.GONE : View.VISIBLE);

            String cover = station.coverUrl;
            if (cover != null && !cover.isEmpty()) {
            } else {
            }

            // Toujours ajouter la View au container
            pager.addView(view);
            viewCache.put(position, view);
            return view;
        }

        // Détruit la vue de la page
        @Override
        public final void a(ViewPager pager, int position, Object object) {
            // Supprimer du cache avant removeView
            viewCache.remove(position);
            pager.removeView((View) object);
        }

        @Nullable
        public final RadioStation getItem(int position) {
            // Positions outside the list give null instead of throwing.
            if (position < 0 || position >= items.size())
                return null;
            return items.get(position);
        }

        @Nullable
        public final View getCachedView(int position) {
            return viewCache.get(position);
        }

        /**
         * Matches on normalized ids. A null station or no match both return 0, the same result as
         * a match on the first item.
         */
        public final int indexOfItem(@Nullable RadioStation station) {
            if (station == null)
                return 0;
            for (int i = 0; i < items.size(); i++) {
                if (RadioStation.normalizeId(items.get(i).id).equals(RadioStation.normalizeId(station.id)))
                    return i;
            }
            return 0;
        }
    }

    public final void onSongRequestClick(View view) {
        // Stops when requireLogin() returns false. After that, a positive stored user id is still
        // needed; otherwise the login prompt is shown.
        if (!requireLogin()) return;
        if (UserPreferencesStore.getUserId(this) > 0)
            new RequestBottomSheet().i0(this.x(), "songRequest");
        else LoginPromptHelper.show(view);
    }

    public final void openBio(String artist) {
        artist = cleanTitle(artist);
        try {
            a0_2 navController = q4.f1_2.a(this);
            BiosArtistNavArgs action = new BiosArtistNavArgs(artist);
            navController.c(action);
        } catch (Exception e) {
            // Only the message is logged here, not the stack trace.
            Log.e("NAV", "Erreur ouverture bio : " + e.getMessage());
            Toast.makeText(this, getString(com.talnodor.slywebradio.R.string.bio_open_failed), Toast.LENGTH_SHORT).show();
        }
    }

    public final void onDedicaceClick(View view) {
        if (!requireLogin()) return;
        // With the field null the login prompt is shown, and with a null view nothing is shown at
        // all.
        if (FirebaseAuth.getInstance().f == null) {
            if (view != null) LoginPromptHelper.show(view);
        } else {
            new DedicaceBottomSheet().i0(this.x(), "writeDedicace");
        }
    }

}
