// Stand-in for the Youzan SDK's com.youzan.sdk.hybrid.internal.PriceRule: the shop member price
// (none is known to this stand-in; no member is called).
package com.youzan.sdk.hybrid.internal;

public class PriceRule {
}
