/*
 * Sends a report on the item set by id and type, adding the signed-in user's id, which is read
 * from shared preferences at build time.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;
import com.telvorix.mars.utils.SharedPrefUtil;

import rx.Observable;

/**
 * Reports an item (type 1 business area, 2 store, 3 topic, 4 line, 5 user, 6 comment) in the name
 * of the signed-in user.
 */
public class CreateReportUseCase extends UseCase<Object> {

    private SystemRepository mSystemRepository;
    private String id;
    private String type;

    public CreateReportUseCase() {
        mSystemRepository = new SystemDataRepository();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected Observable<Object> buildUseCaseObservable() {
        // Read on each build, not when id and type are set; with no stored uid this falls back to
        // an empty string.
        String uid = SharedPrefUtil.instance(MarsApplicationLike.getContext()).getString("shared_pref_key_uid", "");
        // The uid goes first, then id and type.
        return mSystemRepository.createReport(uid, id, type);
    }
}
