package com.talnodor.api.models;

import ud.b_2;

/**
 * Public mutable holder. size is kept as a String.
 */
public class Image {
    @b_2("size")
    public String size;
    @b_2("#text")
    public String url;
}
