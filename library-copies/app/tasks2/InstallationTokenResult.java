/*
 * Holds one token string with its expiration and creation timestamps, read back through the
 * TokenResult getters. Equality, hashing and text form are all built from those three values, so
 * any two results with the same token and timestamps are interchangeable.
 */
package app.tasks2;

public final class InstallationTokenResult extends TokenResult {
    public final String token;
    public final long tokenExpirationTimestamp;
    public final long tokenCreationTimestamp;

    public InstallationTokenResult(long tokenExpirationTimestamp, long tokenCreationTimestamp, String token) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.tokenCreationTimestamp = tokenCreationTimestamp;
    }

    @Override
    public final String getToken() {
        return this.token;
    }

    @Override
    public final long getTokenCreationTimestamp() {
        return this.tokenCreationTimestamp;
    }

    @Override
    public final long getTokenExpirationTimestamp() {
        return this.tokenExpirationTimestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            // Any TokenResult counts as equal, not only this class, when its getters return the
            // same token text and both timestamps; a null token here throws NullPointerException.
            if ((obj instanceof TokenResult) && this.token.equals(((TokenResult) obj).getToken()) && this.tokenExpirationTimestamp == ((TokenResult) obj).getTokenExpirationTimestamp() && this.tokenCreationTimestamp == ((TokenResult) obj).getTokenCreationTimestamp()) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is XORed into the running value, which is then multiplied by 1000003, so
        // fields that are equal but in a different order still give different hashes.
        int hashCode = (this.token.hashCode() ^ 1000003) * 1000003;
        long expiration = this.tokenExpirationTimestamp;
        // A long is folded to an int by XORing its high and low 32 bits, e.g. 0x1_00000002 folds
        // to 1 ^ 2 = 3.
        int result = (((int) (expiration ^ (expiration >>> 32))) ^ hashCode) * 1000003;
        long creation = this.tokenCreationTimestamp;
        return ((int) (creation ^ (creation >>> 32))) ^ result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("InstallationTokenResult{token=");
        sb.append(this.token);
        sb.append(", tokenExpirationTimestamp=");
        sb.append(this.tokenExpirationTimestamp);
        sb.append(", tokenCreationTimestamp=");
        return android.support.v4.media.session.f_2.b(sb, this.tokenCreationTimestamp, "}");
    }
}
