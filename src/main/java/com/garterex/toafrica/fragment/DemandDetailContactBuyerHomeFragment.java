/*
 * Builds and sends a contact message about a buy demand or quote, starting from one of five entry
 * modes chosen by the fragment arguments. onCreate reads the mode-specific arguments, initView
 * picks the visible form section and title, and initData takes the shared post bean and image list
 * from the host activity and creates the presenter, which calls back into the view methods here to
 * fill the header, the message-item grid, the image grid and, in apply-support mode, the service
 * grid. Photos go through an options popup, then the camera, then a crop step, and the result is
 * decoded, saved and inserted into the shared image list. Tapping send validates the form, copies
 * every field into the post bean and hands it to the presenter, and toPostResultPage reads the
 * server reply and then empties the photo directory.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyDemandContactPostResultActivity;
import com.garterex.toafrica.activity.DemandDetailContactBuyerActivity;
import com.garterex.toafrica.adapter.ApplySupportServiceAdapter;
import com.garterex.toafrica.adapter.ImagePagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.model.bean.ApplySupportServiceBean;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseMultiApplySupportServiceBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.DemandDetailContactBuyerHomePresenter;
import com.garterex.toafrica.view.IDemandDetailContactBuyerHomeView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 求购详情用户详情联系求购主Fragment
 */
@Deprecated
public class DemandDetailContactBuyerHomeFragment extends BaseFragment<DemandDetailContactBuyerHomePresenter> implements IDemandDetailContactBuyerHomeView, View.OnClickListener {


    private static final String TAG = DemandDetailContactBuyerHomeFragment.class.getSimpleName();

    /**
     * Image files are named prefix + current image count + suffix, so with a count of 2 the camera
     * writes image_sample_take2.jpg and the crop writes image_sample_crop2.jpg.
     */
    private static final String TAKE_PHOTO_IMAGE_NAME = "image_sample_take";
    private static final String CROP_PHOTO_IMAGE_NAME = "image_sample_crop";
    private static final String IMAGE_SUFFIX = ".jpg";

    /**
     * Subdirectory appended either to the external storage root or to the app files directory;
     * toPostResultPage deletes the files in it after every post attempt.
     */
    private static final String DOWNLOAD_FILE_PATH = "/sample/images";

    /**
     * Argument key whose int value (0 to 4 below) decides which arguments are read, the title, the
     * recipient and whether the support-service section is shown; a missing key reads as 0, the
     * main mode.
     */
    public static final String MODE_OPTION = "mode";
    public static final int MODE_FROM_MAIN = 0;
    public static final int MODE_FROM_INQUIRY = 1;
    public static final int MODE_FROM_QUOTE_PUBLISHED = 2;
    public static final int MODE_FROM_QUOTE_RECEIVED = 3;
    public static final int MODE_FROM_QUOTE_APPLY_SUPPORT = 4;

    /**
     * Root of the inflated layout, also used as the anchor for the full-screen image popup.
     */
    private View view;

    private Button bt_send;
    private TextView tv_titleName, tv_toUserName, tv_productName, tv_orderQuantity;
    private ImageView iv_back, iv_productImage;
    private EditText et_subject, et_message;
    private MyGridView gv_knowItems;

    private MyGridView gv_images, gv_supportServices;

    private LinearLayout ll_toNormal, ll_toService;
    private PopupWindow pw_options, pw_photoWindow;
    /**
     * Host activity, cast in initData; it owns the post bean and image list that this fragment
     * fills.
     */
    private DemandDetailContactBuyerActivity activity;
    private List<BuyDemandContactMessageBean> messageDatas;
    /**
     * Names of the ticked message items in tick order; the whole list is turned into the focus
     * string again on every change.
     */
    private List<String> selectedKonwItems = new ArrayList<>();

    private MyBaseAdapter imageAdapter, servicesAdapter;
    /**
     * Same list object as the host activity's, so images added here are seen by the activity and
     * the presenter's grid adapter.
     */
    private List<ImageBean> imageDatas;
    /**
     * Shared post bean that collects the recipient, image count, subject, content, images and
     * goods string before sending.
     */
    private BuyDemandContactBuyerDataBean contactBuyerPostBean;

