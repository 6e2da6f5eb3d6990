/*
 * Holds a success flag and a nested data wrapper that carries the list of agenda events.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.AgendaEvent;

import java.util.List;

public class AgendaListResponse {
    public boolean success;
    public Data data;

    public static class Data {
        public List<AgendaEvent> events;
    }
}
