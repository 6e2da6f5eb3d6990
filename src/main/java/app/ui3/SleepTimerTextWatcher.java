package app.ui3;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

/**
 * Mirrors the sleep-timer text into a small label and into the menu button's accessibility
 * description.
 */
public final class SleepTimerTextWatcher implements TextWatcher {
	public final MainActivity activity;
	public final TextView label;
	public SleepTimerTextWatcher(MainActivity activity, TextView label) {
		this.activity = activity;
		this.label = label;
	}
	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}
	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
	}
	@Override
	public final void afterTextChanged(Editable s) {
		// Null or whitespace-only text is treated like "00:00", meaning no active timer.
		String rawText = (s == null) ? "" : s.toString().trim();
		// On détecte "00:00" comme cas spécial : dans ce cas, l'interface
		// ne doit PAS considérer que la temporisation est active.
		boolean hasSleep = !rawText.isEmpty() && !"00:00".equals(rawText);

		// 1) Met à jour la petite étiquette texte (timer) mais la cache si l'utilisateur
		//    a laissé la valeur par défaut -> évite d'afficher "00:00" à l'écran.
		label.setText(rawText);
		// The label keeps its text even while it is hidden.
		label.setVisibility(hasSleep ? View.VISIBLE : View.GONE);

		// 2) Ajuste l'accessibilité du bouton qui ouvre le menu : la description
		//    indiquera clairement si une temporisation est active ou non. C'est
		//    utile pour les utilisateurs utilisant TalkBack.
		View btn = activity.findViewById(R.id.btn_stream_switcher);
		// The button may be absent from the current layout; only the label is updated then.
		if (btn != null) {
			btn.setContentDescription(hasSleep ?activity.getString(R.string.player_menu_open_sleep_desc, rawText): activity.getString(R.string.player_menu_open_desc));
		}

	}
}
