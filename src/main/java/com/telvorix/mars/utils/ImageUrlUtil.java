/*
 * Builds and rewrites image URLs and derives local file names for downloaded pictures. Remote URLs
 * carrying {mode}, {width} and {height} placeholders are filled in by getURL, optionally with a
 * webp conversion suffix, and convertImageUrl chooses the size from the device screen via
 * getScreenSize. Separate helpers take a file name from a URL path segment or from a tag and
 * category. getPhotoLocation reads GPS EXIF tags into a LocationInfoEntity as signed decimal
 * degrees.
 */
package com.telvorix.mars.utils;

import android.content.Context;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.data.model.bizarea.LocationInfoEntity;

import java.io.File;

public class ImageUrlUtil {

    /**
     * Global switch read by getURL; when false no webp suffix is appended. It is public and
     * non-final, so any caller can change it at runtime.
     */
    public static boolean webpUsed = true;

    public static final int IMAGE_SWITCH_TIME = 60;
    /**
     * Substituted for {mode} when the caller passes a null or empty mode.
     */
    private static final String DEFAULT_MODE = "2";

    private static final String TAG = ImageUrlUtil.class.getSimpleName();

    /**
     * 返回一个图片的地址的Uri串
     * @param url
     * @param mode
     * @param width
     * @param height
     * @return
     */
    public static String getImageUrl(String url, String mode,
                                     int width, int height) {
        // Null or empty input gives null rather than a URL, which also keeps getURL from being
        // called on null.
        if(TextUtils.isEmpty(url)){
			return null;
		}
		return getURL(url, mode, width, height);
    }

    /**
     * 返回一个图片的地址的Uri串
     * @param url
     * @param mode
     * @param width
     * @param height
     * @param needScale 是否裁剪
     * @return
     */
    public static String getImageUrl(String url, String mode, int width, int height, boolean needScale) {
        if(TextUtils.isEmpty(url)){
            return null;
        }
        // With needScale true the call goes through the four-argument overload, which repeats the
        // empty check and then calls getURL with the same arguments as the false branch.
        if (needScale) {
            return getImageUrl(url, mode, width, height);
        }
        return getURL(url, mode, width, height);
    }

    private static final String getURL(String url, String mode, int width, int height) {
        try {
            if(url.toLowerCase().contains("http:") || url.toLowerCase().contains("https:")){
                if (url.contains("imageView/{mode}/w/{width}/h/{height}") && ImageUrlUtil.webpUsed) {
                    url = url + "|imageMogr2/auto-orient/format/webp/";
                }
            }
			url = url.replace("{width}", width + "");
			url = url.replace("{height}", height + "");
			if (url.contains("{mode}")) {
				if (TextUtils.isEmpty(mode)) {
					url = url.replace("{mode}", DEFAULT_MODE);
				} else {
					url = url.replace("{mode}", mode);
				}
			}
        } catch (Exception e) {
        	// A failure is only printed; whatever url holds at that point is still returned.
        	e.printStackTrace();
        }
		return url;
	}

	/**
	 * 获取屏幕大小 w, h
	 */
	public static void getScreenSize(Point point) {
		// Get size of screen.
		WindowManager wm = (WindowManager) MarsApplicationLike.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Fills the caller's Point with the default display size in pixels, obtained through the
		// application context so no Activity is needed.
		display.getSize(point);
	}

	/**
	 *
	 * @param url 图片地址（大）
	 * @param view_width view的width
	 * @param view_height view的height
	 * @return 计算后的图片地址（小）
	 */
	public static Uri convertImageUri(String url, int view_width, int view_height) {
		// Mode is passed as null, so DEFAULT_MODE fills any {mode} placeholder.
		return Uri.parse(convertImageUrl(url, null, view_width, view_height));
	}

    /**
     * <p><b>转换图片为Webp格式<br/>
     *
     * <p><b>转换：</b>原始uriString转换为webp后缀
     *
     * @param uri_string 图片地址（大）<br/>
     *
     * @return 计算后的图片地址（小）
     */
    public static String convertImageUri(String uri_string){
        if(uri_string == null || uri_string.trim().length() <= 0){
            return null;
        }

        String temp = uri_string;

        // 去掉uri_String的请求参数
        if (temp.contains("?"))
        {
            temp = temp.substring(0, temp.lastIndexOf("?"));
        }

        return  temp + "?|imageMogr2/auto-orient/format/webp/";
    }

