/*
 * Fetches a list of CityInfoEntity from the system repository for an integer type that callers set
 * before the Observable is built.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import java.util.List;

import rx.Observable;

/**
 * 城市列表
 */
public class CityListUseCase extends UseCase<List<CityInfoEntity>> {
	private SystemRepository mSystemRepository ;

	/**
	 * Defaults to 0 when setType is never called, and that 0 is forwarded as is.
	 */
	private int type;

	public CityListUseCase() {
		this.mSystemRepository = new SystemDataRepository();
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Builds the Observable from the current type, so a later setType affects only Observables
	 * built afterwards.
	 */
	@Override
	protected Observable<List<CityInfoEntity>> buildUseCaseObservable() {
		return this.mSystemRepository.cityList(type);
	}

}
