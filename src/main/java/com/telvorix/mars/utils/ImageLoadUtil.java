/*
 * Downloads a URL to a local file path over HttpURLConnection, blocking the calling thread until
 * done, and reports the outcome both as the return value and through an optional DownloadListener.
 * Success means the written file is non-empty. An empty file or any Throwable calls onError,
 * deletes the file and returns false. The connection is disconnected on every path through the
 * finally block.
 */
package com.telvorix.mars.utils;

import cn.yohoutils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadUtil {

	/**
	 * Listener callbacks run synchronously on the calling thread before this method returns, so
	 * they see the final file state.
	 */
	public static boolean donwLoadFile(String urlString, String filePath, DownloadListener listener){
		final int IO_BUFFER_SIZE = 1024;  
	    boolean isSucess = false;
	    InputStream in = null;  
	    BufferedOutputStream out = null;  
	    HttpURLConnection urlConnection = null;
	    File file =null;
	    try {  
	        URL url = new URL(urlString);
	        
	        if (url != null) {
				urlConnection = (HttpURLConnection) url.openConnection();
	        }
	        
	        if(urlConnection != null){
	        	in = new BufferedInputStream(urlConnection.getInputStream());
	        }
	        // The file is created before any data arrives, so each failure branch below must
	        // delete it.
	        file = cn.yohoutils.FileUtil.createFile(filePath);
	        FileOutputStream fio =new FileOutputStream(file);
	        out = new BufferedOutputStream(fio);
	        byte[] arry = new byte[IO_BUFFER_SIZE];
	        // When in is null the loop is skipped, leaving an empty file that the length check
	        // treats as failure; otherwise bytes are copied in 1024-byte chunks until read returns
	        // -1.
	        while (in!= null) {
	            int b = in.read(arry);
	            if (b == -1) {
	                break;  
	            }  
	            out.write(arry, 0, b);  
	        }  
	        out.flush();
	        
	        // Closed before the length check so the file is complete on disk; a close failure is
	        // only logged.
	        if(out != null){
	        	try{
	        		out.close();
	        	} catch(Throwable e){
	        		Logger.e("", "Error in downloadBitmap - " + e);
	        	}
	        }
	        
	        // Zero bytes counts as failure: onError fires and the empty file is removed.
	        if(file.length() > 0){
	        	isSucess = true;
	        	onSuccess(listener);
	        } else {
	        	onError(listener);
	        	isSucess = false;
	        	FileUtil.deleteFile(file);
	        }
	    } catch (Throwable e) {
	        // out is still null if the failure happened before the stream opened, for example a
	        // malformed URL, and file may be null as well in that case.
	        if (out != null) {
	        	try {
	        		out.close();
	        	} catch (Throwable ce) {
	        		Logger.e("", "Error in downloadBitmap - " + ce);
	        	}
	        }
	        onError(listener);
	        FileUtil.deleteFile(file);
	        isSucess = false;
	        Logger.e("", "Error in downloadBitmap - " + e);
	    } finally {
	        if (urlConnection != null) {
	            urlConnection.disconnect(); 
	        }  
	    } 
	    return isSucess;
	}

	private static void onSuccess(DownloadListener listener){
		if (listener != null){
			listener.onSuccess();
		}
	}

	private static void onError(DownloadListener listener){
		if (listener != null){
			listener.onError();
		}
	}

	/**
	 * Overload with no listener; only the returned boolean reports the result.
	 */
	public static boolean donwLoadFile(String urlString, String filePath) {
		return donwLoadFile(urlString, filePath, null);
	}

	public interface DownloadListener{
		public void onSuccess();
		public void onError();
	}
}
