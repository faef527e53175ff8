/*
 * The two orientations that GlobalConfig.screenType records for screen layouts.
 */
package com.norlatro.layout.bean;

public enum ScreenType {
    SCREEN_PORT, SCREEN_LAND
}
