/*
 * Caps an input field's text at mMax characters, cutting inserted text down to the room left and
 * showing a toast whenever input is dropped or cut.
 */
package com.telvorix.mars.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.widget.CustomToast;

public class LengthFilter implements InputFilter {
	private int mMax;
	private Context mContext;

	public LengthFilter(int max,Context me) {
		mMax = max;
		mContext = me;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// keep is the room left once the replaced range dend-dstart is removed. For example, with
		// mMax 10, dest holding 8 chars, nothing selected and source 'abcd', keep is 2, so 'ab' is
		// inserted and the toast is shown.
		int keep = mMax - (dest.length() - (dend - dstart));

		if (keep <= 0) {
	        CustomToast.makeText(mContext, mContext.getString(R.string.max_input_size, mMax), Toast.LENGTH_LONG).show();
	        return "";
	    } else if (keep >= end - start) {
	        return null; // keep original
	    } else {
	        keep += start;
	        CustomToast.makeText(mContext, mContext.getString(R.string.max_input_size, mMax), Toast.LENGTH_LONG).show();
	        // Steps back one char if the cut would split a surrogate pair, and returns empty if
	        // that leaves nothing to insert.
	        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
	        	--keep;
	        	if (keep == start) {
	        		return "";
	        	}
	        }
	        return source.subSequence(start, keep);
	    }
	}
	
}
