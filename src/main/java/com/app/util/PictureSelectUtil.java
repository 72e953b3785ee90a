package com.app.util;

import android.provider.MediaStore;
import app.api.ApiProvider;
import preview.PreviewParam;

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

    /** Opens the system's picture picker (count, crop, camera and compress are the picker's own options, which it lacks); its answer comes back under requestCode. */
    public static void selectImage(int count, boolean crop, boolean camera, boolean compress, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ApiProvider.getApiRegistry().startActivityForResult(intent, requestCode);
    }

    /** Opens the camera; its picture comes back under request code 909. */
    public static void openCamera() {
        ApiProvider.getApiRegistry().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 909);
    }

    /** Shows the pictures of list, the one at position first, on the picture preview page. */
    public static void preview(int position, List<LocalMedia> list) {
        PreviewParam param = new PreviewParam();
        param.setPosition(position);
        String[] urls = new String[list.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = list.get(i).getPath();
        }
        param.setUrls(urls);
        ApiProvider.getApiRegistry().openPicturePreview(param);
    }
}
