/*
 * A LiveData observer whose kind picks between two screens. For kind 0, a BioArtistUiState drives
 * the artist bio fragment: shimmer against content, error handling, then binding of every field
 * and sub-list from the loaded data. For any other kind, a Boolean toggles swiping in the social
 * fragment's pager and dims its tabs. The loading and error part runs first, and the data part
 * runs afterwards whenever data is present, even while loading or after an error.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.view.View;

import androidx.lifecycle.Observer;

import app.core2.DateFormatter;
import app.dispatch.TaskRunnable2;
import app.state.BioArtistUiState;
import app.ui.NewsAdapter3;
import app.ui.SimilarArtistAdapter;
import app.ui.TrackListAdapter;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnodor.api.models.Artist;
import com.talnodor.api.models.BioArtistData;
import com.talnodor.api.models.Concert;
import com.talnodor.fragment.BiosArtistFragment;
import com.talnodor.fragment.FragmentSocial;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import java.util.Calendar;
import java.util.TimeZone;

public final class UiObserver implements Observer {
    /**
     * 0 selects the bio branch, and every other value treats the host as FragmentSocial and the
     * value as a Boolean.
     */
    public final int kind;
    public final Fragment host;

    public UiObserver(int kind, Fragment host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onChanged(Object obj) {
        int age;
        // Stays empty when the birthday is shorter than 10 characters or does not parse.
        String sign = "";
        // Passed to the track adapter when the fragment's service is not bound.
        PlayerService playerService = null;
        int kind = this.kind;
        Fragment baseFragment = this.host;
        switch (kind) {
            case 0:
                BiosArtistFragment biosArtistFragment = (BiosArtistFragment) baseFragment;
                BioArtistUiState state = (BioArtistUiState) obj;
                // A null state leaves every view untouched.
                if (state != null) {
                    if (state.loading) {
                        biosArtistFragment.shimmerView.setVisibility(0);
                        biosArtistFragment.shimmerView.startShimmer();
                        biosArtistFragment.scrollView.setVisibility(8);
                    } else {
                        biosArtistFragment.shimmerView.stopShimmer();
                        biosArtistFragment.shimmerView.setVisibility(8);
                        // On error, the screen pops back and, when hosted by MainActivity, shows
                        // the no-bio sheet. The data block below still runs if data came with the
                        // error.
                        if (state.error != null) {
                            if (biosArtistFragment.isAdded()) {
                                biosArtistFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                                if (biosArtistFragment.getActivity() instanceof MainActivity) {
                                    ((MainActivity) biosArtistFragment.getActivity()).showNoBioSheet();
                                }
                            }
                        } else {
                            biosArtistFragment.scrollView.setVisibility(0);
                            FloatingActionButton floatingActionButton = biosArtistFragment.playFab;
                            if (floatingActionButton != null) {
                                floatingActionButton.show();
                            }
                            if (biosArtistFragment.getActivity() instanceof MainActivity) {
                                MainActivity mainActivity = (MainActivity) biosArtistFragment.getActivity();
                                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                                    // Posts TaskRunnable2 kind 7 to the UI thread, but only while
                                    // the activity is neither finishing nor destroyed.
                                    mainActivity.runOnUiThread(new TaskRunnable2(mainActivity, 7));
                                }
                            }
                        }
                    }
                    BioArtistData artistData = state.data;
                    if (artistData != null) {
                        Artist artist = artistData.getArtist();
                        // Stored even when null, so later fragment code sees the latest artist or
                        // none.
                        biosArtistFragment.artist = artist;
                        if (artist != null) {
                            biosArtistFragment.artistNameView.setText(artist.getDisplayName(biosArtistFragment.getContext()));
                            biosArtistFragment.genreView.setText(biosArtistFragment.artist.getGenre());
                            String birthday = biosArtistFragment.artist.getBirthday();
                            // Touches DateFormatter so its shared time zone is initialised.
                            TimeZone timeZone = DateFormatter.parisTimeZone;
                            if (birthday != null && birthday.length() >= 4) {
                                try {
                                    // Calendar field 1 is YEAR, so age is the current year minus
                                    // the first four characters as an integer. A non-numeric
                                    // prefix or a birthday shorter than 4 characters gives 0.
                                    age = Calendar.getInstance().get(1) - Integer.parseInt(birthday.substring(0, 4));
                                } catch (Exception e) {
                                    age = 0;
                                }
                            } else {
                                age = 0;
                            }
                            String fullBirthday = biosArtistFragment.artist.getBirthday();
                            // Expects month digits at positions 5 to 6 and day digits at 8 to 9,
                            // as in a yyyy-MM-dd string.
                            if (fullBirthday != null && fullBirthday.length() >= 10) {
                                // Zodiac sign from the birth month and day.
                                try {
                                    int month = Integer.parseInt(fullBirthday.substring(5, 7));
                                    int day = Integer.parseInt(fullBirthday.substring(8, 10));
                                    String[] signs = {"♑", "♒", "♓", "♈", "♉", "♊", "♋", "♌", "♍", "♎", "♏", "♐", "♑"};
                                    int[] lastDays = {19, 18, 20, 19, 20, 20, 22, 22, 22, 22, 21, 21};
                                    int monthIndex = month - 1;
                                    // A day on or before the cutoff uses the previous index,
                                    // otherwise the month number itself. For month 3 day 15, the
                                    // cutoff is lastDays[2] = 20 and 15 <= 20, giving signs[2].
                                    // For day 25 it gives signs[3]. For month 12 day 25, 25 > 21
                                    // gives signs[12], which is why the sign array has 13 entries.
                                    if (day <= lastDays[monthIndex]) {
                                        month = monthIndex;
                                    }
                                    sign = signs[month];
                                } catch (Exception e) {
                                    // sign stays empty
                                }
                            }
                            // A missing country is shown as empty text within the formatted line.
                            String originesCountry = biosArtistFragment.artist.getOriginesCountry() != null ? biosArtistFragment.artist.getOriginesCountry() : "";
                            biosArtistFragment.ageCountryView.setText(biosArtistFragment.getString(R.string.age_country_format, Integer.valueOf(age), originesCountry, sign));
                            // Each stat shows the list size, or 0 when the list is null.
                            biosArtistFragment.singlesStatView.setText(String.valueOf(artistData.getSingles() != null ? artistData.getSingles().size() : 0));
                            biosArtistFragment.albumsStatView.setText(String.valueOf(artistData.getAlbums() != null ? artistData.getAlbums().size() : 0));
                            biosArtistFragment.awardsStatView.setText(String.valueOf(artistData.getAwards() != null ? artistData.getAwards().size() : 0));
                            // The follow and like counts are cast to int before
                            // NewsHolder.formatCount formats them.
                            biosArtistFragment.followersView.setText(NewsAdapter3.NewsHolder.formatCount((int) biosArtistFragment.artist.getFollows()));
                            biosArtistFragment.likesView.setText(NewsAdapter3.NewsHolder.formatCount((int) biosArtistFragment.artist.getLikes()));
                            biosArtistFragment.longBioView.setText(biosArtistFragment.artist.getLongBio());
                            String bigPhotoUrl = biosArtistFragment.artist.getBigPhotoUrl();
                            // Loads the large photo as a bitmap into BioArtistImageTarget, showing
                            // the artist placeholder until it arrives.
                            RequestBuilder<Bitmap> requestBuilder = Glide.with(biosArtistFragment).asBitmap().load(bigPhotoUrl).placeholder(R.drawable.placeholder_artist);
                            requestBuilder.into(new BioArtistImageTarget(biosArtistFragment));
                            biosArtistFragment.setFollowState(biosArtistFragment.artist.isFollowed());
                            if (artistData.getConcerts() == null || artistData.getConcerts().isEmpty()) {
                                biosArtistFragment.nextConcertCard.setVisibility(8);
                            } else {
                                biosArtistFragment.nextConcertCard.setVisibility(0);
                                // Only the first concert's venue and city are shown, whatever the
                                // list length.
                                biosArtistFragment.nextConcertView.setText(biosArtistFragment.getString(R.string.concert_info_format, ((Concert) artistData.getConcerts().get(0)).getVenue(), ((Concert) artistData.getConcerts().get(0)).getCity()));
                            }
                            if (artistData.getTracksOnAir() != null && !artistData.getTracksOnAir().isEmpty()) {
                                // A new track adapter is built on every emission that has tracks.
                                // When there are no tracks, the track view is neither hidden nor
                                // cleared.
                                TrackListAdapter trackListAdapter = new TrackListAdapter(biosArtistFragment.serviceBound ? biosArtistFragment.playerService : playerService, biosArtistFragment.requireView());
                                biosArtistFragment.bioAdapter = trackListAdapter;
                                biosArtistFragment.artistTracksView.setAdapter(trackListAdapter);
                                biosArtistFragment.bioAdapter.submitList(artistData.getTracksOnAir());
                                biosArtistFragment.artistTracksView.setVisibility(0);
                            }
                            if (artistData.getRelatedNews() == null || artistData.getRelatedNews().isEmpty()) {
                                if (biosArtistFragment.relatedNewsView != null) {
                                    biosArtistFragment.relatedNewsView.setVisibility(8);
                                }
                            } else {
                                // The related-news adapter is created once and reused, and later
                                // emissions only submit a new list.
                                if (biosArtistFragment.relatedAdapter == null) {
                                    NewsAdapter3 newsAdapter3 = new NewsAdapter3(new CompositeActionCallback(biosArtistFragment));
                                    biosArtistFragment.relatedAdapter = newsAdapter3;
                                    biosArtistFragment.relatedNewsView.setAdapter(newsAdapter3);
                                }
                                biosArtistFragment.relatedAdapter.submitList(artistData.getRelatedNews());
                                biosArtistFragment.relatedNewsView.setVisibility(0);
                            }
                            if (artistData.getSimilarArtists() == null || artistData.getSimilarArtists().isEmpty()) {
                                if (biosArtistFragment.similarArtistsView != null) {
                                    biosArtistFragment.similarArtistsView.setVisibility(8);
                                }
                            } else {
                                // The similar-artists adapter is kept in the trackAdapter field,
                                // created once and then reused.
                                if (biosArtistFragment.trackAdapter == null) {
                                    SimilarArtistAdapter similarArtistAdapter = new SimilarArtistAdapter(new CompositeActionCallback(biosArtistFragment));
                                    biosArtistFragment.trackAdapter = similarArtistAdapter;
                                    biosArtistFragment.similarArtistsView.setAdapter(similarArtistAdapter);
                                }
                                biosArtistFragment.trackAdapter.submitList(artistData.getSimilarArtists());
                                biosArtistFragment.similarArtistsView.setVisibility(0);
                            }
                        }
                    }
                }
                break;
            default:
                FragmentSocial fragmentSocial = (FragmentSocial) baseFragment;
                Boolean bool = (Boolean) obj;
                // true enables pager swiping and false blocks it. A null value fails when it is
                // unboxed.
                fragmentSocial.viewPager.setUserInputEnabled(bool);
                View view = fragmentSocial.tabLayout;
                // The tabs are dimmed to 0.6 alpha while input is disabled, but only after the
                // fragment reports isLoaded.
                if (view != null && fragmentSocial.isLoaded) {
                    view.setAlpha(bool.booleanValue() ? 1.0f : 0.6f);
                    break;
                }
                break;
        }
    }
}
