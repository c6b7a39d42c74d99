/*
 * Keeps the helper views in step with the inner EditText. An internal TextWatcher and a focus
 * listener show the clear button only while the field is focused and non-empty, and they swap the
 * border drawable when focus changes. The eye icon switches the text between masked and plain
 * form. A caller's TextWatcher is never attached to the EditText directly; it is kept in
 * mTextWatcher and each callback is forwarded to it after the internal handling, so only one
 * caller watcher exists at a time.
 */
package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.mars.R;

/**
 * An EditText plus optional left icon, head label, clear button and password-visibility toggle.
 * All are configured from TelvoRixEditText attributes read by index.
 */
public class TelvoRixEditText extends FrameLayout {

    private EditText vEditText;
    private ImageView icon_image;           //左侧图标
    private ImageView vDelImage;//删除图标
    private ImageView vShowPassword;//显示密码图标
    /**
     * Holds the one caller watcher, replaced by addTextChangedListener or initEditText; while it
     * is null, nothing is forwarded.
     */
    private TextWatcher mTextWatcher;   //TextWatcher
    private LinearLayout edite_layout;//编辑框和图标
    /**
     * When true, neither the constructor nor the focus listener ever sets a background on
     * edite_layout.
     */
    private boolean notShowBackGround = false;//是否不显示背景边框
    /**
     * True while the password shows as plain text; showPsdClickListener flips it on each tap.
     */
    private boolean isShowPsdIcon = false;//是否显示密码明文
    private TextView vHeadtext;//编辑项目头

    public TelvoRixEditText(Context context) {
        // Delegates with null attrs and defStyle 0, so every attribute takes its default.
        this(context, null);
    }

