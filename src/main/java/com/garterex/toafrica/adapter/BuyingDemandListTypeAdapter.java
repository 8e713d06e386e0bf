/*
 * Turns each BuyDemandListItemDetailBean in the list into a buying-demand row. getView inflates a
 * row or reuses one tagged with a NormalItemHolder, then fills in the title, quantity, posting
 * date, remaining days and hours, quote count, cover image and country flag, loading the images
 * through PicassoUtils. The constructor passes the list and inflater to MyBaseAdapter, and getView
 * reads them back through getItem and layoutInflater. Deprecated header support sits alongside:
 * OnTabClickListener keeps the chosen tab in currentTab and the last reported tab in tmpTab and
 * restyles a HeadItemHolder, and getImageViewPagerData builds pager pages whose clicks pass a URL
 * to the OnImageViewPagerClickListener.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.AutoScroller;
import com.garterex.toafrica.framework.view.CircleIndicator;
import com.garterex.toafrica.model.DemandModel;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BuyingDemandListTypeAdapter extends MyBaseAdapter {

    //判断是否为头部类型条目(区分普通条目和头部条目)
    public static final int TYPE_ITEM_HEAD = 0;
    public static final int TYPE_ITEM_NORMAL = 1;
    /**
     * Tab ids used by currentTab, tmpTab, the click mapping and setTabState; setTabState styles
     * any other value as RECOMMEND.
     */
    public static final int RECOMMEND = 0;
    public static final int NEW = 1;
    public static final int HOT = 2;
    /**
     * Receives tab changes; while it is null, clicks still update currentTab, but nothing is
     * reported or restyled.
     */
    private OnBuyLeadOptionListener optListener;
    /**
     * Tab picked by the most recent click, updated on every click even when nothing is reported.
     */
    private int currentTab = RECOMMEND;
    /**
     * Last tab passed to optListener, so a repeated click on the shown tab fires nothing; since it
     * starts at RECOMMEND, a first click on rl_tab1 is ignored.
     */
    private int tmpTab = RECOMMEND;

    private DemandModel demandModel;
    private AutoScroller autoScroller;
    private OnTabClickListener tabListener;

    //放置需要的图片资源
    @Deprecated
    private static final int[] picsImageVP = {R.drawable.buy_demand_pic_8,
            R.drawable.buy_demand_pic_8, R.drawable.buy_demand_pic_8};
    @Deprecated
    private ImageViewPagerAdapter iVPAdapter;
    /**
     * Indexed in step with picsImageVP by getImageViewPagerData, so only its first
     * picsImageVP.length entries (three) become page tags.
     */
    @Deprecated
    private static final String urlImageVP[] = {
            "http://app.example/introduction/introduction.html",
            "http://app.example/introduction/introduction.html",
            "http://app.example/introduction/introduction.html",
            "http://app.example/introduction/introduction.html",
            "http://app.example/introduction/introduction.html"
    };
    //图片查看器点击事件监听接口
    @Deprecated
    private OnImageViewPagerClickListener onIVPClickListener;

    /**
     * 条目头部的选项按钮点击事件监听接口.
     */
    @Deprecated
    public interface OnBuyLeadOptionListener {
        void onImageClickListener();

        /**
         * Called with RECOMMEND, NEW or HOT, and only when a click changes the tab from the last
         * one reported.
         */
        void onTabClickListener(int tab);
    }

    @Deprecated
    public interface OnImageViewPagerClickListener {
        /**
         * Receives the URL stored as the tag of the clicked pager image.
         */
        void toServiceIntroduce(String url);
    }


    /**
     * 条目头部的选择卡片的点击事件监听器.
     */
    @Deprecated
    private class OnTabClickListener implements View.OnClickListener {
        /**
         * Header whose tab texts and dividers setTabState restyles after a tab change.
         */
        private HeadItemHolder headItemHolder;

        public OnTabClickListener(HeadItemHolder headItemHolder, int tab) {
            this.headItemHolder = headItemHolder;
        }

        @Override
        public void onClick(View v) {

                // Any id other than the three tab layouts selects RECOMMEND.
                switch (v.getId()) {
                    case R.id.rl_tab1:
                        currentTab = RECOMMEND;
                        break;
                    case R.id.rl_tab2:
                        currentTab = NEW;
                        break;
                    case R.id.rl_tab3:
                        currentTab = HOT;
                        break;
                    default:
                        currentTab = RECOMMEND;
                        break;
                }
            // Notify and restyle only when a listener is set and the tab differs from the last one
            // reported; tmpTab changes only here, so a click made while optListener is null does
            // not move it.
            if (optListener != null) {
                if (currentTab != tmpTab) {
                    optListener.onTabClickListener(currentTab);
                    setTabState(headItemHolder,currentTab);
                    tmpTab = currentTab;
                }
            }
        }
        /**
         * Resets all three tabs to black text with hidden dividers, then colours the chosen tab's
         * text and shows its divider, so exactly one tab looks selected; for HOT, tv_recommend and
         * tv_new stay black and only iv_dividerHot is visible.
         */
        @Deprecated
        public void setTabState(HeadItemHolder viewHolder, int currentTab) {
            TextView tv = null;
            if (currentTab == RECOMMEND) {
                tv = viewHolder.tv_recommend;
            } else if (currentTab == NEW) {
                tv = viewHolder.tv_new;
            } else if (currentTab == HOT) {
                tv = viewHolder.tv_hot;
            } else {
                tv = viewHolder.tv_recommend;
            }
            int selectColor = FrameApplication.getInstance().getResources().getColor(R.color.text_background_color);
            int defaultColor = FrameApplication.getInstance().getResources().getColor(R.color.black);
            viewHolder.tv_recommend.setTextColor(defaultColor);
            viewHolder.tv_new.setTextColor(defaultColor);
            viewHolder.tv_hot.setTextColor(defaultColor);
            viewHolder.iv_dividerRemmmend.setVisibility(View.INVISIBLE);
            viewHolder.iv_dividerNew.setVisibility(View.INVISIBLE);
            viewHolder.iv_dividerHot.setVisibility(View.INVISIBLE);
            // The chosen TextView is matched by reference against the holder's three tab texts.
            if (tv == viewHolder.tv_recommend) {
                viewHolder.tv_recommend.setTextColor(selectColor);
                viewHolder.iv_dividerRemmmend.setVisibility(View.VISIBLE);
            } else if (tv == viewHolder.tv_new) {
                viewHolder.tv_new.setTextColor(selectColor);
                viewHolder.iv_dividerNew.setVisibility(View.VISIBLE);
            } else if (tv == viewHolder.tv_hot) {
                viewHolder.tv_hot.setTextColor(selectColor);
                viewHolder.iv_dividerHot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * onIVPClickListener must be non-null by the time a page built by getImageViewPagerData is
     * clicked, because the click handler calls it directly.
     */
    public BuyingDemandListTypeAdapter(LayoutInflater layoutInflater, List<? extends Object> list, OnBuyLeadOptionListener optListener,OnImageViewPagerClickListener onIVPClickListener) {
        super(layoutInflater, list);
        this.optListener = optListener;
        this.onIVPClickListener = onIVPClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cover image is requested as a 100 dp square, converted to pixels for PicassoUtils.
        int demandImageWidth = UIUtils.dip2px(100);
        int demandImageHeight = UIUtils.dip2px(100);
        final NormalItemHolder holder;
        // Reinflate when there is no view to reuse or its tag is not a NormalItemHolder, so the
        // cast in the else branch never meets another holder type.
        if (convertView == null || !(convertView.getTag() instanceof NormalItemHolder)) {
            convertView = layoutInflater.inflate(R.layout.buy_demand_list_item,
                    null);
            holder = new NormalItemHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_demand_title);
            holder.tv_quantity = (TextView) convertView.findViewById(R.id.tv_demand_details_quantity);
            holder.tv_quantity_unit = (TextView) convertView.findViewById(R.id.tv_demand_details_quantity_unit);
            //需求发布时间
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_demand_details_posted);
            holder.tv_timeleft = (TextView) convertView.findViewById(R.id.tv_demand_details_tiemleft);
            holder.tv_quote = (TextView) convertView.findViewById(R.id.tv_demand_details_quoted);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_demand_icon);
            holder.iv_country_icon = (ImageView) convertView.findViewById(R.id.iv_demand_details_country_icon);
            convertView.setTag(holder);
        } else {
            holder = (NormalItemHolder) convertView.getTag();
        }

        // Every list item must be a BuyDemandListItemDetailBean; the row's position is written
        // back into the bean.
        BuyDemandListItemDetailBean bean = (BuyDemandListItemDetailBean) getItem(position);
        bean.setPosition(position);
        holder.tv_title.setText(bean.getProductName());
        holder.tv_quantity.setText(bean.getOrderQuantity());
        holder.tv_quantity_unit.setText(bean.getOrderQuantityUnit());
        String createTime = bean.getCreateTime();
        //需求发布日期
        String t = createTime.subSequence(0, createTime.indexOf(' ')).toString().replace('-', '/');
        holder.tv_date.setText(t);
        // DateUtils.getTimeLeft splits the gap between now and the expiry into day and hour parts,
        // keyed DAY_LEFT and HOUR_LEFT.
        Date date = DateUtils.getNowDate();
        Date endDate = DateUtils.getDate(bean.getExpiredTime());
        Map<String, Long> leftTime = DateUtils.getTimeLeft(date, endDate);
        Long leftDay, leftHour;
        leftDay = leftTime.get(DateUtils.DAY_LEFT);
        leftHour = leftTime.get(DateUtils.HOUR_LEFT);
        // Once the expiry has passed, both parts show "0" instead of the computed values.
        if(date.after(endDate)){
            holder.tv_timeleft.setText(StringUtils.getResourceString(R.string.demand_detail_time_left_day, "0")+ " "+StringUtils.getResourceString(R.string.demand_detail_time_left_hour, "0"));
        }else{
            holder.tv_timeleft.setText(StringUtils.getResourceString(R.string.demand_detail_time_left_day, leftTime.get(DateUtils.DAY_LEFT)+"")+ " "+StringUtils.getResourceString(R.string.demand_detail_time_left_hour, leftTime.get(DateUtils.HOUR_LEFT)+""));
        }
        holder.tv_quote.setText(bean.getQuoteNum()+"");
        // Clear the recycled row's previous cover first; with an empty URL it stays transparent,
        // otherwise Picasso shows image_default while loading and error on failure.
        holder.iv_icon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            String imageUrl = bean.getCoverImg();
            if (!TextUtils.isEmpty(imageUrl)) {
                Drawable error = new ColorDrawable(Color.WHITE);
                PicassoUtils.setPicture(layoutInflater.getContext(), imageUrl, holder.iv_icon, demandImageWidth, demandImageHeight, R.drawable.image_default, R.drawable.error);
            }
            // The flag gets the same reset and is loaded at 80 by 60 dp, with a transparent
            // drawable as both placeholder and error image.
            holder.iv_country_icon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            String iconUrl = bean.getShowCountryLogo();
            Drawable d = new ColorDrawable(Color.TRANSPARENT);
            int iconWidth = UIUtils.dip2px(80);
            int iconHeight = UIUtils.dip2px(60);

            if (!TextUtils.isEmpty(iconUrl)) {
                PicassoUtils.setPicture(layoutInflater.getContext(), iconUrl, holder.iv_country_icon, iconWidth, iconHeight, d, d);
            }
        return convertView;
    }

    //头部的Holder对象
    @Deprecated
    private class HeadItemHolder {
        /**
         * Views of the header row: three tab layouts with their texts and divider images, plus the
         * picture pager and its indicator.
         */
        RelativeLayout rl_recommend, rl_new, rl_hot;
        ViewPager vp_demand_pic;
        TextView tv_recommend, tv_new, tv_hot;
        CircleIndicator cpi_demand_pic;
        ImageView iv_dividerRemmmend, iv_dividerNew, iv_dividerHot;
    }

    /**
     * Child views of one demand row, stored as the row's tag so a reused row skips the
     * findViewById lookups; getView recognises it with instanceof.
     */
    private class NormalItemHolder {
        TextView tv_title, tv_date, tv_timeleft, tv_quote, tv_quantity, tv_quantity_unit;
        ImageView iv_icon, iv_country_icon;
    }

    //返回数据,放入ViewPager
    @Deprecated
    public List<Object> getImageViewPagerData() {

        // Builds one page for each entry of picsImageVP, inflated from pic_vp_item with
        // BaseActivity's shared inflater; each page's image carries urlImageVP[i] as its tag.
        List<Object> allPic = new ArrayList<>();

        for (int i = 0; i < picsImageVP.length; i++) {

            RelativeLayout inflate = (RelativeLayout) BaseActivity.layoutInflater
                    .inflate(R.layout.pic_vp_item, null);
            final ImageView iv_pic = (ImageView) inflate.findViewById(R.id.iv_pic);
            iv_pic.setImageResource(picsImageVP[i]);

            //将URL放入Tag内
            iv_pic.setTag(urlImageVP[i]);

            iv_pic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = (String) iv_pic.getTag();
                    // onIVPClickListener is read at click time, so a later setOnIVPClickListener
                    // call also applies to pages already built.
                    onIVPClickListener.toServiceIntroduce(url);
                }
            });
            allPic.add(inflate);
        }
        return allPic;
    }

    @Deprecated
    public void setOnIVPClickListener(OnImageViewPagerClickListener onIVPClickListener) {
        this.onIVPClickListener = onIVPClickListener;
    }

    @Deprecated
    public void startAdvertisementAutoScroll() {

        // Stop, then start, so the scroll restarts from this call; both methods do nothing while
        // autoScroller is null.
        if (autoScroller != null) {
            autoScroller.stopAutoScroll();
            autoScroller.startAutoScroll();
        }
    }

    @Deprecated
    public void stopAdvertisementAutoScroll() {
        if (autoScroller != null) {
            autoScroller.stopAutoScroll();
        }
    }
}
