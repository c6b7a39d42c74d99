/*
 * Robolectric tests of the two picture pagers. The store picture browser takes a store's pictures
 * from the cloud data source and shows the comment of the current page. The picked-picture preview
 * is fed PNG files written to the cache directory. Its AsyncTasks run inline through an overridden
 * executor, so the pages are ready after one run of the main looper. The tests check page counts,
 * the index label and the result returned after a delete, and that a file which does not decode as
 * a picture still gets a page.
 */
package com.telvorix.mars.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.ui.view.business.common.ImageBrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import me.nereo.multi_image_selector.ImagePreviewActivity;
import me.nereo.multi_image_selector.bean.Image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageBrowserTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void theBrowserPagesThroughAStoresPicturesShowingEachOnesComment() {
        // What a store row hands the browser when its first picture is tapped (CategoryStoreViewHolder).
        List<PictureInfoEntity> pics = DataSourceFactory.getInstance().createStoreCloudDataSource()
                .storeInfo("1001", 0).toBlocking().single().getPics();
        // The browser opens on picture 0, carrying that picture's comment id.
        ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class,
                ImageBrowserActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), pics,
                        pics.get(0).getCommentId(), 0, null, true)).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) browser.findViewById(R.id.image_view_pager);
        TextView comment = (TextView) browser.findViewById(R.id.content_txt);
        assertEquals(2, pager.getAdapter().getCount());
        // The first page shows the text of comment "1" from the backend state.
        assertEquals(backend.state().comment("1").getString("content"), comment.getText().toString());

        // Runs the looper after the page change, so posted work from the change is done before the
        // comment text is read.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // The second picture shows the text of comment "6", so the text follows the page.
        assertEquals(backend.state().comment("6").getString("content"), comment.getText().toString());
    }

    @Test
    public void thePreviewOfPickedPicturesPagesAndReturnsThoseLeftAfterADelete() throws Exception {
        // What the feedback screen hands the preview when its second picture is tapped.
        ArrayList<Image> picked = new ArrayList<Image>();
        List<String> paths = new ArrayList<String>();
        // Writes three real 40x30 PNG files and keeps their paths in order, to compare with the
        // returned result.
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Image image = new Image();
            image.path = file.getPath();
            picked.add(image);
            paths.add(image.path);
        }
        // Each picture is prepared in an AsyncTask; run them at once, as they are started.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                task.run();
            }
        });
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                ImagePreviewActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), picked, 1, 1)).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) preview.findViewById(R.id.preview_pager);
        TextView index = (TextView) preview.findViewById(R.id.text_index);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The label counts from 1, so position 1 of three reads 2/3.
        assertEquals("2/3", index.getText().toString());

        // Deleting the shown picture leaves two pages, and the label changes to 1/2.
        preview.findViewById(R.id.title_delete).performClick();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("1/2", index.getText().toString());
        preview.findViewById(R.id.action_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The result lists the first and third paths in their original order, without the deleted
        // b.png.
        assertEquals(Arrays.asList(paths.get(0), paths.get(2)),
                shadowOf(preview).getResultIntent().getStringArrayListExtra(ImagePreviewActivity.EXTRA_RESULT));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedFileThatIsNoPictureStillGetsItsPreviewPage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write("not a picture".getBytes());
        out.close();
        Image image = new Image();
        image.path = file.getPath();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                task.run();
            }
        });
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                ImagePreviewActivity.getStartUpIntent(RuntimeEnvironment.getApplication(),
                        new ArrayList<Image>(Arrays.asList(image)), 1, 0)).setup().get();
        ShadowLooper.idleMainLooper();
        // The file still gets one preview page even though it cannot be decoded.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.preview_pager)).getAdapter().getCount());
        // No file with the _tmp suffix is left next to the picked file.
        assertFalse(new File(image.path + "_tmp").exists());
    }
}
