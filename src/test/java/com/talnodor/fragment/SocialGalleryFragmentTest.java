/*
 * Tests the photos tab of the social hub. It covers browsing a gallery into its photos and liking
 * a photo in PhotoViewerActivity. It also covers sending a captioned photo through the gallery's
 * sheet, once accepted and once refused after the user row has been deleted. openGalleries reaches
 * the tab through the bottom navigation and the hub's pager, and sendPhoto builds on it by
 * answering the content picker with a Uri of the app's own drawable. Results are read from the
 * station's photos and users tables.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.PhotoViewerActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialGalleryFragmentTest {
    @Rule public StationRule station = new StationRule();

    /** The photos tab of the social hub, as bottom-nav slot 4 and its tab open it. */
    private static SocialGalleryFragment openGalleries(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.fragmentSocial);
        StationRule.settle();
        FragmentSocial social = (FragmentSocial) StationRule.shown(activity);
        // Page index 2 is the photos tab; false switches without a smooth scroll, so the page is
        // current at once.
        social.viewPager.setCurrentItem(2, false);
        StationRule.settle();
        // FragmentStateAdapter tags each page "f" plus its item id; "f2" relies on item id 2 at
        // position 2.
        return (SocialGalleryFragment) social.getChildFragmentManager().findFragmentByTag("f2");
    }

    /** The shown row of a list at this position, after a layout pass. */
    private static View row(RecyclerView list, int position) {
        // The measure and layout at 1080 by 4000 pixels bind the rows, so
        // findViewHolderForAdapterPosition returns a holder for any position that fits in that
        // height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Job 38: a gallery opens on its photos; a photo opens full screen, where its heart adds a like. */
    @Test
    public void aGalleryOpensOnItsPhotosAndAPhotoTakesALike() {
        MainActivity activity = station.startMain().get();
        SocialGalleryFragment galleries = openGalleries(activity);
        // The adapter is null until set; 2 is the number of galleries in the station's data.
        StationRule.await("the galleries", () -> galleries.recyclerView.getAdapter() != null && galleries.recyclerView.getAdapter().getItemCount() == 2);
        row(galleries.recyclerView, 0).performClick();
        StationRule.settle();
        GalleryPhotoFragment photos = (GalleryPhotoFragment) StationRule.shown(activity);
        StationRule.await("the photos", () -> photos.photosRecycler.getAdapter() != null && photos.photosRecycler.getAdapter().getItemCount() == 2);
        // The photo row's click starts PhotoViewerActivity, whose intent is read back from the
        // application's shadow below.
        row(photos.photosRecycler, 0).performClick();

        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhotoViewerActivity screen = Robolectric.buildActivity(PhotoViewerActivity.class, viewer).setup().get();
        // The viewer's pager is a ViewPager2 whose child 0 is its inner RecyclerView; its row 0 is
        // the first photo's page.
        View page = row((RecyclerView) screen.photoPager.getChildAt(0), 0);
        TextView count = page.findViewById(R.id.tvLikeCount);
        // The stored count of 9 must show before the heart is tapped, so the later 10 proves that
        // the tap added exactly one.
        StationRule.await("the like count", () -> "9".contentEquals(count.getText()));
        page.findViewById(R.id.btnLike).performClick();
        StationRule.await("the new count", () -> "10".contentEquals(count.getText()));
        // The like lands on photo id 2 in the store, the photo the first page shows in this data.
        assertEquals(10, station.server.store.byId("photos", 2).get("likes").getAsInt());
    }

    /** Job 38: a signed-in listener sends a photo with a caption; it waits for validation. */
    @Test
    public void aListenerSendsAPhoto() {
        station.signIn("camille@mail.example");
        Dialog sheet = sendPhoto(station.startMain().get());
        // The sheet closing is taken as success, and only then is the store read for the new row.
        StationRule.await("the sheet to close", () -> !sheet.isShowing());
        // Exactly one pending photo must exist, with the typed caption and a URL under the gallery
        // storage path.
        List<JsonObject> pending = station.server.store.rows("photos", p -> "pending".equals(p.get("status").getAsString()));
        assertEquals(1, pending.size());
        assertEquals("Le studio ce matin", pending.get(0).get("caption").getAsString());
        assertTrue(pending.get(0).get("url").getAsString().contains("/storage/gallery/"));
    }

    /** A photo the station refuses (it no longer knows the listener) leaves the sheet open to try again. */
    @Test
    public void aRefusedPhotoKeepsTheSheet() {
        int user = station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        // The user row is deleted after startMain, so the app stays signed in while the station no
        // longer knows the user.
        station.server.store.delete("users", u -> u.get("id").getAsInt() == user);
        Dialog sheet = sendPhoto(activity);
        // The upload button must be disabled right after the click, then enabled again once the
        // refusal comes back, with the sheet still showing and no pending photo stored.
        assertFalse(sheet.findViewById(R.id.btnUpload).isEnabled());
        StationRule.await("the button again", () -> sheet.findViewById(R.id.btnUpload).isEnabled());
        assertTrue(sheet.isShowing());
        assertTrue(station.server.store.rows("photos", p -> "pending".equals(p.get("status").getAsString())).isEmpty());
    }

    /** Picks a picture in the gallery's sheet, captions it and sends it; returns the sheet. */
    private static Dialog sendPhoto(MainActivity activity) {
        SocialGalleryFragment galleries = openGalleries(activity);
        galleries.requireView().findViewById(R.id.fabAddPhoto).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The picked image: one of the app's own pictures, as a content picker hands a Uri.
        Uri picked = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.drawable.dem_image);
        sheet.findViewById(R.id.btnChoose).performClick();
        // The choose button starts an ACTION_GET_CONTENT intent for a result; receiveResult
        // answers it with RESULT_OK and the Uri as data, as a picker would.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        ((TextView) sheet.findViewById(R.id.etCaption)).setText("Le studio ce matin");
        // The caption is set before the upload click, so it is sent with the picked image.
        sheet.findViewById(R.id.btnUpload).performClick();
        return sheet;
    }
}
