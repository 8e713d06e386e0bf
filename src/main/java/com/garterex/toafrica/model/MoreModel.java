/*
 * Supplies the data for a settings-style list and a one-page image pager, and uploads a profile
 * picture. getData turns the fixed string resource ids into UserListBeans in array order.
 * getImageViewPagerData inflates one view per drawable in picsImageVP. postHeadData sends the
 * logged-in user's id with the image file, and parseResultData maps the reply onto HeadPictureBean
 * or returns null.
 */
package com.garterex.toafrica.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.HeadPictureBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.model.bean.UserListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreModel extends BaseModel {
    /**
     * String resource ids, one per list row. Their order here is the order getData returns them
     * in.
     */
    private int[] names = new int[]
            {R.string.more_list_setting, R.string.more_list_help, R.string.more_no,
                    R.string.more_list_update, R.string.more_list_guide, R.string.more_list_review, R.string.current_version
            };

    private static final int[] picsImageVP = new int[]
            {R.drawable.upload_background
            };

    public MoreModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * A new list is built on every call, so callers get fresh beans each time.
     */
    public List<UserListBean> getData() {
        List<UserListBean> listBean = new ArrayList<>();
        for (int i = 0; i < names.length; ++i) {
            UserListBean userListBean = new UserListBean();
            userListBean.setName(names[i]);
            listBean.add(userListBean);
        }
        return listBean;
    }


    /**
     * Unlike the other models, the base URL and path come from the caller. The user id is read
     * from CommonConstants, so a user must be logged in.
     */
    public String postHeadData(ImageBean imagePaths, String url, String method) {
        conn.reset();
        conn.setFullURL(url);
        conn.setMethod(method);
        UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();
        conn.putBody("id", userInfoBean.getId());
        Map<String, Object> fileMaps = new HashMap<>();
        // Only the local path string is put under "imageFile"; uploadFileForm receives it in the
        // file map.
        fileMaps.put("imageFile", imagePaths.getImagePath());
        return conn.uploadFileForm(fileMaps);
    }


    @Override
    public Object parseResultData(String result) {
        HeadPictureBean headPictureBean= null;
        try {
            headPictureBean = FastJsonUtils.getSingleBean(result, HeadPictureBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headPictureBean;
    }

    public List<Object> getImageViewPagerData() {
        List<Object> views = new ArrayList<>();
        for (int i = 0; i < picsImageVP.length; i++) {
            // Relies on the static BaseActivity.layoutInflater already being set; it is used with
            // no parent view.
            RelativeLayout headView = (RelativeLayout) BaseActivity.layoutInflater.inflate(R.layout.pic_vp_item, null);
            ImageView imageView = (ImageView) headView.findViewById(R.id.iv_pic);
            imageView.setImageResource(picsImageVP[i]);
            // The tag holds the page index as a string, for example "0" for the only drawable.
            imageView.setTag("" + i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            views.add(headView);
        }
        return views;
    }
}
