/*
 * Declares a single call that takes no arguments and emits level information.
 */
package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.growth.LevelEntity;

import rx.Observable;

public interface GrowthRepository {
    Observable<LevelEntity> getLevelInfo();
}
