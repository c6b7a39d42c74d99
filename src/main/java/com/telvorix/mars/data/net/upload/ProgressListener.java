/*
 * Callback contract for reporting bytes written so far against the total length.
 */
package com.telvorix.mars.data.net.upload;

/**
  * 描述：监听上传进度
  */
public interface ProgressListener {

    void onProgress(long hasWrittenLen, long totalLen, boolean hasFinish);
}
