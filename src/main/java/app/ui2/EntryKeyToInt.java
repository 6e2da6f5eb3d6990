/*
 * Unboxes a Map.Entry's Integer key to an int; a null key throws NullPointerException.
 */
package app.ui2;

import java.util.Map;
import java.util.function.ToIntFunction;

public final class EntryKeyToInt implements ToIntFunction
{
	@Override
	public final int applyAsInt(Object obj)
	{
		return ((Integer) ((Map.Entry) obj).getKey()).intValue();
	}
}
