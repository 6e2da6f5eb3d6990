package app.network;

import com.talnodor.api.models.User;

public final class ApiResponse {
    @ud.b_2("success")
    private boolean success;
    @ud.b_2("message")
    private String message;
    @ud.b_2("data")
    private User data;

    /**
     * Stays false when the key is absent from the response.
     */
    public final boolean isSuccess() { return success; }
    public final String getMessage() { return message; }
    public final User getData() { return data; }
}