    /**
     * Raw demand JSON, parsed only in MODE_FROM_MAIN.
     */
    private String resultJsonData;
    /**
     * Set only by the first updateApplySupportService call; while it is null getSupportServiceInfo
     * returns null and sending in apply-support mode is refused.
     */
    private ParseMultiApplySupportServiceBean serviceResultBean;

    /**
     * Filled only in MODE_FROM_MAIN; getContactPostData reads the recipient and product from it in
     * that mode.
     */
    private BuyDemandDetailBean buyDemandBean;

    private boolean isFromInquiry;
    private String productName, supplierUserName, supplierUserId;
    private String originalUrl, thumbUrl, minOrder;

    /**
     * Recipient id for the quote modes, read as a long, unlike supplierUserId, which is a string
     * parsed to int.
     */
    private long quoteBuyerUserId;
    private String quoteBuyerUserName, quoteProductIcon, minOrderUnit;

    private long buyId;//采购单Id
    private long quoteId;//报价单ID

    private int mode = MODE_FROM_MAIN;

    /**
     * Absolute paths of raw camera captures; after a successful crop every listed file that still
     * exists is deleted, so older paths are skipped by the exists check.
     */
    private List<String> fileTakeList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is dereferenced with no null check, so the fragment must be created
        // with arguments.
        Bundle bundle = getArguments();
        resultJsonData = bundle.getString("demand_result_data");
        isFromInquiry = bundle.getBoolean("isFromInquiry");
        mode = bundle.getInt(MODE_OPTION);

        // Inquiry fields are read only when the flag and the mode both say inquiry; supplierUserId
        // stays a string until it is parsed.
        if (isFromInquiry && mode == MODE_FROM_INQUIRY) {
            productName = bundle.getString("productName");
            supplierUserId = bundle.getString("supplierUserId");
            supplierUserName = bundle.getString("supplierUserName");
            originalUrl = bundle.getString("originalUrl");
            thumbUrl = bundle.getString("thumbUrl");
            minOrder = bundle.getString("minOrder");
        } else if (mode == MODE_FROM_QUOTE_PUBLISHED || mode == MODE_FROM_QUOTE_RECEIVED) {
            productName = bundle.getString("productName");
            quoteBuyerUserId = bundle.getLong("quoteBuyerUserId");
            quoteBuyerUserName = bundle.getString("quoteBuyerUserName");
            quoteProductIcon = bundle.getString("quoteProductIcon");
            minOrder = bundle.getString("minOrder");
            minOrderUnit = bundle.getString("minOrderUnit");
        } else if (mode == MODE_FROM_QUOTE_APPLY_SUPPORT) {
            productName = bundle.getString("productName");
            quoteBuyerUserId = bundle.getLong("quoteBuyerUserId");
            quoteBuyerUserName = bundle.getString("quoteBuyerUserName");
            quoteProductIcon = bundle.getString("quoteProductIcon");
            minOrder = bundle.getString("minOrder");
            minOrderUnit = bundle.getString("minOrderUnit");

            buyId = bundle.getLong("buyId");
            quoteId = bundle.getLong("quoteId");
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.buy_demand_contact_buyer_home_fragment, null, false);

        ll_toNormal = view.findViewById(R.id.ll_to_normal_mode);
        ll_toService = view.findViewById(R.id.ll_to_service_mode);
        // Exactly one section is visible: the service section for apply-support, the normal
        // section for every other mode.
        if (mode != MODE_FROM_QUOTE_APPLY_SUPPORT) {
            ll_toService.setVisibility(View.GONE);
            ll_toNormal.setVisibility(View.VISIBLE);
        } else {
            ll_toService.setVisibility(View.VISIBLE);
            ll_toNormal.setVisibility(View.GONE);
        }

        gv_supportServices = view.findViewById(R.id.gv_apply_support_services);

        tv_toUserName = view.findViewById(R.id.tv_demand_contact_to_user_name);
        tv_productName = view.findViewById(R.id.tv_demand_contact_product_name);
        tv_orderQuantity = view.findViewById(R.id.tv_demand_contact_order_quantity);
        iv_productImage = view.findViewById(R.id.iv_demand_contact_image);

