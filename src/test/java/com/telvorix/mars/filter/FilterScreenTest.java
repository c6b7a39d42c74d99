/*
 * Drives FilterActivity under Robolectric on small solid-colour PNG pictures written to a
 * temporary folder. It checks the strip of city filters, the preview, the pager and thumbnails,
 * drag reordering, rebuilding of the stored filter table and the result intent on save. Each test
 * opens the screen through open, which builds the activity and polls until the strip has rows. The
 * choose and touch helpers then act on mStrip, and settle drains the main looper so that posted
 * work lands before the asserts. mScreen and mStrip are replaced whenever open runs again within a
 * test.
 */
package com.telvorix.mars.filter;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.testing.Screens;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageMoreInputFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageTwoInputFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageView;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoBangkokFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoBeijingFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoBerlinFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoCopenhagenFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoHawaiiFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoHongKongFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoLAFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoLondonFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoNewYorkFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoNormalFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoOsakaFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoParisFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoSeoulFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoShanghaiFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoSingaporeFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoSydneyFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoTaipeiFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageYohoTokyoFilter;
import com.telvorix.mars.ui.view.business.filter.manager.FilterManager;
import com.telvorix.mars.ui.view.business.filter.provider.UniversalStore;
import com.telvorix.mars.ui.view.business.filter.ui.FilterActivity;
import com.telvorix.mars.ui.view.business.filter.util.FrameFilterUtil;
import com.telvorix.mars.ui.view.business.filter.widget.DragHListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The filter screen as the comment screen opens it: its pictures, the strip of city filters,
 * the preview and the result handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterScreenTest {

    /**
     * TemporaryFolder deletes its files after each test, so the picture paths are good for one
     * test only.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds absolute paths in the order red, then blue; tests pass the whole list, or a one-item
     * slice of it, to open.
     */
    private ArrayList<String> mPaths = new ArrayList<>();
    /**
     * Set by the latest open; a second open in the same test replaces it.
     */
    private FilterActivity mScreen;
    /**
     * Looked up from mScreen by open after setup; choose, touch and nameAt all act on it.
     */
    private DragHListView mStrip;

    @Before
    public void pictures() throws Exception {
        // Grants the storage write permission through the application shadow before any screen is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mPaths.add(picture("red.png", Color.RED));
        mPaths.add(picture("blue.png", Color.BLUE));
    }

    private String picture(String name, int color) throws Exception {
        // At 40 by 30 the bitmap is tiny; the save test checks that the saved file keeps exactly
        // these sizes.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect on the pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closed before the path is returned so the file is complete when the screen decodes it.
        out.close();
        return file.getAbsolutePath();
    }

    /** Opens the screen on the picture at selected, as the comment screen's filter tap does. */
    private void open(ArrayList<String> paths, int selected) throws Exception {
        // selected picks the picture the screen starts on; every open in this class passes 0 as
        // the last argument.
        Intent intent = FilterActivity.getStartUpIntent(RuntimeEnvironment.getApplication(), paths, selected, 0);
        // setup carries the activity through create, start, resume and visible in one call.
        mScreen = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        mStrip = (DragHListView) mScreen.findViewById(R.id.filter_hor);
        // The strip's rows come from the filter provider through a query on a worker thread.
        for (int i = 0; i < 100 && mStrip.getChildCount() == 0; i++) {
            // Gives at most 100 rounds of 10 ms, about one second, for the worker thread; if the
            // strip stays empty the loop just ends and the test's asserts fail.
            Thread.sleep(10);
            settle();
        }
    }

    /**
     * Runs the main-looper tasks that fall due within the next second of the looper's clock, so
     * delayed posts of up to one second also run.
     */
    private static void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void choose(int row) {
        // Needs row to be a laid-out child of the strip; the row index is passed as both position
        // and id.
        mStrip.performItemClick(mStrip.getChildAt(row), row, row);
        settle();
    }

    private GPUImageView preview() {
        // The filtered preview, whose getFilter and getDrawable the tests read after each action.
        return (GPUImageView) mScreen.findViewById(R.id.middle_imageview_filter);
    }

    @Test
    public void eachFilterInTheStripBuildsItsCityFilterWithItsInputImages() throws Exception {
        open(mPaths, 0);
        // Each entry holds the name shown in the cell, the exact filter class the preview must
        // hold after the tap, and the number of input bitmaps that filter carries, in strip order.
        Object[][] expected = {
                {"Normal", GPUImageYohoNormalFilter.class, 0}, {"Tokyo", GPUImageYohoTokyoFilter.class, 3},
                {"Hong Kong", GPUImageYohoHongKongFilter.class, 3}, {"Osaka", GPUImageYohoOsakaFilter.class, 3},
                {"Shanghai", GPUImageYohoShanghaiFilter.class, 2}, {"Beijing", GPUImageYohoBeijingFilter.class, 3},
                {"Seoul", GPUImageYohoSeoulFilter.class, 2}, {"Bangkok", GPUImageYohoBangkokFilter.class, 5},
                {"Singapore", GPUImageYohoSingaporeFilter.class, 5}, {"Taipei", GPUImageYohoTaipeiFilter.class, 5},
                {"New York", GPUImageYohoNewYorkFilter.class, 5}, {"London", GPUImageYohoLondonFilter.class, 1},
                {"Paris", GPUImageYohoParisFilter.class, 2}, {"Hawaii", GPUImageYohoHawaiiFilter.class, 5},
                {"Los Angeles", GPUImageYohoLAFilter.class, 2}, {"Berlin", GPUImageYohoBerlinFilter.class, 1},
                {"Sydney", GPUImageYohoSydneyFilter.class, 1}, {"Copenhagen", GPUImageYohoCopenhagenFilter.class, 1}};
        // All 18 filters must already be children, so the strip lays out every cell at once.
        assertEquals(expected.length, mStrip.getChildCount());
        // Row 0 is chosen already, so the strip is walked from row 1 and row 0 is chosen last.
        for (int n = 1; n <= expected.length; n++) {
            // With 18 entries, n runs from 1 to 18, so row goes 1, 2, …, 17 and finally 18 % 18 =
            // 0.
            int row = n % expected.length;
            View cell = mStrip.getChildAt(row);
            assertEquals(expected[row][0], ((TextView) cell.findViewById(R.id.filter_item_name)).getText().toString());
            // A cell without an icon drawable fails here even if its name matches.
            assertNotNull(((ImageView) cell.findViewById(R.id.filter_item_icon)).getDrawable());
            choose(row);
            GPUImageFilter filter = preview().getFilter();
            // Compares classes by identity, so a subclass of the expected filter fails the check.
            assertSame(expected[row][1], filter.getClass());
            List<Bitmap> inputs = inputsOf(filter);
            // Normal expects 0 because inputsOf returns an empty list for a filter that is neither
            // a two-input nor a more-input filter.
            assertEquals(expected[row][0].toString(), expected[row][2], inputs.size());
            for (Bitmap input : inputs) {
                // A null input bitmap fails with the filter's name as the message.
                assertNotNull(expected[row][0].toString(), input);
            }
        }
    }

    /**
     * A two-input filter yields its single getBitmap, a more-input filter yields its private
     * mBitmaps list, and any other filter yields nothing. The two-input check comes first, so a
     * filter of both kinds counts as two-input.
     */
    private static List<Bitmap> inputsOf(GPUImageFilter filter) throws Exception {
        List<Bitmap> inputs = new ArrayList<>();
        if (filter instanceof GPUImageTwoInputFilter) {
            inputs.add(((GPUImageTwoInputFilter) filter).getBitmap());
        } else if (filter instanceof GPUImageMoreInputFilter) {
            // getDeclaredField sees only fields declared on GPUImageMoreInputFilter itself, and it
            // throws NoSuchFieldException if mBitmaps is renamed.
            Field field = GPUImageMoreInputFilter.class.getDeclaredField("mBitmaps");
            field.setAccessible(true);
            inputs.addAll((List<Bitmap>) field.get(filter));
        }
        return inputs;
    }

    @Test
    public void choosingAFrameChangesTheFrameThePreviewHolds() throws Exception {
        // Starts on picture 1, the blue one.
        open(mPaths, 1);
        ViewPager pager = (ViewPager) mScreen.findViewById(R.id.middle_picture_viewpager);
        RecyclerView thumbnails = (RecyclerView) mScreen.findViewById(R.id.filter_top_pictures);
        assertEquals(1, pager.getCurrentItem());
        // Reads the screen's mBitmaps directly; index 1 is the picture the screen opened on.
        Bitmap original = mScreen.mBitmaps.get(1);
        // Before any filter is chosen, the preview holds that very bitmap object, not a copy.
        assertSame(original, ((BitmapDrawable) preview().getDrawable()).getBitmap());
        // Row 0, Normal, starts as the selected cell.
        assertTrue(mStrip.getChildAt(0).isSelected());

        // Row 3 is Osaka in the strip's first order.
        choose(3);
        assertTrue(mStrip.getChildAt(3).isSelected());
        assertFalse(mStrip.getChildAt(0).isSelected());
        Bitmap frame = ((BitmapDrawable) preview().getDrawable()).getBitmap();
        // The frame is a new bitmap of the same width, not the original changed in place.
        assertNotSame(original, frame);
        assertEquals(original.getWidth(), frame.getWidth());
        // pageShows compares by reference, so the pager page must now hold the frame object
        // itself.
        assertTrue(pageShows(pager, frame));
        assertFalse(pageShows(pager, original));
        // The thumbnail at position 1 must show the same frame object as the preview.
        ImageView thumbnail = (ImageView) thumbnails.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.filter_top_thumbnail_image);
        assertSame(frame, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap());

        // Picking the other picture moves the preview to it and the strip back to its filter.
        thumbnails.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(mStrip.getChildAt(0).isSelected());
        // The other picture's preview is its unfiltered bitmap.
        assertSame(mScreen.mBitmaps.get(0), ((BitmapDrawable) preview().getDrawable()).getBitmap());
        // Going back to the picture the screen opened on brings back the filter chosen for it.
        thumbnails.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        // Row 3 is selected again, so the choice is kept per picture.
        assertTrue(mStrip.getChildAt(3).isSelected());
    }

    @Test
    public void aScrollAskedForBeforeTheStripIsLaidOutHappensAfterTheLayout() throws Exception {
        open(mPaths, 0);
        // Row 15 is Berlin in the first order; its view is taken before the layout request.
        View berlin = mStrip.getChildAt(15);
        // Leaves a layout pending, so the scroll below is asked for before the strip is laid out
        // again.
        mStrip.requestLayout();
        mStrip.smoothScrollToPosition(15);
        // The scroll runs frame by frame as the window draws.
        Screens.settle(mScreen.getWindow().getDecorView(), 1000);
        // The end position puts Berlin's right edge on the strip's right edge, so scrollX equals
        // Berlin's right minus the strip's width.
        assertEquals(berlin.getRight() - mStrip.getWidth(), mStrip.getScrollX());
    }

    @Test
    public void draggingAFilterStoresTheNewOrderAndABrokenTableIsRebuilt() throws Exception {
        open(mPaths, 0);
        // Selects row 1, Tokyo, so the test can see that the selection follows the dragged cell.
        choose(1);
        View from = mStrip.getChildAt(1);
        View to = mStrip.getChildAt(4);
        // Uses the vertical middle of the cell; getLeft and getHeight are in the strip's
        // coordinates, matching events dispatched to the strip.
        float y = from.getHeight() / 2f;
        // Puts the finger down on the centre of Tokyo's cell.
        touch(MotionEvent.ACTION_DOWN, from.getLeft() + from.getWidth() / 2f, y);
        // Lets work that the down posts with up to one second of delay run before the finger
        // moves.
        settle();
        // Moves to the centre of the cell at row 4 and lifts there.
        touch(MotionEvent.ACTION_MOVE, to.getLeft() + to.getWidth() / 2f, y);
        touch(MotionEvent.ACTION_UP, to.getLeft() + to.getWidth() / 2f, y);
        // Polls, up to about one second like open, until Tokyo shows at row 4.
        for (int i = 0; i < 100 && !"Tokyo".equals(nameAt(4)); i++) {
            Thread.sleep(10);
            settle();
        }
        // Tokyo is lifted from row 1 and dropped at row 4, so Hong Kong, Osaka and Shanghai each
        // shift up one row and Beijing stays right after Tokyo.
        assertEquals(Arrays.asList("Normal", "Hong Kong", "Osaka", "Shanghai", "Tokyo", "Beijing"), names().subList(0, 6));
        // The chosen filter moved with its cell.
        assertTrue(mStrip.getChildAt(4).isSelected());

        // A fresh screen reads the order back from storage, so Tokyo must still be at row 4.
        open(mPaths, 0);
        assertEquals("Tokyo", nameAt(4));

        // A table that lost a row is filled again with the filters in their first order.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Removes the Paris row through the content resolver, leaving the table one filter short.
        resolver.delete(UniversalStore.Filter.Media.CONTENT_URI, UniversalStore.Filter.FilterColumns.TEXT_NAME + " = ?",
                new String[]{"Paris"});
        // getFilters is expected to notice the short table and fill it again before returning the
        // cursor.
        Cursor filters = FilterManager.instance().getFilters();
        List<String> rebuilt = new ArrayList<>();
        while (filters.moveToNext()) {
            rebuilt.add(filters.getString(filters.getColumnIndex(UniversalStore.Filter.FilterColumns.TEXT_NAME)));
        }
        filters.close();
        // List equality checks both the names and their order against the first order from
        // FrameFilterUtil.
        assertEquals(FrameFilterUtil.getFilterList(), rebuilt);
    }

    private void touch(int action, float x, float y) {
        // Sets the down time to 0, the event time to the current uptime and the meta state to 0;
        // coordinates are in strip space because the event goes to the strip.
        mStrip.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private String nameAt(int row) {
        return ((TextView) mStrip.getChildAt(row).findViewById(R.id.filter_item_name)).getText().toString();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            names.add(nameAt(i));
        }
        return names;
    }

    /**
     * Walks only the pages the pager holds as children and compares bitmaps by reference; a page
     * without an ImageView holding a BitmapDrawable would throw.
     */
    private static boolean pageShows(ViewPager pager, Bitmap bitmap) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i).findViewById(R.id.showPic);
            if (((BitmapDrawable) page.getDrawable()).getBitmap() == bitmap) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void savingHandsTheCommentScreenAPictureFile() throws Exception {
        // One picture: saved files are named by the clock's milliseconds, which stand still here.
        ArrayList<String> one = new ArrayList<>(mPaths.subList(0, 1));
        // Opens on the single red picture.
        open(one, 0);
        // Row 5 is Beijing, a three-input filter in the first order.
        choose(5);

        // The next button saves the picture and ends the screen with RESULT_OK.
        mScreen.findViewById(R.id.fragment_filter_next).performClick();
        assertTrue(mScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mScreen).getResultCode());
        ArrayList<String> saved = shadowOf(mScreen).getResultIntent().getStringArrayListExtra(FilterActivity.EXTRA_PATHS);
        assertEquals(1, saved.size());
        // The saved file is a new path, not the picture it was made from.
        assertFalse(one.get(0).equals(saved.get(0)));
        Bitmap picture = BitmapFactory.decodeFile(saved.get(0));
        // The saved picture keeps the 40 by 30 size of the source.
        assertEquals(40, picture.getWidth());
        assertEquals(30, picture.getHeight());
    }
}
