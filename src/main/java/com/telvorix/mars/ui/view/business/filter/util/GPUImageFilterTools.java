/*
 * Builds a GPUImage filter from a string that names a FilterType constant. getFilter resolves the
 * string to a constant, and createFilterForType picks the filter class and the drawable resources
 * it needs. One of two reflective helpers then creates the class and hands it the decoded bitmaps.
 * Filters with several textures go through createFilter with an ordered resource list, filters
 * with one go through createBlendFilter, and the normal filter is built directly without bitmaps.
 * No state is shared between calls, and each call decodes its bitmaps afresh.
 */
package com.telvorix.mars.ui.view.business.filter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageMoreInputFilter;
import com.telvorix.mars.ui.view.business.filter.gpuimage.GPUImageTwoInputFilter;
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
import com.telvorix.mars.ui.view.business.filter.util.FrameFilterUtil.FilterType;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterTools {

    /**
     * Callback through which a chooser can hand over the filter it built.
     */
    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(final GPUImageFilter filter);
    }

    //type:滤镜标识
    public static GPUImageFilter getFilter(Context context,String type) {
        // Scans every constant and compares its name with type, since this enum has no body and
        // toString returns the name; names are unique, so at most one matches. A null or unmatched
        // type leaves mType null, and the switch in createFilterForType then throws
        // NullPointerException, so type must be an exact constant name such as "IF_HEFE_FILTER".
        FilterType[] filterList = FilterType.values();
        FilterType mType = null;
        for(int i=0;i<filterList.length;i++){
            if(filterList[i].toString().equals(type)){
                mType = filterList[i];
            }
        }
        return createFilterForType(context, mType);
    }

    /**
     * Maps each constant to a filter class and its textures. The resource order given here is
     * carried unchanged into the Bitmap list passed to setBitmap, so reordering entries changes
     * which bitmap sits at which position. The result is null when a helper fails to create or
     * configure the filter.
     */
    private static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        GPUImageFilter filter;
        // A fresh list per call; each multi-texture case fills it before calling createFilter.
        List<Integer>resList=new ArrayList<>();
        switch (type) {
            // Built with its constructor directly, without reflection or resources.
            case IF_NORMAL_FILTER:
                filter = new GPUImageYohoNormalFilter();
                break;

            case IF_AMARO_FILTER:
                resList.clear();
                resList.add(R.drawable.blackboard1024);
                resList.add(R.drawable.overlay_map);
                resList.add(R.drawable.amaro_map);
               filter = createFilter(context, GPUImageYohoTokyoFilter.class,resList);
                break;

            case IF_RISE_FILTER:
                resList.clear();
                resList.add(R.drawable.blackboard1024);
                resList.add(R.drawable.overlay_map);
                resList.add(R.drawable.rise_map);
                filter = createFilter(context, GPUImageYohoHongKongFilter.class,resList);
                break;

            case IF_HUDSON_FILTER:
                resList.clear();
                resList.add(R.drawable.hudson_background);
                resList.add(R.drawable.overlay_map);
                resList.add(R.drawable.hudson_map);
                filter = createFilter(context, GPUImageYohoOsakaFilter.class,resList);
                break;

            case IF_XPROII_FILTER:
                resList.clear();
                resList.add(R.drawable.xpro_map);
                resList.add(R.drawable.vignette_map);
                filter = createFilter(context, GPUImageYohoShanghaiFilter.class,resList);
                break;

            case IF_SIERRA_FILTER:
               resList.clear();
               resList.add(R.drawable.sierra_vignette);
               resList.add(R.drawable.overlay_map);
               resList.add(R.drawable.sierra_map);
               filter = createFilter(context,GPUImageYohoBeijingFilter.class,resList);
                break;

            case IF_LOMOFI_FILTER:
                resList.clear();
                resList.add(R.drawable.lomo_map);
                resList.add(R.drawable.vignette_map);
                filter = createFilter(context,GPUImageYohoSeoulFilter.class,resList);
                break;

            case IF_EARLYBIRD_FILTER:
                resList.clear();
                resList.add(R.drawable.early_birdcurves);
                resList.add(R.drawable.earlybird_overlaymap);
                resList.add(R.drawable.vignette_map);
                resList.add(R.drawable.earlybird_blowout);
                resList.add(R.drawable.earlybird_map);
                // This case lists five resources, so this one call decodes five bitmaps; the
                // multi-texture cases range from two to five.
                filter = createFilter(context, GPUImageYohoBangkokFilter.class,resList);
                break;

            case IF_SUTRO_FILTER:
                resList.clear();
                resList.add(R.drawable.vignette_map);
                resList.add(R.drawable.sutro_metal);
                resList.add(R.drawable.soft_light);
                resList.add(R.drawable.sutro_edgeburn);
                resList.add(R.drawable.sutro_curves);
                filter = createFilter(context, GPUImageYohoSingaporeFilter.class,resList);
                break;

            case IF_TOASTER_FILTER:
                resList.clear();
                resList.add(R.drawable.toaster_metal);
                resList.add(R.drawable.toaster_softlight);
                resList.add(R.drawable.toaster_curves);
                resList.add(R.drawable.toaster_verlaymapwarm);
                resList.add(R.drawable.toaster_colorshift);
                filter = createFilter(context, GPUImageYohoTaipeiFilter.class,resList);
                break;

            case IF_BRANNAN_FILTER:
                resList.clear();
                resList.add(R.drawable.brannan_process);
                resList.add(R.drawable.brannan_blowout);
                resList.add(R.drawable.brannan_contrast);
                resList.add(R.drawable.brannan_luma);
                resList.add(R.drawable.brannan_screen);
                filter = createFilter(context, GPUImageYohoNewYorkFilter.class,resList);
                break;

            case IF_INKWELL_FILTER:
                // Uses the two-input path, which takes one bitmap instead of a list.
                filter = createBlendFilter(context, GPUImageYohoLondonFilter.class, R.drawable.inkwell_map);
                break;

            case IF_WALDEN_FILTER:
                resList.clear();
                resList.add(R.drawable.walden_map);
                resList.add(R.drawable.vignette_map);
                filter = createFilter(context, GPUImageYohoParisFilter.class,resList);
                break;

            case IF_HEFE_FILTER:
                resList.clear();
                resList.add(R.drawable.edge_burn);
                resList.add(R.drawable.hefe_map);
                resList.add(R.drawable.hefe_gradientmap);
                resList.add(R.drawable.hefe_softlight);
                resList.add(R.drawable.hefe_metal);
                filter = createFilter(context, GPUImageYohoHawaiiFilter.class,resList);
                break;

            case IF_VALENCIA_FILTER:
                resList.clear();
                resList.add(R.drawable.valencia_map);
                resList.add(R.drawable.valencia_gradientmap);
                filter = createFilter(context, GPUImageYohoLAFilter.class,resList);
                break;

            case IF_NASHVILLE_FILTER:
                filter = createBlendFilter(context, GPUImageYohoBerlinFilter.class, R.drawable.nashville_map);
                break;

            case IF_1977_FILTER:
                filter = createBlendFilter(context, GPUImageYohoSydneyFilter.class, R.drawable.onss_map);
                break;
            case IF_LORDKELVIN_FILTER:
                filter = createBlendFilter(context, GPUImageYohoCopenhagenFilter.class, R.drawable.kelvin_map);
                break;
            default:
                filter = new GPUImageYohoNormalFilter();
        }
        return filter;
    }

    /**
     * Creates filterClass through its no-argument constructor, then decodes one drawable and
     * passes it to setBitmap. Class.newInstance needs an accessible no-argument constructor. An
     * instantiation failure, or any exception from decoding or setBitmap, is caught, its stack
     * trace printed, and null returned, so callers of getFilter can receive null.
     * BitmapFactory.decodeResource returns null instead of throwing when it cannot decode the
     * resource, and in that case setBitmap gets null.
     */
    private static GPUImageFilter createBlendFilter(Context context, Class<? extends GPUImageTwoInputFilter> filterClass, int bitMapResID) {
        GPUImageTwoInputFilter filter = null;
        try {
            filter = filterClass.newInstance();
            filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), bitMapResID));
        } catch (Exception e) {
            e.printStackTrace();
            // Drops an instance that was created but failed during setBitmap, so a half-configured
            // filter is not returned.
            filter = null;
        }
        return filter;
    }

    /**
     * Follows the same reflective pattern as createBlendFilter, but for filters that take several
     * textures. Every resource in bitMapResList is decoded in list order before a single setBitmap
     * call, so index 0 of the resource list becomes index 0 of the bitmap list. Any exception
     * yields null, with its stack trace printed. An empty resource list gives an empty bitmap
     * list, which is still passed on.
     */
    private static GPUImageFilter createFilter(Context context, Class<? extends GPUImageMoreInputFilter> filterClass, List<Integer>bitMapResList) {
        GPUImageMoreInputFilter filter = null;
        try {
            filter = filterClass.newInstance();
            List<Bitmap>bitmapList=new ArrayList<>();
            for(int i=0;i<bitMapResList.size();i++){
                bitmapList.add(BitmapFactory.decodeResource(context.getResources(), bitMapResList.get(i)));
            }
            // setBitmap receives the whole list at once, only after every resource has been
            // decoded without an exception.
            filter.setBitmap(bitmapList);
        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }
}
