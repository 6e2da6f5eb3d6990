package app.ui;

import com.talnodor.api.models.Show;

import java.util.function.Function;

public final class ShowTimeFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        Show show = (Show) obj;
        // A missing time becomes "". Such shows sort before all others in natural string order.
        return show.getHeure() != null ? show.getHeure() : "";
    }
}
