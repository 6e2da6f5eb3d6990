package app.ui;

import com.talnodor.api.models.Show;

import java.util.function.Function;

public final class ShowTimeFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        Show show = (Show) obj;
        // A missing time becomes "". Such shows sort before all others in natural string order.
        String heure = show.getHeure() != null ? show.getHeure() : "";
        // A single-digit hour gets a leading zero so that string order follows time order.
        if (!heure.isEmpty() && Character.isDigit(heure.charAt(0))
                && (heure.length() == 1 || !Character.isDigit(heure.charAt(1)))) {
            heure = "0" + heure;
        }
        return heure;
    }
}
