package com.telvorix.mars.ui.view.business.loginandregister.ui;

/**
 * In LoginAndRegisterActivity, type is the page index: 0 is login, 1 is register.
 */
public interface LoginInterFace {
    /*function to turn to the other fragment*/
    void setCurrentItem(int type, boolean needBack);

}
