/*
 * Sends a points exchange request to marsPointsExchange with seven String values. The values come
 * either all at once through the seven-argument constructor or one by one through the setters.
 * buildUseCaseObservable reads the fields at call time, so any setter must run before it.
 */
package com.telvorix.mars.domain.interactor.point;

import com.telvorix.mars.data.repository.PointDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.PointRepository;

import rx.Observable;

public class PointExchangeUseCase extends UseCase<Object>
{

    private PointRepository mPointRepository;
    private String uId;
    private String goodId;
    private String goodType;
    private String phone;
    private String address;
    private String point;

    /**
     * Uses the repository the caller passes in, but leaves every String field null until the
     * setters are called.
     */
    public PointExchangeUseCase(PointRepository mPointRepository)
    {
        this.mPointRepository = mPointRepository;
    }

    public PointExchangeUseCase(String uId, String goodId, String goodType, String phone, String address, String point, String name)
    {
        super();
        this.uId = uId;
        this.goodId = goodId;
        this.goodType = goodType;
        this.phone = phone;
        this.address = address;
        this.point = point;
        this.name = name;
        // The seven-argument constructor always creates its own PointDataRepository.
        mPointRepository = new PointDataRepository();
    }

    public void setuId(String uId)
    {
        this.uId = uId;
    }
    public void setGoodId(String goodId)
    {
        this.goodId = goodId;
    }
    public void setGoodType(String goodType)
    {
        this.goodType = goodType;
    }
    public void setPhone(String phone)
    {
        this.phone = phone;
    }
    public void setPoint(String point)
    {
        this.point = point;
    }
    public void setAddress(String address)
    {
        this.address = address;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    private String name;
    @Override
    protected Observable<Object> buildUseCaseObservable()
    {
        // Arguments go out in the order uId, goodId, goodType, phone, address, point, name; any
        // field left unset is passed as null.
        return mPointRepository.marsPointsExchange(uId,goodId,goodType,phone,address,point,name);
    }
}
