/*
 * Drives the phone registration form. It fills the form from shared preferences, requires a number
 * of exactly eleven digits starting with 1, and then hands off to the presenter. When the invite
 * field has text, the presenter checks the code first and the view callback checkResultSuccess
 * decides what comes next. Without an invite code, goRegister runs at once. goRegister requests a
 * mobile code, and setMobileCode opens CheckPhoneNumActivity with the number and the dialling code
 * last chosen in CountriesAndAreasActivity through onActivityResult.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.user.MobileCodeEntity;
import com.telvorix.mars.data.model.user.SendSmsForBindEntity;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.widget.TelvoRixEditText;
import com.telvorix.mars.ui.view.widget.TelvoRixImageVerifyView;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterFragment extends BaseFragment implements RegisterContract.RegisterView {

    /**
     * Request code that ties the country picker's result back to the matching case in
     * onActivityResult.
     */
    private static final int REQUEST_COUNTRY_NAME = 1;

    /**
     * Used with String.matches, so the whole input must be exactly eleven digits starting with 1.
     * For example, 13812345678 passes, while 23812345678 (wrong first digit) and 1381234567 (ten
     * digits) fail.
     */
    private static final String GLOBAL_PHONE_PATTERN = "[1]\\d{10}";

    /**
     * Default dialling code until a country is picked. It is sent with the number to
     * CheckPhoneNumActivity, and it becomes null if the picker's bundle has no countryCode entry.
     */
    private String mCountryCode = "86";

    private TelvoRixEditText userNameEdit,inviteCodeEdit;
    private TelvoRixImageVerifyView imageVerifyView;
    private TextView mCountryName,vHowToGetInvite;
    private Button registerBtn;
    private String userName;
    private RegisterContract.RegisterPresenter mRegisterPresenter;
    private RelativeLayout choicCountryRl;
    /**
     * Read from the host activity's IS_FROM_POP extra and passed on unchanged to
     * CheckPhoneNumActivity.
     */
    private boolean isFromPop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The new presenter is not kept here. mRegisterPresenter is assigned only in setPresenter,
        // so that call must happen before onDestroyView, doRegister or the invite check use the
        // field.
        new RegisterPresenter(this);

        View view = inflater.inflate(R.layout.fragment_register, container, false);

        if ((null!= getActivity().getIntent())){
            isFromPop = getActivity().getIntent().getBooleanExtra("IS_FROM_POP",false);
        }
        // findView must run before setListener, because setListener attaches listeners to the
        // widgets that findView looks up.
        findView(view);
        setListener(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRegisterPresenter.destroy();
    }

    private void findView(View view) {
        // When this flag is false, the invite field is cleared even if a code was saved. When it
        // is true, the code that checkResultSuccess stored is prefilled.
        boolean hasQulifacation = SharedPrefUtil.instance(getActivity()).getBoolean("shared_pref_key_has_qualification", false);
        userNameEdit = (TelvoRixEditText) view.findViewById(R.id.registerusername);

        registerBtn = (Button) view.findViewById(R.id.registerbtn);
        choicCountryRl = (RelativeLayout) view.findViewById(R.id.choic_country_rl);
        mCountryName = (TextView)view.findViewById(R.id.countryname);
        inviteCodeEdit = (TelvoRixEditText)view.findViewById(R.id.registerinvitecode);
        imageVerifyView = (TelvoRixImageVerifyView) view.findViewById(R.id.image_verify_view);
        vHowToGetInvite = (TextView)view.findViewById(R.id.register_how_to_get_invite_code);
        if(hasQulifacation){
            String inviteCode = SharedPrefUtil.instance(getContext()).getString("shared_pref_key_have_invite_code","");
            if(!TextUtils.isEmpty(inviteCode)){
                inviteCodeEdit.setText(inviteCode);
            }

        }else{
            inviteCodeEdit.setText("");
        }
        inviteCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();

                // Accepts only text that is exactly the marker, eight digits and the marker again,
                // and the break limits the loop body to one pass. For such input the eight digits
                // are found and written back into the field. That fires this watcher again with
                // plain digits, which no longer match, so the rewrite does not repeat.
                Pattern p = Pattern.compile("^(§MarsInvite§)[0-9]{8}(§MarsInvite§)$");
                Matcher m = p.matcher(text);
                while (m.matches()){
                    String invite = m.group();
                    Pattern pd = Pattern.compile("\\d{8}");
                    Matcher md = pd.matcher(invite);
                    while (md.find()){
                        String code = md.toMatchResult().group();
                        inviteCodeEdit.setText(code);
                    }
                    break;
                }

            }
        });
    }

    private void setListener(View view){
        vHowToGetInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(YohoMarsWebViewActivity.getStartUpIntent(v.getContext(),ApiService.getInviteRuleUrl(),getResources().getString(R.string.invite_info),false));
            }
        });
        //输入控件内容变化时设置
        userNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The button is enabled and restyled as soon as the phone field holds any
                // character. The number format is only checked later, in doRegister.
                if(s.length()>0){
                    registerBtn.setEnabled(true);
                    registerBtn.setBackgroundResource(R.drawable.selector_loginorregist);
                }else{
                    registerBtn.setEnabled(false);
                    registerBtn.setBackgroundResource(R.drawable.sign_in_disabled_button);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, a tap only shows a toast, so doRegister is reached only after a
                // network check.
                if (MarsSystemUtil.isNetworkAvailable(getActivity())) {
                    doRegister();
                }else{
                    showShortToast(R.string.net_work_error);
                }
            }
        });

        //若SharePrefer中获取到的值为1，则显示验证码，否则不显示
        if("1".equals(SharedPrefUtil.instance(getActivity()).getString("shared_pref_key_image_validate","0"))){
            imageVerifyView.setVisibility(View.VISIBLE);
        }else{
            imageVerifyView.setVisibility(View.GONE);
        }
        registerBtn.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean returnValue = false;

                // Only the key-down of Enter is consumed. Every other key returns false so normal
                // handling continues.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER: {
                            if (MarsSystemUtil.isNetworkAvailable(getActivity())) {
                                doRegister();
                            }else{
                                showShortToast(R.string.net_work_error);
                            }
                            returnValue = true;
                            break;
                        }
                    }
                }

                return returnValue;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the fragment's background dismisses the soft keyboard.
                MarsSystemUtil.hideKeyboard(v);
            }
        });

        choicCountryRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CountriesAndAreasActivity.class);
                startActivityForResult(intent,REQUEST_COUNTRY_NAME);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked. Any result that carries a bundle updates the shown country
        // name, the code sent later and the head text of the phone field.
        switch (requestCode) {
            case REQUEST_COUNTRY_NAME:
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (null != bundle) {
                        mCountryName.setText(bundle.getString("countryName"));
                        mCountryCode = bundle.getString("countryCode");
                        userNameEdit.setHeadText(mCountryCode);
                    }
                }
                break;
        }
    }

    /**
     * Validates in order. An empty number focuses the field, puts the cursor at its end and shows
     * a toast. A number failing the pattern focuses the field and shows a toast. Otherwise the
     * keyboard is hidden and, if the network is up, either the invite code is checked first or
     * registration starts directly. If the network is down at this point, nothing further happens.
     */
    public void doRegister(){
        userName = userNameEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            userNameEdit.requestFocus();
            userNameEdit.setCursorVisible(true);
            userNameEdit.setSelection(userName.length());
            showLongToast(R.string.regist_enter_error_null);
        } else if(!userName.matches(GLOBAL_PHONE_PATTERN)){
            userNameEdit.requestFocus();
            showLongToast(R.string.regist_enter_error_phone);
        }else {
            MarsSystemUtil.hideKeyboard(userNameEdit);
            if (MarsSystemUtil.isNetworkAvailable(getActivity())) {
                if(!TextUtils.isEmpty(inviteCodeEdit.getText())){
                    // The image check's click index and the fixed string aFP_Nlogin are passed
                    // along with the code, and the outcome is handled in checkResultSuccess.
                    mRegisterPresenter.checkInviteCode(inviteCodeEdit.getText().toString(),"aFP_Nlogin",imageVerifyView.getClickIndex());
                }else{
                    goRegister();
                }
            }
        }
    }

    /**
     * 进行注册操作
     */
    private void goRegister(){
        // Uses the number that doRegister stored, not the field's current text. Edits made while
        // the invite check or the dialog is pending therefore do not change what is sent.
        if(userName.matches(GLOBAL_PHONE_PATTERN)){
            // Requests a mobile code for the stored number. The empty strings, the fixed string
            // and "true" are passed as given, together with the image check's click index.
            mRegisterPresenter.mobileCode(userName,"","", "","aFP_Nlogin",imageVerifyView.getClickIndex(),"true");
        }else {
            userNameEdit.requestFocus();
            showShortToast(R.string.regist_enter_error_format);
        }
    }

    @Override
    public void setMobileCode() {
        // Passes the number, the dialling code, the register origin and the IS_FROM_POP flag to
        // the verification screen. It then finishes the host activity, so going back does not
        // return to this form.
        Intent intent = new Intent(getActivity(),CheckPhoneNumActivity.class);
        intent.putExtra("mobile",userName);
        intent.putExtra("countryCode",mCountryCode);
        intent.putExtra("FROM_TYPE",CheckPhoneNumActivity.FROM_REGISTER);
        intent.putExtra("IS_FROM_POP",isFromPop);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void sendSmsForBindResult(SendSmsForBindEntity result) {

    }

    @Override
    public void checkResultSuccess(boolean bInviteCode) {
        // A valid code is saved under the key that findView prefills from, and registration
        // proceeds. An invalid code opens a dialog so the user can choose.
        if(bInviteCode){
            SharedPrefUtil.instance(getActivity()).putString("shared_pref_key_have_invite_code",inviteCodeEdit.getText().toString());
            goRegister();
        }else{

            showInviteCodeWrongDialog();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A new image check is requested each time this page becomes visible. The pager can make
        // it the shown page before its view exists (opened on the register page).
        if(getUserVisibleHint() && imageVerifyView != null){
            //请求验证码
            imageVerifyView.setUrl("aFP_Nlogin");
        }
    }

    /**
     * The negative button registers without a valid invite code. The positive button closes the
     * dialog and, 200 ms later, forces the soft keyboard open and focuses the invite field so the
     * code can be corrected.
     */
    void showInviteCodeWrongDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.register_invite_code_wrong));
        dialog.setNegativeButton(getString(R.string.register_invite_code_wrong_continue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goRegister();
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.register_invite_code_wrong_revert), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                inviteCodeEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager =
                                (InputMethodManager) inviteCodeEdit.getContext().getSystemService
                                        (Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.SHOW_FORCED);
                        inviteCodeEdit.requestFocus();
                    }
                },200);

            }
        });
        dialog.create().show();
    }

    @Override
    public void checkResultFail(String failInfo) {

    }

    @Override
    public void showError(String msg) {
        // Presenter errors appear to the user only as a short toast.
        showShortToast(msg);
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(MobileCodeEntity mobileCodeEntity) {

    }

    @Override
    public void setPresenter(RegisterContract.RegisterPresenter presenter) {
        mRegisterPresenter = presenter;
    }
}
