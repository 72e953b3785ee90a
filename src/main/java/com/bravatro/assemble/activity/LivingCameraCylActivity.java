/*
 * Takes a face picture with the device's camera app and hands its file path back to the page that
 * opened this one. A tap makes a new file in the cache directory, passes it to the camera through
 * a FileProvider URI and starts it with request code 1. The file's path is kept in the saved
 * state, so a result that reaches a recreated page still knows its file. On success the path goes
 * back under "path" and the page closes.
 */
package com.bravatro.assemble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.app.activity.SimpleCoreActivity;
import com.bravatro.assemble.R;

import java.io.File;

/**
 * Takes the face picture: the device's camera writes it into a file of this app, whose path
 * goes back to the page that opened this one ("path").
 */
public class LivingCameraCylActivity extends SimpleCoreActivity {
    /**
     * Target file of the current capture: set before the camera starts and read when its result
     * arrives.
     */
    private File picture;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Restores the path saved by onSaveInstanceState.
        String saved = savedInstanceState == null ? null : savedInstanceState.getString("picture");
        if (saved != null) picture = new File(saved);
        extraView.setText(R.string.living_camera_tips);
        addButton(R.id.tv_living_camera_take, R.string.living_camera_take, v -> {
            // The millisecond timestamp gives each take its own file name.
            picture = new File(getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", picture)), 1);
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (picture != null) outState.putString("picture", picture.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the page open for another try.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("path", picture.getPath()));
            finish();
        }
    }
}
