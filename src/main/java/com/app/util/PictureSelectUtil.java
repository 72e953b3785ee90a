package com.app.util;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The picture picker's side that pages read: the files picked, from the picker's result. */
public class PictureSelectUtil {
    /** The key the picker's result carries its picked files under. */
    public static final String EXTRA_RESULT = "extra_result_media";

    /**
     * The files picked, in order; none when the result carries none. The system's picker
     * (selectImage) answers with its pictures' Uris (several in the clip data), each read into a
     * local file here.
     */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> getSelectResult(Intent data) {
        Object picked = data == null ? null : data.getSerializableExtra(EXTRA_RESULT);
        if (picked instanceof List) {
            return new ArrayList<>((List<LocalMedia>) picked);
        }
        List<LocalMedia> files = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            addFile(files, clip.getItemAt(i).getUri());
        }
        if (files.isEmpty() && data != null && data.getData() != null) {
            addFile(files, data.getData());
        }
        return files;
    }

    /** The picture at uri as a local file: a file link as it is, another copied to the cache. */
    private static void addFile(List<LocalMedia> files, Uri uri) {
        Context context = com.app.model.RuntimeData.getInstance().getContext();
        File file = new File(context.getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
        if ("file".equals(uri.getScheme())) {
            file = new File(uri.getPath());
        } else {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                Files.copy(in, file.toPath());
            } catch (Exception e) {
                return;
            }
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        files.add(media);
    }

    /**
     * Asks the system's picker for pictures (up to maxCount; the other flags are the picker's
     * crop, compress and gif options, which the system's picker has not); the page's
     * onActivityResult gets them under requestCode.
     */
    public static void selectImage(int maxCount, boolean crop, boolean compress, boolean gif, int requestCode) {
        android.app.Activity activity = com.app.model.RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The request code under which a photo taken with the camera comes back. */
    public static final int REQUEST_CAMERA = 909;

    /** Opens the system's camera to take a photo for the page that asks. */
    public static void openCamera() {
        android.app.Activity activity = com.app.model.RuntimeData.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    /** Shows the pictures full screen from the one at cursor (the app's picture preview). */
    public static void preview(int cursor, List<LocalMedia> images) {
        String[] urls = new String[images.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = images.get(i).getPath();
        }
        preview.PreviewParam param = new preview.PreviewParam();
        param.position = cursor;
        param.urls = urls;
        app.api.ApiProvider.getApiRegistry().openPicturePreview(param);
    }
}
