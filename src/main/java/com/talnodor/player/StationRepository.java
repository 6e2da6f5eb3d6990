/*
 * Builds the list of playable stations from the RadioStation entries returned by
 * UserPreferencesStore, skipping null entries and those without a slug. Each kept entry becomes a
 * Station2 whose id, display name, description and image URI are chosen by fallbacks. findStation
 * rebuilds that whole list on every call and returns the first station whose mediaId matches, or
 * null.
 */
package com.talnodor.player;

import android.content.Context;
import android.net.Uri;

import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.library.RadioStation;

import java.util.ArrayList;
import java.util.Iterator;

public final class StationRepository {
    /**
     * streamUrl is copied from the RadioStation in the constructor, so the RadioStation passed in
     * must not be null.
     */
    public static final class Station2 {
        public final String description;
        public final String mediaId;
        public final Uri imageUri;
        public final String name;
        public final RadioStation station;
        public final String slug;
        /** Adresse du flux de la station, lue par le service de lecture. */
        public final String streamUrl;

        public Station2(String id, String name, String description, String slug, Uri uri, RadioStation radioStation) {
            this.mediaId = id;
            this.name = name;
            this.description = description;
            this.slug = slug;
            this.imageUri = uri;
            this.station = radioStation;
            this.streamUrl = radioStation.streamUrl;
        }
    }

    public static ArrayList loadStations(Context context) {
        ArrayList arrayList = new ArrayList();
        Iterator<RadioStation> it = new UserPreferencesStore(context).getAvailableStreams().iterator();
        while (it.hasNext()) {
            RadioStation next = it.next();
            // The slug is required because it is the fallback id and is stored on the result.
            if (next != null && next.slug != null && !next.slug.isEmpty()) {
                // Example: an empty id with slug "jazz" gives mediaId "jazz".
                String id = (next.id == null || next.id.isEmpty()) ? next.slug : next.id;
                String[] candidates = {next.title, next.subtitle, context.getString(R.string.en_direct)};
                String description = "";
                String name = description;
                // Takes the first non-empty value among title, subtitle and the en_direct string;
                // if all three are empty, name ends up as the last candidate.
                for (int i = 0; i < 3; i++) {
                    name = candidates[i];
                    if (name != null && !name.isEmpty()) {
                        break;
                    }
                }
                // A null description becomes "".
                String stationDescription = next.description;
                if (stationDescription != null) {
                    description = stationDescription;
                }
                // Without an image URL, a resource inside the app package is referenced by a fixed
                // numeric id; otherwise the given URL is parsed.
                Uri uriParse = (next.imageUrl == null || next.imageUrl.isEmpty()) ? Uri.parse("android.resource://" + context.getPackageName() + "/2131231595") : Uri.parse(next.imageUrl);
                arrayList.add(new Station2(id, name, description, next.slug, uriParse, next));
            }
        }
        return arrayList;
    }

    public static Station2 findStation(Context context, String str) {
        // A null id returns null at once; otherwise the stations are rebuilt from preferences on
        // every call.
        if (str != null) {
            Iterator it = loadStations(context).iterator();
            while (it.hasNext()) {
                Station2 station = (Station2) it.next();
                if (str.equals(station.mediaId)) {
                    return station;
                }
            }
        }
        return null;
    }
}
