/*
 * Asks the user repository whether a given endpoint path is permitted. The caller stores the path
 * with setUrl, then building the observable passes it to checkPermission. The class also publishes
 * endpoint paths for line, comment, subcomment and follow actions, and PERMISSIONS gathers all
 * eight into one list.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.model.user.PermissionInfoEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;

import java.util.ArrayList;

import rx.Observable;

/**
 * 检查权限
 */
public class CheckPermissionUseCase extends UseCase<PermissionInfoEntity> {

    private UserRepository mUserRepository = new UserDataRepository();
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reads url at build time, so setUrl must come first; a null url is passed on unchecked.
     */
    @Override
    protected Observable<PermissionInfoEntity> buildUseCaseObservable() {
        return mUserRepository.checkPermission(url);
    }

    public static final String LINE_CREATE = "line/line/create"; //创建轨迹
    public static final String LINE_DELETE = "line/line/delete"; //删除轨迹
    public static final String LINE_UPDATE = "line/line/update"; //编辑轨迹
    public static final String COMMENT_CREATE = "comment/comment/create"; //创建评论
    public static final String SUBCOMMENT_CREATE = "comment/subcomment/create"; //创建子评论
    public static final String SUBCOMMENT_DELETE = "comment/subcomment/delete"; //删除子评论
    public static final String FOLLOW_CREATE = "follow/follow/create";//关注接口
    public static final String FOLLOW_DELETE = "follow/follow/delete";//取消关注接口

    /**
     * Filled by an instance initializer in an anonymous ArrayList subclass. The final keyword
     * fixes only the reference; the list itself stays an ordinary mutable ArrayList shared by
     * every user of the class.
     */
    public final static ArrayList<String> PERMISSIONS = new ArrayList<String>() {
        {
            add(LINE_CREATE);
            add(LINE_DELETE);
            add(LINE_UPDATE);
            add(COMMENT_CREATE);
            add(SUBCOMMENT_CREATE);
            add(SUBCOMMENT_DELETE);
            add(FOLLOW_CREATE);
            add(FOLLOW_DELETE);
        }
    };
}
