/*
 * Loads images into Fresco SimpleDraweeViews. Each setImage overload turns a string into a Uri,
 * either directly or, when isSeat is true, through ImageUrlUtil so that remote URLs get their size
 * placeholders filled. Most overloads first apply setHierary for a grey placeholder and fade.
 * Overloads that take only a view and a URL read the size from the view itself, which is 0x0
 * before layout.
 */
package com.telvorix.mars.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;

public class ImageViewUtil {
	/**
	 * Prefix for app resource URIs; ImageUrlUtil.convertImageUrl leaves strings starting with it
	 * untouched, and the drawRes overload builds its fallback from it.
	 */
	public static final String LOC_RES = "res:///";

	public static final void setImage(SimpleDraweeView view, String uri,
			boolean isSeat) {
		if (view == null) {
			return;
		}
		if (uri == null || uri.trim().length() <= 0) {
			return;
		}
		// Uses the view's current width and height, which are 0 until the view has been laid out.
		ImageViewUtil.setImage(view, uri, isSeat, view.getWidth(),
				view.getHeight());
	}

	public static final void setImage(SimpleDraweeView view, String url,
			boolean isSeat, int drawRes) {
		if (url == null || TextUtils.isEmpty(url.trim())) {
			url = LOC_RES + drawRes;
		}

		if (view == null) {
			return;
		}

		setHierary(view);
		DraweeController dc = Fresco
				.newDraweeControllerBuilder()
				.setUri(
						isSeat ? ImageUrlUtil.convertImageUri(url,
								view.getWidth(), view.getHeight()) : Uri
								.parse(url)).setAutoPlayAnimations(true)
				.build();
		view.setController(dc);
	}

    public static final void setImage(SimpleDraweeView view, Uri url) {

        if (view == null || url == null) {
            return;
        }

        setHierary(view);
        DraweeController dc = Fresco
                .newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .build();
        view.setController(dc);
    }

	/**
	 * 
	 * @param view
	 * @param uri
	 * @param isSeat
	 *            true坐位 false直接设定
	 * @param w
	 *            需要设定的宽高
	 * @param h
	 */
	public static final void setImage(SimpleDraweeView view, String uri,
			boolean isSeat, int w, int h) {
        // Delegates with isFade true, so the placeholder and fade are always applied.
        setImage(view,uri,isSeat,w,h,true);
	}

    public static final void setImage(SimpleDraweeView view, String uri,
                                      boolean isSeat, boolean isFade) {
        if (view == null) {
            return;
        }
        if (uri == null || uri.trim().length() <= 0) {
            return;
        }
        ImageViewUtil.setImage(view, uri, isSeat, view.getWidth(),
                view.getHeight(),isFade);
    }

    /**
     * isFade decides whether the grey placeholder and fade are applied; the five-argument overload
     * passes true.
     */
    public static final void setImage(SimpleDraweeView view, String uri, boolean isSeat, int w, int h,boolean isFade){

        if (view == null) {
            return;
        }
        if (uri == null || uri.trim().length() <= 0) {
            return;
        }
        if (isFade){
            setHierary(view);
        }

        // With isSeat true, getImageUri may return null for a blank result; with isSeat false the
        // raw string is parsed as given.
        DraweeController dc = Fresco
                .newDraweeControllerBuilder()
                .setUri(isSeat ?ImageUrlUtil.getImageUri(uri, null, w, h) : Uri
                        .parse(uri)).setAutoPlayAnimations(true).build();
        view.setController(dc);

    }

	/**
	 * Changes the view's existing hierarchy in place to a 300 ms fade and a light grey
	 * (224,224,224) placeholder; the settings stay on the view for later loads.
	 */
	public static void setHierary(SimpleDraweeView view) {
		GenericDraweeHierarchy hierarchy = view.getHierarchy();
		hierarchy.setFadeDuration(300);
		ColorDrawable cd = new ColorDrawable(Color.rgb(224, 224, 224));
		hierarchy.setPlaceholderImage(cd);
	}
    /**
     * 设置圆形图片
     */
    public static void setSimpleDraweeViewAsCircle(SimpleDraweeView simpleDraweeView, int boarder, int fade, Context mContext) {

        // Replaces the whole hierarchy with a new one, so a placeholder set earlier by setHierary
        // is lost. boarder is the width of the white ring and fade is the fade duration in
        // milliseconds.
        if (simpleDraweeView == null || mContext == null) {
            return;
        }

        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(mContext.getResources())
                .setRoundingParams(RoundingParams.asCircle().setBorder(mContext.getResources().getColor(R.color.pure_white), boarder))
                .setFadeDuration(fade)
                .build();

        simpleDraweeView.setHierarchy(hierarchy);

    }
}
