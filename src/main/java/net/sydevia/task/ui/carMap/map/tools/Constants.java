/*
 * Shared styling values for station markers on the map: a zoom level, translucent fill colors,
 * matching opaque border colors and a border width.
 */
package net.sydevia.task.ui.carMap.map.tools;

/**
 * 地图上站点标记的颜色,边框宽度和默认缩放级别
 */
public class Constants {
    public static final float DEFAULT_LEVEL = 15;
    /**
     * Fill colors have eight hex digits in #AARRGGBB form, so their leading byte is alpha. Border
     * colors have six digits and are fully opaque.
     */
    public static final String COLOR_STATION_BG = "#22FFCF2F";
    public static final String COLOR_STATION_BG_RED = "#4ccd1f28";
    public static final String COLOR_STATION_BG_ORANGE = "#10FFB182";
    public static final String COLOR_STATION_BG_GREEN = "#107fbf34";
    public static final String COLOR_STATION_BG_BLUE = "#224694d1";

    public static final String COLOR_STATION_BORDER_BG = "#FFCF2F";
    public static final String COLOR_STATION_BORDER_RED = "#cd1f28";
    public static final String COLOR_STATION_BORDER_ORANGE = "#FF711B";
    public static final String COLOR_STATION_BORDER_GREEN = "#7fbf34";
    public static final String COLOR_STATION_BORDER_BLUE = "#4694d1";
    public static final int BORDER_WIDTH = 6;

}
