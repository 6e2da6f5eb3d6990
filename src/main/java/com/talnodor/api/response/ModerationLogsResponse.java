/*
 * Parses a success/data envelope for a page of moderation logs, with setters so that instances can
 * also be built or changed by hand. Both classes implement Serializable, so the response can be
 * passed on as a serialized object.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.ModerationLog;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ModerationLogsResponse implements Serializable {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private ModerationData data;

    public boolean isSuccess() {
        return success;
    }

    public ModerationData getData() {
        return data;
    }

    public void setData(ModerationData data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // Prints data through ModerationData's toString, which that class does not override, so
        // the output shows the object identity instead of the logs.
        return "ModerationLogsResponse{" +
                "success=" + success +
                ", data=" + data +
                '}';
    }

    // Clase interna para los datos
    public static class ModerationData implements Serializable {

        /**
         * List of log entries; it is null if the data object has no logs key.
         */
        @SerializedName("logs")
        private List<ModerationLog> logs;

        /**
         * Page number sent by the server; zero when the key is absent.
         */
        @SerializedName("page")
        private int page;

        @SerializedName("total_count")
        private int totalCount;

        // Getters
        public List<ModerationLog> getLogs() {
            return logs;
        }

        public int getPage() {
            return page;
        }

        // Setters
        public void setLogs(List<ModerationLog> logs) {
            this.logs = logs;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }
}
