/*
 * Holds a success flag and a data wrapper whose dedicaces field carries the list.
 */
package com.talnodor.api.response;

import com.talnodor.api.models.Dedicaces;

import java.util.List;

public class DedicacesResponse {
    public boolean success;
    public Data data;

    public static class Data {
        public List<Dedicaces> dedicaces;
    }
}
