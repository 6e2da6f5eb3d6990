/*
 * One object bundles four unrelated callbacks, and each reads the two untyped fields as different
 * types depending on which callback fires: a paging consumer for FragmentAllDedicaces, a one-shot
 * splash trigger, an avatar upload started once an auth token is ready, and the bottom-navigation
 * handler of MainActivity. Every method casts first and second without a check. An instance must
 * therefore be built with the pair that matches the one role it is handed to; a mismatched pair
 * fails with ClassCastException when the callback fires.
 */
package app.ui2;

import android.content.Context;
import android.net.Uri;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.paging.PagingData;

import app.network.ApiClient;
import app.network.RadioApiService;
import callbacks.ResultHandler;
import com.talnodor.fragment.AvatarUploadCallback;
import com.talnodor.fragment.FragmentAllDedicaces;
import com.talnodor.fragment.HomeFragment;
import com.google.android.material.navigation.NavigationBarView;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.NavigationRegistry;
import com.talnodor.slyradiotv.SplashActivity;

import java.io.File;

import io.reactivex.rxjava3.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class ActionCallback2 implements Consumer, HomeFragment.AuthTokenCallback, NavigationBarView.OnItemSelectedListener {
    /**
     * Its type depends on the role: FragmentAllDedicaces for accept, a one-element boolean[] guard
     * for b, HomeFragment for onTokenReady, MainActivity for navigation.
     */
    public final Object first;
    /**
     * Paired with first: the Lifecycle for accept, a ResultHandler whose target is a
     * SplashActivity for b, the picked image Uri for onTokenReady, the NavController for
     * navigation.
     */
    public final Object second;

    public ActionCallback2(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Hands each emitted PagingData to the dedication adapter, tied to the Lifecycle in second so
     * collection follows that lifecycle.
     */
    @Override
    public void accept(Object t) {
        ((FragmentAllDedicaces) this.first).dedicacesAdapter.submitData((Lifecycle) this.second, (PagingData) t);
    }

    /**
     * The array works as a mutable flag that is only ever set, so navigateWhenReady runs at most
     * once per array, and any callback sharing the same array is silenced too.
     */
    public void b() {
        boolean[] done = (boolean[]) this.first;
        ResultHandler callback = (ResultHandler) this.second;
        // Only the first call goes on
        if (done[0]) {
            return;
        }
        done[0] = true;
        SplashActivity splashActivity = (SplashActivity) callback.target;
        // The next screen opens here only if the data and config steps are already done.
        splashActivity.navigateWhenReady();
    }

    /**
     * Copies the picked image into the cache, then sends it with the token as a multipart request;
     * the reply is handled later by AvatarUploadCallback, which gets the same fragment, context,
     * activity, service and token.
     */
    @Override
    public void onTokenReady(String token) {
        HomeFragment homeFragment = (HomeFragment) this.first;
        Uri uri = (Uri) this.second;
        try {
            File file = homeFragment.copyUriToCache(uri);
            // Without a cached copy there is nothing to send, so the upload is skipped with no
            // message.
            if (file == null) {
                return;
            }
            Context applicationContext = homeFragment.requireContext().getApplicationContext();
            androidx.fragment.app.FragmentActivity activity = homeFragment.getActivity();
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
            // String.valueOf turns a null token into the text "null" rather than throwing.
            String valueOf = String.valueOf(token);
            RequestBody tokenBody = RequestBody.create(MediaType.parse("text/plain"), valueOf);
            RadioApiService service = ApiClient.getService();
            // enqueue returns at once, so the catch below only sees failures from copying or
            // building the request, not from the upload reply.
            service.uploadUserAvatar("uploadCustomAvatar", "YOUR_API_KEY", tokenBody, part).enqueue(new AvatarUploadCallback(homeFragment, applicationContext, activity, service, token));
        } catch (Exception e) {
            Log.e("AvatarUpload", "Erreur upload photo", e);
        }
    }

    /**
     * Bottom navigation of MainActivity (first), with its NavController (second). A slot that the
     * server config points at an activity, a sheet or a registry listener opens that and stays
     * unselected; any other slot navigates to its destination, keeping one copy of each tab.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        MainActivity activity = (MainActivity) this.first;
        NavController navController = (NavController) this.second;
        // Lookups run in a fixed order (activity, sheet, listener, then graph destination), so an
        // id present in several maps takes the first match.
        int itemId = item.getItemId();
        Class activityClass = (Class) activity.activityDestinations.get(itemId);
        if (activityClass != null) {
            activity.startActivity(new Intent(activity, activityClass));
            // Returning false tells the navigation bar not to show this item as selected.
            return false;
        }
        Class sheetClass = (Class) activity.fragmentDestinations.get(itemId);
        if (sheetClass != null) {
            // newInstance needs a public no-argument constructor; a reflective failure is logged
            // and the tap does nothing else.
            try {
                ((DialogFragment) sheetClass.newInstance()).show(activity.getSupportFragmentManager(), sheetClass.getSimpleName());
            } catch (ReflectiveOperationException e) {
                Log.e("Nav", "Feuille introuvable : " + sheetClass.getName(), e);
            }
            return false;
        }
        NavigationRegistry.NavigationListener listener = (NavigationRegistry.NavigationListener) activity.listenerDestinations.get(itemId);
        if (listener != null) {
            listener.onSelected(activity);
            return false;
        }
        Integer destinationId = (Integer) activity.destinationIds.get(itemId);
        // An id with no mapping in any of the four maps is ignored and not selected.
        if (destinationId == null) {
            return false;
        }
        // popUpTo the start destination, not inclusive, removes everything above the start screen
        // before navigating, and single-top reuses the destination if it is already on top.
        NavOptions options = new NavOptions.Builder().setLaunchSingleTop(true)
                .setPopUpTo(navController.getGraph().getStartDestinationId(), false).build();
        navController.navigate(destinationId, null, options);
        return true;
    }
}
