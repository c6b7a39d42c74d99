/*
 * Pairs the category list view, which receives a List of CategoryInfoEntity through BaseLceView,
 * with a presenter that adds a single load request.
 */
package com.telvorix.mars.ui.view.business.category;

import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.base.BasePresenter;

import java.util.List;

public class CategoryContract {
    interface CategoryView extends BaseLceView<List<CategoryInfoEntity>, CatePresenter> {

    }

    interface CatePresenter extends BasePresenter {

        void getCategoryList();
    }
}
