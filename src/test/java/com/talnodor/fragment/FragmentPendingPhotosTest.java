/*
 * Seeds one photo with status pending, signs in as admin and checks that the pending photos screen
 * lists it with its caption. It then checks that validating the photo empties the list and changes
 * the stored status to approved. The row is re-read from the station store by the id the insert
 * returned.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stationserver.StationStore;

@RunWith(RobolectricTestRunner.class)
public class FragmentPendingPhotosTest {
    @Rule public StationRule station = new StationRule();

    /** Job 73: the photos sent by listeners wait in the admin's list until validated. */
    @Test
    public void validatesAPendingPhoto() {
        JsonObject photo = new JsonObject();
        photo.addProperty("cat_id", 1);
        photo.addProperty("url", "https://media.example/storage/gallery/concert.jpg");
        photo.addProperty("caption", "Premier rang");
        photo.addProperty("user_id", 2);
        photo.addProperty("status", "pending");
        station.server.store.insert("photos", photo);
        station.signIn("admin@radio.example");
        MainActivity activity = station.startMain().get();
        FragmentPendingPhotos pending = (FragmentPendingPhotos) StationRule.open(activity, R.id.fragmentPendingPhotos, null);
        StationRule.await("the pending photo", () -> pending.photosAdapter.getItemCount() == 1);
        // Settling before reading view holders lets the first row be laid out; otherwise
        // findViewHolderForAdapterPosition can return null.
        StationRule.settle();
        TextView caption = pending.photosRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCaption);
        assertEquals("Premier rang", caption.getText().toString());

        pending.photosRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnValidatePhoto).performClick();
        StationRule.await("the validated photo leaves", () -> pending.photosAdapter.getItemCount() == 0);
        // Validation keeps the photo row and only rewrites its status, so the row is looked up
        // rather than expected gone.
        assertEquals("approved", StationStore.str(station.server.store.byId("photos", (int) StationStore.num(photo, "id")), "status"));
    }
}
