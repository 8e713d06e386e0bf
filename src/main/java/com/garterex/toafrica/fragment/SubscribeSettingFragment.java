/*
 * Final step of a subscription flow: it collects up to five keywords, an email, a frequency and,
 * for types 1 and 2, a country list, then validates them and fills the post bean before sending it
 * through the presenter as a new or edited subscription. The post bean and the selected categories
 * and channels are shared with the hosting SubscribeActivity rather than owned here. initView
 * calls initInfo first because the later setup reads the type, the frequency list and the bean it
 * loads. In edit mode initData swaps in the activity's edit bean and fills the views, so it relies
 * on initView having found them. Presenter results are forwarded back to the activity.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.CountryActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ListPopupWindow;
import com.garterex.toafrica.listener.OnBackPressedListener;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribeChannelBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubscribeSettingFragment extends BaseFragment<SubscribePresenter> implements ISubscribeView, OnBackPressedListener {

    private static final String TAG = SubscribeSettingFragment.class.getSimpleName();

    /**
     * 0 creates a new subscription and 1 edits an existing one; read from the
     * "extra_subscribe_mode" argument, defaulting to 0.
     */
    private int mode;
    /**
     * Types 1 and 2 build categories and countries from the selections; any other type uses
     * channels and, for 3, hides the country row.
     */
    private int type;
    private static final int REQUEST_COUNTRY_CODE = 9999;
    /**
     * Set to 1 just before CountryActivity is launched; onActivityResult only takes the country
     * result when it is 1.
     */
    private int selectMode;

    private Bundle extras;

    /**
     * Becomes true only when CountryActivity returns a non-null list, and decides whether the
     * bean's country fields are rebuilt from selectedCountryList.
     */
    private boolean isSelectedFromCountryList;

    private ArrayList<CountryBean> selectedCountryList;
    private CountryBean selectedCountryBean;
    private List<SubscribeChannelBean> selectedChannelBeans;
    private List<DemandCategoryBean> selectedSecondLevelCategoryBeans;
    /**
     * Country codes parsed from the edit bean, sent to CountryActivity as the initial selection in
     * edit mode.
     */
    private ArrayList<String> initCountryList;
    private List<String> frequencyList;

    private ImageView iv_back;
    private TextView tv_subscribeBack;
    private TextView tv_subscribeNext;
    private TextView tv_title;
    private OnSubscribeSettingListener settingListener;
    private ListPopupWindow pw_frequency;

    private SubscribePostBean subscribePostBean;

    private EditText et_keyword1;
    private EditText et_keyword2;
    private EditText et_keyword3;
    private EditText et_keyword4;
    private EditText et_keyword5;
    private EditText et_email;
    private TextView tv_countryCode;
    private TextView tv_frequency;
    public SubscribeSettingFragment() {
    }

    /**
     * With the no-argument constructor the listener stays null until initInfo falls back to the
     * activity, if it implements the interface.
     */
    public SubscribeSettingFragment(OnSubscribeSettingListener listener) {
        this.settingListener = listener;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The inflated layout is kept in v, which every init helper searches for its views.
        v = layoutInflater.inflate(R.layout.subscribe_setting_fragment, null, false);
        // Must run first: initFragmentView needs type, and initPopup needs frequencyList and
        // subscribePostBean.
        initInfo();
        initTitle();
        initBottom();
        initFragmentView();
        initPopup();

        return v;
    }

    private void initPopup() {
        int width = UIUtils.getScreenWidth(getContext());
        // Defaults to the first frequency, matching cycle 1 on the bean; in edit mode
        // initSubscribeEditData later replaces the shown text.
        tv_frequency.setText(frequencyList.get(0));
        subscribePostBean.setCycle(1);
        View.inflate(getContext(), R.layout.buy_demand_post_popup, null);

        // The popup spans the full screen width and lists the frequency strings under
        // tv_frequency.
        pw_frequency = new ListPopupWindow(tv_frequency, R.id.lv_demand_post_unit,
                layoutInflater, width, WindowManager.LayoutParams.WRAP_CONTENT, frequencyList) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, View v, int position, long id) {
                String frequencyStr = frequencyList.get(position);
                tv_frequency.setText(frequencyStr);
                // Cycle is the 1-based list position, so choosing the third entry (position 2)
                // stores cycle 3.
                subscribePostBean.setCycle(position + 1);
            }
        };
    }

    private void initFragmentView() {
        et_keyword1 = v.findViewById(R.id.et_subscribe_keyword_1);
        et_keyword2 = v.findViewById(R.id.et_subscribe_keyword_2);
        et_keyword3 = v.findViewById(R.id.et_subscribe_keyword_3);
        et_keyword4 = v.findViewById(R.id.et_subscribe_keyword_4);
        et_keyword5 = v.findViewById(R.id.et_subscribe_keyword_5);

        et_email = v.findViewById(R.id.et_subscribe_mail);
        tv_countryCode = v.findViewById(R.id.tv_subscribe_country);
        tv_countryCode.setOnClickListener(this);
        // type 3 subscriptions have no country selection
        if (type == 3) {
            LinearLayout ll_service_country = v.findViewById(R.id.ll_subscribe_country);
            ll_service_country.setVisibility(View.GONE);
        }

        tv_frequency = v.findViewById(R.id.tv_subscribe_frequency);
        tv_frequency.setOnClickListener(this);
    }

    private void initInfo() {
        Resources resources = UIUtils.getApplicationContext().getResources();
        String[] frequencyArr = resources.getStringArray(R.array.subscribe_frequency_string);
        frequencyList = Arrays.asList(frequencyArr);

        // A listener given to the constructor takes precedence over the activity.
        if (settingListener == null && activity instanceof OnSubscribeSettingListener) {
            settingListener = (OnSubscribeSettingListener) activity;
        }
        // The host must be a SubscribeActivity; these casts make the bean and both selection lists
        // shared with it, so changes here are seen by the activity.
        subscribePostBean = ((SubscribeActivity)activity).getSubscribePostBean();
        selectedSecondLevelCategoryBeans = ((SubscribeActivity)activity).getSelectedSecondLevelCategoryBeans();
        selectedChannelBeans = ((SubscribeActivity)activity).getSelectedChannelBeans();
        extras = getArguments();
        // Arguments must be set before the view is built, since extras is read without a null
        // check.
        type = extras.getInt("type");

        mode = extras.getInt("extra_subscribe_mode", 0);
    }

    private void initTitle() {
        iv_back = v.findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);

        tv_title = v.findViewById(R.id.tv_title_name);
        tv_title.setText("Other Settings");
    }

    private void initBottom() {
        tv_subscribeBack = v.findViewById(R.id.tv_subscribe_back);
        tv_subscribeBack.setOnClickListener(this);

        tv_subscribeNext = v.findViewById(R.id.tv_subscribe_next);
        tv_subscribeNext.setText("OK");
        tv_subscribeNext.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        super.initData();
        presenter = new SubscribePresenter(this, layoutInflater);
        if (mode == 1) {
            // Replaces the bean loaded in initInfo, so in edit mode all later writes go to the
            // activity's edit bean.
            subscribePostBean = ((SubscribeActivity)activity).getSubscribeEditBean();
            initSubscribeEditData();
        }
    }

    private void initSubscribeEditData() {
        String countryCodes = subscribePostBean.getCountryCodes();

        // The presenter turns the bean's country code string into a list of codes.
        List<String> list = presenter.getCountryCodes(countryCodes);
        if (list != null && list.size() > 0) {
            tv_countryCode.setText(subscribePostBean.getCountryCodes());
        }

        // Copies the codes so CountryActivity can preselect them when the country row is tapped.
        if (initCountryList == null) initCountryList = new ArrayList<>();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                initCountryList.add(list.get(i));
            }
        }

        String keywords = subscribePostBean.getKeywords();
        // Keywords are split on commas and placed in order, e.g. "a,b" fills the first two fields;
        // pieces past the fifth are ignored.
        String[] keywordArr = keywords.split(",");
        for (int i = 0; i < keywordArr.length; i++) {
            if (i == 0) {
                et_keyword1.setText(keywordArr[i]);
            } else if (i == 1) {
                et_keyword2.setText(keywordArr[i]);
            } else if (i == 2) {
                et_keyword3.setText(keywordArr[i]);
            } else if (i == 3) {
                et_keyword4.setText(keywordArr[i]);
            } else if (i == 4) {
                et_keyword5.setText(keywordArr[i]);
            }
        }
        // isSelectedFromCountryList is still false here, so the bean's country fields are kept and
        // the stored names, or the placeholder, are shown.
        updateSelectedCountryView(isSelectedFromCountryList);

        et_email.setText(subscribePostBean.getEmail());

        int cycle = subscribePostBean.getCycle();
        // The stored cycle is 1-based, so cycle 1 shows frequencyList index 0; it must lie between
        // 1 and the list size.
        tv_frequency.setText(frequencyList.get(cycle - 1));

    }

    @Override
    public void updateSecondLevel(ParseMultiCategoryBean categoryBeanList) {

    }

    @Override
    public void initSubscribeData(SubscribePostBean subscribePostBean) {

    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean result) {

    }

    @Override
    public void updateSubscribeListData(String subscribeListData) {

    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean channelInfoBean) {

    }

    private void showPopupwindow(PopupWindow pw, View anchor, int x, int y) {
        if (pw.isShowing()) {
            pw.dismiss();
        } else {
            pw.showAsDropDown(anchor, x, y);
        }
    }

    @Override
    public int onBackPressed() {
        // Back navigation goes through the listener so the activity decides which step to show.
        settingListener.back(this);
        return 1;
    }

    @Override
    public void updateFirstLevel(ParseMultiCategoryBean categoryBeanList) {

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean baseResultBean) {
        // Results are only logged here and passed to the activity, which must implement
        // ISubscribeView.
        Log.d(TAG, baseResultBean.toString());
        ((ISubscribeView)activity).updateSubscribePostResult(baseResultBean);
    }

    public interface OnSubscribeSettingListener {
        void back(SubscribeSettingFragment fragment);

        void next(SubscribeSettingFragment fragment);
    }

    /**
     * Validates the input and writes it into subscribePostBean step by step, returning false with
     * a toast at the first failure; fields written before a failure, such as keywords, stay on the
     * bean.
     */
    private boolean buildSubscribePostData(){
        // keyword1 - 5
        String keyword1 = et_keyword1.getText().toString();
        String keyword2 = et_keyword2.getText().toString();
        String keyword3 = et_keyword3.getText().toString();
        String keyword4 = et_keyword4.getText().toString();
        String keyword5 = et_keyword5.getText().toString();

        if (TextUtils.isEmpty(keyword1) && TextUtils.isEmpty(keyword2) && TextUtils.isEmpty(keyword3) &&
                TextUtils.isEmpty(keyword4) && TextUtils.isEmpty(keyword5)) {
            displayToast("Keyword can't be empty!");
            return false;
        }

        // Non-empty keywords are joined with a trailing comma each, e.g. fields "a", "", "b" give
        // "a,b," and the last character is cut to "a,b".
        StringBuilder keywordBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(keyword1)) {
            keywordBuilder.append(keyword1);
            keywordBuilder.append(",");
        }

        if (!TextUtils.isEmpty(keyword2)) {
            keywordBuilder.append(keyword2);
            keywordBuilder.append(",");
        }

        if (!TextUtils.isEmpty(keyword3)) {
            keywordBuilder.append(keyword3);
            keywordBuilder.append(",");
        }

        if (!TextUtils.isEmpty(keyword4)) {
            keywordBuilder.append(keyword4);
            keywordBuilder.append(",");
        }

        if (!TextUtils.isEmpty(keyword5)) {
            keywordBuilder.append(keyword5);
            keywordBuilder.append(",");
        }

        String keywords = keywordBuilder.substring(0, keywordBuilder.length() - 1);
        subscribePostBean.setKeywords(keywords);
        // countryCodes & countryNames
        if (type == 1 || type == 2) {
            buildCountryCodesAndNames(isSelectedFromCountryList);
        } else {
            subscribePostBean.setCountryNames("");
        }

        // email
        String email = et_email.getText().toString();
        if (TextUtils.isEmpty(email)) {
            displayToast("Email can't be empty!");
            return false;
        }

        String patternStr = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(email);
        if (!matcher.matches()) {
            displayToast("Malformed email!");
            return false;
        }
        subscribePostBean.setEmail(email);
        // frequency
        // already set
        // category & channel ids/names
        StringBuilder idsBuilder = new StringBuilder();
        StringBuilder namesBuilder = new StringBuilder();

        // Categories (types 1 and 2) and channels (other types) both go into the categoryIds and
        // categoryNames fields, joined the same way.
        if (type == 1 || type == 2) {
            for (DemandCategoryBean bean : selectedSecondLevelCategoryBeans) {
                idsBuilder.append(bean.getId());
                idsBuilder.append(",");

                namesBuilder.append(bean.getCategoryNameEn());
                namesBuilder.append(",");
            }

        } else {
            for (SubscribeChannelBean bean : selectedChannelBeans) {
                idsBuilder.append(bean.getId());
                idsBuilder.append(",");

                namesBuilder.append(bean.getChannelName());
                namesBuilder.append(",");
            }

        }

        // The trailing comma is removed, e.g. ids 4 and 7 become "4,7".
        subscribePostBean.setCategoryIds(idsBuilder.substring(0, idsBuilder.length() - 1));
        subscribePostBean.setCategoryNames(namesBuilder.substring(0, namesBuilder.length() - 1));
        // type
        subscribePostBean.setType(type);
        return true;
    }

    private void postSubscribe() {
        if (buildSubscribePostData()) {
            // Nothing is sent if mode is neither 0 nor 1.
            if (mode == 0) {
                presenter.postSubscribe(subscribePostBean);
            } else if (mode == 1) {
                presenter.postEditSubscribe(subscribePostBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
            case R.id.iv_title_back:
                // The title back icon closes the whole activity, while the bottom back button only
                // returns to the previous step.
                activity.finish();
                break;
            case R.id.tv_subscribe_back:
                settingListener.back(this);
                break;
            case R.id.tv_subscribe_country:
                displayToast("select country code");
                Intent intent = new Intent(getActivity(), CountryActivity.class);
                // Asks CountryActivity to return its selection as a result instead of acting as a
                // normal screen.
                intent.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);

                selectMode = 1;
                intent.putExtra("mode_select", selectMode);
                if (mode == 1) {
                    // add init selected country list
                    intent.putExtra("init_selected", true);
                    intent.putStringArrayListExtra("init_selected_list", initCountryList);
                    // need return selected country beans to Setting Fragment
                    if (isSelectedFromCountryList) {
                        intent.putParcelableArrayListExtra("country_select",selectedCountryList);
                    }
                } else if (mode == 0) {
                    // In new mode the list may still be null if nothing has been picked yet.
                    intent.putParcelableArrayListExtra("country_select",selectedCountryList);
                }
                startActivityForResult(intent, REQUEST_COUNTRY_CODE);
                break;
            case R.id.tv_subscribe_frequency:
                // Toggles the popup; the negative y offset of the anchor's height lines the
                // popup's top up with the top of the frequency field.
                showPopupwindow(pw_frequency, tv_frequency, 0, -tv_frequency.getHeight());
                break;
            case R.id.tv_subscribe_next:
                postSubscribe();
                break;
            default:break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY_CODE && selectMode == 1) {
            // The result code is not checked, so a cancelled pick with no data sets the list to
            // null and clears the flag, while the text already shown stays unchanged.
            selectedCountryList = data == null ? null : data.<CountryBean>getParcelableArrayListExtra(CommonConstants.RESULT_KEY);
            isSelectedFromCountryList = true;
            if (selectedCountryList == null) {
                isSelectedFromCountryList = false;
            } else {
                updateSelectedCountryView(true);
            }
        }
    }

    /**
     * Refreshes the bean's country fields from the selection when isSelect is true, then shows the
     * names, or the placeholder when they are empty.
     */
    private void updateSelectedCountryView(boolean isSelect) {
        buildCountryCodesAndNames(isSelect);

        String countryNames = subscribePostBean.getCountryNames();
        if (TextUtils.isEmpty(countryNames)) {
            tv_countryCode.setText("Expected Country/Region");
        } else {
            tv_countryCode.setText(countryNames);
        }
    }

    private void buildCountryCodesAndNames(boolean isSelect) {
        // With no selection the bean keeps its existing codes and names, which is how edit-mode
        // countries survive until a new pick.
        if (isSelect && selectedCountryList != null) {
            StringBuilder codeBuilder = new StringBuilder();
            StringBuilder nameBuilder = new StringBuilder();
            for (CountryBean bean : selectedCountryList) {
                codeBuilder.append(bean.getCountryCode());
                codeBuilder.append(",");
                nameBuilder.append(bean.getRegionNameEn());
                nameBuilder.append(",");
            }

            // An empty returned list clears both fields; otherwise codes and names are joined with
            // the trailing comma cut, e.g. codes "A" and "B" give "A,B".
            if (codeBuilder.length() <= 0 || nameBuilder.length() <= 0) {
                subscribePostBean.setCountryCodes("");
                subscribePostBean.setCountryNames("");
            } else {
                subscribePostBean.setCountryCodes(codeBuilder.substring(0, codeBuilder.length() - 1));
                subscribePostBean.setCountryNames(nameBuilder.substring(0, nameBuilder.length() - 1));
            }
        }
    }
}
