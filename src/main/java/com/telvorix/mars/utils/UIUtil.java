/*
 * Builds a two-option dialog anchored to the bottom of the screen, with a separate cancel row,
 * from a fixed layout, and looks up generated resource IDs by reflection. The shorter
 * showChangeDialog overload passes -1 to the longer one, so no text color is applied. Click
 * handlers on the option rows dismiss the dialog and pass the clicked view to the caller's
 * callback. The cancel row only dismisses. The static flag mIsGlobalChannel is shared by every
 * dialog and decides whether the first option closes the dialog before its callback runs.
 */
package com.telvorix.mars.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import cn.yohoutils.Logger;

import com.telvorix.mars.R;

/**
 * 用户界面相关的工具
 */
public class UIUtil {

    private static final String TAG = "UIUtil";
    /**
     * While false, tapping the first option closes the dialog; while true, the dialog stays open
     * and only the callback runs.
     */
    private static boolean mIsGlobalChannel = false;

    /**
     * 对话框选项点击回调
     */
    public interface DiglogOnclickListener {
        void onClickAction(View view);
    }


    /**
     * @param ItemAStringid 第一个按钮的文字
     * @param ItemBStringid 第二个按钮的文字
     * @param listener      按钮点击回调
     * @return
     */
    public static AlertDialog showChangeDialog(Context context, int ItemAStringid,
                                               int ItemBStringid, DiglogOnclickListener listener) {
        // Passes -1 as the color, which the longer overload treats as "leave the layout's colors".
        return showChangeDialog(context, -1, ItemAStringid, ItemBStringid, listener);
    }

    /**
     * 显示底部选择对话框,可设置文字颜色
     *
     * @param context
     * @param txtColorId 文字颜色,-1 表示不设置
     * @param listener
     * @return
     */
    public static AlertDialog showChangeDialog(Context context, int txtColorId, int ItemAStringid,
                                               int ItemBStringid, DiglogOnclickListener listener) {

        final AlertDialog changeDialog = new AlertDialog.Builder(
                context).create();

        Window window = changeDialog.getWindow();
        final DiglogOnclickListener mDiglogOnclickListener = listener;
        window.setGravity(Gravity.BOTTOM);//显示在底部
        window.setWindowAnimations(R.style.BottomDialog);
        changeDialog.setCanceledOnTouchOutside(true);//触摸窗口以外应该消失
        // The dialog is shown before its content is set because AlertDialog installs its own
        // layout on first show, which would replace a view set earlier.
        changeDialog.show();//显示自定义窗口
        window.setContentView(R.layout.window_mine_info_layout);
        RelativeLayout firstLayout = (RelativeLayout) window
                .findViewById(R.id.window_mine_info_first_relativeLayout);//第一个按钮
        RelativeLayout secondlayout = (RelativeLayout) window
                .findViewById(R.id.window_mine_info_second_relativeLayout);//第二个按钮
        RelativeLayout cancellayout = (RelativeLayout) window
                .findViewById(R.id.window_mine_info_cancel_relativelayout);//第三个按钮用于取消
        final TextView firstTxt = (TextView) window.findViewById(R.id.window_mine_info_first_textView);
        TextView secondTxt = (TextView) window.findViewById(R.id.window_mine_info_second_textView);
        TextView cancelTxt = (TextView) window.findViewById(R.id.textView4);
        //初始化资源展示
        firstTxt.setText(ItemAStringid);
        secondTxt.setText(ItemBStringid);

        // Any value other than -1 is applied as the color of all three labels, including cancel.
        if (txtColorId != -1) {
            firstTxt.setTextColor(txtColorId);
            secondTxt.setTextColor(txtColorId);
            cancelTxt.setTextColor(txtColorId);

        }
        // Writes back the window's current attributes unchanged, so no size or position is altered
        // here.
        final WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        window.setAttributes(p); // 设置生效
        // The clicked layout is passed to the callback, so the caller can tell the two options
        // apart by view ID.
        firstLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //如果不是全局频道
                if (!mIsGlobalChannel) {
                    // 关闭dialog
                    dismissDialog(changeDialog);
                }
                // 回调
                mDiglogOnclickListener.onClickAction(v);
            }
        });

        // Unlike the first option, this one always dismisses before forwarding the click.
        secondlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog(changeDialog);
                mDiglogOnclickListener.onClickAction(v);

            }
        });

        // The cancel row dismisses without calling the callback.
        cancellayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog(changeDialog);

            }
        });
        // The dialog is already showing when returned; the caller may keep it to dismiss it later.
        return changeDialog;
    }

    /**
     * dismiss dialog
     */
    private static void dismissDialog(AlertDialog mDialog) {
        if (mDialog != null) {
            mDialog.dismiss();

        }
    }

    /**
     * Reads a static field of a generated R class by reflection, e.g. ("com.telvorix.mars",
     * "layout", "foo") reads com.telvorix.mars.R$layout.foo. Returns 0 when the class or field is
     * missing.
     */
    public static int getCompentID(String pkg, String className, String objName) {
        // Stays 0 if any step fails, so 0 doubles as the not-found result.
        int id = 0;
        try {
            Class<?> cls = Class.forName(pkg + ".R$" + className);
            Field field;
            field = cls.getField(objName);
            // For a static field the object argument to getInt is ignored, so passing the Class
            // works.
            id = field.getInt(cls);
        } catch (Exception e) {
            Logger.e("Error", "缺少" + objName + "文件!");
            e.printStackTrace();
        }
        return id;
    }
}
