// Stand-in for android.databinding.DataBinderMapper, which the data-binding compiler (1.3.x form)
// generates for each app and DataBindingUtil calls (no artifact holds it). It maps the app's two
// data-bound layouts to their bindings.
package android.databinding;

import android.view.View;

import com.telvorix.mars.R;
import com.telvorix.mars.databinding.HomeBinding;
import com.telvorix.mars.databinding.HomeItemBinding;

class DataBinderMapper {

    /** The app's minSdkVersion. */
    static final int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.fragment_main) {
            return HomeBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.main_item) {
            return HomeItemBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /** No layout of the app has a merge root, so none binds from several views. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /** The layout id behind a root view's binding tag, or 0 for an unknown tag. */
    int getLayoutId(String tag) {
        if ("layout/fragment_main_0".equals(tag)) {
            return R.layout.fragment_main;
        }
        if ("layout/main_item_0".equals(tag)) {
            return R.layout.main_item;
        }
        return 0;
    }

    /** Names of the binding variable ids (BR): 0 "_all", 1 "cityInfo", 2 "presenter", 3 "viewModel". */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        static final String[] sKeys = new String[]{"_all", "cityInfo", "presenter", "viewModel"};
    }
}
