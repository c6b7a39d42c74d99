package com.telvorix.mars.data.model.activity;

import java.io.Serializable;

/**
 * A city where activities can be published.
 */
public class OpenedCityEntity implements Serializable {

}
