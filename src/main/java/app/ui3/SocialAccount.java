/*
 * Immutable value holding one social account's token, email, name and avatar, with the JSON key
 * Gson uses for each field. Equality, hashing and the text form all cover the four fields.
 */
package app.ui3;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class SocialAccount {

    @SerializedName("idToken")
    private final String idToken;

    @SerializedName("email")
    private final String email;

    @SerializedName("name")
    private final String name;

    @SerializedName("avatar")
    private final String avatar;

    public SocialAccount(String idToken, String email, String name, String avatar) {
        this.idToken = idToken;
        this.email = email;
        this.name = name;
        this.avatar = avatar;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getIdToken() {
        return this.idToken;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        // Also returns false for null, and because the class is final this instanceof works as an
        // exact type check.
        if (!(obj instanceof SocialAccount)) {
            return false;
        }
        SocialAccount socialAccount = (SocialAccount) obj;
        // Objects.equals treats two nulls as equal, so accounts missing the same fields can still
        // compare equal.
        return Objects.equals(this.idToken, socialAccount.idToken) &&
                Objects.equals(this.email, socialAccount.email) &&
                Objects.equals(this.name, socialAccount.name) &&
                Objects.equals(this.avatar, socialAccount.avatar);
    }

    @Override
    public int hashCode() {
        String str = this.idToken;
        String str2 = this.email;
        String str3 = this.name;
        String str4 = this.avatar;
        // Folds the four hashes with multiplier 31 in field order; null fields contribute 0, so
        // equal accounts always hash alike.
        return (((((Objects.hashCode(str) * 31) + Objects.hashCode(str2)) * 31) + Objects.hashCode(str3)) * 31) + Objects.hashCode(str4);
    }

    @Override
    public String toString() {
        String str = this.idToken;
        String str2 = this.email;
        String str3 = this.name;
        String str4 = this.avatar;
        String simpleName = SocialAccount.class.getSimpleName();
        // Labels come from splitting a fixed semicolon-separated list into four entries and are
        // paired with the values by position, giving SocialAccount[a=..., b=..., c=..., d=...]
        // with the token first.
        String[] split = "a;b;c;d".length() == 0 ?
                new String[0] : "a;b;c;d".split(";");
        StringBuilder sb = new StringBuilder();
        sb.append(simpleName);
        sb.append("[");
        Object[] objArr = new Object[]{str, str2, str3, str4};
        for (int i7 = 0; i7 < split.length; i7++) {
            sb.append(split[i7]);
            sb.append("=");
            sb.append(objArr[i7]);
            // Puts a separator between entries but not after the last.
            if (i7 != split.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
