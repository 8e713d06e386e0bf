/*
 * Reply-post contract. Implementers open the result page with a success flag and manage an image
 * grid through a MyBaseAdapter. They add, update by int value and click images, receiving the list
 * and the position.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.List;

public interface IMailContactItemDetailReplayPostView extends IFragmentView {
    void toReplyPostResultPage(boolean isPostSuccess);

    void addDemandPostImage();

    void updateData(int value);

    void onImageClicked(List<ImageBean> listData, int position);

    void initGridView(MyBaseAdapter adapter);

    void notifyGridView();
}
