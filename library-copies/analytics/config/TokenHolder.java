/*
 * Holds one token string, and its equality, hash and text form depend on that token alone, so two
 * holders compare by token value.
 */
package analytics.config;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class TokenHolder {
    public String token;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TokenHolder)) {
            return false;
        }
        TokenHolder tokenHolder = (TokenHolder) obj;
        return Objects.equal(this.token, tokenHolder.token);
    }

    @Override
    public final int hashCode() {
        // Hashing the one-element array keeps equal tokens at equal hashes; a null token hashes to
        // 31.
        return Arrays.hashCode(new Object[]{this.token});
    }

    @Override
    public final String toString() {
        Objects.ToStringHelper helper = new Objects.ToStringHelper(this);
        helper.a(this.token, "token");
        return helper.toString();
    }
}
