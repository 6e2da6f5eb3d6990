/*
 * Describes one scheduled show mapped from JSON with French keys such as titre, animateur and
 * jour; the start_time key lands in the field heure. A static helper removes repeated titles from
 * a list. getNavigationId picks which identifier should be used to open the show, preferring
 * refer_id over id.
 */
package com.talnodor.api.models;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.annotations.SerializedName;

public class Show {
    @SerializedName("id")
    private int id;

    @SerializedName("refer_id")
    private int referId;

    @SerializedName("titre")
    private String titre;

    @SerializedName("animateur")
    private String animateur;

    @SerializedName("jour")
    private String jour;

    @SerializedName("start_time")
    private String heure;

    @SerializedName("image")
    private String image;

    @SerializedName("description")
    private String description;

    @SerializedName("animateur_image")
    private String animateurImage;

    /**
     * Keeps the first show for each title, compared after trim and lower-casing, and preserves
     * input order; "Matinale" and " matinale " collapse to the first one. All shows with a null
     * title share the empty key, so only the first of them survives. A null list throws
     * NullPointerException.
     */
    public static List<Show> dedupeByName(List<Show> shows) {
        List<Show> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();

        for (Show s : shows) {
            // toLowerCase uses the default locale, so the comparison follows the device's case
            // rules.
            String key = (s.getTitre() != null) ? s.getTitre().trim().toLowerCase() : "";
            if (seen.add(key)) result.add(s);
        }
        return result;
    }

    public String getAnimateur() { return animateur; }
    public String getAnimateurImage() { return animateurImage; }

    public String getDescription() { return description; }

    public String getHeure() { return heure; }

    public int getId() { return id; }

    public String getImage() { return image; }

    public String getJour() { return jour; }

    public int getNavigationId() {
        // A refer_id of 0 or less, including one absent from JSON, which leaves the int at 0,
        // falls back to id; referId 12 with id 40 gives 12.
        return (referId > 0) ? referId : id;
    }

    public String getTitre() { return titre; }

    // Setters
    public void setAnimateur(String animateur) { this.animateur = animateur; }

    public void setDescription(String description) { this.description = description; }

    public void setHeure(String heure) { this.heure = heure; }

    public void setId(int id) { this.id = id; }

    public void setImage(String image) { this.image = image; }

    public void setJour(String jour) { this.jour = jour; }

    public void setTitre(String titre) { this.titre = titre; }
}
