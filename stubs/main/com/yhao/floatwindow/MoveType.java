/*
 * Stand-in for FloatWindow (com.yhao.floatwindow.MoveType, yhaolpz/FloatWindow), which no registry
 * serves: how a floating window may be dragged.
 */
package com.yhao.floatwindow;

public class MoveType {
    public static final int fixed = 0;
    public static final int inactive = 1;
    public static final int active = 2;
    public static final int slide = 3;
    public static final int back = 4;
}
