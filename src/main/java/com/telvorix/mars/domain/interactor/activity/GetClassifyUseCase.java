/*
 * Fetches the category list for a parent category and a city from the activity repository, with a
 * sort flag passed through as a string, and returns the repository's observable of ClassifyEntity
 * lists.
 */
package com.telvorix.mars.domain.interactor.activity;

import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.ActivityRepository;

import java.util.List;

import rx.Observable;

/**
 * Activity categories under a parent category, for a city.
 */
public class GetClassifyUseCase extends UseCase<List<ClassifyEntity>> {

    private ActivityRepository mActivityRepository;
    private String categoryId;
    private String cityId;
    /**
     * Passed to the repository as given; its accepted values are decided there, not here.
     */
    private String doSort;

    public GetClassifyUseCase() {
        mActivityRepository = new ActivityDataRepository();
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDoSort(String doSort) {
        this.doSort = doSort;
    }

    @Override
    protected Observable<List<ClassifyEntity>> buildUseCaseObservable() {
        // All three values are read when the observable is built, so set them first.
        return mActivityRepository.getClassify(categoryId, cityId, doSort);
    }
}
