/*
 * A shared do-nothing click handler that fits wherever a Kotlin function from SettingItem to Unit
 * is expected.
 */
package com.module.lantaren.dialog.setting;

import setting.SettingItem;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

// Default item click callback that ignores the clicked item
public final class DefaultItemClickCallback extends Lambda implements Function1 {

    public static final DefaultItemClickCallback INSTANCE;

    static {
        DefaultItemClickCallback defaultItemClickCallback = new DefaultItemClickCallback();
        INSTANCE = defaultItemClickCallback;
    }

    public DefaultItemClickCallback() {
        // Arity 1 tells the Kotlin Lambda base that this function takes one argument.
        super(1);
    }

    public final void invoke(SettingItem settingItem) {
    }

    @Override
    public Object invoke(Object p1) {
        // Any non-null argument that is not a SettingItem throws ClassCastException here.
        SettingItem p = (SettingItem) p1;
        invoke(p);
        return Unit.INSTANCE;
    }

}
