/*
 * Binds ArticleBean items from the base adapter to rows with a thumbnail, title and date, reusing
 * recycled rows through a ViewHolder kept in each row's tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.ArticleBean;

import java.util.List;

public class ArticleListAdapter extends MyBaseAdapter {

    private ViewHolder holder;

    public ArticleListAdapter(LayoutInflater inflater, List<? extends Object> list) {
        super(inflater, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        ArticleBean articleBean = (ArticleBean) getItem(position);
        if (view == null) {
            view = layoutInflater.inflate(R.layout.article_list_item, null);
            holder = new ViewHolder();
            holder.iv_article_pic = (ImageView) view.findViewById(R.id.iv_article_pic);
            holder.tv_article_name = (TextView) view.findViewById(R.id.tv_article_name);
            // The date text view is held in the field named tv_article_price1.
            holder.tv_article_price1 = (TextView) view.findViewById(R.id.tv_article_date);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Loads the image from getMiddleImg through PicassoUtils, sized 150 by 150.
        PicassoUtils.setPicture(layoutInflater.getContext(), articleBean.getMiddleImg(), holder.iv_article_pic, 150, 150);
        holder.tv_article_name.setText(articleBean.getTitle());
        // Shows only the first 10 characters of createTime; the value must be at least 10
        // characters long or substring throws.
        holder.tv_article_price1.setText(articleBean.getCreateTime().substring(0, 10));
        return view;
    }

    private static class ViewHolder {
        ImageView iv_article_pic;
        TextView tv_article_name;
        TextView tv_article_price1;
    }

}
