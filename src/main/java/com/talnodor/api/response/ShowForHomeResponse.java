/*
 * Reads a server message plus a data object that holds only the show id; getData returns null when
 * data is absent.
 */
package com.talnodor.api.response;

import com.google.gson.annotations.SerializedName;

// La respuesta que devuelve el servidor
public class ShowForHomeResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ShowData data;

    public String getMessage() { return message; }
    public ShowData getData() { return data; }

    public static class ShowData {
        @SerializedName("id")
        public int id;
    }
}
