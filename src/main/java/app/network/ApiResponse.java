/*
 * Holds a JSON API reply read by Gson: a success flag, a message and a User payload, each taken
 * from its annotated key.
 */
package app.network;

import com.google.gson.annotations.SerializedName;
import com.talnodor.api.models.User;

public final class ApiResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private User data;

    public final boolean isSuccess() { return success; }
    public final String getMessage() { return message; }
    public final User getData() { return data; }
}
