/*
 * Plain holder with public name, brief, image URL, drawable and int image fields.
 */
package com.talnodor.api.models;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ImageIntro implements Serializable {
    public String name, brief, imageUrl;
    public Drawable imageDrw;
    public int image;
}
