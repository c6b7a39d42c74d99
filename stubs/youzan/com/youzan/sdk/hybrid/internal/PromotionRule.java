// Stand-in for the Youzan SDK's com.youzan.sdk.hybrid.internal.PromotionRule: the goods'
// promotion (none is known to this stand-in; no member is called).
package com.youzan.sdk.hybrid.internal;

public class PromotionRule {
}
