package app.core2;

import com.talnodor.api.models.Dedicaces;

import java.util.List;

/**
 * selectedId stays null until set.
 */
public final class DedicationState {
    public Integer selectedId;

    /**
     * Pairs a list of Dedicaces with a boolean flag.
     */
    public static final class DedicationsResult {
        public final List<Dedicaces> items;
        public final boolean flag;

        public DedicationsResult(List<Dedicaces> dedications, boolean flag) {
            this.items = dedications;
            this.flag = flag;
        }
    }
}
