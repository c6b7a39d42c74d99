// Stand-in for the Youzan SDK's com.youzan.sdk.model.goods.GoodsDetailModel: the goods a goods
// card is opened for.
package com.youzan.sdk.model.goods;

public class GoodsDetailModel {

    private final String alias;
    private final long numIid;
    private final String url;

    public GoodsDetailModel(String alias, long numIid, String url) {
        this.alias = alias;
        this.numIid = numIid;
        this.url = url;
    }

    public String getAlias() {
        return alias;
    }

    public long getNumIid() {
        return numIid;
    }

    /**
     * @return the goods page, where the purchase is made.
     */
    public String getUrl() {
        return url;
    }
}
