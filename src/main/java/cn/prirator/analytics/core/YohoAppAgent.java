/*
 * Drives analytics start-up: after init, a worker thread gathers device, app and network facts
 * into static fields, stores a device record and a new status record through the DAO, then signals
 * a Handler on the main looper. That handler starts a location lookup; on the first fix it stops
 * the updates, writes the coordinates into the stored status row, and, when reporting is enabled
 * and the network is usable, runs the upload executor chosen by the current policy. Static fields
 * carry the collected facts between these steps and into the User-Agent string. The mIsExecuting
 * flag blocks further runs until an upload callback, a disabled or offline branch, or an exception
 * clears it.
 */
package cn.prirator.analytics.core;

import static cn.prirator.analytics.core.IAppAnalyticsConst.DUOMENG_URL;
import static cn.prirator.analytics.core.IAppAnalyticsConst.IPreference.PREFERENCE_EXECUTE_POLICY;
import static cn.prirator.analytics.core.IAppAnalyticsConst.IPreference.PREFERENCE_IS_REPORT;
import static cn.prirator.analytics.core.IAppAnalyticsConst.IPreference.PREFERENCE_PERFORAMCE_IS_REPORT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.prirator.analytics.ThreadPoolManager;
import cn.prirator.analytics.core.IAppAnalyticsConst.IAnalyticsType;
import cn.prirator.analytics.core.IAppAnalyticsConst.IDeviceKey;
import cn.prirator.analytics.core.IAppAnalyticsConst.IPolicy;
import cn.prirator.analytics.core.IAppAnalyticsConst.IStatusKey;
import cn.prirator.analytics.core.db.DAOFactory;
import cn.prirator.analytics.core.db.IYohoDAO;
import cn.prirator.analytics.exceptions.ExceptionHandler;
import cn.prirator.analytics.location.LocationBean;
import cn.prirator.analytics.location.LocationBean.LocationUpdateListener;
import cn.prirator.analytics.location.LocationUtil;
import cn.yohoutils.Model.VersionBaseInfo;
import cn.prirator.analytics.policyexectors.ImmediatelyPolicyExector;
import cn.prirator.analytics.policyexectors.IntervalPolicyExector;
import cn.prirator.analytics.policyexectors.LaunchPolicyExector;
import cn.prirator.analytics.requests.HttpUtil;
import cn.prirator.analytics.requests.HttpUtil.RequestListener;
import cn.prirator.analytics.trackers.Tracker;
import cn.prirator.analytics.utils.DisplayUtil;
import cn.prirator.analytics.utils.LocaleUtil;
import cn.yohoutils.Logger;
import cn.prirator.analytics.utils.NetWorkUtil;
import cn.prirator.analytics.utils.PersistenceUtil;
import cn.prirator.analytics.utils.PreferenceUtil;
import cn.yohoutils.SafetyUtil;
import cn.yohoutils.SystemUtil;

import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all state is static, so every caller of instance() and every static helper sees the same
 * values; most of them stay null until initData has run.
 */
public class YohoAppAgent {
	// sdk sv，更新的时候请更改版本号
	private static final String SDK_VER = "1.2";
	// 操作系统，端类型
	private static final String OS = "Android";

	public static long INTERVAL_REPORT_TIME = 5000;

	private static final String AK_NAME = "YOHO_APPKEY";
	public static final String CHANNEL_NAME = "YOHO_CHANNEL";
	private static String APP_KEY;// app key
	private static String UDID;// deviceId
	private static String ADUDID;// deviceId for ad
	private static String TDID;// talkingdata deviceId
	private static String APP_CHANNEL;// channel
	private static String DEVICE_RESOLUTION;// 分辨率
	private static String OS_VERSION; // os version
	private static String DEVICE_MODEL; // device model
	private static String MAC;// mac
	private static String APP_VER;// app_version
	private static String APP_BUILD;// build
	private static String SESSION_ID;// sessionId
	private static String LANGUAGE;// language
	private static String TELECOM_OPERATORS;// carrier
	private static String COUNTRY;// country
	private static String NET;// network
	/**
	 * Starts empty, so contructAgent leaves out the uid segment until setUserId supplies a
	 * non-empty id.
	 */
	private static String USER_ID = "";// uid
	private static String AFP;
	private static String LONGITUDE;
	private static String LATITUDE;
	public static String GENDER = "1";//身份信息
	public static String C_ID = "1";// 渠道号

