/*
 * Prepares image files for a multipart upload and hands them to the system repository in one call.
 * Callers set a map of file paths before execution, and only the map's values are read. When the
 * observable is built, each readable file is taken as is or, if larger than FILE_MAX_SIZE, first
 * recompressed to a new path toward MAX_SIZE. Every file that is still readable afterwards becomes
 * one entry of the request map.
 */
package com.telvorix.mars.domain.interactor.user;

import android.os.Handler;

import com.telvorix.mars.data.model.system.UploadInfoEntity;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;
import com.telvorix.mars.utils.BitmapUtil;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * 上传图片
 */
public class FileUploadUseCase extends UseCase<List<UploadInfoEntity>> {

    private SystemRepository mSystemRepository = new SystemDataRepository();

    //压缩后图片的目标大小
    public static long MAX_SIZE = 320000L;
    /**
     * 不压缩的图片大小，超过就压缩
     */
    public static long FILE_MAX_SIZE = 2 * 1024 * 1024;
    private Map<Integer, String> mFilePaths;
    private Handler mHandler;

    public void setFilePaths(Map<Integer, String> filePaths) {
        mFilePaths = filePaths;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    protected Observable<List<UploadInfoEntity>> buildUseCaseObservable() {
        // Stays null, and null is returned, when no path map has been set.
        Observable<List<UploadInfoEntity>> listObservable = null;
        if (mFilePaths != null) {
            Map<String, RequestBody> requestMap = new HashMap<>();
            Set<Map.Entry<Integer,String>> set = mFilePaths.entrySet();
            for(Map.Entry<Integer,String> entry : set) {
                String fileChoose = entry.getValue();
                File file = new File(fileChoose);
                if(file.exists() && file.canRead()) {
                    //对大图进行压缩
                    if (file.length() > FILE_MAX_SIZE) {
                        try {
                            //对于超过2M的图片进行压缩
                            fileChoose = MarsSystemUtil.getImagePath();
                            BitmapUtil.compressUploadImage(entry.getValue(),
                                    fileChoose,
                                    MAX_SIZE);
                        } catch (Exception e) {
                            // If compression throws, the path falls back to the original, so that
                            // file is still sent uncompressed.
                            fileChoose = entry.getValue();
                            e.getMessage();
                        }
                    }
                    // Re-checks the file actually chosen, since the compressed output may not
                    // exist or be readable. An unreadable result is left out of the request
                    // without any error.
                    file = new File(fileChoose);
                    if(file.exists() && file.canRead()) {
                        // The key carries the form field name pics together with a filename
                        // fragment, quoting included. Two files with the same name produce the
                        // same key, so the later one replaces the earlier.
                        requestMap.put("pics\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                    }
                }
            }
            // Called even when no file qualified, in which case an empty map is sent.
            listObservable = mSystemRepository.uploadPicture(requestMap);
        }
        return listObservable;
    }

}
