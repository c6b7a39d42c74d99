/*
 * Runs a comment or route publish job in the background and reports its progress and outcome to
 * the UI over RxBus, with every event tagged by the job's use-case ID. A caller starts it with one
 * of the static intent builders. onStartCommand reads the serialized UseCase back out, listens for
 * retry or dismiss commands, and starts or fails the job. Progress is partly simulated by two
 * Handlers, and the flags isSendFail and isSendSuccess stop them. The last status of each job is
 * kept in SharedPrefUtil. Jobs that are in flight or have failed are kept in an ACache list, so
 * they can be found again later.
 */
package com.telvorix.mars.ui.view.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import cn.yohoutils.StringUtil;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.CreateCommentEntity;
import com.telvorix.mars.data.model.line.LineCreatorRspEntity;
import com.telvorix.mars.data.model.system.UploadInfoEntity;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.interactor.comment.CreateCommentUseCase;
import com.telvorix.mars.domain.interactor.line.LineCreatorUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.cache.ACache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 悬浮窗口服务
 */
public class ReleaseProgressFloatService<T> extends Service {

	/**
	 * Status codes carried by UpdateView events and stored as each job's last status.
	 */
	public static final int UI_STATUS_SENDING = 0;
	public static final int UI_STATUS_SEND_SUCCESS = 1;
	public static final int UI_STATUS_SEND_FAIL = 2;
	public static final int UI_STATUS_SEND_HIDE_VIEW = 3;

	/**
	 * Command codes carried by ReleaseServiceDoSomething. SEND_OVER (5) is also used as the first
	 * tick size in progressHandler.
	 */
	public static final int SERVICE_STATUS_SEND_AGAIN = 4;
	public static final int SERVICE_STATUS_SEND_OVER = 5;



	/**
	 * Values of EXTRA_INTENT_STATUS are compared with the next two constants, which choose between
	 * sending and marking the job failed.
	 */
	public static final String EXTRA_INTENT_STATUS = "EXTRA_INTENT_STATUS";
	public static final String EXTRA_INTENT_STATUS_SEND = "EXTRA_INTENT_STATUS_SEND";
	public static final String EXTRA_INTENT_STATUS_FAIL = "EXTRA_INTENT_STATUS_FAIL";

	public static final String USECASE = "USECASE";
	public static final String USECASENAME = "USECASENAME";

	/**
	 * Prefix that keeps route share-type keys apart from comment share-type keys, which use the
	 * bare comment ID.
	 */
	public static final String LINE_SHARE_PRE = "LINE_SHARE_PRE_";

	/**
	 * ACache key under which the FailUseCase list of pending and failed jobs is stored.
	 */
	public static final String USECASE_FAIL_SHARE_PID = "USECASE_SHARE_PID";

	private boolean isShowProgressBar = true;

	/**
	 * These flags and the progress counters belong to the service, so every job started on it
	 * shares them.
	 */
	private boolean isSendFail = false;
	private boolean isSendSuccess = false;
	private int currentProgress;
	private int randomProgress;


	private ACache mCache;




	/**
	 * The send type comes from the use case itself, while the comment builder takes it as a
	 * parameter. The use case travels as a Serializable extra.
	 */
	public static Intent getLineCreatorStartUpIntent(Context context, LineCreatorUseCase useCase) {
		Intent intent = new Intent(context, ReleaseProgressFloatService.class);
		intent.putExtra(EXTRA_INTENT_STATUS, useCase.getSendType());
		intent.putExtra(USECASE, useCase);
		intent.putExtra(USECASENAME, useCase.getUseCaseID());
		return intent;
	}


	public static Intent getCreateCommentStartUpIntent(Context context, CreateCommentUseCase useCase, String sendType) {
		Intent intent = new Intent(context, ReleaseProgressFloatService.class);
		intent.putExtra(EXTRA_INTENT_STATUS, sendType);
		intent.putExtra(USECASE, useCase);
		intent.putExtra(USECASENAME, useCase.getUseCaseID());
		return intent;
	}