	/**
	 * Zero means not measured yet; initData measures once and swaps the values so that W holds the
	 * shorter side.
	 */
	public static int SCREEN_W = 0;
	public static int SCREEN_H = 0;

	/**
	 * Read by the location callback to choose the executor; starts at the immediate policy, 3.
	 */
	private static int CURRENT_POLICY = IPolicy.REPORT_IMMEDIATE;

	/**
	 * Written as a side effect of contructAgent and read by executePolicy, so it holds whatever
	 * the most recent build produced.
	 */
	public static String USER_AGENT;// 模拟浏览器，userAgent

	private static YohoAppAgent instance;

	private static final String TAG = "SystemLogUtils";
	public static Context mContext;
	private JSONObject mStatusJo;
	/**
	 * Written from the main-thread handler and from pool threads, so it is volatile; true from
	 * init until one of the clearing branches in the handler or an upload callback runs.
	 */
	private volatile boolean mIsExecuting;
	public static YohoAppAgent instance() {
		if (instance == null) {
			instance = new YohoAppAgent();
		}
		return instance;
	}

	public static void setNeedHandleCrash(boolean isNeed) {
		ExceptionHandler.mNeedSelfHandleCrash = isNeed;
	}

	/**
	 * 设置用户Id，uid
	 *
	 * @param userId
	 */
	public static void setUserId(String userId) {
		// A null id is stored as an empty string, so getUserId never returns null and the isEmpty
		// check in contructAgent drops the uid segment.
		USER_ID = null;
		USER_ID = userId == null ? "":userId;
	}

	/**
	 * 获取设置的userId
	 *
	 * @return String
	 */
	public static String getUserId() {
		return USER_ID;
	}

	/**
	 * 输入性别
	 *
	 * @param  gender
	 */
	public static void setGender(String gender) {
		GENDER = gender;
	}

	/**
	 * 输入渠道号
	 *
	 * @param  channelId
	 */
	public static void setChannelId(String channelId) {
		C_ID = channelId;
	}

	/**
	 * 是否允许日志上报，默認允許
	 *
	 * @param isReport
	 */
	public static void enableReporter(Context context, boolean isReport) {
		// Also replaces the shared mContext that later context-free calls such as getUDID rely on;
		// the flag is read back by isEnableReporter and by the handler before uploading.
		mContext = context;
		PreferenceUtil.getInstance(mContext).setBoolean(
				PREFERENCE_IS_REPORT, isReport);
	}

	/**
	 * 是否允许性能日志上报，默認允許
	 *
	 * @param isReport
	 */
	public static void enablePerformanceReporter(Context context,
			boolean isReport) {
		mContext = context;
		PreferenceUtil.getInstance(mContext).setBoolean(
				PREFERENCE_PERFORAMCE_IS_REPORT, isReport);
	}

	/**
	 * 是否允许log
	 *
	 * @param isDebug
	 */
	public static void enableLogger(boolean isDebug) {
		Logger.setIsDebug(isDebug);
	}

	/**
	 * 获取当前是否允许日志上报
	 *
	 * @return boolean 默认true
	 */
	public static boolean isEnableReporter(Context context) {
		mContext = context;
		// With a null context this answers true without touching storage, the same default the
		// stored read uses, but it still leaves mContext null for later callers.
		return (mContext != null) ? PreferenceUtil.getInstance(mContext)
				.getDefTrueBoolean(PREFERENCE_IS_REPORT) : true;
	}

	/**
	 * 获取当前是否允许performance数据日志上报
	 *
	 * @return boolean 默认true
	 */
	public static boolean isEnablePerformanceReporter(Context context) {
		mContext = context;
		return (mContext != null) ? PreferenceUtil.getInstance(mContext)
				.getDefTrueBoolean(PREFERENCE_PERFORAMCE_IS_REPORT) : true;
	}

	/**
	 * 设置AK
	 *
	 * @param ak
	 */
	public void setAK(String ak) {
		APP_KEY = ak;
	}

