package app.ui3;

import app.ui.TipAdapter;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.core2.MainThreadExecutor;
import app.dispatch.TaskRunnable;
import app.ui2.ClickHandler2;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.slywebradio.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.Random;

/**
 * Tips screen. A shimmer placeholder is shown while tips load; the pager, the dots and the next
 * button stay hidden until then.
 */
public final class TipsActivity extends BaseActivity {

	public final Random random = new Random();
	public final ArrayList tips = new ArrayList();
	public ViewPager2 viewPager;
	public Button nextButton;
	public ShimmerFrameLayout shimmerLayout;
	public WormDotsIndicator dotsIndicator;

	public RadioApiService apiService;
	public long startTime = 0L;

	/**
	 * Keeps the loading state visible for at least 2000 ms after startTime. A reply after 600 ms
	 * posts the task with a 1400 ms delay; one after 2500 ms posts it with delay 0. startTime must
	 * be set before the request is sent, which onCreate does.
	 */
	public static void runAfterMinDelay(TipsActivity activity, Runnable task) {
		// 1. On calcule combien de temps s'est écoulé depuis le début du chargement (startTime)
		long elapsed = System.currentTimeMillis() - activity.startTime;

		// 2. On calcule le temps d'attente restant (durée totale minimale : 2000 ms)
		long remainingDelay = Math.max(0L, 2000L - elapsed);

		// 3. On programme l'exécution du "task" (la suite logique) après ce délai
		MainThreadExecutor.INSTANCE.postDelayed(new TaskRunnable(5, activity, task), remainingDelay);
	}
	public TipAdapter pagerAdapter;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// --- 1. INITIALISATION ---
		// Appelle la classe parente pour que le système Android crée correctement la fenêtre.
		super.onCreate(savedInstanceState);

		// Affiche le design visuel (XML) sur l'écran.
		this.setContentView(R.layout.fragment_tips);

		// Prépare l'outil (ApiService) pour aller chercher les conseils sur internet plus tard.
		this.apiService = ApiClient.getService();

		// --- 2. RÉCUPÉRATION DES VUES (Par ID) ---
		// On va chercher les composants graphiques un par un dans le XML pour pouvoir les piloter depuis ce code.

		// Le composant qui permet de faire glisser les pages (Swipe gauche/droite).
		this.viewPager = findViewById(R.id.viewPagerTips);

		// Le bouton "Tips suivant".
		this.nextButton = findViewById(R.id.buttonNextTip);

		// L'effet "brillance" (Shimmer) affiché pendant le chargement (skeleton loading).
		this.shimmerLayout = findViewById(R.id.shimmer_tips);

		// Les petits points en bas (ver de terre) qui indiquent la position (1 sur 5, etc.).
		this.dotsIndicator = findViewById(R.id.wormDotsIndicator);

		// La croix pour quitter la popup.
		ImageView closeButton = findViewById(R.id.closeButton);

		// --- 3. CONFIGURATION GÉNÉRALE ---

		// On "branche" l'adaptateur au ViewPager.
		// Sans ça, le ViewPager sait qu'il existe mais ne sait pas quel contenu afficher dedans.
		viewPager.setAdapter(pagerAdapter = new TipAdapter());

		// On lie les points (dotsIndicator) au ViewPager.
		// C'est automatique : quand tu swipe le ViewPager, les points bougent tout seuls.
		if (dotsIndicator != null) {
			// The dots indicator may be absent from the layout, so every use of it is
			// null-checked.
			dotsIndicator.setViewPager2(viewPager);
		}

		// Action quand on clique sur la croix.
		closeButton.setOnClickListener(new com.google.android.material.datepicker.x_2(this, 15));

		// Action quand on clique sur "Tips suivant".
		nextButton.setOnClickListener(new ClickHandler2(this, 13));

		nextButton.setVisibility(View.GONE);

		// --- 4. GESTION DU CHARGEMENT (UX) ---

		// On marque le début du chargement (utilisé pour le délai minimal d'affichage).
		startTime = System.currentTimeMillis();

		// On affiche l'animation de chargement (Shimmer) par-dessus le ViewPager vide.
		shimmerLayout.setVisibility(View.VISIBLE);
		shimmerLayout.startShimmer();

		// INVISIBLE rather than GONE keeps the pager's space in the layout while the shimmer
		// covers it.
		viewPager.setVisibility(View.INVISIBLE);
		nextButton.setVisibility(View.GONE);
		if (dotsIndicator != null) dotsIndicator.setVisibility(View.INVISIBLE);

		// --- 5. APPEL RÉSEAU ---

		// On appelle le serveur pour récupérer la liste des conseils.
		apiService.getTips("getTips", "YOUR_API_KEY")
				.enqueue(new TipsResponseCallback(this));
	}
}
