/*
 * Groups the personal page's view and presenter interfaces. It defines three views, each a
 * BaseLceView that differs only in its content type (comment list, store sign-up info, or plain
 * Object), and all three are paired with the single Presenter interface.
 */
package com.telvorix.mars.ui.view.business.personal;

import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.store.StoreSignInfoRspEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class PersonalPageContract {


    public interface CommentFragmentView extends BaseLceView<CommentListEntity,Presenter>{


    }


    public interface RegisterFragmentView extends BaseLceView<StoreSignInfoRspEntity,Presenter>{

    }

    /**
     * A single request contract shared by all three views; each view calls only the methods that
     * feed it.
     */
    public interface Presenter extends BasePresenter{
        void getCommentList(String uid,int page, int limit,int commentType);

        void upHeaderPicture(String picPath);

        void upUserInfo(String uid, String picPath,String nickName);

        void getStoreRegisterList(String uId, int page, int limit);

        void getUserInfo(String uId);

        void createFollow(String uid,int toUId);

        void deleteFollow(String uid, int toUId);
    }


    /**
     * Adds callbacks for the page header: the background image URL, the user info, and the follow
     * and unfollow results.
     */
    public interface PersonalPageView extends BaseLceView<Object,Presenter>{
        void setBackgroundPic(String url);
        void setUserInfo(UserInfoEntity userInfoEntity);
        void setCreateFollowResult(Object responseBody);
        void setDeleteFollowResult();
    }
}