	//业务线程调用,开始
	public void init(Context context) {
		// The event index is reset on every call, including calls that return right after because
		// a run is already in progress.
		mContext = context;
		Tracker.EVENT_INDEX = Tracker.EVENT_INIT_INDEX + 0;//初始化事件index计算
		// Only the first caller starts report; later calls do nothing more until mIsExecuting is
		// cleared.
		if (mIsExecuting) {
			return;
		}else {
			mIsExecuting = true;
		}
		Logger.d(TAG, "isExecuting");
		report();
	}

	//工作线程,开始
	private void report() {
		// Collection and the DB writes happen on a pool thread; message 0 then moves location
		// start-up onto the main looper through handler.
		ThreadPoolManager.execute(new Runnable() {
			@Override
			public void run() {
				Logger.d(TAG, "tracker initialize");
				initData(mContext);
				writeDeviceLog();
				// The same object that was stored is kept, so the location callback can add
				// coordinates to it and overwrite the row saved under SESSION_ID.
				mStatusJo = writeStatusLog();
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * Posts the device id as the form field imei on a pool thread, with a freshly built
	 * User-Agent; both listener methods are empty, so the outcome is discarded.
	 */
	public void sendIMEI(final Context context) {
		mContext = context;
		ThreadPoolManager.execute(new Runnable() {
			@Override
			public void run() {
				HttpUtil http = new HttpUtil();
				http.setRequestListener(new RequestListener() {
					@Override
					public void onSuccess(final String returnInput) {
					}

					@Override
					public void onError(String errCode, final String returnInput) {
					}
				});
				List<NameValuePair> listNvp = new ArrayList<>();
				listNvp.add(new BasicNameValuePair("imei", SystemUtil
						.getDeviceId(context)));
				// If this runs before initData, contructAgent appends the still-null statics, and
				// StringBuilder writes each of them as the text "null".
				http.post(DUOMENG_URL, listNvp, contructAgent());
			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 0:
					try {
						LocationBean bean = new LocationBean();
						bean.setLocationChangedListener(new LocationUpdateListener() {
							@Override
							public void onLocationChanged(final LocationBean bean) {
								try {
									// Updates are removed at the first fix, so one run handles
									// only one location callback.
									bean.getLocationManager().removeUpdates(bean.getLocationListener());
									ThreadPoolManager.execute(new Runnable() {
										@Override
										public void run() {
											// If either coordinate is missing, both keep their
											// earlier values, which are null on the first run.
											if (bean.getLatitude() != null && bean.getLongitude() != null) {
												LONGITUDE = bean.getLongitude();
												LATITUDE = bean.getLatitude();
												Logger.d(TAG, "location long:" + bean.getLongitude());
												Logger.d(TAG, "location lat:" + bean.getLatitude());
											}
											try {
												IYohoDAO dao = DAOFactory.getIYohoDAOInstance(mContext);
												// JSONObject.put with a null value removes the key,
												// so without a fix the updated row has no lo or la
												// fields.
												mStatusJo.put(IStatusKey.LO, LONGITUDE);// 经度
												mStatusJo.put(IStatusKey.LA, LATITUDE);// 纬度
												dao.updateValue(SESSION_ID, IAnalyticsType.STATUS, mStatusJo.toString());
											} catch (Throwable e) {
												Logger.d(TAG, "update Status jsonobject error");
											}
										}
									});
									// The switch is read with a default of true, so a key that was
									// never written leads to an upload.
									if (PreferenceUtil.getInstance(
											mContext).getDefTrueBoolean(
											PREFERENCE_IS_REPORT)) {
										if (NetWorkUtil.isValid(mContext)) {
											ThreadPoolManager
													.execute(new Runnable() {
														@Override
														public void run() {
															// mIsExecuting is cleared here only when the
															// executor calls back, with either result.
															executePolicy(new RequestListener() {
																@Override
																public void onSuccess(
																		final String returnInput) {
																	mIsExecuting = false;
																}

																@Override
																public void onError(
																		String errCode,
																		final String returnInput) {
																	mIsExecuting = false;
																}
															}, getCurrentPolicy());
														}
													});
										} else {
											handler.sendEmptyMessage(1);
										}
									} else {
										handler.sendEmptyMessage(2);
									}
								} catch (Throwable e) {
									mIsExecuting = false;
								}
							}
						});
						// After this call, mIsExecuting is cleared only inside the listener above
						// or by a thrown exception; if no fix is ever delivered it stays true.
						LocationUtil.startLocation(mContext, bean);
					} catch (Throwable e) {
						mIsExecuting = false;
						Logger.d("SystemLogUtils","case 0 error");
					}
					break;
				case 1:
					mIsExecuting = false;
					break;
				case 2:
					mIsExecuting = false;
					break;

				default:
					break;
				}
			} catch (Throwable e) {
				mIsExecuting = false;
			}
		}
	};

	// 组装User_Agent请求参数
	private static String contructAgent() {
		// Example: version 5.0 with build 12 starts the string as Mall_Android/5.0.12; the uid
		// segment is added only for a non-empty USER_ID, and the trailing timestamp makes each
		// build differ.
		StringBuilder builder = new StringBuilder();
		builder.append("Mall_Android/").append(APP_VER).append(".").append(APP_BUILD)
				.append(";(Model/").append(DEVICE_MODEL).append("(GLOBAL/")
				.append(NetWorkUtil.getNetworkType(mContext)).append(");OS/")
				.append(OS_VERSION).append(";Scale/").append(DisplayUtil.getDensity(mContext))
				.append(";Channel/").append(APP_CHANNEL).append(";Resolution/")
				.append(DisplayUtil.getResolution(mContext)).append(";Udid/").append(UDID)
				.append(";")
				.append(TextUtils.isEmpty(USER_ID) ? "" : "uid:" + USER_ID + ";")
				.append("sid/").append(SESSION_ID).append(";ts/")
				.append(System.currentTimeMillis()).append(";");
		return USER_AGENT = builder.toString();
	}

	// 初始化默认preference
	private static void initPreference(int policy) {
		// Writes the policy number under the execute-policy key each time executePolicy runs,
		// through a new PreferenceUtil rather than getInstance.
		PreferenceUtil preference = new PreferenceUtil(mContext);
		preference.setInt(PREFERENCE_EXECUTE_POLICY, policy);
	}

	// 获取当前上传策略
	public static int getCurrentPolicy() {

		return CURRENT_POLICY;
	}

	// 设置当前策略
	public static void setCurrentPolicy(int policy) {
		CURRENT_POLICY = policy;
	}

	private void executePolicy(RequestListener listener, int policy) {
		initPreference(policy);

		// Uses the string built by initData earlier in the same run rather than building a new
		// one.
		String userAgent = USER_AGENT;
		// 默认性能数据上报
		boolean isPer = isEnablePerformanceReporter(mContext);
		switch (policy) {
		// default sits before the launch case with no break between them, so an unknown policy
		// such as 7 runs the launch executor.
		default:
		case IPolicy.REPORT_LAUNCH:
			new LaunchPolicyExector().execute(mContext, null, listener, userAgent,
					isPer);
			break;
		case IPolicy.REPORT_INTERVAL:
			new IntervalPolicyExector().execute(mContext, null, listener, userAgent,
					isPer);
			break;
		case IPolicy.REPORT_IMMEDIATE:
			new ImmediatelyPolicyExector().execute(mContext, null, listener,
					userAgent, isPer);
			break;
		}

	}

	/**
	 * 获取设备id即UDID
	 *
	 * @return String
	 */
	public static String getUDID() {
		// Until initData sets UDID, each call reads the id through PersistenceUtil again without
		// storing it in the field.
		String udid = "";
		if (TextUtils.isEmpty(UDID)) {
			udid = PersistenceUtil.readUdidWithOutSave(mContext);
		}else{
			udid = UDID;
		}
		return udid;
	}

	/**
	 * 获取appkey
	 *
	 * @return String
	 */
	public static String getAppKey() {
		// APP_KEY为空表示尚未初始化或者曾经没有初始化成功，重试
		if (TextUtils.isEmpty(APP_KEY) && Tracker.CONTEXT != null) {
			// Looks up the key through Tracker.CONTEXT, not mContext, so it does nothing while
			// that context is null.
			APP_KEY = SystemUtil.getMetadata(Tracker.CONTEXT, AK_NAME, false);
		}
		return APP_KEY;
	}

	/**
	 * 获取session_id
	 *
	 * @return String
	 */
	public static String getSessionId() {
		String sessionId = "";
		if (TextUtils.isEmpty(SESSION_ID)) {
			// Before initData sets SESSION_ID, each call hashes the UDID with the current time, so
			// two such calls usually return different ids, and neither matches the id initData
			// stores later.
			sessionId = getSessionID(getUDID());
		}else{
			sessionId = SESSION_ID;
		}
		return sessionId;

	}

	// 写入设备信息
	private static void writeDeviceLog() {
		PreferenceUtil util = new PreferenceUtil(mContext);
		// json object
		JSONObject deviceJo = new JSONObject();
		// 是否已经存入

		IYohoDAO mYohoDao = DAOFactory.getIYohoDAOInstance(mContext);
        boolean existFlag;
		try {
			String deviceJson = mYohoDao.getDeviceContent();
			if (TextUtils.isEmpty(deviceJson)) {
				existFlag = false;
				AFP = getAFP();
			} else {
				// 读取本地AFP
				existFlag = true;
				JSONObject afpJo = new JSONObject(deviceJson);
				AFP = afpJo.optString(IDeviceKey.AFP);
				if (TextUtils.isEmpty(AFP) || AFP.length() != 40) {
					AFP = getAFP();
				}
			}
		} catch (Throwable e) {
			existFlag = false;
			AFP = getAFP();
		}

		try {
			deviceJo.put(IDeviceKey.SV, SDK_VER);
			deviceJo.put(IDeviceKey.AK, APP_KEY);
			deviceJo.put(IDeviceKey.UDID, UDID);
			deviceJo.put(IDeviceKey.CH, APP_CHANNEL);
			deviceJo.put(IDeviceKey.RES, DEVICE_RESOLUTION);
			deviceJo.put(IDeviceKey.OS, OS);
			deviceJo.put(IDeviceKey.OSV, OS_VERSION);
			deviceJo.put(IDeviceKey.DM, DEVICE_MODEL);
			deviceJo.put(IDeviceKey.MAC, MAC);
			// If getAFP failed and returned null, this put removes the key, so the record has no
			// afp field.
			deviceJo.put(IDeviceKey.AFP, AFP);
			deviceJo.put(IDeviceKey.TDID, TDID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String content = deviceJo.toString();
		Logger.d(TAG, "device content:" + content);
		if (existFlag) {
			mYohoDao.updateDevice(UDID, APP_KEY, SESSION_ID,
					IAnalyticsType.DEVICE, content,
					String.valueOf(System.currentTimeMillis()));
		} else {
			writeLog(IAnalyticsType.DEVICE, content, // type：device
					String.valueOf(System.currentTimeMillis()));
		}

	}

	// 写入状态信息
	private static JSONObject writeStatusLog() {
		// A status row is added on every run, keyed with the fresh SESSION_ID. Coordinates at this
		// point are those from an earlier run in the same process, or absent because putting null
		// removes the key.
		JSONObject statusJo = new JSONObject();
		try {
			statusJo.put(IStatusKey.AV, APP_VER);
			statusJo.put(IStatusKey.AB, APP_BUILD);
			statusJo.put(IStatusKey.LN, LANGUAGE);// 语言
			statusJo.put(IStatusKey.CA, TELECOM_OPERATORS);// 运营商
			statusJo.put(IStatusKey.CY, COUNTRY);// 国家
			statusJo.put(IStatusKey.NET, NET);
			statusJo.put(IStatusKey.UDID, UDID);
			statusJo.put(IStatusKey.SID, SESSION_ID);
			statusJo.put(IStatusKey.LO, LONGITUDE);// 经度
			statusJo.put(IStatusKey.LA, LATITUDE);// 纬度
		} catch (Throwable e) {
			Logger.e(TAG, "write status log error");
		}
		String content = statusJo.toString();
		String time = String.valueOf(System.currentTimeMillis());
		Logger.d(TAG, "status time " + time);
		// The returned value of writeLog is ignored, so a failed insert still returns the object
		// that the location callback later updates.
		writeLog(IAnalyticsType.STATUS, content, time);
		return statusJo;
	}

	// 记日志
	private static boolean writeLog(String type, String content, String time) {
		// Every row takes UDID, APP_KEY and SESSION_ID from the statics, so initData must run
		// first; returns the DAO's result.
		IYohoDAO mYohoDao = DAOFactory.getIYohoDAOInstance(mContext);

		return mYohoDao.addValue(UDID, APP_KEY, SESSION_ID, type, content, time);

	}

	private static void initData(Context context) {
		// Reads through mContext while later steps use the parameter; report passes mContext, so
		// both refer to the same context.
		String tempAK = SystemUtil.getMetadata(mContext, AK_NAME, false);
		// 目前获取运行时manifest中名称为AK_NAME的值
		if (tempAK != null) {
			APP_KEY = tempAK;
		}
		UDID = PersistenceUtil.readUdidWithOutSave(mContext);// 设备id
		ADUDID = PersistenceUtil.readAdudidWithOutSave(mContext);// 设备id
		PersistenceUtil.writeIdentity(UDID, ADUDID);

		APP_CHANNEL = SystemUtil.getMetadata(context, CHANNEL_NAME, true);
		if (SCREEN_W <= 0 || SCREEN_H <= 0) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			SCREEN_W = dm.widthPixels;
			SCREEN_H = dm.heightPixels;
			// Example: a landscape display of 1920 by 1080 becomes W 1080 and H 1920.
			if (SCREEN_W > SCREEN_H) {
				// 保证w 比h小
				int temp = SCREEN_H;
				SCREEN_H = SCREEN_W;
				SCREEN_W = temp;
			}
		}
		// Height comes first, so that device gives "1920x1080".
		DEVICE_RESOLUTION = SCREEN_H + "x" + SCREEN_W;

		OS_VERSION = android.os.Build.VERSION.RELEASE;
		DEVICE_MODEL = android.os.Build.MODEL;

		MAC = NetWorkUtil.getMac(mContext);

		VersionBaseInfo verSionInfo = SystemUtil.getAppVerInfo(context);
		APP_VER = verSionInfo.mVerName;
		APP_BUILD = String.valueOf(verSionInfo.mVerCode);

		// Must follow the UDID read above, because the session id is hashed from it.
		SESSION_ID = getSessionID(UDID);

		LANGUAGE = LocaleUtil.getLanguage();

		TELECOM_OPERATORS = String.valueOf(NetWorkUtil
				.getSimOperatorName(mContext));

		COUNTRY = LocaleUtil.getCountry();

		NET = String.valueOf(NetWorkUtil.getNetGeneration(mContext));

		// Reset on every run and filled only below API level 24; any exception leaves it empty.
		TDID = "";
		try {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
				TDID = TalkingDataAppCpa.getDeviceId(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Runs last because it reads the version, model, channel, UDID and SESSION_ID set above,
		// and it stores the result in USER_AGENT.
		contructAgent();

	}

	/**
	 * Joins the "32" form of an MD5 of the current time with the first 8 characters of the "16"
	 * form, which writeDeviceLog expects to total 40 characters; the two time reads can fall in
	 * different milliseconds, and any failure returns null.
	 */
	private static String getAFP() {

		String afp = null;
		try {
			String afp_A = SafetyUtil.encryptStringToMd5(
					String.valueOf(System.currentTimeMillis()), "32");
			String afp_B = SafetyUtil.encryptStringToMd5(
					String.valueOf(System.currentTimeMillis()), "16")
					.substring(0, 8);

			afp = afp_A + afp_B;
		} catch (Throwable e) {
		}

		return afp;
	}

	/**
	 * Hashes the UDID followed by the millisecond time, so for UDID "abc" at time 1000 the input
	 * is "abc1000"; each init run therefore gets a new session id.
	 */
	private static String getSessionID(String UDID) {

		long curTime = System.currentTimeMillis();
		return SafetyUtil.encryptStringToMd5(UDID + curTime, "32");
	}
}
