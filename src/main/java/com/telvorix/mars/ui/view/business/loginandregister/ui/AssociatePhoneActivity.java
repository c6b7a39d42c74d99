/*
 * Screen that takes a phone number to bind to an account, then sends it for verification. onCreate
 * creates a RegisterPresenter, which passes itself back through setPresenter, then injects views
 * and wires listeners. doRegister validates the number and calls sendSmsForBind.
 * sendSmsForBindResult opens CheckPhoneNumActivity under AUTH_PHONE_CODE. When that screen returns
 * RESULT_OK, onActivityResult passes the phone, the registration flag and the password back to
 * whoever started this activity. The country picker result changes mCountryCode, which is
 * forwarded with the number.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.user.MobileCodeEntity;
import com.telvorix.mars.data.model.user.SendSmsForBindEntity;
import com.telvorix.mars.ui.thirdsdk.JointInfo;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.TelvoRixEditText;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.YohoMarsConst;

public class AssociatePhoneActivity extends BaseActivity implements OnClickListener, RegisterContract.RegisterView {
	@InjectView(R.id.registerusername)
	TelvoRixEditText userNameEdit;
	@InjectView(R.id.registerbtn)
	Button registerBtn;
	@InjectView(R.id.choic_country_rl)
	RelativeLayout choicCountryRl;
	@InjectView(R.id.countryname)
	TextView mCountryName;
	@InjectView(R.id.cancel_binding)
	TextView cancelBinding;
	@InjectView(R.id.back_btn)
	ImageButton mBackBtn;
	@InjectView(R.id.binding_tip)
	TextView mBindingTip;
	
	/**
	 * Request codes that onActivityResult uses to tell the country picker's result from the
	 * verification screen's result.
	 */
	private static final int REQUEST_COUNTRY_NAME = 1;
	private static final int AUTH_PHONE_CODE = 2;
	
	private String userName;
	private RegisterContract.RegisterPresenter mRegisterPresenter;

	/**
	 * Default country code until the country picker returns another one; it is sent along as the
	 * "countryCode" extra.
	 */
	private String mCountryCode = "86";
	/**
	 * String.matches needs the whole input to fit, so exactly 11 digits starting with 1 pass:
	 * "13812345678" passes, while "1381234567" (10 digits) or "+8613812345678" fail.
	 */
	private String matchStr = "[1]\\d{10}";
	private boolean showBackBtn = false;
	public static final String SHOW_BACK = "showback";
	public static final String FROM = "from";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_associate_phone);
		// the presenter hands itself back through setPresenter
		new RegisterPresenter(this);
		// Must run before setViews and setListener, because both use the injected fields.
		ButterKnife.inject(this);
		setViews();
		setListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Relies on setPresenter having set mRegisterPresenter during onCreate.
		mRegisterPresenter.destroy();
	}

	private void setViews() {
		Intent intent = getIntent();
		showBackBtn = intent.getBooleanExtra(SHOW_BACK, false);
		// Exactly one of the back button and the cancel-binding link is visible, chosen by the
		// SHOW_BACK extra.
		if (showBackBtn) {
			mBackBtn.setVisibility(View.VISIBLE);
			cancelBinding.setVisibility(View.INVISIBLE);
		} else {
			mBackBtn.setVisibility(View.INVISIBLE);
			cancelBinding.setVisibility(View.VISIBLE);
		}
		String from = intent.getStringExtra(FROM);
		// Whether the tip is visible also decides, in doRegister, which identity sendSmsForBind
		// receives.
		if (from==null||"".equals(from)) {
			mBindingTip.setVisibility(View.GONE);
		} else {
			// A "from" value that matches no case still shows the tip, with an empty type name
			// formatted in.
			String type = "";
			switch (from) {
				case YohoMarsConst.THIRD_PARTY_TYPES.EMAIL:
					type = getResources().getString(R.string.text_email);
					break;

				case YohoMarsConst.THIRD_PARTY_TYPES.MOBILE:
					type = getResources().getString(R.string.text_mobile);
					break;

				case YohoMarsConst.THIRD_PARTY_TYPES.SINA:
					type = getResources().getString(R.string.text_weibo);
					break;

				case YohoMarsConst.THIRD_PARTY_TYPES.QQ:
					type = getResources().getString(R.string.text_qq);
					break;

				case YohoMarsConst.THIRD_PARTY_TYPES.WECHAT:
					type = getResources().getString(R.string.text_wechat);
					break;
			}
			mBindingTip.setText(String.format(getString(R.string.associate_bottom_tip),type));
			mBindingTip.setVisibility(View.VISIBLE);
		}
	}

	private void setListener() {
		userNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text enables the button; format checks happen later in doRegister.
				if (s.length() > 0) {
					registerBtn.setEnabled(true);
					registerBtn.setBackgroundResource(R.drawable.selector_loginorregist);
				} else {
					registerBtn.setEnabled(false);
					registerBtn.setBackgroundResource(R.drawable.sign_in_disabled_button);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		registerBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MarsSystemUtil.isNetworkAvailable(getApplicationContext())) {
					doRegister();
				} else {
					showShortToast(R.string.net_work_error);
				}
			}
		});

		registerBtn.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only the Enter key-down is handled and consumed, so doRegister runs once per
				// press; other events return false.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					if (MarsSystemUtil.isNetworkAvailable(getApplicationContext())) {
						doRegister();
					} else {
						showShortToast(R.string.net_work_error);
					}
					return true;
				}
				return false;
			}
		});

		choicCountryRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AssociatePhoneActivity.this, CountriesAndAreasActivity.class);
				startActivityForResult(intent, REQUEST_COUNTRY_NAME);
			}
		});

		cancelBinding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes with RESULT_OK and an empty "phone" extra, whereas the back button
				// finishes without a result, which Android reports as RESULT_CANCELED.
				Intent data = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("phone","");
				data.putExtras(mBundle);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		mBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		collapseSoftInputMethod();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_COUNTRY_NAME:
				if (null != data) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						mCountryName.setText(bundle.getString("countryName"));
						// The new code also becomes the "+code" prefix shown on the input field.
						mCountryCode = bundle.getString("countryCode");
						userNameEdit.setHeadText("+" + mCountryCode);
					}
				}
				break;
			case AUTH_PHONE_CODE:
				if (RESULT_OK == resultCode) {//绑定成功验证码
					Intent intent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("phone", userName);
					// Passes back the phone saved by doRegister, the registration flag (true when
					// the extra is absent) and the password.
					mBundle.putBoolean("is_mobile_register",
							data.getBooleanExtra("is_mobile_register",true));
					mBundle.putString("password",data.getStringExtra("password"));
					intent.putExtras(mBundle);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
		}
	}

	public void collapseSoftInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(userNameEdit.getWindowToken(), 0);
	}

	public void doRegister() {
		// Kept in a field so that checkMobileCode, setMobileCode and the AUTH_PHONE_CODE result
		// can reuse the number.
		userName = userNameEdit.getText();
		if (TextUtils.isEmpty(userName)) {
			userNameEdit.requestFocus();
			userNameEdit.setCursorVisible(true);
			userNameEdit.setSelection(userName.length());
			showLongToast(R.string.regist_enter_error_null);
		} else if (!userName.matches(matchStr)) {
			userNameEdit.requestFocus();
			showLongToast(R.string.regist_enter_error_phone);
		} else {
			MarsSystemUtil.hideKeyboard(userNameEdit);
			// When offline nothing happens here; the click and key handlers already show the
			// network error toast first.
			if (MarsSystemUtil.isNetworkAvailable(this)) {
				if (userName.matches("^\\d+$")) {
					// A visible tip means a "from" type was given, so the bind uses the open id
					// and type from JointInfo; when no JointInfo instance exists, nothing is sent.
					// Otherwise the number itself serves as the id, with the MOBILE type.
					if (mBindingTip.getVisibility()==View.VISIBLE){
						if (JointInfo.getInstance() != null) {
							mRegisterPresenter.sendSmsForBind(JointInfo.getInstance().getOpen_id(), JointInfo.getInstance().getOpen_type(),
										userName);
						}
					} else {
						mRegisterPresenter.sendSmsForBind(userName, YohoMarsConst.THIRD_PARTY_TYPES.MOBILE,userName);//绑定
					}
				} else {
					userNameEdit.requestFocus();
					showShortToast(R.string.regist_enter_error_format);
				}
			}
		}
	}

	@Override
	public void setContent(MobileCodeEntity mobileCodeEntity) {

	}

	@Override
	public void setPresenter(RegisterContract.RegisterPresenter presenter) {
		mRegisterPresenter = presenter;
	}

	@Override
	public void setMobileCode() {
		// Opens the same verification screen as checkMobileCode, but without the
		// "is_mobile_register" extra.
		Intent intent = new Intent(AssociatePhoneActivity.this, CheckPhoneNumActivity.class);
		intent.putExtra("mobile", userName);
		intent.putExtra("countryCode", mCountryCode);
		intent.putExtra("FROM_TYPE", CheckPhoneNumActivity.FROM_BINDING_PHONE);
		startActivityForResult(intent, AUTH_PHONE_CODE);
	}

	@Override
	public void showLoading(boolean isShow) {

	}

	@Override
	public void showError(String msg) {
		showLongToast(msg);
	}

	@Override
	public void checkResultSuccess(boolean code) {

	}

	@Override
	public void checkResultFail(String msg) {

	}

	@Override
	public void sendSmsForBindResult(SendSmsForBindEntity result) {
		// A null result is ignored. Code 0 moves on to verification, and any other code shows the
		// server's message.
		if (result != null) {
			if (result.getCode()==0) {
				checkMobileCode(result.isMobileRegister());

			} else {
				showLongToast(result.getMessage());
			}
		}
	}

	private void checkMobileCode(boolean isRegisterMobile) {
		// Started with AUTH_PHONE_CODE so that the verification result comes back through
		// onActivityResult, which finishes this screen on success.
		Intent intent = new Intent(AssociatePhoneActivity.this, CheckPhoneNumActivity.class);
		intent.putExtra("mobile", userName);
		intent.putExtra("countryCode", mCountryCode);
		intent.putExtra("FROM_TYPE", CheckPhoneNumActivity.FROM_BINDING_PHONE);
		intent.putExtra("is_mobile_register",isRegisterMobile);
		startActivityForResult(intent, AUTH_PHONE_CODE);
	}
}
