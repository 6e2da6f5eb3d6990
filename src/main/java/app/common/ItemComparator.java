package app.common;

import com.talnodor.api.models.AdDTO;

import java.util.Comparator;

/**
 * Orders ads for the pick in AvatarAdCallback (kind 1, the only kind its caller passes): the ad
 * that still owes the most impressions (the highest priorityScore) comes first.
 */
public final class ItemComparator implements Comparator {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        return Long.compare(((AdDTO) second).priorityScore, ((AdDTO) first).priorityScore);
    }
}
