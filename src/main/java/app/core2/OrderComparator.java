package app.core2;

import java.util.Comparator;

/**
 * Orders "year-week" keys (WeekKeyMapper) by year, then week, as numbers, so "2024-9" comes
 * before "2024-10".
 */
public final class OrderComparator implements Comparator<Object> {
    public final int kind; // 0 = week keys (the only kind the app has)

    public OrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        String[] a = ((String) o1).split("-");
        String[] b = ((String) o2).split("-");
        int byYear = Integer.compare(Integer.parseInt(a[0]), Integer.parseInt(b[0]));
        return byYear != 0 ? byYear : Integer.compare(Integer.parseInt(a[1]), Integer.parseInt(b[1]));
    }
}
