/*
 * Declares the settings screen's view interface (title, cache text) and presenter interface
 * (logout and cache).
 */
package com.telvorix.mars.ui.view.business.setting;

import android.content.Context;

public class SettingMainContract {
    public interface ISettingMainView{
        void setCache(String cache);
        void setTitle();
    }
    public interface  Presenter {
        void exist(Context context);
        String getCache();
        void clearCache();

    }
}
