/*
 * Builds a create-family form at runtime under the title view: a name field, a pick-cover button
 * and a create button. Picking opens the system's content picker. The result becomes a local file
 * path, with content Uris copied into the cache, and the file's name is shown in extraView. Create
 * needs a trimmed, non-empty name and a picked cover, then hands both to the presenter, which
 * uploads the cover. When showFamily is called back, the new family's detail opens and this page
 * closes.
 */
package com.bravatro.assemble.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.activity.SimpleCoreActivity;
import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.api.ApiProvider;
import app.base.BasePresenter;
import family.FamilyUploadPresenter;
import family.FamilyView;

/**
 * Creating a family: its name and a cover picked from the pictures; FamilyUploadPresenter uploads
 * the cover and saves the family card, then the new family's detail opens.
 */
public class CreateFamilyCylActivity extends SimpleCoreActivity implements FamilyView {
    /**
     * Matched in onActivityResult to tell the cover pick from other results.
     */
    public static final int REQUEST_COVER = 31;
    private FamilyUploadPresenter presenter;
    private EditText name;
    /**
     * Null until a pick succeeds; a failed copy sets it back to null.
     */
    private String coverPath;

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new FamilyUploadPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The cast requires the title view's parent to be a LinearLayout, so the added views stack
        // below the title.
        LinearLayout page = (LinearLayout) titleView.getParent();
        name = new EditText(this);
        name.setId(R.id.et_family_name);
        name.setHint(R.string.family_name_hint);
        page.addView(name);
        Button pick = new Button(this);
        pick.setId(R.id.tv_family_pick_cover);
        pick.setText(R.string.family_pick_cover);
        page.addView(pick);
        Button create = new Button(this);
        create.setId(R.id.tv_family_create);
        create.setText(R.string.family_create);
        page.addView(create);
    }

    @Override
    public void addViewAction() {
        // The listeners are found by the ids set in onCreateContent, so the views must be built
        // before this runs.
        findViewById(R.id.tv_family_pick_cover).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, REQUEST_COVER);
        });
        findViewById(R.id.tv_family_create).setOnClickListener(v -> {
            // Trimmed, so a name of only spaces counts as empty.
            String text = name.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                showToast(R.string.family_name_hint);
                return;
            }
            if (coverPath == null) {
                showToast(R.string.family_pick_cover);
                return;
            }
            // The name is given to the presenter before the upload starts.
            presenter.setFamilyName(text);
            presenter.uploadFamilyImage(coverPath);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the earlier cover as it was.
        if (requestCode == REQUEST_COVER && resultCode == RESULT_OK && data != null && data.getData() != null) {
            coverPath = localCopy(data.getData());
            // Shows the picked file's name, or clears the label when the copy failed.
            extraView.setText(coverPath == null ? "" : new File(coverPath).getName());
        }
    }

    /** The picked picture as a local file: file links as they are, others copied to the cache. */
    private String localCopy(Uri uri) {
        // A file Uri already names a local path, so no copy is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The time in the name gives each pick its own file.
        File copy = new File(getCacheDir(), "family_cover_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            // If the resolver returns a null stream, the loop ends at once, and the path of the
            // empty copy is still returned.
            while (in != null && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return copy.getPath();
        } catch (Exception e) {
            // On any failure the message is shown and null is returned, so create keeps asking for
            // a cover.
            showToast(e.getMessage());
            return null;
        }
    }

    @Override
    public void showFamily(Family bean) {
        // The numeric id is passed to the detail page as a string.
        ApiProvider.getApiRegistry().openFamilyDetail(String.valueOf(bean.getId()));
        finish();
    }
}
