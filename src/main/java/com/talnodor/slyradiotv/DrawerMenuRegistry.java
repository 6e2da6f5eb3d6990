/*
 * Maps drawer keys to menu entries, each with an icon and title plus one way to act: a navigation
 * destination, an activity to open, or a direct action. The table is filled once in a static
 * initializer, so it is ready on first use of the class. Being a HashMap, it is read by key, and
 * its iteration order is not the order written here.
 */
package com.talnodor.slyradiotv;

import android.app.Activity;

import com.talnodor.slywebradio.R;

import common.DrawerAction;

import java.util.HashMap;

public final class DrawerMenuRegistry {

    public static final HashMap<String, DrawerMenuEntry> ITEMS = new HashMap<>();

    static {
        ITEMS.put("HOME", new DrawerMenuEntry(R.id.homeFragment, R.drawable.ic_home, R.string.accueil));
        ITEMS.put("SETTINGS", new DrawerMenuEntry(R.id.fragmentSettings, R.drawable.ic_settings, R.string.pr_f_rences));
        ITEMS.put("CONTACT", new DrawerMenuEntry(R.id.fragmentContact, R.drawable.ic_email, R.string.contact));
        ITEMS.put("PROGRAMS", new DrawerMenuEntry(R.id.fragmentShows, R.drawable.ic_movie_filter, R.string.grille_deprogramme));
        ITEMS.put("SHARE", new DrawerMenuEntry(R.id.fragmentShare, R.drawable.ic_share, R.string.partager_l_appli));
        ITEMS.put("ALARM", new DrawerMenuEntry(R.id.fragmentAlarm, R.drawable.ic_alarm, R.string.fonction_r_veil));
        ITEMS.put("DEDICACES", new DrawerMenuEntry(R.id.fragmentAllDedicaces, R.drawable.ic_mic, R.string.d_dicaces));
        ITEMS.put("TEAM", new DrawerMenuEntry(R.id.fragmentTeam, R.drawable.ic_people, R.string.drawer_team));
        // The no-argument constructor always builds the website entry, so its icon and title are
        // fixed inside the constructor rather than passed here.
        ITEMS.put("WEBSITE", new DrawerMenuEntry());
        ITEMS.put("EXIT", new DrawerMenuEntry(new DrawerAction(6)));
    }

    /**
     * Each constructor sets one target: a destination id with null activityClass and action, an
     * activityClass alone, or an action alone; destinationId 0 marks entries that are not
     * destinations.
     */
    public static final class DrawerMenuEntry {

        public final int destinationId;
        public final int iconRes;
        public final int titleRes;
        public final Class<? extends Activity> activityClass;
        public final DrawerAction action;

        // Navigation vers un fragment
        public DrawerMenuEntry(int destinationId, int iconRes, int titleRes) {
            this.destinationId = destinationId;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.activityClass = null;
            this.action = null;
        }

        // Navigation vers une activité
        public DrawerMenuEntry() {
            this.destinationId = 0;
            this.iconRes = R.drawable.ic_more;
            this.titleRes = R.string.visiter_le_site;
            this.activityClass = WebsiteActivity.class;
            this.action = null;
        }

        // Action directe (quitter)
        public DrawerMenuEntry(DrawerAction action) {
            this.destinationId = 0;
            this.iconRes = R.drawable.ic_exit_to_app;
            this.titleRes = R.string.quitter_l_application;
            this.activityClass = null;
            this.action = action;
        }
    }
}
