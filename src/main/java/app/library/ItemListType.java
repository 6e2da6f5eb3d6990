package app.library;

import java.util.List;

import app.library.SavedPodcast;

/**
 * The subclass fixes the type argument List<SavedPodcast>, which survives erasure in the class
 * signature.
 */
public final class ItemListType extends yd.a_2<List<SavedPodcast>> {
}