    public TelvoRixEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TelvoRixEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextWatcher = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.view_yohobuyedittext, this);

        edite_layout = (LinearLayout) layout.findViewById(R.id.edite_layout);
        vEditText = (EditText) layout.findViewById(R.id.edit);
        icon_image = (ImageView) layout.findViewById(R.id.icon_image);
        vHeadtext = (TextView) layout.findViewById(R.id.head_text);
        // Looked up on this frame rather than on layout; because inflate returned this frame, both
        // lookups search the same tree.
        vShowPassword = (ImageView) findViewById(R.id.showpsd);
        vDelImage = (ImageView) layout.findViewById(R.id.del_image);
        vDelImage.setOnClickListener(delClickLiListener);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TelvoRixEditText, defStyle, 0);

        //获取编辑框文字颜色
        int textColor = typedArray.getColor(R.styleable.TelvoRixEditText_editContentColor, Color.BLACK);
        vEditText.setTextColor(textColor);
        // 获取大小  -- 默认16px
        float textSize = typedArray.getDimension(R.styleable.TelvoRixEditText_editContentSize, 16);
        vEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        //获取初始文字
        String text = typedArray.getString(R.styleable.TelvoRixEditText_editContent);
        // Runs before the text watcher is attached below, so attribute text does not trigger the
        // clear-button logic.
        if (text != null && !text.equals("")) {
            vEditText.setText(text);
        }

        String hint = typedArray.getString(R.styleable.TelvoRixEditText_editHint);
        // A missing attribute gives null, which leaves the EditText with no hint.
        vEditText.setHint(hint);

        //获取输入类型
        int inputType = typedArray.getInt(R.styleable.TelvoRixEditText_editInputType, -100);
        // -100 marks the attribute as absent, so the input type from the layout XML stays in
        // force.
        if (-100 != inputType) {
            vEditText.setInputType(inputType);
        }
        // 获取输入文本长度
        int textlength = typedArray.getInt(R.styleable.TelvoRixEditText_textMaxLength, 0);
        if (textlength > 0) {
            // setFilters replaces any filters the EditText already has; a value of 0 or less sets
            // no limit.
            vEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textlength)});
        }
        //获取删除图标背景
        int delResId = typedArray.getResourceId(R.styleable.TelvoRixEditText_delImage, 0);
        // Without the attribute the id is 0, which removes any background from the clear button.
        vDelImage.setBackgroundResource(delResId);

        //获取标记图标背景--左侧图标
        boolean iconImageShow = typedArray.getBoolean(R.styleable.TelvoRixEditText_showIconImage, false);
        if (iconImageShow) {
            icon_image.setVisibility(VISIBLE);
            int resId = typedArray.getResourceId(R.styleable.TelvoRixEditText_iconImage, 0);
            icon_image.setBackgroundResource(resId);
        } else {
            icon_image.setVisibility(GONE);
        }
        //获取标题文字显示
        boolean headTextShow = typedArray.getBoolean(R.styleable.TelvoRixEditText_showHeadText, false);
        if (headTextShow) {
            vHeadtext.setVisibility(VISIBLE);
        } else {
            vHeadtext.setVisibility(GONE);
        }
        // The head text is set even while hidden, but getHeadText reports "" whenever the label is
        // not visible.
        String headTextStr = typedArray.getString(R.styleable.TelvoRixEditText_headText);
        vHeadtext.setText(headTextStr);

        boolean showPsdShow = typedArray.getBoolean(R.styleable.TelvoRixEditText_showPassword, false);
        if (showPsdShow) {
            vShowPassword.setVisibility(VISIBLE);
            //获取显示密码图标
            boolean defaultShowIcon = typedArray.getBoolean(R.styleable.TelvoRixEditText_defaultShowIcon, false);
            if (defaultShowIcon) {
                vShowPassword.setImageResource(R.drawable.login_password_unsee_icon);
                isShowPsdIcon = false;
            } else {
                vShowPassword.setImageResource(R.drawable.psd_eye);
                isShowPsdIcon = false;
            }
        } else {
            vShowPassword.setVisibility(GONE);
        }
        // 是否显示外层边框
        notShowBackGround = typedArray.getBoolean(R.styleable.TelvoRixEditText_notShowBackground, false);
        // The TypedArray must not be read after recycle, so every attribute, including
        // notShowBackground, is read before this line.
        typedArray.recycle();
        if (!notShowBackGround) {
            edite_layout.setBackgroundResource(R.drawable.rounded_rectangle_input);
        }
        // Listeners are attached after the initial setText, so the attribute text does not show
        // the clear button or reach a caller watcher.
        vEditText.addTextChangedListener(textWatcher);
        vEditText.setOnFocusChangeListener(onFocusChangeListener);
        vShowPassword.setOnClickListener(showPsdClickListener);

    }

    /**
     * Unlike EditText.addTextChangedListener, this replaces the stored watcher, so a second call
     * drops the first one.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        this.mTextWatcher = textWatcher;
    }

    /**
     * @param listeener 编辑前缀的点击监听器
     */
    public void setHeadTextClickListeener(OnClickListener listeener) {
        this.vHeadtext.setOnClickListener(listeener);
    }

    /**
     * @param listeener 左侧图标的点击监听器
     */
    public void setIconImageClickListener(OnClickListener listeener) {
        this.icon_image.setOnClickListener(listeener);
    }

    /**
     * A null text or hint keeps the current value, but the watcher is always replaced, so passing
     * null stops the forwarding.
     */
    public void initEditText(TextWatcher textWatcher, String text, String hint) {
        this.mTextWatcher = textWatcher;
        if (text != null) {
            vEditText.setText(text);
        }
        if (hint != null) {
            vEditText.setHint(hint);
        }
    }

    /**
     * Never returns null; it gives "" when the EditText or its text is missing.
     */
    public String getText() {
        String text = "";
        if (vEditText != null && vEditText.getText() != null) {
            text = vEditText.getText().toString();
        }
        return text;
    }

    public void setText(String text) {
        if (vEditText != null) {
            vEditText.setText(text);
        }
    }

    public void setGravity(int gravity) {
        if (vEditText != null) {
            // Gravity is applied to the inner EditText, not to this frame.
            vEditText.setGravity(gravity);
        }
    }

    public void setHeadText(String text) {
        if (vHeadtext != null) {
            vHeadtext.setText(text);
        }
    }

    public String getHeadText() {
        String text = "";
        if (vHeadtext != null && vHeadtext.getVisibility() == VISIBLE) {
            text = vHeadtext.getText().toString();
        }
        return text;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditListener) {
        vEditText.setOnEditorActionListener(onEditListener);
    }


    /**
     * 设置编辑框光标位置
     *
     * @param selectIndex
     */
    public void setSelection(int selectIndex) {
        vEditText.setSelection(selectIndex);
    }

    /**
     * 设置editext是否在聚焦的时候选中所有的文本内容
     *
     * @param isSelectAllOnFocus
     */
    public void setSelectAllOnFocus(boolean isSelectAllOnFocus) {
        vEditText.setSelectAllOnFocus(isSelectAllOnFocus);
    }

    public void requestFocus_text() {
        // Focusing the inner EditText fires onFocusChangeListener, which shows the clear button if
        // there is text and switches to the focus border.
        vEditText.requestFocus();
    }

    @Override
    public void clearFocus() {
        // Acts on the inner EditText, whose focus listener then hides the clear button and
        // restores the normal border.
        vEditText.clearFocus();
    }

    public void setCursorVisible(boolean visible) {
        vEditText.setCursorVisible(visible);
    }

    /**
     * 删除按钮点击监听器
     */
    private OnClickListener delClickLiListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Emptying the text runs textWatcher, which hides the clear button and forwards the
            // change to any caller watcher.
            vEditText.setText(null);
        }

    };

    /**
     * 显示密码监听器
     */
    private OnClickListener showPsdClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tapping from masked text sets HideReturnsTransformationMethod with the see icon and
            // turns the flag true; the next tap masks the text again.
            if (isShowPsdIcon) {
                vEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                vShowPassword.setImageResource(R.drawable.login_password_unsee_icon);
            } else {
                vEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                vShowPassword.setImageResource(R.drawable.login_password_see_icon);
            }
            isShowPsdIcon = !isShowPsdIcon;
            CharSequence charSequence = vEditText.getText();
            // After the switch, the cursor is placed back at the end of the text.
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }

        }
    };

    /**
     * 获取焦点监听器
     */
    private OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The cast relies on this listener being registered only on vEditText.
            EditText edit = (EditText) v;
            if (hasFocus) {
                // On gaining focus the clear button appears only if text exists; on losing focus
                // it is always hidden.
                if (edit.getText().length() > 0) {
                    vDelImage.setVisibility(View.VISIBLE);
                } else {
                    vDelImage.setVisibility(View.GONE);
                }
                if (!notShowBackGround) {
                    edite_layout.setBackgroundResource(R.drawable.rounded_rectangle_input_foucs);
                }

            } else {
                vDelImage.setVisibility(View.GONE);
                if (!notShowBackGround) {
                    edite_layout.setBackgroundResource(R.drawable.rounded_rectangle_input);
                }

            }
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int iCount = s.length();
            // Both conditions are needed: setText("abc") on an unfocused field keeps the clear
            // button hidden, and deleting the last character hides it even while focused.
            if (iCount > 0 && vEditText.isFocused()) {
                vDelImage.setVisibility(VISIBLE);
            } else {
                vDelImage.setVisibility(GONE);
            }
            if (mTextWatcher != null) {
                mTextWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Pure forwarding; the internal logic reacts only in onTextChanged.
            if (mTextWatcher != null) {
                mTextWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Editable changes made by the caller here go back through this same watcher.
            if (mTextWatcher != null) {
                mTextWatcher.afterTextChanged(s);
            }
        }
    };
}
