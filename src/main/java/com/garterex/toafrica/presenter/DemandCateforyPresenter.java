/*
 * Loads the demand categories in two chained tasks. The first fetches the raw category data, and
 * the second parses it into the top-level list and a map of all categories for
 * IDemandCategoryView. initCategoryData starts with requestMode -1. When updateView sees that
 * mode, it saves the raw result, switches to the parse mode and starts the task again. The
 * progress dialog is closed only after the second task.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.DemandCategoryModel;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.view.IDemandCategoryView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DemandCateforyPresenter extends
        BasePresenter<IDemandCategoryView, DemandCategoryModel, String>
{
    /**
     * Result of the parse step, filled in doInBackground and passed to the view.
     */
    private Map<String, List<DemandCategoryBean>> allCategories;

    private List<DemandCategoryBean> lv1Data = new ArrayList<>();

    private List<DemandCategoryBean> lv2Data = new ArrayList<>();

    private List<DemandCategoryBean> lv3Data = new ArrayList<>();

    /**
     * Raw result from the first task, kept so the parse task can read it.
     */
    private String requestResult;

    private static final int REQUEST_MODE_PARSE_RESULT_DATA = 1001;

    public DemandCateforyPresenter(IDemandCategoryView view,
            LayoutInflater layoutInflater)
    {
        super(view, layoutInflater);
        model = new DemandCategoryModel(this, this);
    }

    @Override
    protected String doInBackground()
    {
        switch (requestMode)
        {
            case -1:
            {
                String result = model.getCategoryData();
                return result;
            }

            case REQUEST_MODE_PARSE_RESULT_DATA:
            {
                // The model returns untyped values, so both are cast without a check.
                lv1Data = (List<DemandCategoryBean>) model
                        .parseCategoryDataResult(requestResult);
                allCategories = (Map<String, List<DemandCategoryBean>>) model
                        .getAllCategories(lv1Data);

                return "success";
            }
            default:
            {
                return null;
            }
        }

    }

    @Override
    protected void updateView(String requestResult)
    {
        switch (requestMode)
        {
            case -1:
            {
                this.requestResult = requestResult;

                // Setting the mode before exeuteMultiTasks makes the repeated task take the parse
                // branch instead of fetching again.
                requestMode = REQUEST_MODE_PARSE_RESULT_DATA;
                exeuteMultiTasks();
            }
                break;

            case REQUEST_MODE_PARSE_RESULT_DATA:
            {
                dismissProgressDialog();
                view.updateCategoryData(allCategories);
            }
                break;

            default:
            {
                break;
            }
        }
    }

    public void initCategoryData()
    {
        requestMode = -1;
        exeuteMultiTasks();
    }
}
