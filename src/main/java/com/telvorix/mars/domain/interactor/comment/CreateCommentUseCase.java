/*
 * Creates a comment with pictures in stages driven by mFilePaths, a map from local image path to
 * an uploaded value. On each build, if any entry still has an empty value, only that one image is
 * compressed if needed and returned as an upload request through the system repository. Only when
 * every value is filled does the build return the create-comment request, with the map's values as
 * the picture list. Nothing here writes those values, so they must be filled in from outside, for
 * example through the map returned by getmFilePaths, before a later build can reach the create
 * step.
 */
package com.telvorix.mars.domain.interactor.comment;

import cn.yohoutils.StringUtil;

import com.telvorix.mars.data.repository.CommentDataRepository;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.interactor.user.FileUploadUseCase;
import com.telvorix.mars.domain.repository.CommentRepository;
import com.telvorix.mars.domain.repository.SystemRepository;
import com.telvorix.mars.utils.BitmapUtil;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Extends the raw UseCase type, so the build returns a raw Observable whose items depend on which
 * stage ran: picture upload or comment creation.
 */
public class CreateCommentUseCase extends UseCase implements Serializable{

    //store comment and topic comment the same key;
    private String storeId;             //商店id
    private String content;             //评论内容
    private int score;                  //评论分数
    private int consume;                //评论消费
    private String topicid;             //话题id
    private String ucityid;             //用户定位城市
    private String uaddress;            //用户定位地址
    private String ulongitude;
    private String ulatitude;
    private String uautoaddress;
    private String shareType;
    /**
     * Keys are local image file paths. A value that StringUtil.isEmpty reports as empty marks an
     * image that is not yet uploaded.
     */
    private Map<String,String> mFilePaths;
    private CommentRepository mCommentRepository;
    private SystemRepository mSystemRepository;
    /**
     * Held per instance to back the getUseCaseID and setUseCaseID overrides.
     */
    private String useCaseID;

    public CreateCommentUseCase() {
        this.mCommentRepository = new CommentDataRepository();
        this.mSystemRepository = new SystemDataRepository();
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public Map<String, String> getmFilePaths() {
        return mFilePaths;
    }

    public void setFilePaths(Map<String, String> filePaths) {
        this.mFilePaths = filePaths;
    }

    @Override
    public String getUseCaseID() {
        return useCaseID;
    }

    @Override
    public void setUseCaseID(String useCaseID) {
        this.useCaseID = useCaseID;
    }

    public CommentRepository getmCommentRepository() {
        return mCommentRepository;
    }

    /**
     * The comment repository can be swapped after construction; the system repository has no
     * setter.
     */
    public void setmCommentRepository(CommentRepository mCommentRepository) {
        this.mCommentRepository = mCommentRepository;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getConsume() {
        return consume;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUcityid() {
        return ucityid;
    }

    public void setUcityid(String ucityid) {
        this.ucityid = ucityid;
    }

    public String getUaddress() {
        return uaddress;
    }

    public void setUaddress(String uaddress) {
        this.uaddress = uaddress;
    }

    public String getUlongitude() {
        return ulongitude;
    }

    public void setUlongitude(String ulongitude) {
        this.ulongitude = ulongitude;
    }

    public String getUlatitude() {
        return ulatitude;
    }

    public void setUlatitude(String ulatitude) {
        this.ulatitude = ulatitude;
    }

    public String getUautoaddress() {
        return uautoaddress;
    }

    public void setUautoaddress(String uautoaddress) {
        this.uautoaddress = uautoaddress;
    }

    @Override
    protected Observable buildUseCaseObservable() {
        // With no map set, nothing is built and null is returned. A comment without pictures needs
        // an empty map instead, which skips the loop and goes straight to creation with an empty
        // picture list.
        if(mFilePaths != null){
            // A fresh map is made on each call and holds at most one file part.
            Map<String, RequestBody> requestBodyMap = new HashMap<>();
            // 先上传第一张尚未上传的图片，全部上传完成后再创建评论
            for(Map.Entry<String, String> entry : mFilePaths.entrySet()) {
                // Example: for {a.jpg → "", b.jpg → "u1"}, the first build uploads a.jpg. Once
                // a.jpg's value is filled, for example with "u2", the next build creates the
                // comment with pictures u2 and u1 in the map's iteration order.
                if(StringUtil.isEmpty(entry.getValue())) {
                    String imgPath = entry.getKey();
                    File file = new File(imgPath);
                    // 检测文件是否存在，且可读
                    if(file.exists() && file.canRead()) {
                        // Files larger than FileUploadUseCase.FILE_MAX_SIZE are first compressed
                        // into a new path from MarsSystemUtil.getImagePath, with
                        // FileUploadUseCase.MAX_SIZE as the size argument.
                        if(file.length() > FileUploadUseCase.FILE_MAX_SIZE) {
                            try {
                                imgPath = MarsSystemUtil.getImagePath();
                                BitmapUtil.compressUploadImage(entry.getKey(), imgPath, FileUploadUseCase.MAX_SIZE);
                            } catch (Exception e) {
                                // If compression fails in any way, the original path is used
                                // again, so the image is uploaded uncompressed.
                                imgPath = entry.getKey();
                                e.getMessage();
                            }
                        }
                        // The file is checked again because imgPath may now point to the
                        // compressed copy rather than the file checked above.
                        file = new File(imgPath);
                        if(file.exists() && file.canRead()) {
                            // 上传文件
                            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                            // The key puts the file name into the part header: for photo.jpg it
                            // becomes pics"; filename="photo.jpg, which gives a form field named
                            // pics carrying that file name once the key is wrapped in quotes.
                            requestBodyMap.put("pics\"; filename=\"" + file.getName(), fileBody);
                        }
                    }
                    // This return is inside the empty-value branch, so each build handles only the
                    // first entry that is not yet uploaded.
                    return mSystemRepository.uploadPicture(requestBodyMap);
                }
            }

            // Reached only when every value is non-empty; the values are copied in the map's
            // iteration order.
            List<String> pics = new ArrayList<>();
            pics.addAll(mFilePaths.values());
            // The argument order is storeId, score, consume, content, pics, then the five location
            // strings, with topicid last.
            return mCommentRepository.createStoreComment(storeId, score, consume, content, pics, ucityid, uaddress, ulongitude, ulatitude, uautoaddress, topicid);
        }

        return null;
    }
}
