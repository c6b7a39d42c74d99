/*
 * Runs the report again and again at a fixed interval by way of an Android Handler. execute packs
 * its arguments into a Msg and posts it. Each handled message calls startReport with
 * isReportLastRecord false, then queues a copy of itself INTERVAL_REPORT_TIME later, so the cycle
 * never stops on its own. Each call to execute starts another chain that runs alongside the
 * others.
 */
package cn.prirator.analytics.policyexectors;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.requests.HttpUtil;

public class IntervalPolicyExector extends IPolicyExector {

	@Override
	public void execute(Context ctx, String url, HttpUtil.RequestListener listener, final String userAgent, final boolean isPerformance) {
		Message msg = new Message();
		Msg msgObj = new Msg();
		msgObj.setContext(ctx);
		msgObj.setListener(listener);
		msgObj.setUserAgent(userAgent);
		msgObj.setPerformance(isPerformance);
		msgObj.setUrl(url);
		msg.obj = msgObj;
		handler.sendMessage(msg);
	}
	/**
	 * Holds the arguments of one execute call, because a Message carries them through its single
	 * obj field.
	 */
	private class Msg {
		private Context context;
		private String url;

		private HttpUtil.RequestListener listener;

		private String userAgent;

		private boolean isPerformance;

		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public HttpUtil.RequestListener getListener() {
			return listener;
		}

		public void setListener(HttpUtil.RequestListener listener) {
			this.listener = listener;
		}

		public String getUserAgent() {
			return userAgent;
		}

		public void setUserAgent(String userAgent) {
			this.userAgent = userAgent;
		}

		public boolean isPerformance() {
			return isPerformance;
		}

		public void setPerformance(boolean isPerformance) {
			this.isPerformance = isPerformance;
		}

	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * this executor. startReport sends the upload to the pool when that looper is the main one.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A message without a Msg is ignored and ends its chain, because nothing is
			// rescheduled for it.
			if (msg.obj != null) {
				Msg msgObj = (Msg) msg.obj;
				startReport(msgObj.getContext(), msgObj.getUrl(), msgObj.getListener(), msgObj.getUserAgent(), false, msgObj.isPerformance());
				// 2.延时发送
				// the message being dispatched is still in use, so a copy is queued
				sendMessageDelayed(Message.obtain(msg), YohoAppAgent.INTERVAL_REPORT_TIME);
			}
		}
	};

}
