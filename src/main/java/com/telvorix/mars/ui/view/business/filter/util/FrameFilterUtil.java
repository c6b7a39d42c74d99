/*
 * Supplies the data for a filter picker: a list of display names, a list of icon names, and the
 * FilterType constants that GPUImageFilterTools turns into filters. All three hold 18 entries in
 * matching order. Index i of either list therefore lines up with the FilterType constant of
 * ordinal i, and GPUImageFilterTools pairs that constant with the city-named filter class for the
 * same position.
 */
package com.telvorix.mars.ui.view.business.filter.util;

import java.util.ArrayList;
import java.util.List;

public class FrameFilterUtil {
    private static final String TAG = "FrameFilterUtil";

    /**
     * Builds a new mutable list on each call, so callers may change it without affecting later
     * calls; "Normal" sits at index 0, like IF_NORMAL_FILTER.
     */
    public static List<String> getFilterList() {
        List<String> mFilters = new ArrayList<>();
        mFilters.add("Normal");
        mFilters.add("Tokyo");
        mFilters.add("Hong Kong");
        mFilters.add("Osaka");
        mFilters.add("Shanghai");
        mFilters.add("Beijing");
        mFilters.add("Seoul");
        mFilters.add("Bangkok");
        mFilters.add("Singapore");
        mFilters.add("Taipei");
        mFilters.add("New York");
        mFilters.add("London");
        mFilters.add("Paris");
        mFilters.add("Hawaii");
        mFilters.add("Los Angeles");
        mFilters.add("Berlin");
        mFilters.add("Sydney");
        mFilters.add("Copenhagen");
        return mFilters;
    }

    public static List<String> getFilterImages() {
        // Icon names follow the same order as getFilterList, so adding a filter means inserting at
        // the same position in both arrays.
        String[] icons = {"pulish_filter_default", "pulish_filter_tokyo","pulish_filter_hongkong","pulish_filter_osaka",
            "pulish_filter_shanghai","pulish_filter_beijing","pulish_filter_seoul","pulish_filter_bangkok",
            "pulish_filter_singapore","pulish_filter_taipei","pulish_filter_newyork",
            "pulish_filter_london","pulish_filter_paris","pulish_filter_hawaii","pulish_filter_losangeles",
            "pulish_filter_berlin","pulish_filter_sydney","pulish_filter_copenhagen"};
        List<String> mFilters = new ArrayList<>();
        for(String icon : icons){
            mFilters.add(icon);
        }   
        return mFilters;
    }
    
    /**
     * GPUImageFilterTools.getFilter matches against constant names, not ordinals, so renaming a
     * constant changes the string callers must pass.
     */
    public enum FilterType{
        IF_NORMAL_FILTER,
        IF_AMARO_FILTER,
        IF_RISE_FILTER,
        IF_HUDSON_FILTER,
        IF_XPROII_FILTER,
        IF_SIERRA_FILTER,
        IF_LOMOFI_FILTER,
        IF_EARLYBIRD_FILTER,
        IF_SUTRO_FILTER,
        IF_TOASTER_FILTER,
        IF_BRANNAN_FILTER,
        IF_INKWELL_FILTER,
        IF_WALDEN_FILTER,
        IF_HEFE_FILTER,
        IF_VALENCIA_FILTER,
        IF_NASHVILLE_FILTER,
        IF_1977_FILTER,
        IF_LORDKELVIN_FILTER
    }
}
