package com.telvorix.mars.data.model.order;

import java.io.Serializable;

/**
 * Banner of the product resources.
 */
public class ProductBannerEntity implements Serializable {

}
