/*
 * Drives a grid of photo slots built from PhotoPickDataBean items. A slot with no picked image
 * shows a pick button, and a picked slot shows the image with a delete button. Each ViewHolder
 * keeps its slot's data and position and passes clicks on pick, show and delete to
 * OnPhotoPickOptionListener together with itself. The owner can then update the bean and rebind
 * that holder. notifyAllViewData rebinds every holder created so far from the data it holds,
 * without going through getView.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.PhotoPickDataBean;

import java.util.ArrayList;
import java.util.List;

public class PhotosPickerAdapter extends MyBaseAdapter {
    /**
     * Every holder created is added here; rows are recycled, so notifyAllViewData rebinds only
     * the holders of inflated rows.
     */
    private List<ViewHolder> viewHolderList = new ArrayList<>();
    /**
     * Receives every click; the handlers call it with no null check, so it must be non-null.
     */
    private OnPhotoPickOptionListener onPhotoPickOptionListener;

    public PhotosPickerAdapter(LayoutInflater inflater, List<? extends Object> listData, OnPhotoPickOptionListener onPhotoPickOptionListener) {
        super(inflater, listData);
        this.onPhotoPickOptionListener = onPhotoPickOptionListener;
    }


    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        final PhotoPickDataBean data = (PhotoPickDataBean) listData.get(position);
        // A recycled itemView is reused with its holder; only new rows are inflated.
        ViewHolder viewHolder;
        if (itemView == null) {
            // Inflated against the parent with attachToRoot false, so the item gets layout params
            // from its parent.
            itemView = layoutInflater.inflate(R.layout.photo_picker_item_layout, parent, false);
            viewHolder = new ViewHolder(itemView, data);
            viewHolderList.add(viewHolder);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
            // The reused holder is pointed at the new item, so later clicks and notifyAllViewData
            // report this item and not the one shown before.
            viewHolder.data = data;
        }
        // Set on both paths before binding, because the click callbacks pass this position to the
        // listener.
        viewHolder.position = position;
        viewHolder.bindData(data);
        return itemView;
    }

    public void notifyAllViewData() {
        // Each holder rebinds from the bean it stores, so in-place changes to those beans show up.
        // A bean replaced in listData only shows after getView runs for that row again.
        for (ViewHolder viewHolder : viewHolderList) {
            viewHolder.bindData();
        }
    }

    public interface OnPhotoPickOptionListener {
        void toDeletePhoto(int position, ViewHolder viewHolder, PhotoPickDataBean data);

        void toPickPhoto(int position, ViewHolder viewHolder, PhotoPickDataBean data);

        void onPhotoClicked(int position, ViewHolder viewHolder, PhotoPickDataBean data);
    }

    public class ViewHolder {

        ImageView mIvPhotoSelect;
        ImageView mIvPhotoshow;
        ImageView mIvDelete;
        View contentView;
        int position;
        PhotoPickDataBean data;

        public ViewHolder(View itemView, PhotoPickDataBean data) {
            this.contentView = itemView;
            this.data = data;
            mIvPhotoSelect = (ImageView) itemView.findViewById(R.id.iv_pick_photo);
            mIvPhotoshow = (ImageView) itemView.findViewById(R.id.iv_show_photo);
            mIvDelete = (ImageView) itemView.findViewById(R.id.iv_pick_delete);
            // One listener per holder serves all three views and routes by view id.
            mIvPhotoSelect.setOnClickListener(onClickListener);
            mIvPhotoshow.setOnClickListener(onClickListener);
            mIvDelete.setOnClickListener(onClickListener);
        }

        /**
         * Field initializers run before the constructor body, so this listener already exists when
         * the constructor registers it.
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (R.id.iv_pick_photo == view.getId()) { //选择照片
                    onPhotoSelecte();
                } else if (R.id.iv_show_photo == view.getId()) { //点击展示图片
                    onPhotoShow();
                } else if (R.id.iv_pick_delete == view.getId()) { //点击删除图片按钮
                    onPhotoDelete();
                }
            }
        };

        public void bindData() {
            bindData(data);
        }

        /**
         * 最重要的方法 ，这部分决定投宿图片的位置和删除按钮是否更新等
         *
         * @param data
         */
        public void bindData(PhotoPickDataBean data) {
            // Both modes set the visibility of all three views, so a recycled holder never keeps
            // the previous slot's mode.
            if (data.isPicked()) {// 已经选过图，显示图片以及图片删除按钮
                // A picked bean must carry an ImageBean, whose bitmap is shown after switching to
                // delete mode.
                ImageBean iamgeBean = data.getIamgeBean();
                setUnpickPhotoMode();//切换显示图片删除模式和图片显示位置
                mIvPhotoshow.setImageBitmap(iamgeBean.getImage());//显示图片
            } else { //没图片，显示 选择图片按钮
                setPickPhotoMode();
            }
        }

        /**
         * 设置为图片选择模式
         */
        public void setPickPhotoMode() {
            mIvPhotoSelect.setVisibility(View.VISIBLE);
            mIvDelete.setVisibility(View.GONE);
            mIvPhotoshow.setVisibility(View.GONE);
        }

        /**
         * 设置为图片删除模式
         */
        public void setUnpickPhotoMode() {
            mIvPhotoSelect.setVisibility(View.GONE);
            mIvDelete.setVisibility(View.VISIBLE);
            mIvPhotoshow.setVisibility(View.VISIBLE);
        }

        /**
         * 选择照片
         */
        public void onPhotoSelecte() {
            // Passes this holder together with its current position and data.
            onPhotoPickOptionListener.toPickPhoto(position, this, data);
        }

        /**
         * 显示预览照片
         */
        public void onPhotoShow() {
            onPhotoPickOptionListener.onPhotoClicked(position, this, data);
        }

        /**
         * 删除照片
         */
        public void onPhotoDelete() {
            onPhotoPickOptionListener.toDeletePhoto(position, this, data);
        }
    }
}
