package com.app.util;

import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/** The picture picker's side that pages read: the files picked, from the picker's result. */
public class PictureSelectUtil {
    /** The key the picker's result carries its picked files under. */
    public static final String EXTRA_RESULT = "extra_result_media";

    /** The files picked, in order; none when the result carries none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> getSelectResult(Intent data) {
        Object picked = data == null ? null : data.getSerializableExtra(EXTRA_RESULT);
        return picked instanceof List ? new ArrayList<>((List<LocalMedia>) picked) : new ArrayList<LocalMedia>();
    }
}
