/*
 * Reads the recognizer's match list from the returned Intent. If the activity's search field
 * exists, it puts the top match in the field and calls performSearch.
 */
package app.ui3;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.talnodor.slyradiotv.MainActivity;

import java.util.ArrayList;

/**
 * Result of the toolbar's voice search (MainActivity.activityResultLauncher): the first
 * transcription goes into the search field and the search runs as if typed.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;

    public ActivityResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled recognition, or one that returns no Intent, does nothing.
        if (result.getResultCode() != Activity.RESULT_OK || data == null) return;
        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (matches == null || matches.isEmpty() || activity.searchEditText == null) return;
        activity.searchEditText.setText(matches.get(0));
        // The cursor moves to the end of the new text. For a five-letter match it lands at
        // position 5.
        activity.searchEditText.setSelection(activity.searchEditText.length());
        activity.performSearch();
    }
}
