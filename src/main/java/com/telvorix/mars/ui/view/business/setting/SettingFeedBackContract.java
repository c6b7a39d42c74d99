/*
 * Pairs the feedback view with its presenter. The presenter uploads one picture per call and sends
 * the suggestion, and the view receives each uploaded URL, the counter updates and the final
 * result.
 */
package com.telvorix.mars.ui.view.business.setting;

import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

public class SettingFeedBackContract {
    interface Presenter extends BasePresenter{
        void sendSuggestion(String uId,String content,String urls,String productname);
        void uploadPictures(String filePath);
    }

    public interface FeedBackView extends
            BaseLceView<List<Object>, Presenter> {
        void setTextChangedListener();
        void setTextCount(int count);
        void setPicturesUrl(String url);
    }
}
