/*
 * Holder with one mutable static instance, set lazily by ProcessDeathHelper.
 */
package app.session;

public final class SharedStateHolder {
   public static SharedStateHolder instance;
}
