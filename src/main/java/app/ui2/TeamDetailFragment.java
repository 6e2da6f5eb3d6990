/*
 * Shows one team member's profile page. onCreate copies name, role, image URL, bio, town and birth
 * year from the arguments into fields, using "" and 0 when absent. onViewCreated binds the shared
 * header, loads the photo, fills the text views and derives the age. The argument keys are
 * private, so a caller building the Bundle must use the same strings.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.home.HomeHeaderBinder;
import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.slywebradio.R;

public class TeamDetailFragment extends androidx.fragment.app.Fragment {

    private static final String ARG_NAME      = "arg_name";
    private static final String ARG_ROLE      = "arg_role";
    private static final String ARG_IMAGE_URL = "arg_image_url";
    private static final String ARG_BIO       = "arg_bio";
    private static final String ARG_TOWN      = "arg_town";
    private static final String ARG_BIRTHDAY_YEAR = "arg_birthday_year";

    /**
     * These defaults keep every string field non-null, so onViewCreated can call isEmpty and
     * setText without checks even when no arguments were given.
     */
    public String name      = "";
    public String role      = "";
    public String imageUrl  = "";
    public String bio       = "";
    public String town      = "";
    public int birthYear = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle f = getArguments();
        if (f != null) {
            // The two-argument getString returns the default both when the key is missing and when
            // it maps to null.
            name      = f.getString(ARG_NAME, "");
            role      = f.getString(ARG_ROLE, "");
            imageUrl  = f.getString(ARG_IMAGE_URL, "");
            bio       = f.getString(ARG_BIO, "");
            town      = f.getString(ARG_TOWN, "");
            birthYear = f.getInt(ARG_BIRTHDAY_YEAR, 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_detail_page, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        HomeHeaderBinder.bind(view, this);

        ShapeableImageView iv = view.findViewById(R.id.iv_profile_detail);
        TextView tvName       = view.findViewById(R.id.tv_name_detail);
        TextView tvRole       = view.findViewById(R.id.tv_role_detail);
        TextView tvAge        = view.findViewById(R.id.tv_age);
        TextView tvCity       = view.findViewById(R.id.tv_city);
        TextView tvBio        = view.findViewById(R.id.tv_bio_detail);

        // An empty URL skips Glide, leaving whatever image the layout defines.
        if (!imageUrl.isEmpty()) {
            com.bumptech.glide.Glide.with(this)
                    .load(imageUrl)
                    .centerCrop()
                    .into(iv);
        }
        tvName.setText(name);
        tvRole.setText(role);
        tvBio.setText(bio);
        tvCity.setText(town);

        // A year of 0 or below leaves tvAge untouched.
        if (birthYear > 0) {
            // Calcule l'âge à partir de l'année
            int currentYear = java.util.Calendar.getInstance()
                    .get(java.util.Calendar.YEAR);
            // Only years are compared, so someone born in year Y shows as 30 throughout year Y+30,
            // before and after their birthday.
            int age = currentYear - birthYear;
            // The suffix is appended directly, and any spacing has to come from the string
            // resource.
            tvAge.setText(age + getString(R.string.ans));
        }
    }
}
