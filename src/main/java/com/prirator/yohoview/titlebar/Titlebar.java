package com.prirator.yohoview.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohoview.R;

/**
 * This is a standard Titlebar.<br>
 * It is composed of 3 parts: back area, title area and menu area.<br>
 * The back and menu areas can be hooked up with custom listeners.<br>
 * The back area can have icon picture, logo picture, title. The title can be <br>
 * shown on the left or in the center. Views can be set up by xml attributes <br>
 * or by the setter methods. <br>
 *
 * Without a back listener, clicking the back area finishes the Activity.
 */
public class Titlebar extends BaseBar {

    /**
     * the back arrow imagview on the left
     */
    private ImageView vBackImg;

    /**
     * the relative layout of back arrow imagview on the left
     */
    private RelativeLayout vBackLayout;

    /**
     * the title showing on the left like back button
     */
    private TextView vBackTitle;

    /**
     * the logo of back button
     */
    private ImageView vTitleLogo;

    /**
     * the titlebar root layout
     */
    private RelativeLayout vTitlebarLayout;

    /**
     * title in center, just like 更多订单
     */
    private TextView vTitle;

    /**
     * operator picture in the right of titlebar
     */
    private ImageView vMenuImg;

    /**
     * operator texts in the right of titlebar
     */
    private TextView vMenuName;

    /**
     * operator layout in the right of titlebar
     */
    private RelativeLayout vMenuLayout;
    /**
     * show default click selector or not,true as default.
     */
    private boolean mShowDefSelector = true;
    /**
     * default Titlebar text color, black
     */
    private int defTextColor = 0xFF000000;
    /**
     * default titlebar text size
     */
    private static final int defTextSize = 15;
    /**
     * Titlebar background
     */
    private Drawable mBackground = null;
    /**
     * title content
     */
    private String mTitle = null;
    /**
     * the title's color
     */
    private ColorStateList mTitleColor;
    /**
     * the title's gravity,receive enum 'left' or 'center'
     */
    private int mTitleGravity = 0;
    /**
     * the title's text size
     */
    private int mTitleSize = defTextSize;
    /**
     * back pic
     */
    private Drawable mBackImg = null;
    /**
     * show back pic or not
     */
    private boolean mShowBackImg = true;

    /**
     * back title logo pic
     */
    private Drawable mTitleLogo = null;

    /**
     * whether to show the logo of title bar back button
     */
    private boolean mShowTitleLogo = true;


    /**
     * the title of titlebar of menu layout
     */
    private String mMenuName = null;

    /**
     * the title color of titlebar of menu layout
     */
    private ColorStateList mMenuNameColor;

    /**
     * the title size of titlebar of menu layout
     */
    private int mMenuNameSize = defTextSize;

    /**
     * the image of titlebar of menu layout
     */
    private Drawable mMenuImg = null;

    /**
     * whether to show mMenuImg of titlebar of menu layout
     */
    private boolean mShowMenuImg = false;

    /**
     * whether to show the title of titlebar of menu layout
     */
    private boolean mShowMenuName = true;

    /**
     * back button click selector drawable setup by user
     */
    private Drawable mBackClickSelector;

    /**
     * menu button click selector drawable setup by user
     */
    private Drawable mMenuClickSelector;

    /**
     * Title bar position
     */
    private enum TitleGravity {
        /**
         * LEFT must stay first, because mTitleGravity holds ordinals and its default of 0 means
         * LEFT.
         */
        LEFT, CENTER
    }

