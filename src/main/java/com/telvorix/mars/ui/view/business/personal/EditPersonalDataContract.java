/*
 * Pairs the edit-profile screen and presenter: the presenter uploads a picture or updates user
 * info, and the view gets the uploaded URL back through setHeaderPic.
 */
package com.telvorix.mars.ui.view.business.personal;

import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

public class EditPersonalDataContract {
    public interface View extends BaseLceView<Object,Presenter>{
        void setHeaderPic(String PicUrl);
    }
    public interface Presenter extends BasePresenter{
        void upHeaderPicture(String picPath);
        void upUserInfo(String uid, String headPic, String nickName);
    }
}
