/*
 * Saves the host activity's result-registry state into a Bundle when saved state is requested. It
 * stores the request codes, their keys, the launched keys and a copy of the pending results, each
 * under its own fixed key.
 */
package app.tasks;

import android.os.Bundle;

import result.ActivityResultRegistry;
import state.SavedStateRegistry;

import java.util.ArrayList;
import java.util.HashMap;

public final class ActivitySavedStateProvider implements SavedStateRegistry.SavedStateProvider {
  public final HostActivity activity;

  public ActivitySavedStateProvider(HostActivity hostActivity) {
    this.activity = hostActivity;
  }

  @Override // state.SavedStateRegistry.SavedStateProvider
  public final Bundle saveState() {
    Bundle bundle = new Bundle();
    ActivityResultRegistry activityResultRegistry = this.activity.registry;
    activityResultRegistry.getClass();
    HashMap<String, Integer> keyToCode = activityResultRegistry.keyToCode;
    // Codes and keys come from values() and keySet() of the same unchanged HashMap, which iterate
    // in matching order, so position i in the code list pairs with position i in the key list.
    bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(keyToCode.values()));
    bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(keyToCode.keySet()));
    bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(activityResultRegistry.launchedKeys));
    // The clone is a shallow copy, so later additions or removals in pendingResults do not change
    // the saved bundle.
    bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", (Bundle) activityResultRegistry.pendingResults.clone());
    return bundle;
  }
}
