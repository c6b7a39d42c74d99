/*
 * Holds the provider authority, the content URIs and the column names of the filter table, which
 * FilterManager and FilterBottomFragment both use to build queries. FilterColumns adds the
 * filter's fields to BaseColumns' _ID. Media inherits those names and supplies the URIs.
 */
package com.telvorix.mars.ui.view.business.filter.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 
 * 数据库的信息存放地方
 * 
 */
public final class UniversalStore {
	public final static String UNIVERSAL_FILTER_AUTHORITY = "com.telvorix.mars.ui.view.business.filter.model.Filter";

	/**
	 * 内容提供者URI
	 */
	public final static String CONTENT_UNIVERSAL_FILTER_AUTHORITY_SLASH = "content://" + UNIVERSAL_FILTER_AUTHORITY + "/";


	public static final class Filter {

		/**
		 * Columns of filter table
		 */
		public interface FilterColumns extends BaseColumns {
			public static final String DRAWABLE_NAME = "drawable_name";
			public static final String TEXT_NAME = "text_name";
			public static final String ENUM_NAME = "enum_name";
			/**
			 * The column is named order1 rather than order, which is an SQL keyword; FilterManager
			 * puts this name unquoted into its where clauses.
			 */
			public static final String ORDER = "order1";
		}

		/**
		 * Columns of media table
		 */
		public static final class Media implements FilterColumns {
			public final static String CONTENT_TYPE = "vnd.android.cursor.dir/filter";
			public final static String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/filter";
			public static final Uri CONTENT_URI = getContentUri("filter");
			public static final Uri CONTENT_URI_ITEM = getContentUri("filter/#");

			public static Uri getContentUri(String path) {
				return Uri.parse(CONTENT_UNIVERSAL_FILTER_AUTHORITY_SLASH + path);
			}
		}

		/**
		 * Sorts rows by the order column, ascending.
		 */
		public static final String DEFAULT_SORT_ORDER = FilterColumns.ORDER + " ASC";
	}
}