        tv_titleName = view.findViewById(R.id.tv_title_name);

        // Title choice, e.g. mode 1 gives "Contact Supplier", mode 4 gives "Applying Support", and
        // mode 0 with isFromInquiry false gives "Contact buyer".
        if (isFromInquiry || mode != MODE_FROM_MAIN) {
            if (mode == MODE_FROM_QUOTE_PUBLISHED || mode == MODE_FROM_QUOTE_RECEIVED) {
                //报价单
                tv_titleName.setText("Contact Supplier");
            } else if (mode == MODE_FROM_QUOTE_APPLY_SUPPORT) {
                //申请支持
                tv_titleName.setText("Applying Support");
            } else {
                tv_titleName.setText("Contact Supplier");
            }
        } else {
            tv_titleName.setText("Contact buyer");
        }
        iv_back = view.findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);

        et_subject = view.findViewById(R.id.et_demand_contact_subject);
        et_message = view.findViewById(R.id.et_demand_contact_message);

        gv_knowItems = view.findViewById(R.id.gv_demand_contact_items);

        gv_images = view.findViewById(R.id.gv_demand_contact_images);

        bt_send = view.findViewById(R.id.bt_demand_contact_send);

        bt_send.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        // The cast assumes the host is DemandDetailContactBuyerActivity; the shared bean and list
        // are fetched before the presenter exists, because its callbacks use them.
        activity = (DemandDetailContactBuyerActivity) getActivity();
        contactBuyerPostBean = activity.getContactPostBean();
        imageDatas = activity.getImageDatas();
        presenter = new DemandDetailContactBuyerHomePresenter(this, LayoutInflater.from(activity));

        // Only main mode parses the JSON; the presenter then calls initFragmentView with the
        // parsed bean.
        if (!isFromInquiry && mode == MODE_FROM_MAIN) {
            buyDemandBean = presenter.parseResultJsonData(resultJsonData);
            presenter.initFragmentView(buyDemandBean);
        } else if (mode == MODE_FROM_INQUIRY) {
            initFragmentViewFromInqury();
        } else if (mode == MODE_FROM_QUOTE_PUBLISHED || mode == MODE_FROM_QUOTE_RECEIVED) {
            initFragmentViewFromQuote();
        } else if (mode == MODE_FROM_QUOTE_APPLY_SUPPORT) {
            // Apply-support fills the header from the quote data and asks for the service list;
            // the message items and image grid are loaded later, in updateApplySupportService.
            initFragmentViewFromQuote();
            presenter.getSupportService(mode);
        }
        // In every other mode the message items and image grid are requested at once, and the
        // presenter answers through initKnowMessageItemsDataList, setKnowMessageItemsGridView and
        // initImageGridView.
        if (mode != MODE_FROM_QUOTE_APPLY_SUPPORT) {
            presenter.getKnowMessageItemsData();
            presenter.initImageGridView(imageDatas);
        }
    }

    @Override
    public void initFragmentViewFromInqury() {
        // Integer.parseInt throws NumberFormatException if the id argument is null or not numeric;
        // the recipient is set again at send time.
        contactBuyerPostBean.setToUserId(Integer.parseInt(supplierUserId));
        contactBuyerPostBean.setToUserName(supplierUserName);

        tv_toUserName.setText(supplierUserName);
        tv_productName.setText(productName);
        tv_orderQuantity.setText("Min. Order : " + minOrder + " piece");

        // The thumbnail is used when present; a null or empty thumbUrl falls back to the original
        // image.
        String imageUrl = TextUtils.isEmpty(thumbUrl) ? originalUrl : thumbUrl;
        PicassoUtils.setPicture(activity, imageUrl, iv_productImage, UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.default_fail);
    }

    @Override
    public void initFragmentViewFromQuote() {
        // In apply-support mode the recipient is neither shown nor stored here; getContactPostData
        // sets it when sending.
        if (mode != MODE_FROM_QUOTE_APPLY_SUPPORT) {
            tv_toUserName.setText(quoteBuyerUserName);
            contactBuyerPostBean.setToUserId(quoteBuyerUserId);
            contactBuyerPostBean.setToUserName(quoteBuyerUserName);
        }
        tv_productName.setText(productName);
        // E.g. minOrder "500" and unit "pieces" display as "Min. Order : 500 pieces".
        tv_orderQuantity.setText("Min. Order : " + minOrder + " " + minOrderUnit);
        PicassoUtils.setPicture(activity, quoteProductIcon, iv_productImage, UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.default_fail);
    }

    @Override
    public void initFragmentView(BuyDemandDetailBean demandDetailBean) {
        // Main-mode header, filled from the bean the presenter parsed out of resultJsonData.
        tv_toUserName.setText(demandDetailBean.getUserName());
        tv_productName.setText(demandDetailBean.getProductName());
        tv_orderQuantity.setText("Min. Order : " + demandDetailBean.getOrderQuantity() + " " + demandDetailBean.getOrderQuantityUnit());
        PicassoUtils.setPicture(activity, demandDetailBean.getCoverImg(), iv_productImage, UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.default_fail);
    }

    @Override
    public void initKnowMessageItemsDataList(List<BuyDemandContactMessageBean> msgItemDatas) {
        // Kept so onKnowMessageItemSelected can turn a grid position into an item name.
        messageDatas = msgItemDatas;
        Log.d(TAG, messageDatas.toString());
    }

    @Override
    public void setKnowMessageItemsGridView(MyBaseAdapter adapter) {
        if (gv_knowItems != null) gv_knowItems.setAdapter(adapter);
    }

    @Override
    public void onKnowMessageItemSelected(int messageItemId, boolean isSelected) {
        // messageItemId is used as an index into messageDatas, so it must be a position in that
        // list.
        String selectedItemName = messageDatas.get(messageItemId).getItemName();

        // Tick adds the name and untick removes its first occurrence, e.g. ticking A then B gives
        // [A, B], and unticking A leaves [B], from which the focus string is rebuilt.
        if (isSelected) {
            selectedKonwItems.add(selectedItemName);
        } else {
            selectedKonwItems.remove(selectedItemName);
        }

        String focusString = presenter.buildMessageFocusString(selectedKonwItems);
        contactBuyerPostBean.setMsgFocus(focusString);
    }

    @Override
    public void initImageGridView(MyBaseAdapter adapter) {
        // Kept so notifyGridView can refresh it after a cropped photo is inserted.
        imageAdapter = adapter;
        gv_images.setAdapter(adapter);
    }

    @Override
    public void notifyGridView() {
        // imageAdapter is set only by initImageGridView, which in apply-support mode runs only
        // after the service list has arrived.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateData(int position) {
        // Lowers only the count that drives the photo limit and the file names; the logs below
        // compare it with the list size.
        contactBuyerPostBean.setImageCount(contactBuyerPostBean.getImageCount() - 1);

        Log.d(TAG, "imageDatas size equal ? : " + (imageDatas.size() == contactBuyerPostBean.getImageCount()));
        Log.d(TAG, "imageDatas size : " + imageDatas.size());
        Log.d(TAG, "demandPostBean.count : " + contactBuyerPostBean.getImageCount());
        Log.d(TAG, "imageDatas data : " + imageDatas);
    }

    @Override
    public void onClick(View v) {
        // This fragment listens both for its own button and back arrow and for the three items in
        // the photo options popup.
        switch (v.getId()) {
            case R.id.bt_demand_contact_send:
                // Posting happens only when validation succeeded and the bean was filled.
                if (getContactPostData()) {
                    presenter.postData(contactBuyerPostBean, mode);
                }
                break;
            case R.id.iv_title_back:
                activity.finishContactActivity();
                break;
            case R.id.tv_pop_Take_photo:
                takePhoto();
                closeOptionsPopupWindow();
                break;
            case R.id.tv_pop_choose_photos:
                pickPhoto();
                closeOptionsPopupWindow();
                break;
            case R.id.tv_pop_cancel:
                closeOptionsPopupWindow();
                break;
        }
    }

    @Override
    public void addDemandPostImage() {
        showOptionsPopupWindow();
    }

    private void showOptionsPopupWindow() {
        // The options popup is built once and reused; its three items send clicks to onClick
        // above.
        if (pw_options == null) {
            View view = layoutInflater.inflate(R.layout.buy_demand_post_option_popup, null, false);
            TextView tv_take = (TextView) view.findViewById(R.id.tv_pop_Take_photo);
            TextView tv_choose = (TextView) view.findViewById(R.id.tv_pop_choose_photos);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_pop_cancel);

            tv_take.setOnClickListener(this);
            tv_choose.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);

            // A focusable popup receives key and outside-touch events, so back or an outside tap
            // closes it.
            pw_options = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pw_options.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Dismissing by any route restores full opacity, undoing the 0.5 dim applied before
            // showing.
            pw_options.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    changeWindowAlpha(1f);
                }
            });

            // A touch that reaches the popup root closes the popup; returning false leaves the
            // event unconsumed.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (pw_options.isShowing()) {
                        pw_options.dismiss();
                    }
                    return false;
                }
            });
        }
        changeWindowAlpha(0.5f);
        // bt_send supplies only the window token; Gravity.BOTTOM places the popup at the bottom of
        // the window.
        pw_options.showAtLocation(bt_send, Gravity.BOTTOM, 0, 0);
    }

    private void closeOptionsPopupWindow() {
        // Does nothing when the popup was never built or is already hidden.
        if (pw_options != null && pw_options.isShowing()) {
            pw_options.dismiss();
        }
    }

    private void closeSoftkeyboard() {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    private void pickPhoto() {
        // Same limit as takePhoto: once the count reaches MAX_PHOTOS_NUM a toast is shown and
        // nothing opens.
        if (contactBuyerPostBean.getImageCount() >= BuyDemandPostBean.MAX_PHOTOS_NUM) {
            UIUtils.makeToast("上传图片已超过上限。");
            return;
        }
        // Picking from the gallery is handed to the host activity's fragment at index 2.
        activity.switchFragmentInit(2);

    }

    private void takePhoto() {
        if (contactBuyerPostBean.getImageCount() >= BuyDemandPostBean.MAX_PHOTOS_NUM) {
            UIUtils.makeToast("上传图片已超过上限。");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        File file;
        // External storage is used when it is mounted and StorageUtil reports at least 20;
        // otherwise the app files directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && StorageUtil.getAvailableExternalMemorySize() >= 20) {
            file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            file = new File(activity.getFilesDir() + DOWNLOAD_FILE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            new File(file, TAKE_PHOTO_IMAGE_NAME + contactBuyerPostBean.getImageCount() + IMAGE_SUFFIX);
        }

        // The camera writes to the take file named by the current count, and onActivityResult
        // rebuilds the same name.
        Uri uri = Uri.fromFile(new File(file, TAKE_PHOTO_IMAGE_NAME + contactBuyerPostBean.getImageCount() + IMAGE_SUFFIX));
        intent.putExtra("orientation", 0);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }


    /**
     * Request codes that tell the camera step and the crop step apart in onActivityResult.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 1001;
    private static final int REQUEST_CODE_CROP_PHOTO = 1002;

    private void cropPhoto(Uri uri) {
        Log.d(TAG, "cropPhoto 1");

        // Generic crop action; the cropped JPEG goes to the crop file with the same count index as
        // the capture.
        Intent intent = new Intent("com.android.camera.action.CROP");
        File file;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && StorageUtil.getAvailableExternalMemorySize() >= 20) {
            file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
        } else {
            file = new File(activity.getFilesDir() + DOWNLOAD_FILE_PATH);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        // The count is still unchanged here, so capture and crop share an index, e.g. count 0
        // gives take0 and crop0.
        File typeFile = new File(file, CROP_PHOTO_IMAGE_NAME + contactBuyerPostBean.getImageCount() + IMAGE_SUFFIX);
        Log.d(TAG, "cropPhoto 2");

        Uri uri1 = Uri.fromFile(typeFile);

        intent.putExtra("orientation", 0);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri1);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        Log.d(TAG, "cropPhoto 3");
        startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two-step flow: a successful capture starts a crop, and a successful crop is decoded and
        // added to the list.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                //获取SD可用内存
                File file, typeFile;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        && StorageUtil.getAvailableExternalMemorySize() >= 10) {
                    file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
                } else {
                    file = new File(activity.getFilesDir() + DOWNLOAD_FILE_PATH);
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The capture path is rebuilt from the storage state and current count rather than
                // read from the intent, so the count must not change between capture and this
                // callback.
                typeFile = new File(file, TAKE_PHOTO_IMAGE_NAME + contactBuyerPostBean.getImageCount() + IMAGE_SUFFIX);
                // Raw captures are recorded so they can be deleted once a crop has been decoded.
                fileTakeList.add(typeFile.getAbsolutePath());

                cropPhoto(Uri.fromFile(typeFile));
            } else {
                UIUtils.makeToast("拍照取消！");
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            // A cancelled crop returns silently and leaves the capture on disk until a later crop
            // or a post clears it.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            ImageBean demandImageBean;
            Bitmap newBitmap;
            File file, typeFile;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && StorageUtil.getAvailableExternalMemorySize() >= 20) {
                file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
            } else {
                file = new File(activity.getFilesDir() + DOWNLOAD_FILE_PATH);
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            // The crop path uses the count from before the increment below.
            typeFile = new File(file, CROP_PHOTO_IMAGE_NAME + contactBuyerPostBean.getImageCount() + IMAGE_SUFFIX);

            // The count is raised before decoding and lowered again on failure, e.g. count 3 reads
            // crop3, becomes 4, and drops back to 3 if the decode returns null.
            contactBuyerPostBean.setImageCount(contactBuyerPostBean.getImageCount() + 1);

            demandImageBean = new ImageBean();

            Bitmap ofImageBitmap = null;
            Log.d(TAG, "file path : " + typeFile.getAbsolutePath());
            ofImageBitmap = BitmapFactory.decodeFile(typeFile.getAbsolutePath());
            if (ofImageBitmap == null) {
                contactBuyerPostBean.setImageCount(contactBuyerPostBean.getImageCount() - 1);
                UIUtils.makeToast("裁剪图片失败！");
                return;
            }
            Log.d(TAG, "bitmap : " + ofImageBitmap.toString());
            // The ImageLoader.comp result overwrites the crop file at quality 100 and becomes the
            // bean's bitmap; the decoded bitmap is recycled only after that save.
            newBitmap = ImageLoader.comp(ofImageBitmap);
            BitmapUtils.savePicToSdcard(newBitmap, typeFile, 100);
            ofImageBitmap.recycle();

            // The bean is inserted first and filled afterwards; it is the same object, so the
            // adapter sees the fields set below when the presenter refreshes the grid.
            addImage(demandImageBean, imageDatas);
            demandImageBean.setImagePath(typeFile.getAbsolutePath());
            demandImageBean.setImage(newBitmap);
            demandImageBean.setFlag(-1);
            Log.d(TAG, "image bean : " + demandImageBean);
            presenter.notifyGridView();

            Log.d(TAG, fileTakeList.toString());

            // Removes every recorded capture once its crop has been stored.
            for (String path : fileTakeList) {
                File f = new File(path);
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

    private void addImage(ImageBean imageBean, List<ImageBean> list) {
        // Inserts just before the last element, e.g. [A, X] plus B gives [A, B, X]; an empty list
        // would give index -1 and throw, so the list needs at least one entry.
        list.add(list.size() - 1, imageBean);
    }

    @Override
    public void onImageClicked(List<ImageBean> listData, int position) {
        showImageDisplayPopupWindow(listData, position);
    }

    private void showImageDisplayPopupWindow(final List<ImageBean> listData, int currentPosition) {
        // A new full-screen viewer popup is built on every image tap.
        View view1 = layoutInflater.inflate(R.layout.buy_demand_post_photo_popup, null, false);

        ViewPager viewPager = (ViewPager) view1.findViewById(R.id.vp_photos);
        ImageView photoBack = (ImageView) view1.findViewById(R.id.iv_title_back);
        final TextView tv_page = (TextView) view1.findViewById(R.id.tv_title_name);
        // Height is the screen height minus the status bar, both taken from the base fragment.
        pw_photoWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - statusBarHeight);
        pw_photoWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        pw_photoWindow.setFocusable(true);

        pw_photoWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(listData, layoutInflater);

        viewPager.setAdapter(imagePagerAdapter);
        // Negative positions are clamped to the first page.
        viewPager.setCurrentItem(currentPosition <= 0 ? 0 : currentPosition);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Counts size minus one, leaving out the last entry that addImage keeps at the
                // end, e.g. 3 photos in a list of 4 show page 2 as "2/3".
                tv_page.setText((position + 1) + "/" + (listData.size() - 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        photoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_photoWindow.dismiss();
            }
        });
    }

    /**
     * Returns false on an empty subject or message, on no selected service in apply-support mode,
     * or on a cover that cannot be parsed as a URL; otherwise fills the post bean and returns
     * true.
     */
    private boolean getContactPostData() {
        String subject = et_subject.getText().toString().trim();
        String message = et_message.getText().toString().trim();

        // Values are trimmed first, so input made only of whitespace counts as empty.
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(message)) {
            UIUtils.makeToast("Subject or Messages can't be empty!");
            return false;
        } else {
            contactBuyerPostBean.setSubject(subject);
            contactBuyerPostBean.setContent(message);
            // The shared image list itself is handed to the bean.
            contactBuyerPostBean.setImagesData(imageDatas);
            UserInfoBean mInfoBean = activity.getUserInfoBean();
            contactBuyerPostBean.setFromUserId(mInfoBean.getId());
            contactBuyerPostBean.setFromUserName(mInfoBean.getUserName());

            // The recipient is set again for each mode; in main mode it comes from the parsed
            // demand bean.
            if (isFromInquiry && mode == MODE_FROM_INQUIRY) {
                contactBuyerPostBean.setToUserId(Integer.parseInt(supplierUserId));
                contactBuyerPostBean.setToUserName(supplierUserName);
            } else if (mode == MODE_FROM_QUOTE_PUBLISHED || mode == MODE_FROM_QUOTE_RECEIVED) {
                contactBuyerPostBean.setToUserId(quoteBuyerUserId);
                contactBuyerPostBean.setToUserName(quoteBuyerUserName);
            } else if (mode == MODE_FROM_QUOTE_APPLY_SUPPORT) {
                contactBuyerPostBean.setToUserId(quoteBuyerUserId);
                contactBuyerPostBean.setToUserName(quoteBuyerUserName);

                contactBuyerPostBean.setBuyId(buyId);
                contactBuyerPostBean.setQuoteId(quoteId);
            } else if (mode == MODE_FROM_MAIN) {
                contactBuyerPostBean.setToUserId(buyDemandBean.getUserId());
                contactBuyerPostBean.setToUserName(buyDemandBean.getUserName());
            }

            //Goods Json Array
            String productName = null;
            String productCover = null;
            if (isFromInquiry && mode == MODE_FROM_INQUIRY) {
                productName = this.productName;
                productCover = TextUtils.isEmpty(thumbUrl) ? originalUrl : thumbUrl;
            } else if (mode == MODE_FROM_QUOTE_PUBLISHED || mode == MODE_FROM_QUOTE_RECEIVED) {
                productName = this.productName;
                productCover = quoteProductIcon;
            } else if (mode == MODE_FROM_QUOTE_APPLY_SUPPORT) {
                productName = this.productName;
                productCover = quoteProductIcon;
            } else if (mode == MODE_FROM_MAIN) {
                productName = buyDemandBean.getProductName();
                productCover = buyDemandBean.getCoverImg();
            }

            // Apply-support needs at least one ticked service; the ids are stored as the
            // comma-joined recipient list.
            if(mode == MODE_FROM_QUOTE_APPLY_SUPPORT){
                String supportServiceInfo = getSupportServiceInfo();
                if(TextUtils.isEmpty(supportServiceInfo)){
                    displayToast("Please select support service.");
                    return false;
                }else{
                    contactBuyerPostBean.setToUserIds(supportServiceInfo);
                }
            }

            // Builds the goods array by hand as single-quoted pseudo-JSON with a fixed goodsId of
            // '0'. Backslashes and single quotes in values are escaped.
            StringBuilder jsonArray = new StringBuilder("[{'goodsId':'0','goodsName':");
            // A null name turns into the text 'null' through string concatenation; a name It's is
            // written as 'It\'s'.
            jsonArray.append("'" + escapeQuoted(productName) + "'");

            jsonArray.append(",'goodsLogo':");
            // A cover URL keeps only its path, so the host and query are dropped and just a part
            // such as /img/a.jpg is kept; an empty path becomes an empty string.
            if (productCover != null) {
                try {
                    // A cover with no protocol throws MalformedURLException, which shows a toast
                    // and stops the send.
                    URL url = new URL(productCover);
                    String path = String.valueOf(url.getPath());
                    if (!TextUtils.isEmpty(path)) productCover = path;
                    else {
                        productCover = "";
                        Log.d(TAG, "coverImg is Empty ： ");
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    Log.d(TAG, "MalformedURLException ： ");
                    displayToast("Can't upload picture!");
                    return false;
                }
            }
            // E.g. name Shoes and cover path /img/a.jpg give
            // [{'goodsId':'0','goodsName':'Shoes','goodsLogo':'/img/a.jpg'}].
            jsonArray.append("'" + escapeQuoted(productCover) + "'");
            jsonArray.append("}]");
            Log.d(TAG, "GoodsJsonArray ： " + jsonArray.toString());

            contactBuyerPostBean.setGoodsJsonArray(jsonArray.toString());
        }
        return true;
    }

    @Override
    public void toPostResultPage(String resultData) {
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            // code 1 means success; a missing code or message throws JSONException and shows the
            // error toast.
            int code = jsonObject.getInt("code");
            String message = jsonObject.getString("message");
            Log.d(TAG, code + " : " + message);
            if (code == 1) {
                Intent intent = new Intent(activity, BuyDemandContactPostResultActivity.class);
                startActivity(intent);
                // The host activity is finished after the result page starts, so back does not
                // return to the form.
                activity.finish();
                UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_success));
            } else {
                UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_fail));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_error));
        }
        //上传帖子后删除拍照后的图片缓存
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                File file;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        && StorageUtil.getAvailableExternalMemorySize() >= 20) {
                    file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
                } else {
                    file = new File(activity.getFilesDir() + DOWNLOAD_FILE_PATH);
                }
                if (file.exists()) {
                    File[] files;
                    if ((files = file.listFiles()) != null) {
                        for (File f : files) {
                            if (f != null && f.exists()) {
                                f.delete();
                            }
                        }
                    }
                }
            }
        });
    }

    private static String escapeQuoted(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again, e.g. a'b\ becomes a\'b\\.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private String getSupportServiceInfo(){
        if (serviceResultBean == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Ids of the ticked services are comma-joined with the trailing comma cut off, e.g. ids 3
        // and 7 give "3,7"; none ticked gives null.
        for(ApplySupportServiceBean bean : serviceResultBean.getDataList()){
            if(bean.isSelected()){
               sb.append(bean.getId()).append(",");
            }
        }

        return sb.length()>0?sb.subSequence(0, sb.length()-1).toString():null;
    }

    @Override
    public void updateApplySupportService(ParseMultiApplySupportServiceBean serviceResultBean) {
        // The first call stores the result and builds the adapter; later calls only refresh that
        // adapter and keep the first result bean.
        if(servicesAdapter == null){
            this.serviceResultBean = serviceResultBean;
            // The click callback is empty, so tick state is read from the beans only when sending.
            servicesAdapter = new ApplySupportServiceAdapter(layoutInflater, serviceResultBean.getDataList()) {
                @Override
                public void onSupportServiceItemClicked(boolean isSelected, ApplySupportServiceBean bean) {

                }
            };
            gv_supportServices.setAdapter(servicesAdapter);
        }else{
            servicesAdapter.notifyDataSetChanged();
        }

        // In apply-support mode the message items and image grid are loaded here, and they are
        // requested again on every call.
        presenter.getKnowMessageItemsData();
        presenter.initImageGridView(imageDatas);
    }
}
