/*
 * A map entry that holds a back-reference to its owning zzgv, a Comparable key and a mutable
 * value. Entries are ordered by key alone, while equality and hashing follow the Map.Entry
 * contract over both key and value. Every setValue first calls zzgv.zzi on the owner before it
 * swaps the value.
 */
package com.google.android.gms.internal.auth;

import app.ui.TextUtil;

import java.util.Map;

final class zzgp implements Map.Entry, Comparable {
    final zzgv zza;
    private final Comparable zzb;
    private Object zzc;

    public zzgp(zzgv owner, Comparable key, Object value) {
        this.zza = owner;
        this.zzb = key;
        this.zzc = value;
    }

    /**
     * Null-aware equality: two nulls are equal, a null never equals a non-null, and otherwise
     * a.equals(b) decides.
     */
    private static final boolean zzb(Object a, Object b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    @Override
    public final int compareTo(Object o) {
        zzgp that = (zzgp) o;
        // Only keys are compared, so two entries with equal keys but different values compare as
        // 0.
        return this.zzb.compareTo(that.zzb);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry that = (Map.Entry) obj;
        return zzb(this.zzb, that.getKey()) && zzb(this.zzc, that.getValue());
    }

    @Override
    public final Object getKey() {
        return this.zzb;
    }

    @Override
    public final Object getValue() {
        return this.zzc;
    }

    @Override
    public final int hashCode() {
        Comparable comparable = this.zzb;
        int result = comparable == null ? 0 : comparable.hashCode();
        Object obj = this.zzc;
        // XOR of the key and value hashes, with null counted as 0; for example, key hash 6 and
        // value hash 3 give 5.
        return result ^ (obj != null ? obj.hashCode() : 0);
    }

    @Override
    public final Object setValue(Object value) {
        // The owner hook runs before the value changes, and the previous value is returned.
        zzgv.zzi(this.zza);
        Object oldValue = this.zzc;
        this.zzc = value;
        return oldValue;
    }

    @Override
    public final String toString() {
        // Prints key=value, with a null shown as "null".
        return TextUtil.concat(String.valueOf(this.zzb), "=", String.valueOf(this.zzc));
    }

    public final Comparable zza() {
        return this.zzb;
    }
}
