package cn.prirator.analytics.policyexectors;

import android.content.Context;

import cn.prirator.analytics.requests.HttpUtil;

/**
 * Reports right away, each time it is executed (after each record): every waiting record, the
 * current session's included.
 */
public class ImmediatelyPolicyExector extends IPolicyExector {

	@Override
	public void execute(Context ctx, String url, HttpUtil.RequestListener listener, final String userAgent, final boolean isPerformance) {
		startReport(ctx, url, listener, userAgent, false, isPerformance);
	}
}
