/*
 * Uploads the analytics sessions stored through the DAO and keeps their post status in step with
 * the result. startReport checks the report flag and the network, then builds one record from all
 * stored sessions and marks it POSTING. It hands the record to post, which sends it as a single
 * form field. On success post removes the records and on error it marks them FAIL, then passes the
 * result on to the caller's listener. Subclasses override execute to decide when startReport runs.
 */
package cn.prirator.analytics.policyexectors;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import cn.prirator.analytics.ThreadPoolManager;
import cn.prirator.analytics.core.IAppAnalyticsConst.IPolicy;
import cn.prirator.analytics.core.IAppAnalyticsConst.IPostStatus;
import cn.prirator.analytics.core.IAppAnalyticsConst.IResponseCode;
import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.core.db.DAOFactory;
import cn.prirator.analytics.core.db.IYohoDAO;
import cn.prirator.analytics.model.Record;
import cn.prirator.analytics.requests.HttpUtil;
import cn.prirator.analytics.requests.HttpUtil.RequestListener;
import cn.yohoutils.Logger;
import cn.prirator.analytics.utils.NetWorkUtil;
import cn.prirator.analytics.utils.PreferenceUtil;
import cn.yohoutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class IPolicyExector {
	private static final String TAG = "IPolicyExector";

	/**
	 * Does nothing in this class; IntervalPolicyExector overrides it to run startReport on a
	 * repeating schedule.
	 */
	public void execute(Context ctx, String url, RequestListener listener,

			final String userAgent, final boolean isPerformance) {

	}

	/**
	 * A null listener drops the result. On success only the time is passed on and the result code
	 * is ignored.
	 */
	protected static void callback(RequestListener listener, boolean isSuccess, String resultCode, String time) {
		if (listener != null) {
			if (isSuccess) {
				listener.onSuccess(time);
			} else {
				listener.onError(resultCode, time);
			}
		}
	}

	public static void startReport(final Context ctx, final String url, final RequestListener listener, final String userAgent,
			boolean isReportLastRecord, final boolean isPerformance) {
		// When the stored report flag reads false, nothing is sent and the listener is never
		// called.
		if (PreferenceUtil.getInstance(ctx).getDefTrueBoolean("cn.yohoutils.analytics.is_report")) {
			// Without a network the listener gets FAIL with a null time, and no record is read or
			// marked.
			if (!NetWorkUtil.isValid(ctx)) {
				callback(listener, false, IResponseCode.FAIL, null);
				return;
			}
			final IYohoDAO dao = DAOFactory.getIYohoDAOInstance(ctx);
			// The ids are read before the record is built. The same list and record objects go to
			// the POSTING mark here and later to removal or the FAIL mark.
			final List<String> sessionIds = dao.searchSessionIds();
			final Record record = dao.reconstructAllSessions(url, isReportLastRecord, isPerformance);
			dao.modifyPostStatus(sessionIds, record, IPostStatus.POSTING);
			final String param = record.getParam();
			Logger.d(TAG, "start report");
            // Under the launch policy with more than one id, the last id is dropped after the
            // POSTING mark. For example, ids [a, b, c] are all marked POSTING, but only [a, b]
            // reach post for removal or the FAIL mark.
            if(sessionIds != null && sessionIds.size()>1){
                int currentPolicy = YohoAppAgent.getCurrentPolicy();
                if (currentPolicy == IPolicy.REPORT_LAUNCH) {
                   sessionIds.remove(sessionIds.size()-1);
                }
            }
			// Off the main thread the upload runs synchronously, so the listener fires before
			// startReport returns. On the main thread it is moved to the pool, because Android
			// does not allow network I/O on that thread.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				post(url, dao, sessionIds, record, listener, userAgent, param);

			} else {
				ThreadPoolManager.execute(new Runnable() {

					@Override
					public void run() {
						post(url, dao, sessionIds, record, listener, userAgent, param);

					}
				});

			}

		}
	}

	// 上报
	private static void post(String u,final IYohoDAO dao,final List<String> sessionIds,final Record record,final RequestListener listener,final String userAgent,String param){
		// A fresh HttpUtil is made for each upload, and its listener wraps the caller's listener.
		HttpUtil http = new HttpUtil();
		http.setRequestListener(new RequestListener() {

			@Override
			public void onSuccess(String time) {
				Logger.d(TAG, "onSuccess");
				// The records are removed before the caller is told of success.
				dao.removeRecord(sessionIds, record);
				callback(listener, true, IResponseCode.SUCCESS, time );

			}

			@Override
			public void onError(String resultCode, String time) {
				Logger.d(TAG, "onError");
				// The caller hears of the failure before the records are set back to FAIL.
				callback(listener, false, resultCode, time);
				//请求失败恢复状态
				dao.modifyPostStatus(sessionIds, record, IPostStatus.FAIL);
			}
		});
		if (!StringUtil.isEmpty(param)) {
			List<NameValuePair> listNvp = new ArrayList<NameValuePair>();
			// The whole reconstructed parameter travels as the single value of the _mlogs field.
			listNvp.add(new BasicNameValuePair("_mlogs", param));
			// The report endpoint is used only when u names it and param holds one of the five
			// markers. If u names it but no marker is present, the checks below fall through to
			// the final else and the stats endpoint. An empty u also goes to the stats endpoint.
			if(TextUtils.equals("http://reports.example/android_report.do", u) && (param.contains("NETWORK") 
			        || param.contains("PoC") 
			        || param.contains("IMAGELOAD")
			        || param.contains("CRASH")
			        || param.contains("ANALYTICS"))){
				http.post("http://reports.example/android_report.do", listNvp, userAgent);
			}else if(TextUtils.isEmpty(u)){
			    http.post("http://stats.example/yas_mobile", listNvp, userAgent);
            }else if(TextUtils.equals("http://reports.example/android_dns_report.do", u)){
                http.post("http://reports.example/android_dns_report.do", listNvp, userAgent);
            }else if(TextUtils.equals("http://reports.example/android_patch_report.do", u)){
                http.post("http://reports.example/android_patch_report.do", listNvp, userAgent);
			}else{
			    http.post("http://stats.example/yas_mobile", listNvp, userAgent);
			}
		} else {
			// With an empty parameter no request is made, the caller gets FAIL with a null time,
			// and the records keep the status set in startReport.
			Logger.d(TAG, "param is empty");
			callback(listener, false, IResponseCode.FAIL, null);
		}
	}

}
