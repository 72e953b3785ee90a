package com.scwang.smart.refresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Stands in for SmartRefreshLayout's horizontal layout (io.github.scwang90:refresh-layout-horizontal,
 * which no registry here serves). It is the kernel's SmartRefreshLayout with the same refresh and
 * load-more calls; it does not turn its header and footer sideways.
 */
public class SmartRefreshHorizontal extends SmartRefreshLayout {

    public SmartRefreshHorizontal(Context context) {
        super(context);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
