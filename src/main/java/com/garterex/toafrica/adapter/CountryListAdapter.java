/*
 * Binds a list of countries, or of plain strings, to alphabetical rows with a flag image, a name
 * and an optional checkbox. getView shows a letter header only on the first row whose name starts
 * with that letter. It finds that row by scanning the whole list in getPositionForSection, so
 * headers group rows only when the list is sorted by first letter. In mode 1 a checkbox click
 * first writes the selection into the CountryBean and then notifies an optional
 * OnItemCheckListener. The checkbox tag carries the row position from binding to clicking.
 */
package com.garterex.toafrica.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.CountryBean;

import java.util.List;

/**
 * Description: 国家列表适配器
 */

public class CountryListAdapter extends MyBaseAdapter implements SectionIndexer, View.OnClickListener {
    protected static final String TAG = "CountryListAdapter";
    private ViewHolder holder;
    /**
     * 模式 0：不显示勾选框，1：显示勾选框
     */
    private int mode;

    /**
     * Called after a click has already stored the new state in the bean; isChecked is the checkbox
     * state after the click.
     */
    public interface OnItemCheckListener {
        void onItemChecked(View view, int position, boolean isChecked);
    }

    private OnItemCheckListener checkListener;

    public CountryListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, int mode) {
        super(layoutInflater, listData);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.country_list_item, null);
            holder = new ViewHolder();
            holder.iv_country_pic = (ImageView) convertView.findViewById(R.id.iv_country_pic);
            holder.tv_country_name = (TextView) convertView.findViewById(R.id.tv_country_name);
            holder.tv_country_letter = (TextView) convertView.findViewById(R.id.tv_country_fristletter);
            holder.cb_country_check = (CheckBox) convertView.findViewById(R.id.cb_country_check);
            holder.cb_country_check.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is stored on every bind, not only on inflation, because a recycled row's
        // checkbox would otherwise report its previous position to onClick.
        holder.cb_country_check.setTag(position);
        CountryBean bean = null;
        // firstLetter stays 0 for items that are neither CountryBean nor String, and the header
        // test then looks for a row whose first character is 0.
        char firstLetter = 0;
        if (getItem(position) instanceof CountryBean) {
            bean = (CountryBean) getItem(position);
            firstLetter = getFristLetter(bean.getRegionNameEn());
        } else if (getItem(position) instanceof String) {
            firstLetter = getFristLetter((String) getItem(position));
        }

        // 只在该首字母的第一项显示字母标题
        if (position == getPositionForSection(getSectionForPosition(firstLetter))) {
            holder.tv_country_letter.setVisibility(View.VISIBLE);
            holder.tv_country_letter.setText("" + firstLetter);
        } else {
            holder.tv_country_letter.setVisibility(View.GONE);
        }

        // The header does not take touches or focus, so it does not consume taps meant for the
        // row.
        holder.tv_country_letter.setClickable(false);
        holder.tv_country_letter.setFocusable(false);

        if (bean != null) {
            PicassoUtils.setPicture(layoutInflater.getContext(), bean.getCountryLogo(), holder.iv_country_pic, 80, 60);
            holder.tv_country_name.setText(bean.getRegionNameEn());
        } else {
            // String items carry no logo, so the picture is hidden and the string itself is shown
            // as the name.
            holder.iv_country_pic.setVisibility(View.GONE);
            holder.tv_country_name.setText((String) getItem(position));
        }

        if (mode == 0) {
            holder.cb_country_check.setVisibility(View.GONE);
        } else if (mode == 1) {
            holder.cb_country_check.setVisibility(View.VISIBLE);
            holder.cb_country_check.setChecked(bean.isSelected());
        }
        return convertView;
    }

    /**
     * Takes the raw first character with no trimming or case change, so "algeria" and "Algeria"
     * fall into different sections; an empty name throws StringIndexOutOfBoundsException.
     */
    private char getFristLetter(String source) {
        return source.charAt(0);
    }

    /**
     * 返回position处国家英文名的首字母
     */
    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the first letter, so 'A' gives 65; unlike getView, this
        // requires the item to be a CountryBean.
        return getFristLetter(((CountryBean) getItem(position)).getRegionNameEn());
    }

    @Override
    public int getPositionForSection(int section) {
        // 遍历各个item，返回首字母与section相同的第一个位置
        for (int i = 0; i < getCount(); i++) {
            CountryBean bean = null;
            char firstLetter = 0;
            if (getItem(i) instanceof CountryBean) {
                bean = (CountryBean) getItem(i);
                firstLetter = getFristLetter(bean.getRegionNameEn());
            } else if (getItem(i) instanceof String) {
                firstLetter = getFristLetter((String) getItem(i));
            }
            // section is compared as a char code, the same numbering that both
            // getSectionForPosition overloads produce.
            if (firstLetter == section) {
                return i;
            }
        }
        // No item starts with that letter.
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    private String getAlpha(String str) {
        String sortString = str.trim().substring(0, 1).toUpperCase();
        if (sortString.matches("[A-Z]")) {
            return sortString.toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * This overload takes the letter itself and returns its char code, so getView and
     * getPositionForSection share one numbering.
     */
    public int getSectionForPosition(char firstLetter) {
        return firstLetter;
    }

    // 设置监听器
    public void setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_country_check:
                CheckBox checkBox = (CheckBox) v;
                // The tag was set to the row position in the latest getView, and the item at that
                // position must be a CountryBean.
                int idx = (Integer) checkBox.getTag();
                CountryBean curBean = (CountryBean) getItem(idx);
                // The bean is updated before the listener runs, so the listener sees the new flag,
                // and later rebinds in mode 1 show it.
                curBean.setSelected(checkBox.isChecked());
                Log.d(TAG, "the countrybean : " + curBean + " -- bean checked : " + curBean.isSelected());

                if (checkListener != null) {
                    checkListener.onItemChecked(v, idx, checkBox.isChecked());
                }

                break;
        }
    }

    private static class ViewHolder {
        TextView tv_country_name;
        TextView cb_coun;
        ImageView iv_country_pic;
        TextView tv_country_letter;
        CheckBox cb_country_check;
    }
}
