package com.telvorix.mars.ui.view.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.telvorix.mars.utils.FileUtil;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Picture picker of BaseActivity.defaultPickImage, without a screen of its own: it opens the
 * system's picture chooser (with the camera too when asked), turns the picked pictures into file
 * paths and returns the selection it was started with plus the new pictures, at most the maximum,
 * as the string list EXTRA_RESULT.
 */
public class ImageSelectorActivity extends Activity {

    public static final String EXTRA_RESULT = "select_result";

    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String EXTRA_MAX_COUNT = "max_select_count";
    private static final String EXTRA_DEFAULT_LIST = "default_list";
    private static final String STATE_CAMERA_PATH = "camera_path";

    private static final int REQUEST_PICK = 1;

    private ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxCount;
    private String mCameraPath;

    /**
     * @param selected the current selection, kept in the result
     */
    public static Intent getStartUpIntent(Context context, boolean showCamera, int maxCount, ArrayList<String> selected) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        if (selected != null) {
            intent.putStringArrayListExtra(EXTRA_DEFAULT_LIST, selected);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMaxCount = intent.getIntExtra(EXTRA_MAX_COUNT, BaseActivity.DEFAULT_MAX_IMAGES);
        ArrayList<String> selected = intent.getStringArrayListExtra(EXTRA_DEFAULT_LIST);
        if (selected != null) {
            mSelected.addAll(selected);
        }
        if (savedInstanceState != null) {
            // Back from the chooser after this screen was recreated: wait for its result.
            mCameraPath = savedInstanceState.getString(STATE_CAMERA_PATH);
            return;
        }
        if (mSelected.size() >= mMaxCount) {
            finishWith(mSelected);
            return;
        }

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && mMaxCount - mSelected.size() > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(pick, null);
        if (intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            mCameraPath = MarsSystemUtil.getImagePath();
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraPath)));
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CAMERA_PATH, mCameraPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> result = new ArrayList<>(mSelected);
        ArrayList<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? data.getClipData() : null;
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty() && mCameraPath != null && new File(mCameraPath).length() > 0) {
            // The photo was taken with the camera into mCameraPath.
            add(result, mCameraPath);
        }
        for (Uri uri : uris) {
            add(result, toPath(uri));
        }
        finishWith(result);
    }

    private void add(ArrayList<String> result, String path) {
        if (path != null && !result.contains(path) && result.size() < mMaxCount) {
            result.add(path);
        }
    }

    private void finishWith(ArrayList<String> result) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The file path of a picked picture; a picture without one (a document of a provider) is
     * copied into the app's picture folder first. Null when it can't be read.
     */
    private String toPath(Uri uri) {
        String path = FileUtil.getFilePath(uri, this);
        if (path != null && new File(path).exists()) {
            return path;
        }
        File file = new File(MarsSystemUtil.getImagePath());
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return FileUtil.copyUriToFile(this, uri, file) ? file.getAbsolutePath() : null;
    }
}
