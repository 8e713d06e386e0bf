/*
 * Runs the buyer's quote form for a purchase demand: it fills the form, collects photos, checks
 * the input and posts it through DemandDetailQuoteBuyerHomePresenter. initData picks the mode from
 * the fragment arguments. A new quote parses the demand JSON and sets up the selection popups,
 * while edit mode asks the presenter for an existing quote by id and fills the fields later in
 * initEditFragmentView. Choices and typed values are written into a post bean and an image list
 * taken from the host activity, and the bean's image count also names the camera and crop files.
 * After a post answer, the result page opens and a background task empties the image directory.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.DemandDetailQuoteBuyerActivity;
import com.garterex.toafrica.activity.DemandDetailQuoteBuyerResultPageActivity;
import com.garterex.toafrica.adapter.ImagePagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ListPopupWindow;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.framework.view.UnitSelectionDialog;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerGalleryItemBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.DemandDetailQuoteBuyerHomePresenter;
import com.garterex.toafrica.view.IDemandDetailQuoteBuyerHomeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class DemandDetailQuoteBuyerHomeFragment extends BaseFragment<DemandDetailQuoteBuyerHomePresenter> implements
    IDemandDetailQuoteBuyerHomeView, View.OnClickListener, UnitSelectionDialog.OnOptionSelectedListener,
    View.OnTouchListener, DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

  private static final String TAG = DemandDetailQuoteBuyerHomeFragment.class.getSimpleName();

  /**
   * Bundle key for the boolean argument that switches the fragment between creating a new quote
   * and editing a stored one.
   */
  public static final String MODE_EDIT = "editMode";

  /**
   * File name prefix for raw camera shots, followed by the current image count and IMAGE_SUFFIX;
   * with two images the file is image_demandapp_take2.jpg.
   */
  private static final String TAKE_PHOTO_IMAGE_NAME = "image_demandapp_take";

  /**
   * Subdirectory added to either external storage or the app files directory; camera and crop
   * files go here, and toPostResultPage deletes its files.
   */
  private static final String DOWNLOAD_FILE_PATH = "/demandapp/images";

  /**
   * Request code matched in onActivityResult to tell a camera result from a crop result.
   */
  private static final int REQUEST_CODE_TAKE_PHOTO = 1001;

  private static final String IMAGE_SUFFIX = ".jpg";

  /**
   * Prefix for the cropped file, named like the camera file but with this prefix and the same
   * image count.
   */
  private static final String CROP_PHOTO_IMAGE_NAME = "image_demandapp_crop";

  private static final int REQUEST_CODE_CROP_PHOTO = 1002;

  private ImageView iv_back;

  private TextView tv_titleName;

  private TextView tv_buyerName;

  private TextView tv_productName;

  private EditText et_productName;

  private EditText et_productDetail;

  private TextView tv_shipTerms;

  private TextView tv_currentUnit;

  private TextView tv_quantityUnit;

  private EditText et_unitPrice;

  private EditText et_minOrder;

  private TextView tv_minOrderQuantityUnit;

  private TextView tv_paymentTerms;

  private EditText et_taxRate;

  private EditText et_quoteDeadline;

  private MyGridView gv_images;

  private Button bt_send;

  private View view;

  private PopupWindow pw_options;

  private PopupWindow pw_photoWindow;

  private DemandDetailQuoteBuyerActivity activity;

  private DatePicker dp_datePicker;

  /**
   * Image list taken from the host activity and shown in the grid; addImage always inserts before
   * its last entry, so the final entry keeps its place at the end.
   */
  private List<ImageBean> imageDatas;

  private ListPopupWindow pw_termsTypes;

  private ListPopupWindow pw_currencyUnits;

  private ListPopupWindow pw_paymentTypes;

  private List<String> minOrderUnits;

  private MyBaseAdapter imageAdapter;

  private UnitSelectionDialog currentUnitDialog;

  private UnitSelectionDialog orderUnitDialog;

  /**
   * Bean taken from the host activity that collects every form value; its image count limits
   * photos to six and is part of each temporary file name.
   */
  private BuyDemandQuoteBuyerDataBean quoteBuyerPostBean;

  private Calendar calendar;

  private BuyDemandDetailBean buyDemandBean;

  private AlertDialog ad_datePickAlertDialog;

  private String resultJsonData;

  private boolean isEditMode;

  private int id;

  /**
   * Quote loaded in edit mode, kept so that getQuotePostData can copy its buy id and quote id into
   * the post bean.
   */
  private BuyDemandQuoteBuyerDataBean tmpQuoteBuyerPostBean;

  private List<BuyDemandQuoteBuyerGalleryItemBean> galleryList;

  private AlertDialog ad_initImagesAlertDialog = null;

  private ProgressBar pb_initImages;

  private TextView tv_initImages;

  /**
   * Number of gallery images in the quote being edited, shown as the denominator of the progress
   * text.
   */
  private int totalNum;

  private int completedNum;

  /**
   * Ids of server-side images removed in the grid, joined into a comma list when posting.
   */
  private List<Integer> deleteImageIds = new ArrayList<>();

  /**
   * Paths of raw camera shots, deleted once a crop has been decoded and saved.
   */
  private List<String> fileTakeList = new ArrayList<>();

  @Override
  protected View initView(LayoutInflater inflater, ViewGroup container) {
    // The root view is kept because the photo viewer popup is shown relative to it.
    view = inflater.inflate(R.layout.buy_demand_quote_buyer_home_fragment, null, false);
    tv_titleName = (TextView) view.findViewById(R.id.tv_title_name);
    tv_titleName.setText("Quote Now");
    iv_back = (ImageView) view.findViewById(R.id.iv_title_back);
    iv_back.setOnClickListener(this);
    tv_buyerName = (TextView) view.findViewById(R.id.tv_demand_quote_buyer_name);
    tv_productName = (TextView) view.findViewById(R.id.tv_demand_quote_product_name);
    et_productName = (EditText) view.findViewById(R.id.et_demand_quote_product_name);
    et_productDetail = (EditText) view.findViewById(R.id.et_demand_quote_product_detail);
    tv_shipTerms = (TextView) view.findViewById(R.id.tv_demand_quote_ship_term);
    tv_shipTerms.setOnClickListener(this);
    et_unitPrice = (EditText) view.findViewById(R.id.et_quote_post_expected_price);
    tv_currentUnit = (TextView) view.findViewById(R.id.tv_quote_post_expected_curreny_unit);
    tv_currentUnit.setOnClickListener(this);
    tv_quantityUnit = (TextView) view.findViewById(R.id.tv_quote_post_expected_quantity_unit);
    tv_quantityUnit.setOnClickListener(this);
    et_minOrder = (EditText) view.findViewById(R.id.et_quote_post_min_order);
    tv_minOrderQuantityUnit = (TextView) view.findViewById(R.id.tv_quote_post_expected_min_order_unit);
    tv_minOrderQuantityUnit.setOnClickListener(this);
    tv_paymentTerms = (TextView) view.findViewById(R.id.tv_quote_post_payment_term);
    tv_paymentTerms.setOnClickListener(this);
    et_taxRate = (EditText) view.findViewById(R.id.et_quote_post_tax_rate);
    et_quoteDeadline = (EditText) view.findViewById(R.id.et_demand_post_expired_time);
    // The deadline field is set only through the date picker: onTouch opens the dialog and
    // consumes the touch.
    et_quoteDeadline.setClickable(true);
    et_quoteDeadline.setOnTouchListener(this);
    gv_images = (MyGridView) view.findViewById(R.id.gv_demand_contact_images);
    bt_send = (Button) view.findViewById(R.id.bt_demand_contact_send);
    bt_send.setOnClickListener(this);
    return view;
  }

  @Override
  protected void initData() {
    super.initData();
    activity = (DemandDetailQuoteBuyerActivity) getActivity();
    // The post bean and image list must be set before the presenter is built, because the grid
    // setup and the later callbacks use them.
    quoteBuyerPostBean = activity.getContactPostBean();
    imageDatas = activity.getImageDatas();
    presenter = new DemandDetailQuoteBuyerHomePresenter(this, LayoutInflater.from(activity));
    Bundle bundle = getArguments();
    resultJsonData = bundle.getString("demand_result_data");
    isEditMode = bundle.getBoolean(MODE_EDIT);
    // A new quote has the demand JSON in the arguments, so the buyer name, product and popups can
    // be filled right away.
    if (!isEditMode) {
      buyDemandBean = presenter.parseResultJsonData(resultJsonData);
      presenter.initFragmentView(buyDemandBean);
      presenter.initImageGridView(imageDatas);
      presenter.initPopupWindow();
    } else {
      // The id is stored as a long in the arguments and narrowed to int; the form fields are
      // filled later through initEditFragmentView.
      id = (int) bundle.getLong("id");
      presenter.getQuoteDetailData(id);
      presenter.initImageGridView(imageDatas);
    }
    // Built last because the dialog builder needs the activity set a few lines above.
    initDatePickDialog();
  }

  @Override
  public void initFragmentView(BuyDemandDetailBean bean) {
    tv_buyerName.setText(bean.getUserName());
    tv_productName.setText(bean.getProductName());
  }

  @Override
  public void initEditFragmentView(BuyDemandQuoteBuyerDataBean dataBean) {
    // Kept so that submitting can reuse this quote's id and buy id.
    tmpQuoteBuyerPostBean = dataBean;
    tv_buyerName.setText(dataBean.getBuyName() + " (" + dataBean.getBuyCountry() + ")");
    tv_productName.setText(dataBean.getProductName());
    et_productName.setText(dataBean.getProductName());
    et_productDetail.setText(dataBean.getProductDetails());
    tv_shipTerms.setText(dataBean.getShipTermsType());
    // Numbers are turned into text by concatenation, so a price of 12.5 shows as "12.5".
    et_unitPrice.setText(dataBean.getShipTermsPrice() + "");
    tv_currentUnit.setText(dataBean.getShipTermsCurrencyUnit());
    tv_quantityUnit.setText(dataBean.getShipTermsQuantityUnit());
    et_minOrder.setText(dataBean.getMinOrder() + "");
    tv_minOrderQuantityUnit.setText(dataBean.getMinOrderUnit());
    tv_paymentTerms.setText(dataBean.getPaymentTerms());
    et_taxRate.setText(dataBean.getDepositRate());
    // keep only the date part of the expired time
    et_quoteDeadline.setText(
        dataBean.getExpiredTime().substring(0, dataBean.getExpiredTime().indexOf(' ')));
  }

  @Override
  public void setEditImgNum(List<BuyDemandQuoteBuyerGalleryItemBean> beanList) {
    // A null gallery counts as zero images.
    this.galleryList = beanList;
    if (galleryList != null) {
      totalNum = galleryList.size();
    } else {
      totalNum = 0;
    }
  }

  public void initDatePickDialog() {
    // Calendar months are zero-based, and the same zero-based value is passed to DatePicker.init.
    calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int montOfYear = calendar.get(Calendar.MONTH);
    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    View datePickView = layoutInflater.inflate(R.layout.date_pick, null, false);
    dp_datePicker = (DatePicker) datePickView.findViewById(R.id.dp_date);
    dp_datePicker.init(year, montOfYear, dayOfMonth, null);
    builder.setView(datePickView);
    // This fragment handles both buttons in onClick(DialogInterface, int), which tells them apart
    // by the which value.
    builder.setPositiveButton(R.string.demand_post_date_positive, this);
    builder.setNegativeButton(R.string.demand_post_date_negative, this);
    ad_datePickAlertDialog = builder.create();
  }

  /**
   * Creates each dialog only once, so repeated calls keep the existing dialogs; onOk tells them
   * apart by identity. Both dialogs show the same minOrderUnits list.
   */
  private void initUnitSelectDialog() {
    if (currentUnitDialog == null) {
      currentUnitDialog = new UnitSelectionDialog(getActivity(), layoutInflater, minOrderUnits);
      currentUnitDialog.setOptionSelectedListener(this);
    }
    if (orderUnitDialog == null) {
      orderUnitDialog = new UnitSelectionDialog(getActivity(), layoutInflater, minOrderUnits);
      orderUnitDialog.setOptionSelectedListener(this);
    }
  }

  @Override
  public void initPopupWindow(List<String> minOrderUnits, final List<String> shipTermsType,
      final List<String> currenCyUnits, final List<String> paymentType) {
    // Must be stored before initUnitSelectDialog, which passes this list to both dialogs.
    this.minOrderUnits = minOrderUnits;
    initUnitSelectDialog();
    View.inflate(getContext(), R.layout.buy_demand_post_popup, null);
    View.inflate(getContext(), R.layout.buy_demand_post_popup, null);
    // The ship terms list is half the screen wide; picking an item writes the value both to the
    // post bean and to the label.
    pw_termsTypes = new ListPopupWindow(tv_shipTerms, R.id.lv_demand_post_unit, layoutInflater,
        UIUtils.getScreenWidth(getContext()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT,
        shipTermsType) {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, View view, int position,
          long id) {
        String type = shipTermsType.get(position);
        quoteBuyerPostBean.setShipTermsType(type);
        tv_shipTerms.setText(type);
      }
    };
    View.inflate(getContext(), R.layout.buy_demand_post_popup, null);
    // The currency list is a third of the screen wide and updates the bean's currency unit along
    // with the label.
    pw_currencyUnits = new ListPopupWindow(tv_currentUnit, R.id.lv_demand_post_unit, layoutInflater,
        UIUtils.getScreenWidth(getContext()) / 3, ViewGroup.LayoutParams.WRAP_CONTENT,
        currenCyUnits) {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, View view, int position,
          long id) {
        String type = currenCyUnits.get(position);
        quoteBuyerPostBean.setShipTermsCurrencyUnit(type);
        tv_currentUnit.setText(type);
      }
    };
    View.inflate(getContext(), R.layout.buy_demand_post_popup, null);
    // The payment terms list works the same way as the others and sets the bean's payment terms.
    pw_paymentTypes = new ListPopupWindow(tv_paymentTerms, R.id.lv_demand_post_unit, layoutInflater,
        UIUtils.getScreenWidth(getContext()) / 3, ViewGroup.LayoutParams.WRAP_CONTENT,
        paymentType) {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, View view, int position,
          long id) {
        String type = paymentType.get(position);
        quoteBuyerPostBean.setPaymentTerms(type);
        tv_paymentTerms.setText(type);
      }
    };
  }

  /**
   * Toggles the popup, so a second tap on the same anchor closes it. Callers pass the anchor
   * height as yOff.
   */
  private void showPopupwindow(PopupWindow pw, View anchor, int xOff, int yOff) {
    if (pw.isShowing()) {
      pw.dismiss();
    } else {
      pw.showAsDropDown(anchor, xOff, yOff);
    }
  }

  @Override
  public void initImageGridView(MyBaseAdapter adapter) {
    this.imageAdapter = adapter;
    gv_images.setAdapter(imageAdapter);
  }

  @Override
  public void notifyGridView() {
    // Needs initImageGridView to have run first, since the adapter comes from there.
    imageAdapter.notifyDataSetChanged();
  }

  @Override
  public void updateData(int position, ImageBean imageBean) {
    // The count goes down for every removed image, whatever its flag, so file names and the
    // six-image limit follow the new count.
    quoteBuyerPostBean.setImageCount(quoteBuyerPostBean.getImageCount() - 1);
    // images already stored on the server are deleted by id when posting
    if (imageBean.getFlag() == 1) {
      deleteImageIds.add(imageBean.getId());
    }
    Log.d(TAG, "imageDatas size equal ? : "
        + (imageDatas.size() == quoteBuyerPostBean.getImageCount()));
    Log.d(TAG, "imageDatas size : " + imageDatas.size());
    Log.d(TAG, "demandPostBean.count : " + quoteBuyerPostBean.getImageCount());
    Log.d(TAG, "imageDatas data : " + imageDatas);
  }

  @Override
  public void onClick(View v) {
    // One handler serves the title back button, the form labels, the send button and the rows of
    // the photo options popup.
    switch (v.getId()) {
      case R.id.iv_title_back:
        activity.finishContactActivity();
        break;
      case R.id.tv_demand_quote_ship_term:
        showPopupwindow(pw_termsTypes, tv_shipTerms, 0, tv_shipTerms.getHeight());
        break;
      case R.id.tv_quote_post_expected_min_order_unit:
        orderUnitDialog.show();
        break;
      case R.id.tv_quote_post_payment_term:
        showPopupwindow(pw_paymentTypes, tv_paymentTerms, 0, tv_paymentTerms.getHeight());
        break;
      case R.id.tv_quote_post_expected_curreny_unit:
        showPopupwindow(pw_currencyUnits, tv_currentUnit, 0, tv_currentUnit.getHeight());
        break;
      case R.id.tv_quote_post_expected_quantity_unit:
        currentUnitDialog.show();
        break;
      case R.id.bt_demand_contact_send:
        // A false result means a toast has already named the first bad field, and nothing is
        // posted.
        boolean getDataResult = getQuotePostData();
        if (!getDataResult) {
          return;
        }
        // The mode chosen in initData decides between a new post and an update of the loaded
        // quote.
        if (!isEditMode) {
          presenter.postData(quoteBuyerPostBean);
        } else {
          presenter.postEditData(quoteBuyerPostBean);
        }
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
      default:
        break;
    }
  }

  @Override
  public void addDemandPostImage() {
    showOptionsPopupWindow();
  }

  private void showOptionsPopupWindow() {
    // Built on first use and reused afterwards, so its listeners are attached only once.
    if (pw_options == null) {
      View optionsView = layoutInflater.inflate(R.layout.buy_demand_post_option_popup, null,
          false);
      TextView tv_takePhoto = (TextView) optionsView.findViewById(R.id.tv_pop_Take_photo);
      TextView tv_pickPhotoes = (TextView) optionsView.findViewById(R.id.tv_pop_choose_photos);
      TextView tv_cancel = (TextView) optionsView.findViewById(R.id.tv_pop_cancel);
      tv_takePhoto.setOnClickListener(this);
      tv_pickPhotoes.setOnClickListener(this);
      tv_cancel.setOnClickListener(this);
      pw_options = new PopupWindow(optionsView, WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.WRAP_CONTENT, true);
      // The popup gets a transparent background drawable; the dimming of the screen behind it
      // comes from changeWindowAlpha.
      pw_options.setBackgroundDrawable(new ColorDrawable(0x00000000));
      pw_options.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          // Any dismissal restores full window opacity, undoing the 0.5 set when the popup is
          // shown.
          changeWindowAlpha(1.0f);
        }
      });
      optionsView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (pw_options.isShowing()) {
            pw_options.dismiss();
          }
          // Returning false leaves the touch unconsumed, so the option rows still get their clicks
          // after the popup is dismissed.
          return false;
        }
      });
    }
    changeWindowAlpha(0.5f);
    pw_options.showAtLocation(bt_send, Gravity.BOTTOM, 0, 0);
  }

  private void closeOptionsPopupWindow() {
    if (pw_options != null && pw_options.isShowing()) {
      pw_options.dismiss();
    }
  }

  private void closeSoftkeyboard() {
    InputMethodManager imm = (InputMethodManager) activity
        .getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  private void pickPhoto() {
    // Stops at six images, counted by the bean's image count, not by the size of the image list.
    if (quoteBuyerPostBean.getImageCount() >= 6) {
      UIUtils.makeToast("上传图片已超过上限。");
      return;
    }
    // Picking from the gallery is handed over to the host activity.
    activity.switchFragmentInit(2);
  }

  private void takePhoto() {
    if (quoteBuyerPostBean.getImageCount() >= 6) {
      UIUtils.makeToast("上传图片已超过上限。");
      return;
    }
    // The single-top flag is set on the capture intent itself.
    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    takePhotoIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    File saveFile;
    // External storage is used only when it is mounted and reports at least 20 free. Otherwise the
    // app files directory is used. The same choice is repeated in cropPhoto, onActivityResult and
    // the cleanup task, and all of them must pick the same directory, or the files written in one
    // step are not found in the next.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        && StorageUtil.getAvailableExternalMemorySize() >= 20L) {
      saveFile = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
      if (!saveFile.exists()) {
        saveFile.mkdirs();
      }
    } else {
      saveFile = new File(activity.getFilesDir() + DOWNLOAD_FILE_PATH);
      if (!saveFile.exists()) {
        saveFile.mkdirs();
      }
      new File(saveFile,
          TAKE_PHOTO_IMAGE_NAME + quoteBuyerPostBean.getImageCount() + IMAGE_SUFFIX);
    }
    // The name uses the current image count, and onActivityResult builds the same name, so the
    // count must not change between the capture and its result.
    Uri uri = Uri.fromFile(
        new File(saveFile,
            TAKE_PHOTO_IMAGE_NAME + quoteBuyerPostBean.getImageCount() + IMAGE_SUFFIX));
    takePhotoIntent.putExtra("orientation", 0);
    // With EXTRA_OUTPUT the camera writes the full image to this file, and onActivityResult reads
    // it back from the same path.
    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    startActivityForResult(takePhotoIntent, REQUEST_CODE_TAKE_PHOTO);
  }

  /**
   * Starts the crop action on the raw shot and asks for JPEG output in a crop file named with the
   * current image count; the crop result is read back under that name.
   */
  private void cropPhoto(Uri uri) {
    Log.d(TAG, "cropPhoto 1");
    Intent cropPictureIntent = new Intent("com.android.camera.action.CROP");
    File saveFile;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        && StorageUtil.getAvailableExternalMemorySize() >= 20L) {
      saveFile = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
    } else {
      saveFile = new File(activity.getFilesDir() + DOWNLOAD_FILE_PATH);
    }
    if (!saveFile.exists()) {
      saveFile.mkdirs();
    }
    File imageFile = new File(saveFile,
        CROP_PHOTO_IMAGE_NAME + quoteBuyerPostBean.getImageCount() + IMAGE_SUFFIX);
    Log.d(TAG, "cropPhoto 2");
    Uri uri2 = Uri.fromFile(imageFile);
    cropPictureIntent.putExtra("orientation", 0);
    cropPictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri2);
    // The source is the raw shot's URI passed in by onActivityResult.
    cropPictureIntent.setDataAndType(uri, "image/*");
    cropPictureIntent.putExtra("crop", "true");
    cropPictureIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    Log.d(TAG, "cropPhoto 3");
    startActivityForResult(cropPictureIntent, REQUEST_CODE_CROP_PHOTO);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUEST_CODE_TAKE_PHOTO:
        // -1 is Activity.RESULT_OK; any other result counts as cancelled, and no crop starts.
        if (resultCode != -1) {
          UIUtils.makeToast("拍照取消！");
          return;
        }
        File saveFile;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            && StorageUtil.getAvailableExternalMemorySize() >= 20L) {
          saveFile = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
        } else {
          saveFile = new File(activity.getFilesDir() + DOWNLOAD_FILE_PATH);
        }
        if (!saveFile.exists()) {
          saveFile.mkdirs();
        }
        File takePhotoFile = new File(saveFile,
            TAKE_PHOTO_IMAGE_NAME + quoteBuyerPostBean.getImageCount() + IMAGE_SUFFIX);
        // Recorded so that the raw shot can be deleted after the cropped image is saved.
        fileTakeList.add(takePhotoFile.getAbsolutePath());
        cropPhoto(Uri.fromFile(takePhotoFile));
        break;
      case REQUEST_CODE_CROP_PHOTO:
        // A cancelled crop leaves the image count and the list unchanged.
        if (resultCode != -1) {
          return;
        }
        File saveFile2;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            && StorageUtil.getAvailableExternalMemorySize() >= 20L) {
          saveFile2 = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
        } else {
          saveFile2 = new File(activity.getFilesDir() + DOWNLOAD_FILE_PATH);
        }
        if (!saveFile2.exists()) {
          saveFile2.mkdirs();
        }
        File corpPhotoFile = new File(saveFile2,
            CROP_PHOTO_IMAGE_NAME + quoteBuyerPostBean.getImageCount() + IMAGE_SUFFIX);

        // The count is raised before decoding and lowered again if decoding fails, so 2 goes to 3
        // and back to 2 on failure. The file name was built from the count before the increment.
        quoteBuyerPostBean.setImageCount(quoteBuyerPostBean.getImageCount() + 1);
        ImageBean imageBean = new ImageBean();
        Log.d(TAG, "file path : " + corpPhotoFile.getAbsolutePath());
        Bitmap bitmap = BitmapFactory.decodeFile(corpPhotoFile.getAbsolutePath());
        if (bitmap == null) {
          quoteBuyerPostBean.setImageCount(quoteBuyerPostBean.getImageCount() - 1);
          UIUtils.makeToast("裁剪图片失败！");
          return;
        }
        Log.d(TAG, "bitmap : " + bitmap.toString());
        // The compressed bitmap is written over the crop file at quality 100 and kept in the bean;
        // only the decoded original is recycled.
        Bitmap resultBitmap = ImageLoader.comp(bitmap);
        BitmapUtils.savePicToSdcard(resultBitmap, corpPhotoFile, 100);
        bitmap.recycle();
        // The bean is inserted before its fields are set; it is the same object, so the grid shows
        // the filled fields after notifyGridView.
        addImage(imageBean, imageDatas);
        imageBean.setImagePath(corpPhotoFile.getAbsolutePath());
        imageBean.setImage(resultBitmap);
        // Flag -1 marks a local image, unlike flag 1, which updateData treats as stored on the
        // server.
        imageBean.setFlag(-1);
        Log.d(TAG, "image bean : " + imageBean);
        presenter.notifyGridView();
        Log.d(TAG, fileTakeList.toString());
        // the uncropped camera shots are no longer needed
        for (String takeFilePath : fileTakeList) {
          // Earlier paths stay in the list; the exists check skips files that were already
          // deleted.
          File file = new File(takeFilePath);
          if (file.exists()) {
            file.delete();
          }
        }
        break;
      default:
        break;
    }
  }

  private void addImage(ImageBean imageBean, List<ImageBean> imageDatas) {
    // Inserts before the last entry: [a, b, X] becomes [a, b, new, X]. The list must hold at least
    // one entry, or the index is -1 and add throws.
    imageDatas.add(imageDatas.size() - 1, imageBean);
  }

  @Override
  public void onImageClicked(List<ImageBean> imageDatas, int position) {
    showImageDisplayPopupWindow(imageDatas, position);
  }

  private void showImageDisplayPopupWindow(List<ImageBean> imageDatas, int position) {
    // A new popup and adapter are built on every image click, showing the list passed in.
    final List<ImageBean> listData = imageDatas;
    View photoView = layoutInflater.inflate(R.layout.buy_demand_post_photo_popup, null,
        false);
    ViewPager vp_images = (ViewPager) photoView.findViewById(R.id.vp_photos);
    ImageView iv_back = (ImageView) photoView.findViewById(R.id.iv_title_back);
    final TextView tv_page = (TextView) photoView.findViewById(R.id.tv_title_name);
    // Full width, and the screen height minus the status bar height, both from the base fragment.
    pw_photoWindow = new PopupWindow(photoView, WindowManager.LayoutParams.MATCH_PARENT,
        screenHeight - statusBarHeight);
    pw_photoWindow.setBackgroundDrawable(new ColorDrawable(0xff000000));
    pw_photoWindow.setFocusable(true);
    pw_photoWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    ImagePagerAdapter adapter = new ImagePagerAdapter(listData, layoutInflater);
    vp_images.setAdapter(adapter);
    // A negative position is clamped to the first page.
    vp_images.setCurrentItem(position <= 0 ? 0 : position);
    vp_images.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // The total shown is one less than the list size; with four entries, page index 1 reads
        // "2/3". The label changes only on page changes.
        tv_page.setText((position + 1) + "/" + (listData.size() - 1));
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    iv_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pw_photoWindow.dismiss();
      }
    });
  }

  /**
   * Checks the fields in screen order and stops at the first empty or unparsable one, after
   * earlier fields have already been written into the bean.
   */
  private boolean getQuotePostData() {
    String str_productName = et_productName.getText().toString();
    if (TextUtils.isEmpty(str_productName)) {
      displayToast("Product Name cannot be empty!");
      return false;
    }
    quoteBuyerPostBean.setProductName(str_productName);

    String str_productDetail = et_productDetail.getText().toString();
    if (TextUtils.isEmpty(str_productDetail)) {
      displayToast("Product Detail cannot be empty!");
      return false;
    }
    quoteBuyerPostBean.setProductDetails(str_productDetail);

    // Values from popups and unit dialogs are taken from the labels as they stand, without any
    // check.
    String str_shipTerms = tv_shipTerms.getText().toString();
    quoteBuyerPostBean.setShipTermsType(str_shipTerms);

    String str_unitPrice = et_unitPrice.getText().toString();
    if (TextUtils.isEmpty(str_unitPrice)) {
      displayToast("Unit Price cannot be empty!");
      return false;
    }
    try {
      // "12.5" is stored as 12.5, while text such as "12,5" throws NumberFormatException and shows
      // the format toast.
      double unitPrice = Double.parseDouble(str_unitPrice);
      quoteBuyerPostBean.setShipTermsPrice(unitPrice);
    } catch (NumberFormatException e) {
      displayToast("Unit Price format is wrong!");
      return false;
    }

    String str_shipTermsCurrenacyUnit = tv_currentUnit.getText().toString();
    quoteBuyerPostBean.setShipTermsCurrencyUnit(str_shipTermsCurrenacyUnit);

    String str_shipTermQuantityUnit = tv_quantityUnit.getText().toString();
    quoteBuyerPostBean.setShipTermsQuantityUnit(str_shipTermQuantityUnit);

    String str_minOrder = et_minOrder.getText().toString();
    if (TextUtils.isEmpty(str_minOrder)) {
      displayToast("Min Order cannot be empty!");
      return false;
    }
    try {
      double minOrder = Double.parseDouble(str_minOrder);
      quoteBuyerPostBean.setMinOrder(minOrder);
    } catch (NumberFormatException e) {
      displayToast("Min Order format is wrong!");
      return false;
    }

    String str_minOrderUnit = tv_minOrderQuantityUnit.getText().toString();
    quoteBuyerPostBean.setMinOrderUnit(str_minOrderUnit);

    String str_paymentTerms = tv_paymentTerms.getText().toString();
    quoteBuyerPostBean.setPaymentTerms(str_paymentTerms);

    // The tax rate field is stored as the bean's deposit rate text and is only checked for being
    // empty.
    String str_depositRate = et_taxRate.getText().toString();
    if (TextUtils.isEmpty(str_depositRate)) {
      displayToast("Tax rate cannot be empty!");
      return false;
    }
    quoteBuyerPostBean.setDepositRate(str_depositRate);

    String str_expiredTime = et_quoteDeadline.getText().toString();
    if (TextUtils.isEmpty(str_expiredTime)) {
      displayToast("Expired Time cannot be empty!");
      return false;
    }
    quoteBuyerPostBean.setExpiredTime(str_expiredTime);

    // The user id and name come from the logged-in user kept in CommonConstants.
    UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();
    quoteBuyerPostBean.setUserId(userInfoBean.getId());
    quoteBuyerPostBean.setUserName(userInfoBean.getUserName());

    // A new quote takes the buy id from the parsed demand; an edit reuses the one from the loaded
    // quote.
    if (!isEditMode) {
      quoteBuyerPostBean.setBuyId(buyDemandBean.getId());
    } else {
      quoteBuyerPostBean.setBuyId(tmpQuoteBuyerPostBean.getBuyId());
    }

    if (isEditMode) {
      quoteBuyerPostBean.setId(tmpQuoteBuyerPostBean.getId());
    }

    quoteBuyerPostBean.setImagesData(imageDatas);
    // Ids are joined with commas and the trailing comma is cut, so [5, 9] becomes "5,9"; with none
    // removed, no id list is set.
    if (deleteImageIds != null && deleteImageIds.size() > 0) {
      StringBuilder sb = new StringBuilder();
      for (Integer imageId : deleteImageIds) {
        sb.append(imageId.toString()).append(",");
      }
      String imgIds = sb.substring(0, sb.length() - 1).toString();
      quoteBuyerPostBean.setImgIds(imgIds);
    }
    Log.d(TAG, "quote post data : " + quoteBuyerPostBean.toString());
    return true;
  }

  @Override
  public void toPostResultPage(String bean) {
    try {
      JSONObject jsonObject = new JSONObject(bean);
      // The response must hold "code" and "message"; if either is missing, JSONException leads to
      // the error toast.
      int code = jsonObject.getInt("code");
      String msg = jsonObject.getString("message");
      Log.d(TAG, code + " : " + msg);
      // Code 1 means success; any other code shows the failure toast and leaves the activity open.
      if (code == 1) {
        if (!isEditMode) {
          Bundle bundle = new Bundle();
          // The result page of a new quote gets the original demand JSON, while an edit only
          // passes the mode flag and reports RESULT_OK to the caller.
          bundle.putString("demand_result_data", resultJsonData);
          Intent intent = new Intent(activity, DemandDetailQuoteBuyerResultPageActivity.class);
          intent.putExtras(bundle);
          startActivity(intent);
        } else {
          Bundle bundle = new Bundle();
          bundle.putBoolean("isEditMode", isEditMode);
          Intent intent = new Intent(activity, DemandDetailQuoteBuyerResultPageActivity.class);
          intent.putExtras(bundle);
          startActivity(intent);
          activity.setResult(Activity.RESULT_OK);
        }
        // The activity closes after the result page has been started.
        activity.finish();
        UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_success));
      } else {
        UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_fail));
      }
    } catch (JSONException e) {
      e.printStackTrace();
      UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_error));
    }
    // clear the cached images in the background
    ThreadManager.getShortPool().execute(new Runnable() {
      @Override public void run() {
        File saveFile;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            && StorageUtil.getAvailableExternalMemorySize() >= 20L) {
          saveFile = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
        } else {
          saveFile = new File(activity.getFilesDir() + DOWNLOAD_FILE_PATH);
        }
        if (saveFile.exists()) {
          File[] fs = saveFile.listFiles();
          if (fs != null) {
            for (File f : fs) {
              if (f != null) {
                if (f.exists()) {
                  f.delete();
                }
              }
            }
          }
        }
      }
    });
  }

  @Override
  public void onOk(UnitSelectionDialog dialog, String unit, int index) {
    // Identity picks the target label: the quantity unit dialog sets the price quantity unit, and
    // the other sets the min order unit.
    if (dialog == currentUnitDialog) {
      tv_quantityUnit.setText(unit);
    } else if (dialog == orderUnitDialog) {
      tv_minOrderQuantityUnit.setText(unit);
    }
  }

  @Override
  public void onCancel(UnitSelectionDialog dialog) {
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Each touch-down resets the picker to today before showing it. Returning true consumes every
    // touch, so the field never takes focus or opens the keyboard.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      Calendar calendar = Calendar.getInstance();
      int year = calendar.get(Calendar.YEAR);
      int montOfYear = calendar.get(Calendar.MONTH);
      int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
      dp_datePicker.init(year, montOfYear, dayOfMonth, null);
      ad_datePickAlertDialog.show();
    }
    return true;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; only the positive button
    // writes a date.
    switch (which) {
      case -1:
        int year = dp_datePicker.getYear();
        // DatePicker months are zero-based, hence the +1. Month index 2 and day 7 become "03" and
        // "07", giving the yyyy-MM-dd text also produced by initEditFragmentView.
        int month = dp_datePicker.getMonth() + 1;
        int day = dp_datePicker.getDayOfMonth();
        String dateStrOfMonth = month + "";
        String dateStrOfDay = day + "";
        if (month < 10) {
          dateStrOfMonth = "0" + dateStrOfMonth;
        }
        if (day < 10) {
          dateStrOfDay = "0" + dateStrOfDay;
        }

        Log.d(TAG, year + "-" + month + "-" + day);
        et_quoteDeadline.setText(year + "-" + dateStrOfMonth + "-" + dateStrOfDay);
        break;
      case -2:
        break;
      default:
        break;
    }
  }

  @Override
  public void updateEditImageInitProgress(int progress) {
    Log.d(TAG, "update image progress : " + progress);
    // The views are null until showEditImageInitProgressDialog has run, so updates before that
    // only record the progress.
    if (pb_initImages != null) {
      pb_initImages.setProgress(progress);
    }
    if (tv_initImages != null) {
      tv_initImages.setText(progress + " / " + totalNum);
    }
    // Blocks whatever thread calls this for half a second on each update.
    SystemClock.sleep(500);
    completedNum = progress;
  }

  @Override
  public void dismissEditImageInitProgressDialog() {
    // Dismisses only a dialog that is still showing, then asks the presenter to clear its image
    // cache.
    if (ad_initImagesAlertDialog != null) {
      if (ad_initImagesAlertDialog.isShowing()) {
        ad_initImagesAlertDialog.dismiss();
      }
    }
    presenter.clearImageCache();
  }

  @Override
  public void showEditImageInitProgressDialog(int all) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    View alertView = layoutInflater.inflate(R.layout.buy_demand_init_edit_image_dialog, null,
        false);
    pb_initImages = (ProgressBar) alertView.findViewById(R.id.pb_init_progress);
    // The bar's maximum is the count passed in, and the text starts at "0 / all".
    pb_initImages.setMax(all);
    tv_initImages = (TextView) alertView.findViewById(R.id.tv_init_progress);
    tv_initImages.setText(0 + " / " + all);
    builder.setView(alertView);
    builder.setOnKeyListener(this);
    ad_initImagesAlertDialog = builder.show();
    // Not cancelable, so the back key cannot close the dialog; onKey only turns it into a stop
    // request to the presenter.
    ad_initImagesAlertDialog.setCancelable(false);
  }

  @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Acts on back key down only and returns false, so the key is not consumed here.
    switch (event.getAction()) {
      case KeyEvent.ACTION_DOWN:
        Log.d(TAG, "key down!");
        switch (keyCode) {
          case KeyEvent.KEYCODE_BACK:
            Log.d(TAG, "back key down!");
            presenter.stopIamgeDownlaod();
            break;
        }
        break;
      case KeyEvent.ACTION_UP:
        break;
    }
    return false;
  }

  @Override
  public List<ImageBean> getImageDatas() {
    return imageDatas;
  }

  @Override
  public BuyDemandQuoteBuyerDataBean getPostDatas() {
    return quoteBuyerPostBean;
  }
}
