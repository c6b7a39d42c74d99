package cn.prirator.analytics.policyexectors;

import android.content.Context;

import cn.prirator.analytics.requests.HttpUtil;

/**
 * Reports once, when the agent starts: the records of the earlier sessions. The session just
 * started is left out (its records wait for the next launch).
 */
public class LaunchPolicyExector extends IPolicyExector {

	@Override
	public void execute(Context ctx, String url, HttpUtil.RequestListener listener, final String userAgent, final boolean isPerformance) {
		startReport(ctx, url, listener, userAgent, true, isPerformance);
	}
}