    /**
     *
     * @param url 图片地址（大）
     * @return 本地存放图片的文件
     */
	public static File getPicPath(String url, Context me) {

		// Returns null for a blank url or a null context.
		if (url == null || url.trim().length() <= 0 || me == null) {
			return null;
		}

		try {
			String endUrlPath = String.valueOf(System.currentTimeMillis()) + ".png";
			String[] paths = url.split("/");
			if (paths != null && paths.length > 0) {
				for (int i = 0; i < paths.length; i++) { // 从头开始找 获取和后缀有关的结尾
					endUrlPath = paths[i];

					if (endUrlPath.contains(".") && endUrlPath.contains("?")) {
						endUrlPath = endUrlPath.substring(0,
								endUrlPath.lastIndexOf("?"));
						break;
					}
				}
			}
			// Resolved under the SD root storage directory; any exception here gives null.
			return new File(MarsSystemUtil.getSDRootStorageDirectory(), endUrlPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}


	/**
	 * Uses the same segment rule as getPicPath but returns only the name, and gives an empty
	 * string instead of null for a blank url or a null context.
	 */
	public static String getFileNamePath(String url, Context me){
		if (url == null || url.trim().length() <= 0 || me == null) {
			return "";
		}

		String endUrlPath = String.valueOf(System.currentTimeMillis()) + ".png";
		String[] paths = url.split("/");
		if (paths != null && paths.length > 0) {
			for (int i = 0; i < paths.length; i++) { // 从头开始找 获取和后缀有关的结尾
				endUrlPath = paths[i];

				if (endUrlPath.contains(".") && endUrlPath.contains("?")) {
					endUrlPath = endUrlPath.substring(0,
							endUrlPath.lastIndexOf("?"));
					break;
				}
			}
		}
		return endUrlPath;
	}

	/**
	 * Builds the name 'map' + category + tag_id under the SD data directory, so category '2' and
	 * tag_id '15' give 'map215'; returns null only when img_url is blank.
	 */
	public static File getMapPicPath(String img_url, String tag_id, String category){
		File file = null;
        if (img_url == null || img_url.trim().length() <= 0) {
            return file;
        }
		String map_path = "map" + category + tag_id;
		file = new File(MarsSystemUtil.getSDDataStorageDirectory(), map_path);
		return file;
	}

	public static String getFileName(String tag_id,String category){
		return "map" + category + tag_id;
	}

	/**
	 * Returns null when convertImageUrl yields null or blank text, so callers get no Uri rather
	 * than an empty one.
	 */
	public static Uri getImageUri(String url, String mode,int width, int height){
		String imageUrl = convertImageUrl(url, mode, width, height);
		if(imageUrl == null || imageUrl.trim().length() <= 0){
			return null;
		}

		return Uri.parse(imageUrl);
	}

    public static String convertImageUrl(String url, String mode,
                                     int view_width, int view_height){
        String temp = url;
	    if(temp != null && temp.length() > 0){
            if(!temp.startsWith(ImageViewUtil.LOC_RES)){
                Point screen_size = new Point();
                getScreenSize(screen_size);
                // Every branch requests two thirds of the screen size, so the view size does not
                // change the result; for example a 1080x1920 screen requests width 720 and height
                // 1280.
                if(view_width == 0 || view_height == 0){
                    temp = getImageUrl(url, mode, screen_size.x * 2 / 3, screen_size.y * 2 / 3);
                } else if(screen_size.x >= view_width || screen_size.y >= view_height) {
                    int radio_x = (int) Math.ceil(screen_size.x * 1.0f / view_width);
                    int radio_y = (int) Math.ceil(screen_size.y * 1.0f / view_height);
                    int ratio = Math.min(radio_x, radio_y);
                    temp = getImageUrl(url, mode, screen_size.x * 2 / 3, screen_size.y * 2 / 3);
                } else {
                    temp = getImageUrl(url, mode, screen_size.x * 2 / 3, screen_size.y * 2 / 3);
                }
            }
        }
	    return temp;
	}


    /**
     * <b>function:</b> 根据图片路径获取图片的经纬度
     *
     * @param photopath   图片路径
     *
     * @return
     */
    public static LocationInfoEntity getPhotoLocation(String photopath) {
        // Both stay 0 when any GPS tag is missing or parsing fails, so a result of (0, 0) cannot
        // be told apart from a real location there.
        float latitude = 0;
        float longitude = 0;

        try {
            ExifInterface exif = new ExifInterface(photopath);

            String DATETIME = exif.getAttribute(ExifInterface.TAG_DATETIME);
            String DATETIME_MAKE = exif.getAttribute(ExifInterface.TAG_MAKE);
            String DATETIME_MODEL = exif.getAttribute(ExifInterface.TAG_MODEL);

            String latValue = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String lngValue = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String latRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String lngRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

            // All four tags are required because the ref letters supply the sign of each value.
            if (latValue != null && latRef != null && lngValue != null
                    && lngRef != null) {
                try {
                    latitude = convertRationalLatLonToFloat(latValue, latRef);
                    longitude = convertRationalLatLonToFloat(lngValue, lngRef);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LocationInfoEntity(latitude, longitude);
    }

    /**
     * Parses an EXIF rational triple 'deg,min,sec', each written as 'num/den', into decimal
     * degrees, negated for S or W. For example '30/1,15/1,0/1' with ref 'N' gives 30 + 15/60 =
     * 30.25, and with 'S' gives -30.25. Non-numeric text throws NumberFormatException, which the
     * IllegalArgumentException handler catches. Fewer than three parts or a missing '/' throws
     * ArrayIndexOutOfBoundsException, which getPhotoLocation's outer catch absorbs. A zero
     * denominator yields infinity or NaN rather than an exception.
     */
    private static float convertRationalLatLonToFloat(String rationalString, String ref) {
        String[] parts = rationalString.split(",");
        String[] pair;
        pair = parts[0].split("/");
        double degrees = Double.parseDouble(pair[0].trim()) / Double.parseDouble(pair[1].trim());

        pair = parts[1].split("/");
        double minutes = Double.parseDouble(pair[0].trim()) / Double.parseDouble(pair[1].trim());

        pair = parts[2].split("/");
        double seconds = Double.parseDouble(pair[0].trim()) / Double.parseDouble(pair[1].trim());

        double result = degrees + (minutes / 60) + (seconds / 3600);
        if ((ref.equals("S") || ref.equals("W"))) {
            return (float) -result;
        }
        return (float) result;
    }

}