    public Titlebar(Context context) {
        this(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run first, because initAttrs pushes every value through setters that
     * dereference the view fields it fills. The listeners are attached last, once vBackLayout and
     * vMenuLayout exist.
     */
    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(context, attrs, defStyleAttr);
        initListener();
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {

        if (attrs != null) {

            // get attribute
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.Titlebar, 0, 0);
                // Only attributes actually present in xml are visited, so every unset field keeps
                // its default.
                int count = typedArray.getIndexCount();
                for (int i = 0; i < count; i++) {
                    int attr = typedArray.getIndex(i);

                    if (attr == R.styleable.Titlebar_titlebarBackground)
                        mBackground = typedArray.getDrawable(attr);
                    else if (attr == R.styleable.Titlebar_titlebarTitle)
                        mTitle = typedArray.getString(attr);
                    else if (attr == R.styleable.Titlebar_titleGravity)
                        mTitleGravity = typedArray.getInt(attr, mTitleGravity);
                    else if (attr == R.styleable.Titlebar_titleColor)
                        mTitleColor = typedArray.getColorStateList(attr);
                    else if (attr == R.styleable.Titlebar_titleSize)
                        mTitleSize = typedArray.getInteger(attr, mTitleSize);
                    else if (attr == R.styleable.Titlebar_backImg)
                        mBackImg = typedArray.getDrawable(attr);
                    else if (attr == R.styleable.Titlebar_showBackImg)
                        mShowBackImg = typedArray.getBoolean(attr, mShowBackImg);
                    else if (attr == R.styleable.Titlebar_titleLogo)
                        mTitleLogo = typedArray.getDrawable(attr);
                    else if (attr == R.styleable.Titlebar_showTitleLogo)
                        mShowTitleLogo = typedArray.getBoolean(attr, mShowTitleLogo);
                    else if (attr == R.styleable.Titlebar_menuName)
                        mMenuName = typedArray.getString(attr);
                    else if (attr == R.styleable.Titlebar_menuNameColor)
                        mMenuNameColor = typedArray.getColorStateList(attr);
                    else if (attr == R.styleable.Titlebar_menuNameSize)
                        mMenuNameSize = typedArray.getInteger(attr, mMenuNameSize);
                    else if (attr == R.styleable.Titlebar_menuImg)
                        mMenuImg = typedArray.getDrawable(attr);
                    else if (attr == R.styleable.Titlebar_showMenuImg)
                        mShowMenuImg = typedArray.getBoolean(attr, mShowMenuImg);
                    else if (attr == R.styleable.Titlebar_showMenuName)
                        mShowMenuName = typedArray.getBoolean(attr, mShowMenuName);
                    else if (attr == R.styleable.Titlebar_showDefSelector)
                        mShowDefSelector = typedArray.getBoolean(attr, mShowDefSelector);
                    else if (attr == R.styleable.Titlebar_clickSelector) {
                        // The drawable is read twice so the back and menu layouts each get their
                        // own Drawable instance. A single Drawable keeps one callback and one
                        // state set, so it cannot serve two views.
                        mBackClickSelector = typedArray.getDrawable(attr);
                        mMenuClickSelector = typedArray.getDrawable(attr);
                    }

                }
            } catch (Throwable e) {

            } finally {
                // The TypedArray is recycled even when reading throws. A throw part-way leaves the
                // remaining fields at their defaults, and the initial-data steps below still run.
                if (typedArray != null)
                    typedArray.recycle();
            }
        }

        // initial data
        setBackGround(mBackground);

        // Only 0 maps to LEFT, and any other int maps to CENTER. setTitleGravity also applies
        // title text, color and size, so those need no separate calls here.
        setTitleGravity(mTitleGravity == TitleGravity.LEFT.ordinal() ? TitleGravity.LEFT
                : TitleGravity.CENTER);

        if (vBackImg != null && mBackImg != null)
            vBackImg.setBackgroundDrawable(mBackImg);
        setBackImgVisibility(mShowBackImg);

        if (vTitleLogo != null && mTitleLogo != null)
            vTitleLogo.setBackgroundDrawable(mTitleLogo);
        setTitleLogoVisibility(mShowTitleLogo);

        setMenuImg(mMenuImg);

        setMenuImgVisibility(mShowMenuImg);

        setMenuNameVisibility(mShowMenuName);

        setMenuName(mMenuName);
        setMenuNameColor(mMenuNameColor);
        setMenuNameSize(mMenuNameSize);

        // Both the back and menu selectors are read from the fields. With neither set, the default
        // selector is used unless showDefSelector is false.
        setClickSelector(mBackClickSelector);
    }

