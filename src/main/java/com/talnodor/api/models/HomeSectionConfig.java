/*
 * Gson model of one home-screen section: its type, position, title, content, category and size,
 * whether it is enabled, title image and text, display flags, colours and height. Only
 * getTitleImageForTheme does more than return a field.
 */
package com.talnodor.api.models;

import com.google.gson.annotations.SerializedName;

public class HomeSectionConfig {
    @SerializedName("type")        private String type;
    @SerializedName("position")    private int position;
    @SerializedName("title")       private String title;
    @SerializedName("content")     private String content;
    @SerializedName("category")    private String category;
    /**
     * Boxed, as are titleImageHeight and heightDp, so a missing key stays null and can be told
     * apart from 0.
     */
    @SerializedName("size")        private Integer size;
    /**
     * Primitive: a section whose JSON lacks "enabled" reads as false.
     */
    @SerializedName("enabled")     private boolean enabled;
    @SerializedName("title_image")  private String titleImage;
    @SerializedName("title_image_dark") private String titleImageDark;
    @SerializedName("title_image_height") private Integer titleImageHeight;
    @SerializedName("title_text")   private String titleText;
    /**
     * These defaults hold when the key is missing, since Gson creates the object through the
     * implicit no-arg constructor, which runs field initializers.
     */
    @SerializedName("show_title")   private boolean showTitle  = true;
    @SerializedName("show_excerpt") private boolean showExcerpt = true;
    @SerializedName("text_color")       private String textColor;
    @SerializedName("background_color") private String backgroundColor;
    @SerializedName("height_dp")        private Integer heightDp;

    public String getType()     { return type; }
    public int getPosition()    { return position; }
    public String getTitle()    { return title; }
    public String getContent()  { return content; }
    public String getCategory() { return category; }
    public Integer getSize()    { return size; }
    public boolean isEnabled()  { return enabled; }
    public String getTitleImageForTheme(boolean isDark) {
        // The dark image wins only in dark mode and when non-blank; a value of "  " falls back to
        // titleImage, which may itself be null.
        if (isDark && titleImageDark != null && !titleImageDark.trim().isEmpty())
            return titleImageDark;
        return titleImage;
    }
    public Integer getTitleImageHeight(){ return titleImageHeight; }
    public String getTitleText()       { return titleText; }
    public boolean isShowTitle()  { return showTitle; }
    public boolean isShowExcerpt(){ return showExcerpt; }
    public String getTextColor()       { return textColor; }
    public String getBackgroundColor() { return backgroundColor; }
    public Integer getHeightDp()       { return heightDp; }
}
