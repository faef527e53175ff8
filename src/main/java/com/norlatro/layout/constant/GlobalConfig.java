package com.norlatro.layout.constant;

import com.norlatro.layout.bean.ScreenType;

public class GlobalConfig {
    /** The orientation that the screens lay out for; set when the activity starts. */
    public static ScreenType screenType = ScreenType.SCREEN_PORT;
}
