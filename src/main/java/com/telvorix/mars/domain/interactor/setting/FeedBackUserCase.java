/*
 * Submits feedback through SettingRepository.feedBack using four String fields filled by setters,
 * and emits the result as a List of Object. The fields are read only when buildUseCaseObservable
 * runs, so each setter must be called first or null is sent.
 */
package com.telvorix.mars.domain.interactor.setting;

import com.telvorix.mars.data.repository.SettingDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SettingRepository;

import java.util.List;

import rx.Observable;

public class FeedBackUserCase extends UseCase<List<Object>>
{

    private SettingRepository mSettingRepository;
    private String uId;
    private String productname;
    private String content;
    private String urls;



    public FeedBackUserCase()
    {
        super();
        this.mSettingRepository = new SettingDataRepository();
    }

    public void setuId(String uId)
    {
        this.uId = uId;
    }
    public void setproductname(String productname)
    {
        this.productname = productname;
    }
    public void setContent(String content)
    {
        this.content = content;
    }
    public void setUrls(String urls)
    {
        this.urls = urls;
    }


    @Override
    protected Observable<List<Object>> buildUseCaseObservable()
    {
        // The repository takes content and urls before productname, which differs from the field
        // and setter order.
        return mSettingRepository.feedBack(uId,content,urls,productname);
    }
}