	private String getUseCaseName(UseCase useCase) {
		return useCase.getUseCaseID();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends every RxBus listener that rxBusObservers added.
		if(mCompositeSubscription != null) {
			mCompositeSubscription.unsubscribe();
		}

	}



	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	/**
	 * 进度更新
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(!isSendSuccess) {
				// After a failure, any pending tick posts 0 and does not reschedule.
				if (isSendFail) {
					RxBus.INSTANCE.send(new UploadProgress(
							0,
							getUseCaseName((UseCase) msg.obj)));
				} else {
					currentProgress = currentProgress + msg.what;
					if (currentProgress <= randomProgress) {
						// Math.random() is in [0,1), so this gives 1 to 5.
						int add = (int) (1 + Math.random() * 5);
						currentProgress = currentProgress + add;
						Message newMsg = new Message();
						newMsg.what = 0;
						newMsg.obj = msg.obj;
						progressHandler.sendMessageDelayed(newMsg, 500);
						RxBus.INSTANCE.send(new UploadProgress(currentProgress,
								getUseCaseName((UseCase) msg.obj)));
					}
				}
			}
		}
	};

	/**
	 * Relays real upload progress computed in the comment onNext. That value is at most 75, and
	 * randomProgress is at least 75, so those messages always pass the check.
	 */
	Handler createCommentProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if(!isSendSuccess) {
				if (isSendFail) {
					RxBus.INSTANCE.send(new UploadProgress(
							0,
							getUseCaseName((UseCase) msg.obj)));
				} else {

					if (msg.what <= randomProgress) {
						RxBus.INSTANCE.send(new UploadProgress(msg.what,
								getUseCaseName((UseCase) msg.obj)));
					}
				}
			}

		}
	};



	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {

		// A null intent is ignored. Otherwise EXTRA_INTENT_STATUS must be present, or equals
		// throws.
		if(intent!=null){
			final UseCase useCase = (UseCase)intent.getSerializableExtra(USECASE);

			// Runs on every start, so each start adds another listener that only reacts to its own
			// job's ID.
			rxBusObservers(useCase);

			if(intent.getStringExtra(EXTRA_INTENT_STATUS).equals(EXTRA_INTENT_STATUS_SEND)){
				sending(useCase);
			}else if(intent.getStringExtra(EXTRA_INTENT_STATUS).equals(EXTRA_INTENT_STATUS_FAIL)){
				sendFail(useCase);
			}
		}

		return super.onStartCommand(intent, flags, startId);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Drawn once per service instance, so every job on this instance stalls at the same
		// simulated ceiling.
		randomProgress = getRandomProgress();

		mCache = ACache.get(this.getApplicationContext());

	}

	private int getRandomProgress() {
		int max = 85;
		int min = 75;
		Random random = new Random();

		// nextInt(85) gives 0–84, then % 11 gives 0–10, then + 75 gives 75–85. Example: 40 % 11 =
		// 7, so the ceiling is 82.
		return random.nextInt(max) % (max - min + 1) + min;
	}


	/**
	 * Called 5 s after success, or on a dismiss command. It hides the view and drops the job from
	 * the pending list.
	 */
	private void overSend(UseCase useCase){
		RxBus.INSTANCE.send(new UpdateView(UI_STATUS_SEND_HIDE_VIEW,getUseCaseName(useCase)));
		removeFailUseCase(useCase);
	}


	/**
	 * Key for the job's last status, for example an ID "abc" gives "abcsendLastStatus".
	 */
	private String getProgressStatusKey(UseCase useCase){
		return getUseCaseName(useCase)+"sendLastStatus";
	}


	public static final String EXTRA_LAST_SEND_STATUS = "sendLastStatus";


	/**
	 * Comment jobs take the first branch and route jobs take the else branch. Both reset the
	 * flags, broadcast SENDING, and add the job to the pending list before subscribing, so a job
	 * that dies mid-send is still listed.
	 */
	private void sending(final UseCase useCase){
		if (useCase instanceof CreateCommentUseCase) {
			isSendFail = false;
			isSendSuccess = false;
			RxBus.INSTANCE.send(new UpdateView(UI_STATUS_SENDING,getUseCaseName(useCase)));
			SharedPrefUtil.instance(this).putInt(getProgressStatusKey(useCase), UI_STATUS_SENDING);
			addFailUseCase(useCase);

			// With no files to upload, there is no real progress, so the simulation starts with a
			// tick of 5.
			if ((((CreateCommentUseCase) useCase).getmFilePaths().size()) == 0){
				currentProgress = 0;
				final Message msg = new Message();
				msg.obj = useCase;
				msg.what = SERVICE_STATUS_SEND_OVER;
				progressHandler.sendMessage(msg);
			}


			useCase.subscribe(new DefaultErrorSubscriber<T>(){
				@Override
				public void onCompleted() {
					super.onCompleted();
				}

				@Override
				public void onError(Throwable e) {
					super.onError(e);
					// Without a network, a generic message is shown. Otherwise the error text is
					// shown, if it has any.
					if (!MarsSystemUtil.isNetworkAvailable(ReleaseProgressFloatService.this)) {
						CustomToast.makeText(ReleaseProgressFloatService.this, R.string.net_work_error, Toast.LENGTH_LONG).show();
					} else {
						if (null != e.getMessage() && e.getMessage().trim().length() > 0) {
							CustomToast.makeText(ReleaseProgressFloatService.this, e.getMessage(), Toast.LENGTH_LONG).show();
						}
					}

					sendFail(useCase);

				}

				@Override
				public void onNext(T t) {
					super.onNext(t);
					// A List result is the set of uploaded files. Any other result type is treated
					// as the final comment entity.
					if (t instanceof java.util.List) {
						List<UploadInfoEntity> uploads = (List<UploadInfoEntity>) t;

						Map<String, String> filePaths = ((CreateCommentUseCase) useCase).getmFilePaths();

						if (null != uploads && uploads.size() > 0) {
							for (UploadInfoEntity upload : uploads) {
								if (null != upload && null != upload.getUrl() && upload.getUrl().trim().length() > 0) {
									// Each uploaded URL fills the first path entry whose value is
									// still empty, so URLs are assigned in the map's iteration
									// order.
									for (String key : filePaths.keySet()) {
										if (StringUtil.isEmpty(filePaths.get(key))) {
											filePaths.put(key, upload.getUrl());
											break;
										}
									}
								}
							}
							float all = filePaths.size();
							float now = 0;
							for (String val : filePaths.values()) {
								if (!StringUtil.isEmpty(val)) {
									now += 1;
								}
							}
							// Fraction of paths that have URLs, scaled to 75. Example: 2 of 4
							// filled gives 37. If nothing was filled, it gives 0.
							float real = (now / all) * 75;
							final Message msg = new Message();
							msg.obj = useCase;
							msg.what = (int) real;
							createCommentProgressHandler.sendMessage(msg);
							// Remove then add keeps one entry per ID and stores the updated use
							// case. sending then subscribes again with the partly filled path map.
							removeFailUseCase(useCase);
							addFailUseCase(useCase);
							sending(useCase);

						}


					} else if (t instanceof CreateCommentEntity) {
						CreateCommentEntity create = (CreateCommentEntity) t;
						String share = ((CreateCommentUseCase) useCase).getShareType();
						// A share type other than "0" is stored under the new comment's ID, for
						// whoever reads it later.
						if (!"0".equals(share)) {
							SharedPrefUtil.instance(ReleaseProgressFloatService.this).putString(String.valueOf(create.getId()), share);
						}

						sendSuccess(useCase);

						UmengAgent.MobclickAgentEvent(getApplicationContext(), "MRS_POST_CM_PROGRESS", "", new
								Object[]{"PROGRESS", SERVICE_STATUS_SEND_AGAIN});
					}
				}
			});

		}else {

			// Route jobs always run the simulated progress. Success comes from onCompleted rather
			// than from a result type.
			currentProgress = 0;
			isSendFail = false;
			isSendSuccess = false;
			final Message msg = new Message();
			msg.obj = useCase;
			msg.what = SERVICE_STATUS_SEND_OVER;
			progressHandler.sendMessage(msg);

			RxBus.INSTANCE.send(new UpdateView(UI_STATUS_SENDING,getUseCaseName(useCase)));
			SharedPrefUtil.instance(this).putInt(getProgressStatusKey(useCase), UI_STATUS_SENDING);
			addFailUseCase(useCase);

			useCase.subscribe(new DefaultErrorSubscriber<T>() {
				@Override
				public void onCompleted() {
					super.onCompleted();
					sendSuccess(useCase);

					UmengAgent.MobclickAgentEvent(getApplicationContext(), "MRS_POST_ROUTE_PROGRESS", "", new Object[]{
							"PROGRESS", SERVICE_STATUS_SEND_AGAIN});
				}

				@Override
				public void onError(Throwable e) {
					super.onError(e);
					if (!MarsSystemUtil.isNetworkAvailable(ReleaseProgressFloatService.this)) {
						CustomToast.makeText(ReleaseProgressFloatService.this, R.string.net_work_error, Toast.LENGTH_LONG).show();
					} else {
						if(null != e.getMessage() && e.getMessage().trim().length() > 0) {
							CustomToast.makeText(ReleaseProgressFloatService.this, e.getMessage(), Toast.LENGTH_LONG).show();
						}
					}

					sendFail(useCase);

				}

				@Override
				public void onNext(T t) {
					super.onNext(t);
					if (t instanceof LineCreatorRspEntity) {
						LineCreatorRspEntity create = (LineCreatorRspEntity) t;
						String share = ((LineCreatorUseCase) useCase).getShareType();
						// Same share record as for comments, but the key is LINE_SHARE_PRE plus
						// the route ID.
						if (!"0".equals(share)) {
							SharedPrefUtil.instance(ReleaseProgressFloatService.this).putString(LINE_SHARE_PRE + String.valueOf(create.getId()), share);
						}
					}
				}
			});

		}
	}

	private void sendSuccess(final UseCase useCase){
		// Setting this first stops both progress handlers from posting more.
		isSendSuccess = true;

		RxBus.INSTANCE.send(new UpdateView(UI_STATUS_SEND_SUCCESS,getUseCaseName(useCase)));

		//5秒后隐藏视图并移除失败记录
		Handler handler = new Handler();
		// The view stays visible 5 s before it is hidden. The failure record is removed now and
		// again in overSend.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				overSend(useCase);
			}
		}, 5000);

		SharedPrefUtil.instance(this).putInt(getProgressStatusKey(useCase), UI_STATUS_SEND_SUCCESS);

		removeFailUseCase(useCase);

	}

	private void sendFail(UseCase useCase){
		isSendSuccess = false;
		// Pending ticks will post 0 progress. The job stays in the pending list for a later retry.
		isSendFail = true;

		RxBus.INSTANCE.send(new UpdateView(UI_STATUS_SEND_FAIL,getUseCaseName(useCase)));
		SharedPrefUtil.instance(this).putInt(getProgressStatusKey(useCase), UI_STATUS_SEND_FAIL);
		addFailUseCase(useCase);
	}


	/**
	 * Reads the pending and failed list from any context. Returns null when nothing has been
	 * stored.
	 */
	public static FailUseCase GetFailUseCase(Context context) {
		return (FailUseCase) ACache.get(context).getAsObject(USECASE_FAIL_SHARE_PID);
	}



	/**
	 * Creates the list on first use. Otherwise it appends only when no entry has the same use-case
	 * ID, so each ID appears at most once.
	 */
	private void addFailUseCase(UseCase useCase) {
		if (null == mCache.getAsObject(USECASE_FAIL_SHARE_PID)) {
			FailUseCase failUseCase = new FailUseCase();
			failUseCase.lstUseCase = new ArrayList();
			failUseCase.lstUseCase.add(useCase);
			mCache.put(USECASE_FAIL_SHARE_PID, failUseCase);
		} else {
			FailUseCase failUseCase = (FailUseCase) mCache.getAsObject(USECASE_FAIL_SHARE_PID);
			List<UseCase> lstFailUseCase = failUseCase.lstUseCase;
			boolean isExists = false;
			for (UseCase useCaseItem : lstFailUseCase) {
				if (useCase.getUseCaseID().equals(useCaseItem.getUseCaseID())) {
					isExists = true;
				}
			}
			if (!isExists) {
				lstFailUseCase.add(useCase);
				mCache.put(USECASE_FAIL_SHARE_PID, failUseCase);
			}
		}
	}

	/**
	 * Removes the first entry with a matching ID and writes the list back. It does nothing if the
	 * list or the ID is missing.
	 */
	private void removeFailUseCase(UseCase useCase) {
		if (null != mCache.getAsObject(USECASE_FAIL_SHARE_PID)) {
			FailUseCase failUseCase = (FailUseCase) mCache.getAsObject(USECASE_FAIL_SHARE_PID);
			List<UseCase> lstFailUseCase = failUseCase.lstUseCase;
			boolean isExists = false;
			int index = 0;
			for (UseCase useCaseItem : lstFailUseCase) {
				if (useCase.getUseCaseID().equals(useCaseItem.getUseCaseID())) {
					isExists = true;
					break;
				}
				index++;
			}
			if (isExists) {
				lstFailUseCase.remove(index);
				mCache.put(USECASE_FAIL_SHARE_PID, failUseCase);
			}
		}
	}


	/**
	 * Deletes the whole pending and failed list through the application context, so it can be
	 * called without a service instance.
	 */
	public static void clearFailUseCase() {
		ACache mCache = ACache.get(MarsApplicationLike.getContext());
		if (null != mCache.getAsObject(USECASE_FAIL_SHARE_PID)) {
			mCache.remove(USECASE_FAIL_SHARE_PID);
		}
	}



	////////////////////////////////////////////////////rxBus//////////////////////////////////////////////////////////////////////////////

	private void rxBusObservers(final UseCase useCase){
		Subscription subscription =RxBus.INSTANCE.toObserverable().subscribe(new Action1<Object>() {
			@Override
			public void call(Object event) {
				if (event instanceof ReleaseServiceDoSomething) {
					int doCode = ((ReleaseServiceDoSomething) event).doCode;
					String useCaseName = ((ReleaseServiceDoSomething) event).useCaseName;
					// Events for other jobs are ignored. SEND_AGAIN restarts this job. SEND_OVER
					// records success and hides the view right away.
					if (useCaseName.equals(getUseCaseName(useCase))) {
						if (SERVICE_STATUS_SEND_AGAIN == doCode) {
							sending(useCase);
						} else if (SERVICE_STATUS_SEND_OVER == doCode) {
							SharedPrefUtil.instance(ReleaseProgressFloatService.this).
									putInt(getProgressStatusKey(useCase), UI_STATUS_SEND_SUCCESS);
							overSend(useCase);
						}

					}
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				throwable.printStackTrace();
			}
		});

		addSubscription(subscription);

	}


	/**
	 * Command sent to the service over RxBus. doCode is SERVICE_STATUS_SEND_AGAIN or
	 * SERVICE_STATUS_SEND_OVER.
	 */
	public static class  ReleaseServiceDoSomething{
		public ReleaseServiceDoSomething(int doCode,String useCaseName){
			this.doCode = doCode;
			this.useCaseName = useCaseName;
		}
		public int doCode;
		public String useCaseName;
	}


	//一次封装直接发送UI的数据
	public static class UpdateView{
		public UpdateView(int statusCode,String useCaseName){
			this.statusCode = statusCode;
			this.useCaseName = useCaseName;
		}
		public int statusCode;
		public String useCaseName;
	}


	/**
	 * Progress value sent to the UI, from 0 up to a little above randomProgress.
	 */
	public static class UploadProgress{
		public UploadProgress(int progress,String useCaseName){
			this.progress = progress;
			this.useCaseName = useCaseName;
		}
		public int progress;
		public String useCaseName;
	}


	/**
	 * Serializable wrapper so the list can be stored in ACache.
	 */
	public static class FailUseCase implements Serializable{
		public List<UseCase> lstUseCase;
	}

	private CompositeSubscription mCompositeSubscription;
	/**
	 * Creates the composite on first use. onDestroy unsubscribes it.
	 */
	public void addSubscription(Subscription subscription) {
		if(mCompositeSubscription == null) {
			mCompositeSubscription = new CompositeSubscription();
		}
		mCompositeSubscription.add(subscription);
	}
}
