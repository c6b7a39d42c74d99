// Stand-in for the Youzan SDK's com.youzan.sdk.hybrid.internal.SkuRule: the goods' SKU choices
// (none are known to this stand-in; no member is called).
package com.youzan.sdk.hybrid.internal;

public class SkuRule {
}
