/*
 * Delivers one result value for a request code when run. It maps the code to a key, then either
 * stores the value if no callback is registered for that key, or passes it to the callback only
 * when the key is marked as launched.
 */
package app.tasks;

import java.io.Serializable;

import contract.ResultContract;
import result.ActivityResultRegistry;
import result.ResultCallback;

public final class DeliverResultTask implements Runnable {
  public final HostActivity.ActivityResultRegistryImpl registry;
  public final int requestCode;
  public final ResultContract.ResultWrapper result;

  public DeliverResultTask(HostActivity.ActivityResultRegistryImpl activityResultRegistryImpl, int requestCode, ResultContract.ResultWrapper resultWrapper) {
    this.registry = activityResultRegistryImpl;
    this.requestCode = requestCode;
    this.result = resultWrapper;
  }

  @Override // java.lang.Runnable
  public final void run() {
    int code = this.requestCode;
    Serializable obj = this.result.value;
    ActivityResultRegistry activityResultRegistry = this.registry;
    // A code with no key is dropped with no effect.
    String str = (String) activityResultRegistry.codeToKey.get(code);
    if (str == null) {
      return;
    }
    ActivityResultRegistry.CallbackInfo callbackInfo = (ActivityResultRegistry.CallbackInfo) activityResultRegistry.infos.get(str);
    if (callbackInfo == null) {
      // With no callback, any pending entry for the key is dropped and the value is kept in
      // storedResults under that key instead.
      activityResultRegistry.pendingResults.remove(str);
      activityResultRegistry.storedResults.put(str, obj);
      return;
    }
    ResultCallback resultCallback = callbackInfo.callback;
    // remove returns true only if the key was present, so each launch yields at most one delivery;
    // a second run for the same key finds it gone and does nothing.
    if (activityResultRegistry.launchedKeys.remove(str)) {
      resultCallback.onResult(obj);
    }
  }
}
