package com.app.views.guideview;

/**
 * 定义高亮区域的形状类型，支持矩形、圆形、椭圆、无高亮和自定义形状。
 * */

public enum HighlightShape {
    Rectangle,//矩阵框
    Circle,//圆形
    Oval,//椭圆
    NOLIGHT,//没亮光
    /**
     * GuideView's drawing has no CUSTOM case, so a CUSTOM area gets its bounds but no hole.
     */
    CUSTOM//自定义
}
