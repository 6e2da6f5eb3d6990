/*
 * Keeps an event only when its category equals the stored one ignoring case, so events whose
 * category is null are dropped.
 */
package app.repository;

import com.talnodor.api.models.AgendaEvent;

import java.util.function.Predicate;

/**
 * Predicate de filtre par catégorie.
 */
public final class CategoryFilter implements Predicate<AgendaEvent> {
    public final String category;

    public CategoryFilter(String category) {
        this.category = category;
    }

    @Override
    public final boolean test(AgendaEvent event) {
        return category.equalsIgnoreCase(event.getCategory());
    }
}
