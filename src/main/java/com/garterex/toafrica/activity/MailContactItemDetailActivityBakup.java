/*
 * Shows one inbox or outbox message in detail and, for inbox messages, lets the user open a reply
 * screen. The launching intent supplies the message id, category and bean, and initData passes the
 * id and category to MailContactItemDetailPresenter to load the message. Once a bean reaches
 * updateMailContactInOutBoxItemDetailView, parseInfo fills the shared fields productName,
 * productLogo, imagUrlList and msgFocusList from the bean's JSON and focus strings.
 * updateNormalInfo and updateDetailInfo then read those fields to fill the header, the HTML body,
 * the product block and the picture grid. A reply opens MailContactItemDetailReplyActivity for a
 * result, and any result that comes back closes this screen.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MailContactPictureListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.presenter.MailContactItemDetailPresenter;
import com.garterex.toafrica.view.IMailContactItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailContactItemDetailActivityBakup extends BaseFragmentActivity<MailContactItemDetailPresenter> implements IMailContactItemView, View.OnClickListener {

    /**
     * Category values compared against the "category" extra; a missing extra reads as 0 and so is
     * treated as inbox.
     */
    public static final int MAIL_CONTACT_INBOX = 0;
    public static final int MAIL_CONTACT_OUTBOX = 1;

    /**
     * Request code for the reply screen; onActivityResult matches it to pass the reply outcome on
     * to this screen's caller.
     */
    public static final int REQUEST_CODE_INBOX_REPLY = 10001;
    /**
     * Result codes shared with the reply screen, which sets RESULT_CODE_REPLY_SEND after a
     * successful post.
     */
    public static final int RESULT_CODE_REPLY_SEND = 20001;
    public static final int RESULT_CODE_REPLY_NOT_SEND = 20002;

    private static final String TAG = MailContactItemDetailActivityBakup.class.getSimpleName();

    private TextView tv_titleFromTo;
    private TextView tv_userName;
    private TextView tv_date;
    private TextView tv_subject;
    private WebView wv_content;
    private ImageView iv_back;

    private LinearLayout ll_detailWholeContainer;
    private LinearLayout ll_detailPart1Container;
    private LinearLayout ll_detailPart2Container;
    private ImageView iv_detailProductLogo;
    private TextView tv_detailProductName;
    private TextView tv_detailUserName;
    private TextView tv_detailMsgFocusTitle;
    private TextView tv_detailMsgFocus;
    private GridView gv_detailPics;
    private MailContactPictureListAdapter adapter;

    private TextView tv_reply;

    private int itemId;

    private int mailCategory = MAIL_CONTACT_INBOX;

    /**
     * Base URL placed in front of attachment and product logo paths in parseInfo; it arrives
     * through setUrlPrefix, and if that has not run yet, Java string concatenation puts the text
     * null in front of the path.
     */
    private String attachmentUrlPrefix;

    private MailContactBoxListItemBean itemBean;

    /**
     * Filled by parseInfo and read by updateDetailInfo, by the grid adapter built on this same
     * list object, and by the full-size image viewer.
     */
    private List<String> imagUrlList = new ArrayList<>();
    private List<String> msgFocusList = new ArrayList<>();
    private String productLogo;
    private String productName;



    public String getAttachmentUrlPrefix() {
        return attachmentUrlPrefix;
    }

    public void setAttachmentUrlPrefix(String attachmentUrlPrefix) {
        this.attachmentUrlPrefix = attachmentUrlPrefix;
    }


    @Override
    protected void initFragmentView() {

    }

    @Override
    protected void initInfo() {
        // getExtras must not return null here; a missing "id" or "category" reads as 0, so an
        // absent category behaves as MAIL_CONTACT_INBOX.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        itemId = bundle.getInt("id");
        mailCategory = bundle.getInt("category");
        itemBean = bundle.getParcelable("data");
    }

    @Override
    protected void initTitleView() {
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
    }

    /**
     * The title, reply button and From/To label depend on mailCategory, so initInfo must already
     * have set it; a category other than 0 or 1 leaves all three untouched.
     */
    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.mail_contact_inbox_detail_activity);

        initSharedPreferences();
        initTitleView();

        tv_titleFromTo = (TextView) findViewById(R.id.tv_mail_contact_title_from);
        tv_userName = (TextView) findViewById(R.id.tv_mail_contact_from_user);
        tv_date = (TextView) findViewById(R.id.tv_mail_contact_date);
        tv_subject = (TextView) findViewById(R.id.tv_mail_contact_subject);
        wv_content = (WebView) findViewById(R.id.wv_specs);
        // The body is shown as static HTML with scripts disabled, and SINGLE_COLUMN fits the
        // content to the screen width.
        wv_content.getSettings().setJavaScriptEnabled(false);
        wv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_content.setScrollContainer(false);

        ll_detailWholeContainer = (LinearLayout) findViewById(R.id.ll_mail_contact_detail_container);
        ll_detailPart1Container = (LinearLayout) findViewById(R.id.ll_mail_contact_detail_part_1);
        ll_detailPart2Container = (LinearLayout) findViewById(R.id.ll_mail_contact_detail_part_2);
        iv_detailProductLogo = (ImageView) findViewById(R.id.iv_mail_contact_detail_product_logo);
        tv_detailProductName = (TextView) findViewById(R.id.tv_mail_contact_detail_product_name);
        tv_detailUserName = (TextView) findViewById(R.id.tv_mail_contact_detail_name);
        tv_detailMsgFocusTitle = (TextView) findViewById(R.id.tv_mail_contact_detail_knows_title);
        tv_detailMsgFocus = (TextView) findViewById(R.id.tv_mail_contact_detail_knows);
        gv_detailPics = (GridView) findViewById(R.id.gv_mail_contact_detail_pics);

        tv_reply = (TextView) findViewById(R.id.tv_mail_contact_reply);


        // Only inbox messages get a visible, wired reply button; outbox hides it and labels the
        // other party as the recipient.
        if (mailCategory == MAIL_CONTACT_INBOX){
            TextView title = (TextView) findViewById(R.id.tv_title_name);
            title.setText("Inbox");
            tv_reply.setVisibility(View.VISIBLE);
            tv_reply.setOnClickListener(this);
            tv_titleFromTo.setText("From:");

        }else if (mailCategory == MAIL_CONTACT_OUTBOX){
            TextView title = (TextView) findViewById(R.id.tv_title_name);
            title.setText("Outbox");
            tv_reply.setVisibility(View.GONE);
            tv_titleFromTo.setText("To:");
        }
    }

    @Override
    protected void initData() {
        presenter = new MailContactItemDetailPresenter(this, layoutInflater);
        presenter.initMailContactData(itemId, mailCategory);
    }

    @Override
    public void updateMailContactInOutBoxItemDetailView(MailContactBoxListItemBean item) {
        // Values other than the two categories ignore the bean, so nothing on screen is updated.
        switch (mailCategory){
            case MAIL_CONTACT_INBOX:
                updateMailContactInBoxItemDetailView(item);
                break;
            case MAIL_CONTACT_OUTBOX:
                updateMailContactOutBoxItemDetailView(item);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateMailContactOutBoxItemDetailView(MailContactBoxListItemBean item) {
        itemBean = item;
        // parseInfo must run before the two update calls because updateDetailInfo reads the fields
        // it fills rather than the bean itself.
        parseInfo(itemBean);

        //! 更新基本信息
        updateNormalInfo(itemBean);

        //! 更新详情信息
        updateDetailInfo(itemBean);
    }

    @Override
    public void updateMailContactInBoxItemDetailView(MailContactBoxListItemBean item) {
        Log.d(TAG, item.toString());
        itemBean = item;
        parseInfo(itemBean);
        Log.d(TAG, productLogo + " - " + productName + " - " + imagUrlList + " - " + msgFocusList);

        //! 更新基本信息
        updateNormalInfo(itemBean);

        //! 更新详情信息
        updateDetailInfo(itemBean);

    }

    /**
     * The shown name depends on category, the date is shortened by editDateString, and the body is
     * loaded as UTF-8 HTML with a null base URL.
     */
    private void updateNormalInfo(MailContactBoxListItemBean item) {
        //! 更新头部信息
        if (mailCategory == MAIL_CONTACT_INBOX){
            tv_userName.setText(item.getFromUserName());
        }else if (mailCategory == MAIL_CONTACT_OUTBOX){
            tv_userName.setText(item.getToUserName());
        }
        tv_date.setText(editDateString(item.getSendTime()));
        tv_subject.setText(item.getSubject());
        wv_content.loadDataWithBaseURL(null, item.getContent(), "text/html", "utf-8", null);
    }

    private void updateDetailInfo(MailContactBoxListItemBean item) {
        //! 更新部分1 -- 商品信息
        if(TextUtils.isEmpty(productLogo) && TextUtils.isEmpty(productName)){
            ll_detailPart1Container.setVisibility(View.GONE);
        }else{
            ll_detailPart1Container.setVisibility(View.VISIBLE);
            tv_detailProductName.setText(productName);
            PicassoUtils.setPicture(this, productLogo, iv_detailProductLogo, UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.default_fail);
            ll_detailPart1Container.setVisibility(View.VISIBLE);
        }


        //! 更新部分2
        if (imagUrlList.size() == 0 && msgFocusList.size() == 0){
            ll_detailPart2Container.setVisibility(View.GONE);
        }else {

            ll_detailPart2Container.setVisibility(View.VISIBLE);
            //!< 更新姓名
            if (mailCategory == MAIL_CONTACT_INBOX){
                tv_detailUserName.setText("Hello, I am " + item.getFromUserName() + ".");
            }else  if (mailCategory == MAIL_CONTACT_OUTBOX){
                tv_detailUserName.setText("Hello, I am " + item.getFromUserName() + ".");
            }



            //!< 更新MsgFocus
            boolean hasData = false;
            // Each entry is followed by ", " and the last two characters are cut off: entries "a"
            // and "b" build "a, b, " and display "a, b". hasData guards the cut, so an empty list
            // never reaches substring with a negative end.
            StringBuilder builder = new StringBuilder();
            for (String msgFocus : msgFocusList){
                builder.append(msgFocus);
                builder.append(", ");
                hasData = true;
            }
            if(hasData){
                String focusList = builder.substring(0, builder.length() - 2);
                tv_detailMsgFocus.setText(focusList);
                tv_detailMsgFocusTitle.setVisibility(View.VISIBLE);
            }else{
                tv_detailMsgFocus.setVisibility(View.GONE);
                tv_detailMsgFocusTitle.setVisibility(View.GONE);
            }

            //!< 更新图片
            initPictureGridView(item);


            ll_detailPart2Container.setVisibility(View.VISIBLE);
        }
    }

    private void initPictureGridView(MailContactBoxListItemBean item) {


        // The adapter is created once around imagUrlList and reused on later calls; item taps go
        // to this activity's onItemClick.
        if (adapter == null){
            adapter = new MailContactPictureListAdapter(layoutInflater, imagUrlList);
        }
        gv_detailPics.setAdapter(adapter);
        gv_detailPics.setOnItemClickListener(this);


    }

    private void parseInfo(MailContactBoxListItemBean item){

        //!< 更新图片
        if (!TextUtils.isEmpty(item.getAttachmentJson())){

            try {
                JSONArray jsonArray = new JSONArray(item.getAttachmentJson());
                int length = jsonArray.length();
                for (int i = 0; i < length; i++){
                    JSONObject jsonImage = (JSONObject) jsonArray.get(i);
                    String url = getAttachmentUrlPrefix() + jsonImage.getString("filePath");
                    imagUrlList.add(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



        //!< 更新商品信息
        if(!TextUtils.isEmpty(item.getGoodsJsonArray())){
            try {
                JSONArray jsonArray = new JSONArray(item.getGoodsJsonArray());

                if (jsonArray.length() > 0){
                    JSONObject jsonGoods = (JSONObject) jsonArray.get(0);
                    productName = jsonGoods.getString("goodsName");
                    productLogo = getAttachmentUrlPrefix() + "/" + jsonGoods.getString("goodsLogo");
                    Log.d(TAG, productName + " -- " + productLogo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        //!< 更新MsgFocus
        if (!TextUtils.isEmpty(item.getMsgFocus())){
            String focusNew = item.getMsgFocus();

            // The first and last characters are dropped before splitting on commas, so "[a,b]"
            // becomes "a,b" and then "a" and "b"; a two-character value becomes empty and adds
            // nothing, and pieces keep any spaces around them.
            focusNew = (String) focusNew.subSequence(1, focusNew.length() - 1);

            if (!TextUtils.isEmpty(focusNew)){
                String[] focusArray = focusNew.split(",");

                for(String str : focusArray){
                    msgFocusList.add(str);
                }
            }

        }
    }

    /**
     * Seconds are cut by ending at the last colon, so the value needs at least one colon or
     * substring gets -1 and throws. If the value starts with the string
     * DateUtils.getNowYearMonthDayString() returns, the date is replaced by "Today" and the text
     * from the first space is kept: today's date plus " 14:25:10" shows "Today  14:25", with two
     * spaces. Any other value keeps its date part and ends at the minutes.
     */
    private String editDateString(String fullDateTime) {

        if (fullDateTime.startsWith(DateUtils.getNowYearMonthDayString())){
            return "Today " + fullDateTime.substring(fullDateTime.indexOf(' '), fullDateTime.lastIndexOf(':'));
        }else{
            return fullDateTime.substring(0, fullDateTime.lastIndexOf(':'));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_title_back:
                finish();
                break;

            case R.id.tv_mail_contact_reply:


                // These keys must match the ones MailContactItemDetailReplyActivity.initInfo
                // reads; itemBean is whichever bean was set last, from the "data" extra or an
                // update callback.
                Bundle bundle = new Bundle();
                bundle.putInt("fromUserId", itemBean.getFromUserId());
                bundle.putString("fromUserName", itemBean.getFromUserName());
                bundle.putInt("toUserId", itemBean.getToUserId());
                bundle.putString("toUserName", itemBean.getToUserName());
                bundle.putInt("parentId", itemBean.getParentId());
                bundle.putString("inquiryCode", itemBean.getInquiryCode());
                bundle.putString("subject", itemBean.getSubject());


                Intent replyIntent = new Intent(this, MailContactItemDetailReplyActivity.class);

                replyIntent.putExtras(bundle);

                startActivityForResult(replyIntent, REQUEST_CODE_INBOX_REPLY);
                break;
        }


    }

    /**
     * Any returning result closes this screen. A sent reply is passed on as
     * RESULT_CODE_REPLY_SEND; other reply codes leave the result unset, which Android reports as
     * RESULT_CANCELED; other request codes set RESULT_CANCELED explicitly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case REQUEST_CODE_INBOX_REPLY:

                if (resultCode == RESULT_CODE_REPLY_SEND){
                    setResult(RESULT_CODE_REPLY_SEND);
                }
                break;
            default:
                setResult(RESULT_CANCELED);
                break;
        }
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The viewer gets the whole URL list but not the tapped position; the cast holds because
        // imagUrlList is created as an ArrayList.
        Intent intent = new Intent(this, ShowBigImageActivity.class);
        intent.putStringArrayListExtra("imagelist", (ArrayList<String>) imagUrlList);
        startActivity(intent);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }
    @Override
    public void setImageViewPager(PagerAdapter adapter, int newsSize) {

    }
    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void loginResult(Object b) {

    }


    @Override
    public void setUrlPrefix(String urlPrefix) {
        setAttachmentUrlPrefix(urlPrefix);
    }

    @Override
    public void saveUnreadMailNumData(int unreadMailNum) {
        // edit is the preferences editor from the base class; commit writes the login flag and
        // unread count synchronously.
        edit.putBoolean("isUserLogin", true);
        edit.putInt("unreadMailNum", unreadMailNum);
        edit.commit();
    }
}
