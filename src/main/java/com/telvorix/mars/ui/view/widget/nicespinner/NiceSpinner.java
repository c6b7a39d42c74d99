/*
 * Text view used as a city picker. attachDataSource copies the names, keeps the line creator
 * presenter and view, and shows the first name. A tap opens a new modal drop-down built from the
 * copied names. A pick sets the text, looks the name up in the presenter's city list and, on a
 * match, hands the city id to the view, clears the chosen stores and asks the presenter for that
 * city's stores. Because the drop-down hangs on the view's own click listener, setting another
 * listener replaces it.
 */
package com.telvorix.mars.ui.view.widget.nicespinner;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.ui.view.business.line.LineCreatorContract;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker of the line creator: shows the chosen city name; a tap drops down the list given
 * to attachDataSource. Picking a city clears the chosen stores and loads that city's stores.
 * A click listener set from outside replaces the drop-down.
 */
public class NiceSpinner extends AppCompatTextView {

    /**
     * A private copy of the names, so later changes to the caller's list are not seen.
     */
    private final List<String> mDataSource = new ArrayList<>();
    private LineCreatorContract.Presenter mPresenter;
    private LineCreatorContract.View mView;
    private ListPopupWindow mPopup;

    public NiceSpinner(Context context) {
        super(context);
        init();
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    /**
     * City names, the current one first; it is shown right away.
     */
    public void attachDataSource(List<String> dataSource, LineCreatorContract.Presenter presenter,
                                 LineCreatorContract.View view) {
        // Each call replaces the previous names instead of adding to them.
        mDataSource.clear();
        mDataSource.addAll(dataSource);
        mPresenter = presenter;
        mView = view;
        // With an empty list the text is left as it was.
        if (!mDataSource.isEmpty()) {
            setText(mDataSource.get(0));
        }
    }

    private void showDropDown() {
        // Without names the tap does nothing and no popup is created.
        if (mDataSource.isEmpty()) {
            return;
        }
        // A new popup is built on every tap, so it always shows the current names.
        mPopup = new ListPopupWindow(getContext());
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mDataSource));
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopup.dismiss();
                // The position indexes mDataSource, the same list the adapter was built from.
                onCitySelected(mDataSource.get(position));
            }
        });
        mPopup.show();
    }

    private void onCitySelected(String name) {
        setText(name);
        // Before attachDataSource the presenter is null. The text still changes, but nothing else
        // happens.
        List<CityInfoEntity> cities = mPresenter == null ? null : mPresenter.getCityList();
        if (cities == null) {
            return;
        }
        for (CityInfoEntity city : cities) {
            // The first city whose name matches is used. If no name matches, only the text
            // changes.
            if (name.equals(city.getName())) {
                // The city id goes to the view before the stores are cleared and the new city's
                // stores are requested.
                mView.setCityID(city.getId());
                mView.clearSelectedStore();
                mPresenter.setStoreList(Integer.valueOf(city.getId()), true);
                return;
            }
        }
    }
}
