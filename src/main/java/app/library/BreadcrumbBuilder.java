/*
 * Builds a breadcrumb string for the browse tree. It starts with a home crumb and adds the crumbs
 * implied by the parent id, then joins their localized titles with a localized separator. Only
 * titles reach the output; each record's id and icon are carried but not read here.
 */
package app.library;

import android.content.Context;

import com.talnodor.slywebradio.R;

import java.util.ArrayList;

/** Construit le fil d'Ariane affiche selon l'identifiant de l'element parent courant. */
public final class BreadcrumbBuilder {

	/**
	 * Immutable crumb value; the id and icon are stored alongside the title that is shown.
	 */
	public record Breadcrumb(String id, String title, String icon) {
	}


	public static String buildBreadcrumb(Context context, String parentId) {
		ArrayList crumbs = new ArrayList();
		crumbs.add(new Breadcrumb("root",context.getString(R.string.breadcrumb_home),"ic_home"));
		// A null parentId throws here, since a string switch dereferences its argument. An id that
		// is not listed and does not start with "podcast_" leaves only the home crumb.
		switch (parentId) {
			case "folder_podcasts":
				crumbs.add(new Breadcrumb("folder_podcasts",context.getString(R.string.breadcrumb_podcasts),"ic_podcasts"));
				break;
			case "live_radio":
				// Child stream ids get the streams folder crumb inserted first, so "live_radio"
				// yields three crumbs: home, live streams, live.
				crumbs.add(new Breadcrumb("folder_streams",context.getString(R.string.breadcrumb_live_streams),"ic_radio"));
				crumbs.add(new Breadcrumb("live_radio",context.getString(R.string.breadcrumb_live),"ic_live"));
				break;
			case "folder_streams":
				crumbs.add(new Breadcrumb("folder_streams",context.getString(R.string.breadcrumb_live_streams),"ic_radio"));
				break;
			case "urban_radio":
				crumbs.add(new Breadcrumb("folder_streams",context.getString(R.string.breadcrumb_live_streams),"ic_radio"));
				crumbs.add(new Breadcrumb("urban_radio",context.getString(R.string.breadcrumb_urban),"ic_urban"));
				break;
			case "club_radio":
				crumbs.add(new Breadcrumb("folder_streams",context.getString(R.string.breadcrumb_live_streams),"ic_radio"));
				crumbs.add(new Breadcrumb("club_radio",context.getString(R.string.breadcrumb_club),"ic_club"));
				break;
			default:
				// An episode id such as "podcast_42" yields home, podcasts, then a current-episode
				// crumb that keeps the full id.
				if (parentId.startsWith("podcast_")) {
					crumbs.add(new Breadcrumb("folder_podcasts",context.getString(R.string.breadcrumb_podcasts),"ic_podcasts"));
					crumbs.add(new Breadcrumb(parentId,context.getString(R.string.breadcrumb_current_episode),"ic_play"));
				}
				break;
		}
		StringBuilder breadcrumb = new StringBuilder();
		String separator = context.getString(R.string.breadcrumb_separator);

		for(int i = 0; i < crumbs.size(); ++i) {
			Breadcrumb crumb = (Breadcrumb)crumbs.get(i);
			breadcrumb.append(crumb.title());
			// The separator goes only between crumbs, so three crumbs get two separators and home
			// alone gets none.
			if (i < crumbs.size() - 1) {
				breadcrumb.append(separator);
			}
		}

		return breadcrumb.toString();
	}
}
