package com.talnodor.api.models;

import ud.b_2;

/**
 * size, titleImageHeight and heightDp are boxed, so null means unset and is distinct from 0. Unbox
 * only after a null check.
 */
public class HomeSectionConfig {
    @b_2("type")        private String type;
    @b_2("position")    private int position;
    @b_2("title")       private String title;
    @b_2("content")     private String content;
    @b_2("category")    private String category;
    @b_2("size")        private Integer size;
    @b_2("enabled")     private boolean enabled;
    @b_2("title_image")  private String titleImage;
    @b_2("title_image_dark") private String titleImageDark;
    @b_2("title_image_height") private Integer titleImageHeight;
    @b_2("title_text")   private String titleText;
    /**
     * A newly built instance shows title and excerpt unless these are set to false.
     */
    @b_2("show_title")   private boolean showTitle  = true;
    @b_2("show_excerpt") private boolean showExcerpt = true;
    @b_2("text_color")       private String textColor;
    @b_2("background_color") private String backgroundColor;
    @b_2("height_dp")        private Integer heightDp;

    public String getType()     { return type; }
    public int getPosition()    { return position; }
    public String getTitle()    { return title; }
    public String getContent()  { return content; }
    public String getCategory() { return category; }
    public Integer getSize()    { return size; }
    public boolean isEnabled()  { return enabled; }
    /**
     * The dark image is used only in dark mode and only when non-blank. Otherwise the light image
     * is returned, which may itself be null.
     */
    public String getTitleImageForTheme(boolean isDark) {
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
