// Stand-in for the Youzan SDK's com.youzan.sdk.plugins.goods.Callback: receives the goods card
// once it is made.
package com.youzan.sdk.plugins.goods;

import android.app.Dialog;

public interface Callback {

    void onCreated(Dialog dialog);
}