    private void initViews() {
        // Inflates into this view as parent, so the layout must provide every id looked up below.
        // A missing id leaves that field null.
        View.inflate(getContext(), R.layout.view_base_titlebar, this);

        vTitlebarLayout = (RelativeLayout) findViewById(R.id.yoho_view_titlebar_bg);
        vBackLayout = (RelativeLayout) findViewById(R.id.yoho_view_titlebar_back_layout);
        vMenuLayout = (RelativeLayout) findViewById(R.id.yoho_view_titlebar_operate_layout);

        // pictrues in left,represent back.
        vBackImg = (ImageView) findViewById(R.id.yoho_view_titlebar_back);
        vTitleLogo = (ImageView) findViewById(R.id.yoho_view_titlebar_back_logo);

        // title in left
        vBackTitle = (TextView) findViewById(R.id.yoho_view_titlebar_back_title);

        // title in center
        vTitle = (TextView) findViewById(R.id.yoho_view_titlebar_title);

        // operator imageview in right
        vMenuImg = (ImageView) findViewById(R.id.yoho_view_titlebar_operate_img);

        // operator textview in right
        vMenuName = (TextView) findViewById(R.id.yoho_view_titlebar_operate_txt);

    }

    private void initListener() {
        // Without a back listener, the context is cast to Activity and finished. If the context is
        // not an Activity, the ClassCastException is swallowed and the click does nothing.
        vBackLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mBackListener != null) {
                        mBackListener.onBack(vBackLayout);
                    } else {
                        ((Activity) getContext()).finish();
                    }
                } catch (Throwable error) {
                }
            }
        });

        vMenuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a menu listener the click is a no-op, and exceptions thrown by the
                // listener are rethrown.
                try {
                    if (mMenuListener != null)
                        mMenuListener.onClick(vMenuLayout);
                } catch (Throwable error) {
                    throw new RuntimeException(error);
                }
            }
        });
    }

    /**
     * set listener for back click event
     *
     * @param listener
     */
    public void setOnBackListener(BackListener listener) {
        // The listener is read at click time, so it can be replaced or cleared whenever needed.
        // Clearing it to null restores the finish behavior.
        this.mBackListener = listener;
    }

    /**
     * set listener for menu click event
     *
     * @param listener
     */
    public void setOnMenuListener(MenuListener listener) {
        // The listener is read at click time, so setting null makes later menu clicks do nothing.
        this.mMenuListener = listener;
    }

    /**
     * setup titlebar background drawable
     */
    public void setBackGround(int bgResId) {
        // Resources.getDrawable(int) is deprecated from API 22 but still resolves the drawable
        // against the current theme-less resources.
        setBackGround(getResources().getDrawable(bgResId));
    }

    /**
     * setup titlebar background drawable
     */
    public void setBackGround(Drawable drawable) {
        mBackground = drawable;
        if (mBackground != null) {
            // setBackground exists from API 16. Older platforms use setBackgroundDrawable. A null
            // drawable leaves the current background untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                vTitlebarLayout.setBackground(mBackground);
            } else {
                vTitlebarLayout.setBackgroundDrawable(mBackground);
            }
        }
    }

    /**
     * setup back arrow visibility
     */
    public void setBackImgVisibility(boolean isShow) {
        if (vBackImg != null) {
            mShowBackImg = isShow;
            if (isShow) {
                vBackImg.setVisibility(View.VISIBLE);

            } else {
                vBackImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * get back arrow visibility
     */
    public boolean getBackImgVisibility() {
        // This reports the view's actual visibility, not mShowBackImg. It is false when the view
        // is missing.
        return vBackImg != null && vBackImg.getVisibility() == View.VISIBLE;
    }

    /**
     * setup back arrow drawable
     */
    public void setBackImg(int imgId) {
        if (vBackImg != null) {
            mBackImg = getResources().getDrawable(imgId);
            // Setting an image always forces the arrow visible, even if it was hidden before.
            if (!getBackImgVisibility()) {
                setBackImgVisibility(true);
            }
            // The image is applied as the view background, not as its source, so it is stretched
            // to the view's bounds.
            vBackImg.setBackgroundResource(imgId);
        }
    }

    /**
     * setup title logo  visibility
     */
    public void setTitleLogoVisibility(boolean isShow) {
        if (vTitleLogo != null) {
            mShowTitleLogo = isShow;
            if (isShow) {
                vTitleLogo.setVisibility(View.VISIBLE);

            } else {
                vTitleLogo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * get title logo  visibility
     */
    public boolean getTitleLogoVisibility() {
        return vTitleLogo != null && vTitleLogo.getVisibility() == View.VISIBLE;
    }

    /**
     * setup title logo  drawable
     */
    public void setTitleLogo(int imgId) {
        if (vTitleLogo != null) {
            mTitleLogo = getResources().getDrawable(imgId);
            // Setting a logo always makes the logo visible.
            if (!getTitleLogoVisibility()) {
                setTitleLogoVisibility(true);
            }
            vTitleLogo.setBackgroundResource(imgId);
        }
    }

    /**
     * setup title text
     */
    public void setTitle(int titleId) {
        // An invalid string id throws Resources.NotFoundException before mTitle changes.
        setTitle(getResources().getString(titleId));
    }

    /**
     * setup title text
     */
    public void setTitle(String title) {
        mTitle = title;
        // Only the TextView matching the current gravity receives the text. The other one keeps
        // whatever it showed before.
        if (mTitleGravity == TitleGravity.LEFT.ordinal()) {
            // A null or empty title hides the active title view. A later non-empty title shows it
            // again.
            if (TextUtils.isEmpty(mTitle)) {
                vBackTitle.setVisibility(View.GONE);
            } else {
                vBackTitle.setText(title);
                vBackTitle.setVisibility(View.VISIBLE);
            }
        } else if (mTitleGravity == TitleGravity.CENTER.ordinal()) {
            if (TextUtils.isEmpty(mTitle)) {
                vTitle.setVisibility(View.GONE);
            } else {
                vTitle.setText(title);
                vTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * set text color
     */
    public void setTitleColor(int color) {
        // The int color is wrapped as a single-state ColorStateList and stored before it is
        // applied.
        mTitleColor = ColorStateList.valueOf(color);
        setTitleColor(mTitleColor);
    }

    /**
     * set text color,use setTitleColor(int color)
     */
    public void setTitleColor(ColorStateList colorList) {
        mTitleColor = colorList;
        // This applies the stored mTitleColor to the view matching the current gravity. A null
        // color falls back to defTextColor, which is opaque black.
        if (mTitleGravity == TitleGravity.LEFT.ordinal()) {
            if (vBackTitle != null) {
                vBackTitle.setTextColor(mTitleColor != null ? mTitleColor : ColorStateList
                        .valueOf(defTextColor));
            }
        } else if (mTitleGravity == TitleGravity.CENTER.ordinal()) {
            if (vTitle != null) {
                vTitle.setTextColor(mTitleColor != null ? mTitleColor : ColorStateList
                        .valueOf(defTextColor));
            }
        }

    }

    /**
     * set text size
     */
    public void setTitleSize(int size) {
        mTitleSize = size;

        if (mTitleGravity == TitleGravity.LEFT.ordinal()) {
            if (vBackTitle != null) {
                // TextView.setTextSize(float) takes sp, so the default 15 gives 15sp text.
                vBackTitle.setTextSize(mTitleSize);
            }
        } else if (mTitleGravity == TitleGravity.CENTER.ordinal()) {
            if (vTitle != null) {
                vTitle.setTextSize(mTitleSize);
            }
        }
    }

    /**
     * set text position
     */
    public void setTitleGravity(TitleGravity gravity) {

        // The gravity is stored as an ordinal so it compares directly with the int read from the
        // titleGravity attribute. Reordering TitleGravity changes what each xml value means.
        mTitleGravity = gravity.ordinal();
        // change titlebar view
        if (mTitleGravity == TitleGravity.LEFT.ordinal()) {
            // Exactly one of the two title views is shown: vBackTitle for LEFT and vTitle for
            // CENTER.
            vBackTitle.setVisibility(View.VISIBLE);
            vTitle.setVisibility(View.GONE);
        } else if (mTitleGravity == TitleGravity.CENTER.ordinal()) {
            vBackTitle.setVisibility(View.GONE);
            vTitle.setVisibility(View.VISIBLE);
        }

        // change title text view's text/color/size
        setTitle(mTitle);
        // Text, color and size are reapplied so the newly shown view carries the same values as
        // the one just hidden.
        setTitleColor(mTitleColor);
        setTitleSize(mTitleSize);

    }

    /**
     * set menu pic visibility
     */
    public void setMenuImgVisibility(boolean isShow) {
        if (vMenuImg != null) {
            mShowMenuImg = isShow;
            if (isShow) {
                vMenuImg.setVisibility(View.VISIBLE);

            } else {
                vMenuImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * get menu pic visibility
     */
    public boolean getMenuImgVisibility() {
        return vMenuImg != null && vMenuImg.getVisibility() == View.VISIBLE;
    }

    /**
     * set menu pic
     */
    public void setMenuImg(int imgId) {
        setMenuImg(getResources().getDrawable(imgId));
    }

    /**
     * set menu pic drawable
     */
    public void setMenuImg(Drawable drawble) {
        // A null drawable changes nothing.
        if (vMenuImg != null && drawble != null) {
            mMenuImg = drawble;
            if (!getMenuImgVisibility()) {
                setMenuImgVisibility(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                vMenuImg.setBackground(drawble);
            } else {
                vMenuImg.setBackgroundDrawable(drawble);
            }
        }
    }

    /**
     * set menu text
     */
    public void setMenuName(int menuNameId) {
        setMenuName(getResources().getString(menuNameId));
    }

    /**
     * set menu text
     */
    public void setMenuName(String title) {
        mMenuName = title;
        if (vMenuName != null) {
            vMenuName.setText(title);
        }
    }

    /**
     * set text color
     */
    public void setMenuNameColor(int color) {
        // The int color is wrapped and stored, then applied through the ColorStateList overload.
        mMenuNameColor = ColorStateList.valueOf(color);
        setMenuNameColor(mMenuNameColor);
    }

    /**
     * set text color,use setMenuNameColor(int color)
     */
    public void setMenuNameColor(ColorStateList colorList) {
        mMenuNameColor = colorList;
        if (vMenuName != null) {
            // This applies the stored mMenuNameColor. A null color falls back to defTextColor,
            // which is black.
            vMenuName.setTextColor(mMenuNameColor != null ? mMenuNameColor : ColorStateList
                    .valueOf(defTextColor));
        }
    }

    /**
     * set text size
     */
    public void setMenuNameSize(int size) {
        mMenuNameSize = size;
        if (vMenuName != null) {
            // The size is in sp, for example 15 gives 15sp.
            vMenuName.setTextSize(mMenuNameSize);
        }
    }

    /**
     * set text visibility
     */
    public void setMenuNameVisibility(boolean isShow) {
        if (vMenuName != null) {
            mShowMenuName = isShow;
            if (isShow) {
                vMenuName.setVisibility(View.VISIBLE);

            } else {
                vMenuName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * setup back and menu button click selector
     */
    public void setClickSelector(int selectorResId) {
        // The same resource id is set on both layouts. Each setBackgroundResource call loads its
        // own Drawable, so the two layouts do not share state.
        vBackLayout.setBackgroundResource(selectorResId);
        vMenuLayout.setBackgroundResource(selectorResId);
    }

    /**
     * setup back and menu button click selector
     */
    private void setClickSelector(Drawable drawble) {

        // Only when neither custom selector exists is the default considered. If showDefSelector
        // is false, the layouts keep their inflated backgrounds.
        if (mBackClickSelector == null && mMenuClickSelector == null) {
            // show default selector drawable
            if (mShowDefSelector) {
                vBackLayout.setBackgroundResource(R.drawable.yoho_view_titlebar_def_click_selector);
                vMenuLayout.setBackgroundResource(R.drawable.yoho_view_titlebar_def_click_selector);
            }
        } else {
            // show customized selector drawable
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Either field may be null here, which clears that layout's background.
                vBackLayout.setBackground(mBackClickSelector);
                vMenuLayout.setBackground(mMenuClickSelector);
            } else {
                vBackLayout.setBackgroundDrawable(mBackClickSelector);
                vMenuLayout.setBackgroundDrawable(mMenuClickSelector);
            }
        }
    }
}
