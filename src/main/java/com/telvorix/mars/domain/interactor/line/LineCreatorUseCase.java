/*
 * Collects a line's title, period, description and stores through setters. At build time it turns
 * the stores into a list of id strings, converts that with MarsSystemUtil and calls either the
 * line repository's create or its update method, depending on whether an id was set. Getters let
 * the stored values be read back.
 */
package com.telvorix.mars.domain.interactor.line;

import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.line.LineCreatorRspEntity;
import com.telvorix.mars.data.repository.LineDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.LineRepository;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Creates a line, or updates the line whose id is set. The stores go as a JSON array of their ids,
 * in the line's order. Serializable, so the upload service can carry it and keep it for a resend.
 */
public class LineCreatorUseCase extends UseCase<LineCreatorRspEntity> implements Serializable {

    private LineRepository mLineRepository;
    private String title;
    private String period;
    private String desc;
    /**
     * The order of this list is the order of ids sent; each entry is read only for getId.
     */
    private List<StoreInfoEntity> stores;
    /**
     * Null or empty means a new line; anything else selects an update of that line.
     */
    private String id;
    private String sendType;
    private String shareType;
    // Kept here rather than in UseCase, whose fields are not serialized.
    private String useCaseID;

    public LineCreatorUseCase() {
        mLineRepository = new LineDataRepository();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<StoreInfoEntity> getStores() {
        return stores;
    }

    public void setStores(List<StoreInfoEntity> stores) {
        this.stores = stores;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    @Override
    public String getUseCaseID() {
        return useCaseID;
    }

    @Override
    public void setUseCaseID(String useCaseID) {
        this.useCaseID = useCaseID;
    }

    @Override
    protected Observable<LineCreatorRspEntity> buildUseCaseObservable() {
        List<String> storeIds = new ArrayList<String>();
        // A null store list is treated like an empty one, so an empty id list is converted instead
        // of throwing.
        if (stores != null) {
            for (StoreInfoEntity store : stores) {
                // String.valueOf turns each store id into text, so ids 3 and 7 become "3" and "7",
                // kept in that order.
                storeIds.add(String.valueOf(store.getId()));
            }
        }
        String storesParam = MarsSystemUtil.convertToJsonArrayString(storeIds);
        // Both null and "" route to lineCreator; an id of "12" instead routes to lineUpdate with
        // "12" as the last argument.
        if (id == null || id.length() == 0) {
            return mLineRepository.lineCreator(title, period, desc, storesParam);
        }
        return mLineRepository.lineUpdate(title, period, desc, storesParam, id);
    }
}
