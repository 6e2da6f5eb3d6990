/*
 * Decides whether episode downloads may run on the current network, and explains a refusal with a
 * toast. isDownloadAllowed and showNetworkMessage run the same three checks in the same order.
 * They require any network, then Wi-Fi when "wifi_only_downloads" is on (default true), then
 * "use_mobile_data" (default false) when on cellular. The message therefore matches the first rule
 * that blocks. Every network test looks only at the active network's transports.
 */
package app.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.widget.Toast;

import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

/**
 * Gere l'application du mode hors ligne / economie de donnees.
 */
public final class OfflineModeHelper {

	public final Context appContext;
	public final SharedPreferences prefs;
	public final ConnectivityManager connectivityManager;

	public OfflineModeHelper(PlayerService service) {
		Context ctx = service.getApplicationContext();
		appContext = ctx;
		prefs = service.getSharedPreferences("offline_mode_prefs", Context.MODE_PRIVATE);
		// If this is null, every network check reports no connection.
		connectivityManager = service.getSystemService(ConnectivityManager.class);
	}


	/** Verifie si le telechargement d'episodes est autorise selon les preferences reseau. */
	public boolean isDownloadAllowed() {
		if (!isNetworkAvailable()) {
			return false;
		}
		// With the default true, only a Wi-Fi network passes this step; ethernet fails it as well.
		if ((prefs.getBoolean("wifi_only_downloads", true))) {
			if (!isWifiConnected()) {
				return false;
			}
		}
		// Cellular reaches this step only when the Wi-Fi-only preference is off, or when the
		// network also reports Wi-Fi.
		if ((isMobileConnected())) {
			if (!prefs.getBoolean("use_mobile_data", false)) {
				return false;
			}
		}
		return true;
	}


	/** Prepare le message expliquant pourquoi le reseau bloque l'action utilisateur. */
	public void showNetworkMessage() {
		if (!isNetworkAvailable()) {
			Toast.makeText(appContext, appContext.getString(R.string.offline_no_network), Toast.LENGTH_LONG).show();
			return;
		}
		if ((prefs.getBoolean("wifi_only_downloads", true))) {
			if (!isWifiConnected()) {
				Context context = appContext;
				// Inside this branch a network exists and is not Wi-Fi, so the label resolves to
				// mobile, or to unknown for ethernet and other transports.
				String networkType = !isNetworkAvailable() ? context.getString(R.string.connection_type_offline)
						: isWifiConnected() ? context.getString(R.string.connection_type_wifi)
						: isMobileConnected() ? context.getString(R.string.connection_type_mobile)
						: context.getString(R.string.connection_type_unknown);
				Toast.makeText(context, context.getString(R.string.offline_wifi_required_format,networkType), Toast.LENGTH_LONG).show();
				return;
			}
		}
		if ((isMobileConnected())) {
			// When every check passes, no toast is shown.
			if (!prefs.getBoolean("use_mobile_data", false)) {
				Toast.makeText(appContext, appContext.getString(R.string.offline_mobile_data_disabled), Toast.LENGTH_LONG).show();
			}
		}
	}


	public boolean isNetworkAvailable() {
		ConnectivityManager cm = connectivityManager;
		if (cm == null) {
			return false;
		}
		Network activeNetwork = cm.getActiveNetwork();
		if (activeNetwork == null) {
			return false;
		}
		NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
		// Transport 1 is Wi-Fi, 0 is cellular and 3 is ethernet in NetworkCapabilities; a network
		// with only other transports counts as unavailable.
		return caps != null && (caps.hasTransport(1) || caps.hasTransport(0) || caps.hasTransport(3));
	}


	public boolean isMobileConnected() {
		ConnectivityManager cm = connectivityManager;
		if (cm == null) {
			return false;
		}
		Network activeNetwork = cm.getActiveNetwork();
		if (activeNetwork == null) {
			return false;
		}
		NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
		// Only the cellular transport, 0, counts as mobile here.
		return caps != null && caps.hasTransport(0);
	}


	public boolean isWifiConnected() {
		ConnectivityManager cm = connectivityManager;
		if (cm == null) {
			return false;
		}
		Network activeNetwork = cm.getActiveNetwork();
		if (activeNetwork == null) {
			return false;
		}
		NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
		return caps != null && caps.hasTransport(1);
	}
}
