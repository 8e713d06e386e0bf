/*
 * Lists supplier categories or plain strings, with a check mark on one row, and restores which row
 * was marked from shared preferences. The constructor picks the preference key from the type of
 * the first list element and the category id. getView shows each item's text according to that
 * type. setPosition moves the mark, which appears on the next bind.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;

import java.util.ArrayList;
import java.util.List;

public class SupplierCategoryAdapter extends MyBaseAdapter {

    private ArrayList<SupplierCategoryBeen> categoryData;
    private List<String> categoryDataString;
    /**
     * Starts at 0 and stays 0 when no constructor branch matches, for example when listData is
     * null, which marks the first row.
     */
    private int index = 0;

    public SupplierCategoryAdapter(LayoutInflater layoutInflater, List<? extends Object> listData,Context context,int catagoryId) {

        super(layoutInflater, listData);
        SharedPreferences sP = getSharePreferences(context);

        // Each branch calls listData.get(0), so the list must not be empty. Beans read the
        // supplier key. Strings with catagoryId 3 read the pickup key. Any other string list reads
        // the logistic key. A missing key gives -1, which marks no row.
        if (listData!=null&&listData.get(0) instanceof SupplierCategoryBeen){
            index = sP.getInt("select_supplier_category_position", -1);
        }else if (listData!=null&&listData.get(0) instanceof String&&catagoryId!=3){
            index = sP.getInt("select_logistic_category_position", -1);
        }else if (listData!=null&&listData.get(0) instanceof String&&catagoryId==3){
            index = sP.getInt("select_pickup_category_position", -1);
        }
    }

    private SharedPreferences getSharePreferences(Context context) {
        return context.getSharedPreferences(CommonConstants.SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only stores the index; the caller must refresh the list for the mark to move.
     */
    public void setPosition(int index){
        this.index = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.supplier_category_list,null);
            holder = new ViewHolder();
            holder.categoryTextview = (TextView) convertView.findViewById(R.id.tv_category_text);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.iv_select_image);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // The element type is checked again on each bind, and the whole list is cast to match the
        // first element, so every element must have that same type. The bean branch also needs the
        // list to be an ArrayList.
        if (listData!=null&& listData.get(0) instanceof SupplierCategoryBeen){
            categoryData = (ArrayList<SupplierCategoryBeen>)listData;
            holder.categoryTextview.setText(categoryData.get(position).getCategoryNameEn());
        }else if (listData!=null&&listData.get(0) instanceof String){
            categoryDataString =  (List<String>)listData;
            holder.categoryTextview.setText(categoryDataString.get(position));
        }

        // The mark is shown or hidden in both branches so a recycled row does not keep it.
        if (index == position){
            holder.selectImage.setVisibility(View.VISIBLE);
        }else {
            holder.selectImage.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder{
        TextView categoryTextview;
        ImageView selectImage;
    }

}
