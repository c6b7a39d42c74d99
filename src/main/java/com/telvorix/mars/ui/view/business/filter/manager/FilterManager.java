/*
 * Keeps one shared manager that builds a default list of filter rows and keeps the
 * content-provider filter table in step with it. The constructor reads three parallel lists from
 * FrameFilterUtil (labels, icons, enum types) into Filter objects with 1-based order values.
 * getFilters queries every row and rebuilds the table from those defaults when it is empty or its
 * row count differs from FILTER_NUM. moveItem renumbers the order column after a drag: the dragged
 * row takes the target order, and every row between the two positions shifts one step toward the
 * gap it left.
 */
package com.telvorix.mars.ui.view.business.filter.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.ui.view.business.filter.model.Filter;
import com.telvorix.mars.ui.view.business.filter.provider.UniversalStore;
import com.telvorix.mars.ui.view.business.filter.util.FrameFilterUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterManager {
	private static final String TAG = "FilterManager";

	/**
	 * Created lazily by instance(), so setupFilters runs once, on the first call.
	 */
	private static FilterManager instance;
	
	/**
	 * Default rows in their starting order; insertFilters writes exactly these when the table is
	 * seeded or rebuilt.
	 */
	private List<Filter> filters;
	
	public static FilterManager instance() {
		if (instance == null)
			instance = new FilterManager();
		return instance;
	}

	private Context context;
	/**
	 * Expected row count; getFilters treats any other non-zero count as broken and rebuilds the
	 * whole table.
	 */
	private static final int FILTER_NUM = 18;
	
	private FilterManager() {
		// The singleton outlives any activity, so it keeps the application context rather than a
		// caller's context.
		context = MarsApplicationLike.getContext().getApplicationContext();

		setupFilters();
	}
	
	private void setupFilters() {
		filters = new ArrayList<Filter>();
		
		// The three lists are read by the same index, so the icon list and the enum values must
		// have at least as many entries as the label list, or the loop throws.
		List<String> filterTexts = FrameFilterUtil.getFilterList();
		List<String> filterIcons = FrameFilterUtil.getFilterImages();
		FrameFilterUtil.FilterType[] filterTypes= FrameFilterUtil.FilterType.values();
		int count = filterTexts.size();
		for (int i = 0; i < count; i++) {
			Filter filter = new Filter();
			filter.drawableName = filterIcons.get(i);
			filter.textName = filterTexts.get(i);
			filter.enumName = filterTypes[i].toString();
			// Orders start at 1, so the first filter gets 1 and the eighteenth gets 18; moveItem
			// takes positions on this same scale.
			filter.order = i+1;
			filters.add(filter);
		}
	}
	
	/**
	 * from and to are 1-based order values, not list indexes; moving a row onto itself changes
	 * nothing.
	 */
	public void moveItem(int from, int to){
		if(from == to){
			return ;
		}
		ContentResolver resolver = context.getContentResolver();
		Uri uri = UniversalStore.Filter.Media.CONTENT_URI;
		if (from > to) {
			chanageLargeToSmall(resolver, uri, from, to);
		} else {
			changeSmallToLarge(resolver, uri, from, to);
		}
	}
	
	/**
	 * Example from=2, to=5: the row with order 2 becomes 5, and the rows that had 3, 4 and 5
	 * become 2, 3 and 4.
	 */
	private void changeSmallToLarge(ContentResolver resolver, Uri uri, int from, int to){
		Cursor fromCursor = null;
		Cursor toCursor = null;
		try {
			String[] projection = { UniversalStore.Filter.FilterColumns._ID, UniversalStore.Filter.FilterColumns.DRAWABLE_NAME,
					UniversalStore.Filter.FilterColumns.TEXT_NAME, UniversalStore.Filter.FilterColumns.ENUM_NAME, UniversalStore.Filter.FilterColumns.ORDER };
			String fromWhere = UniversalStore.Filter.FilterColumns.ORDER + " = ?";
			String[] fromWhereArgs = new String[] { "" + from };
			// Both ranges are queried before any update, so the in-between rows are picked by
			// their old order values and the dragged row is not shifted twice.
			fromCursor = resolver.query(uri, projection, fromWhere, fromWhereArgs, null);
			// Half-open range (from, to]: every row after the dragged one, up to and including the
			// target.
			String toWhere = UniversalStore.Filter.FilterColumns.ORDER + " > ? AND " + UniversalStore.Filter.FilterColumns.ORDER + " <= ?";
			String[] toWhereArgs = new String[] { "" + from,  "" + to };
			toCursor = resolver.query(uri, projection, toWhere, toWhereArgs, null);
			if(fromCursor != null && fromCursor.getCount() > 0 && fromCursor.moveToFirst()){
				ContentValues fromTemp = new ContentValues();
				fromTemp.put(UniversalStore.Filter.FilterColumns.ORDER, to);
				int idValue = fromCursor.getInt(fromCursor.getColumnIndex(UniversalStore.Filter.FilterColumns._ID));
				String updateWhere = UniversalStore.Filter.FilterColumns._ID + " = ?";
				String[] updateWhereArgs = new String[]{"" + idValue};
				resolver.update(uri, fromTemp, updateWhere, updateWhereArgs);
			}
			if(toCursor != null && 0 <= toCursor.getCount()){
				while(toCursor.moveToNext()){
					ContentValues toTemp = new ContentValues();
					// Each in-between row moves down by one to fill the gap left by the dragged
					// row.
					toTemp.put(UniversalStore.Filter.FilterColumns.ORDER, toCursor.getInt(toCursor.getColumnIndex(UniversalStore.Filter.FilterColumns.ORDER)) - 1);
					int idValue = toCursor.getInt(toCursor.getColumnIndex(UniversalStore.Filter.FilterColumns._ID));
					String updateWhere = UniversalStore.Filter.FilterColumns._ID + " = ?";
					String[] updateWhereArgs = new String[]{"" + idValue};
					resolver.update(uri, toTemp, updateWhere, updateWhereArgs);
				}
			}
		}  finally {
			if (fromCursor != null) {
				fromCursor.close();
			}
			if (toCursor != null) {
				toCursor.close();
			}
		}
	}
	
	/**
	 * Example from=5, to=2: the row with order 5 becomes 2, and the rows that had 2, 3 and 4
	 * become 3, 4 and 5.
	 */
	private void chanageLargeToSmall(ContentResolver resolver, Uri uri, int from, int to){
		Cursor fromCursor = null;
		Cursor toCursor = null;
		try {
			String[] projection = { UniversalStore.Filter.FilterColumns._ID, UniversalStore.Filter.FilterColumns.DRAWABLE_NAME,
					UniversalStore.Filter.FilterColumns.TEXT_NAME, UniversalStore.Filter.FilterColumns.ENUM_NAME, UniversalStore.Filter.FilterColumns.ORDER };
			String fromWhere = UniversalStore.Filter.FilterColumns.ORDER + " = ?";
			String[] fromWhereArgs = new String[] { "" + from };
			fromCursor = resolver.query(uri, projection, fromWhere, fromWhereArgs, null);
			// Half-open range [to, from): the target row and every row before the dragged one.
			String toWhere = UniversalStore.Filter.FilterColumns.ORDER + " >= ? AND " + UniversalStore.Filter.FilterColumns.ORDER + " < ?";
			String[] toWhereArgs = new String[] { "" + to,  "" + from };
			toCursor = resolver.query(uri, projection, toWhere, toWhereArgs, null);
			if(fromCursor != null && fromCursor.getCount() > 0 && fromCursor.moveToFirst()){
				ContentValues fromTemp = new ContentValues();
				fromTemp.put(UniversalStore.Filter.FilterColumns.ORDER, to);
				int idValue = fromCursor.getInt(fromCursor.getColumnIndex(UniversalStore.Filter.FilterColumns._ID));
				String updateWhere = UniversalStore.Filter.FilterColumns._ID + " = ?";
				String[] updateWhereArgs = new String[]{"" + idValue};
				resolver.update(uri, fromTemp, updateWhere, updateWhereArgs);
			}
			if(toCursor != null && 0 <= toCursor.getCount()){
				while(toCursor.moveToNext()){
					ContentValues toTemp = new ContentValues();
					// Each in-between row moves up by one to make room at the target order.
					toTemp.put(UniversalStore.Filter.FilterColumns.ORDER, toCursor.getInt(toCursor.getColumnIndex(UniversalStore.Filter.FilterColumns.ORDER)) + 1);
					int idValue = toCursor.getInt(toCursor.getColumnIndex(UniversalStore.Filter.FilterColumns._ID));
					String updateWhere = UniversalStore.Filter.FilterColumns._ID + " = ?";
					String[] updateWhereArgs = new String[]{"" + idValue};
					resolver.update(uri, toTemp, updateWhere, updateWhereArgs);
				}
			}
		}  finally {
			if (fromCursor != null) {
				fromCursor.close();
			}
			if (toCursor != null) {
				toCursor.close();
			}
		}
	}
	
	/**
	 * Returns a cursor over all filter rows, which the caller must close. A null or empty result
	 * leads to seeding; a count such as 17 instead of FILTER_NUM leads to deleting and reseeding.
	 * In both cases the user's saved order is lost and the table is queried again.
	 */
	public Cursor getFilters(){
		ContentResolver resolver = context.getContentResolver();
		Uri uri = UniversalStore.Filter.Media.CONTENT_URI;
		String[] projection = { UniversalStore.Filter.FilterColumns._ID, UniversalStore.Filter.FilterColumns.DRAWABLE_NAME,
				UniversalStore.Filter.FilterColumns.TEXT_NAME, UniversalStore.Filter.FilterColumns.ENUM_NAME, UniversalStore.Filter.FilterColumns.ORDER };
		Cursor cursor = resolver.query(uri, projection, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.getCount() != FILTER_NUM) {
				// 出错了，重置一下
				Log.i(TAG, "当前个数不正常: "+FILTER_NUM);
				cursor.close();
				deleteFilters();
				insertFilters();
				cursor = resolver.query(uri, projection, null, null, null);
			}
		} else {
			if (cursor != null) cursor.close();
			insertFilters();
			cursor = resolver.query(uri, projection, null, null, null);
		}
		Log.i(TAG, "当前个数: "+cursor.getCount());
		return cursor;
	}
	
	/**
	 * Inserts one row per default filter with its original order and returns filters.size(), the
	 * number of insert calls made, whatever each insert returned.
	 */
	public int insertFilters(){
		int count = filters.size();
		for (int i = 0; i < count; i++) {
			ContentResolver resolver = context.getContentResolver();
			Filter filter = filters.get(i);
			ContentValues values = new ContentValues();
			values.put(UniversalStore.Filter.FilterColumns.DRAWABLE_NAME, filter.drawableName);
			values.put(UniversalStore.Filter.FilterColumns.TEXT_NAME, filter.textName);
			values.put(UniversalStore.Filter.FilterColumns.ENUM_NAME, filter.enumName);
			values.put(UniversalStore.Filter.FilterColumns.ORDER, filter.order);
			resolver.insert(UniversalStore.Filter.Media.CONTENT_URI, values);
		}
		return count;
	}
	
	/**
	 * A null selection deletes every row; the return value is the row count reported by the
	 * provider.
	 */
	public int deleteFilters(){
		ContentResolver resolver = context.getContentResolver();
		Uri uri = UniversalStore.Filter.Media.CONTENT_URI;
		return resolver.delete(uri, null, null);
	}
	
}
