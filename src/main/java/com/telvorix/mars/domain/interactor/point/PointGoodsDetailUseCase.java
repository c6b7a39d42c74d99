/*
 * Fetches an IntegralListEntity for a uid and a goods id from the point repository. Both values
 * are set through setters and read only when buildUseCaseObservable runs.
 */
package com.telvorix.mars.domain.interactor.point;

import com.telvorix.mars.data.model.point.IntegralListEntity;
import com.telvorix.mars.data.repository.PointDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.PointRepository;

import rx.Observable;

public class PointGoodsDetailUseCase extends UseCase<IntegralListEntity>
{

    private PointRepository mPointRepository = new PointDataRepository();

    private String uid;
    private String goodsId;

    public PointGoodsDetailUseCase()
    {
        super();
    }
    public void setUid(String uid)
    {
        this.uid = uid;
    }
    public void setGoodsId(String goodsId)
    {
        this.goodsId = goodsId;
    }
    @Override
    protected Observable<IntegralListEntity> buildUseCaseObservable()
    {
        // If setUid or setGoodsId was never called, the matching argument is null.
        return mPointRepository.getPointGoodsDetail(uid,goodsId);
    }
}
