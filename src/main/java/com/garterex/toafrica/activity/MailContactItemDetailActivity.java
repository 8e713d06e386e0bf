/*
 * Shows the full view of one message from either the inbox or the outbox. It reads the message id,
 * category and bean from the launch extras, builds the views, then has the presenter load the
 * message. The presenter calls back with an attachment URL prefix and the loaded bean. The update
 * callbacks parse the bean's attachment JSON, goods JSON and focus string into fields, then fill
 * the header, the HTML body, the product block and the picture grid. Replying opens a reply screen
 * for a result, and any return from it closes this screen.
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

/**
 * 站内信-收件箱-详情
 */
public class MailContactItemDetailActivity extends
        BaseFragmentActivity<MailContactItemDetailPresenter> implements
        IMailContactItemView, View.OnClickListener {

    private static final String TAG = MailContactItemDetailActivity.class.getSimpleName();
    /**
     * Category values compared against the "category" launch extra; they choose the title, the
     * From/To label, which user name is shown and whether Reply is offered.
     */
    public static final int MAIL_CONTACT_INBOX = 0;
    public static final int MAIL_CONTACT_OUTBOX = 1;
    /**
     * Request code for the reply screen; onActivityResult forwards RESULT_CODE_REPLY_SEND to this
     * screen's caller when the reply screen returns it.
     */
    public static final int REQUEST_CODE_INBOX_REPLY = 10001;
    public static final int RESULT_CODE_REPLY_SEND = 20001;
    public static final int RESULT_CODE_REPLY_NOT_SEND = 20002;
    private LinearLayout ll_contentContainer;
    private ImageView iv_back;
    private WebView wv_content;
    private TextView tv_reply;
    private int mailCategory;
    private TextView tv_subject;
    private TextView tv_date;
    private TextView tv_userName;
    private TextView tv_titleFromTo;
    private long itemId;
    /**
     * Starts as the "data" extra and is replaced by each update callback; the reply button reads
     * whichever bean was stored last.
     */
    private MailContactBoxListItemBean itemBean;
    /**
     * Prepended by parseInfo to every attachment path and product logo. It must be set (via
     * setUrlPrefix) before an update callback runs, or string concatenation yields URLs beginning
     * with "null".
     */
    private String attachmentUrlPrefix;
    private GridView gv_detailPics;
    private MailContactPictureListAdapter adapter;
    /**
     * Both lists are filled by parseInfo and read by updateDetailInfo; the image list is also
     * handed to the grid adapter and the big-image screen.
     */
    private List<String> imagUrlList = new ArrayList<>();
    private List<String> msgFocusList = new ArrayList<>();
    private String productLogo;
    private String productName;
    private LinearLayout ll_detailWholeContainer;
    private TextView tv_detailProductName;
    private ImageView iv_detailProductLogo;
    private TextView tv_detailUserName;
    private TextView tv_detailMsgFocus;
    private TextView tv_detailMsgFocusTitle;
    private LinearLayout ll_detailPart1Container;
    private LinearLayout ll_detailPart2Container;

    public String getAttachmentUrlPrefix() {
        return attachmentUrlPrefix;
    }

    public void setAttachmentUrlPrefix(String attachmentUrlPrefix) {
        this.attachmentUrlPrefix = attachmentUrlPrefix;
    }

    @Override
    protected void initInfo() {

        Bundle bundle = getIntent().getExtras();
        // "id" and "category" are passed to the presenter in initData, so these must be read
        // before initData runs.
        itemId = bundle.getLong("id");
        mailCategory = bundle.getInt("category");
        itemBean = bundle.getParcelable("data");
    }

    @Override
    protected void initTitleView() {
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Layout must be inflated before any findViewById below; the shared preferences set up
        // next back the edit field used by saveUnreadMailNumData.
        setContentView(R.layout.mail_contact_inbox_detail_activity);
        initSharedPreferences();

        initTitleView();
        tv_titleFromTo = (TextView) findViewById(R.id.tv_mail_contact_title_from);
        tv_userName = (TextView) findViewById(R.id.tv_mail_contact_from_user);
        tv_date = (TextView) findViewById(R.id.tv_mail_contact_date);
        tv_subject = (TextView) findViewById(R.id.tv_mail_contact_subject);

        wv_content = (WebView) findViewById(R.id.wv_specs);
        // Message bodies are shown as static HTML, with scripts off and text reflowed into one
        // column to fit the screen width.
        wv_content.getSettings().setJavaScriptEnabled(false);
        wv_content.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_content.setScrollContainer(false);

        // 详情区（仅站内信功能）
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


        // A category other than 0 or 1 leaves the layout's default title, label and reply
        // visibility untouched.
        if (mailCategory == MAIL_CONTACT_INBOX) {
            // 收件箱
            ((TextView) findViewById(R.id.tv_title_name)).setText("Inbox");
            tv_reply.setVisibility(View.VISIBLE);
            tv_reply.setOnClickListener(this);
            tv_titleFromTo.setText("From:");

        } else if (mailCategory == MAIL_CONTACT_OUTBOX) {
            // 发件箱
            ((TextView) findViewById(R.id.tv_title_name)).setText("Outbox");
            tv_reply.setVisibility(View.GONE);
            tv_titleFromTo.setText("To:");
        }


    }

    @Override
    protected void initData() {
        // Creating the presenter here starts the load; results come back through setUrlPrefix and
        // the update callbacks below.
        presenter = new MailContactItemDetailPresenter(this, layoutInflater);
        presenter.initMailContactData(itemId, mailCategory);
    }

    @Override
    public void updateMailContactInOutBoxItemDetailView(MailContactBoxListItemBean detailBean) {
        // 邮件类型：0-收件箱；1-发件箱
        switch (mailCategory) {
            case MAIL_CONTACT_INBOX:
                // 收件箱
                updateMailContactInBoxItemDetailView(detailBean);
                break;
            case MAIL_CONTACT_OUTBOX:
                // 发件箱
                updateMailContactOutBoxItemDetailView(detailBean);
                break;
        }
    }

    @Override
    public void updateMailContactOutBoxItemDetailView(MailContactBoxListItemBean detailBean) {
        itemBean = detailBean;
        // Parsing must precede updateDetailInfo, which reads only the fields parseInfo fills, not
        // the bean itself.
        parseInfo(itemBean);
        updateNormalInfo(itemBean);
        updateDetailInfo(itemBean);
    }

    @Override
    public void updateMailContactInBoxItemDetailView(MailContactBoxListItemBean detailBean) {
        Log.d(TAG, detailBean.toString());
        this.itemBean = detailBean;
        parseInfo(itemBean);
        Log.d(TAG, productLogo + " - " + productName + " - " + imagUrlList + " - " + msgFocusList);
        updateNormalInfo(itemBean);
        updateDetailInfo(itemBean);
    }

    private void updateNormalInfo(MailContactBoxListItemBean detailBean) {
        // 用户姓名
        if (mailCategory == MAIL_CONTACT_INBOX) {
            tv_userName.setText(detailBean.getFromUserName());
        } else if (mailCategory == MAIL_CONTACT_OUTBOX) {
            tv_userName.setText(detailBean.getToUserName());
        }
        // 发信时间
        tv_date.setText(editDateString(detailBean.getSendTime()));
        // 邮件主题
        tv_subject.setText(detailBean.getSubject());


        // A null base URL means relative links in the HTML body have no page to resolve against.
        wv_content.loadDataWithBaseURL(null, detailBean.getContent(),
                "text/html", "utf-8", null);
    }

    private void updateDetailInfo(MailContactBoxListItemBean detailBean) {
        // The product block is hidden only when both the logo URL and the name are empty. Note the
        // logo is never empty once goods JSON parsed, because the prefix and "/" are always
        // prepended.
        if (TextUtils.isEmpty(productLogo) && TextUtils.isEmpty(productName)) {
            ll_detailPart1Container
                    .setVisibility(View.GONE);
        } else {
            ll_detailPart1Container
                    .setVisibility(View.VISIBLE);
            tv_detailProductName.setText(productName);
            PicassoUtils.setPicture(this, productLogo,
                    iv_detailProductLogo,
                    UIUtils.dip2px(100), UIUtils.dip2px(100),
                    R.drawable.default_fail);
            ll_detailPart1Container
                    .setVisibility(View.VISIBLE);
        }

        // The second block is hidden only when there are neither pictures nor focus entries;
        // either one alone shows it.
        if (imagUrlList.size() == 0 && msgFocusList.size() == 0) {
            ll_detailPart2Container
                    .setVisibility(View.GONE);
        } else {
            ll_detailPart2Container
                    .setVisibility(View.VISIBLE);
            if (mailCategory == MAIL_CONTACT_INBOX) {
                tv_detailUserName.setText("Hello, I am " + detailBean.getFromUserName() + ".");
            } else if (mailCategory == MAIL_CONTACT_OUTBOX) {
                // Both categories greet with the sender's name.
                tv_detailUserName.setText("Hello, I am " + detailBean.getFromUserName() + ".");
            }
            StringBuilder sb = new StringBuilder();
            boolean isNull = true;
            // Joins the entries with ", " and then trims the final separator: ["a","b"] builds "a,
            // b, " and the substring keeps "a, b".
            for (String text : msgFocusList) {
                isNull = false;
                sb.append(text);
                sb.append(", ");
            }
            if (!isNull) {
                String text = sb.substring(0, sb.length() - 2);
                tv_detailMsgFocus.setText(text);
                tv_detailMsgFocusTitle.setVisibility(View.VISIBLE);
            } else {
                // When there are no focus entries, both the title and the text are hidden, and the
                // picture grid is still set up below.
                tv_detailMsgFocus.setVisibility(View.GONE);
                tv_detailMsgFocusTitle.setVisibility(View.GONE);
            }


            initPictureGridView(detailBean);
            ll_detailPart2Container.setVisibility(View.VISIBLE);
        }
    }

    private void initPictureGridView(MailContactBoxListItemBean detailBean) {
        // The adapter is built once, around the imagUrlList field object, and then reattached on
        // each update.
        if (adapter == null) {
            adapter = new MailContactPictureListAdapter(layoutInflater, imagUrlList);
        }
        gv_detailPics.setAdapter(adapter);
        // This activity handles grid taps itself, opening the big-image viewer in onItemClick.
        gv_detailPics.setOnItemClickListener(this);
    }

    private void parseInfo(MailContactBoxListItemBean detailBean) {
        // Each entry is expected to be an object with "filePath"; the prefix is joined without a
        // separator, so prefix "P" and "/a.jpg" give "P/a.jpg". A parse error stops the loop, but
        // URLs added before it are kept.
        if (!TextUtils.isEmpty(detailBean.getAttachmentJson())) {
            try {
                JSONArray jsonArray = new JSONArray(detailBean.getAttachmentJson());
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String filePath = jsonObject.getString("filePath");
                    String url = attachmentUrlPrefix + filePath;
                    // Entries are appended to the field lists, which are not cleared here, so each
                    // call adds to what earlier calls stored.
                    imagUrlList.add(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(detailBean.getGoodsJsonArray())) {
            try {
                JSONArray goodsJsonArray = new JSONArray(detailBean.getGoodsJsonArray());
                // Only the first goods object is used. Unlike attachments, a "/" is inserted
                // before the logo path, so prefix "P" and "b.png" give "P/b.png".
                if (goodsJsonArray.length() > 0) {
                    JSONObject jsonObject = (JSONObject) goodsJsonArray.get(0);
                    productName = jsonObject.getString("goodsName");
                    productLogo = attachmentUrlPrefix + "/" + jsonObject.getString("goodsLogo");
                    Log.d(TAG, productName + " -- " + productLogo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(detailBean.getMsgFocus())) {
            String msgFocus = detailBean.getMsgFocus();
            // Drops the first and last characters (such as enclosing brackets), then splits on
            // commas without trimming. "[a,b]" yields "a" and "b", while "[a, b]" yields "a" and "
            // b"; "[]" leaves an empty string and adds nothing.
            msgFocus = (String) msgFocus.subSequence(1, msgFocus.length() - 1);
            if (!TextUtils.isEmpty(msgFocus)) {
                String[] split = msgFocus.split(",");
                for (String str : split) {
                    msgFocusList.add(str);
                }
            }
        }
    }

    /**
     * Expects a string with a space between the date and time and at least one colon in the time.
     * A time like "09:30:15" loses its seconds. For today's date the date part is replaced, giving
     * "Today  09:30", with the space kept from indexOf.
     */
    private String editDateString(String temp) {

        String dateString;

        // 判断是否为今天
        if (temp.startsWith(DateUtils.getNowYearMonthDayString())) {
            // 是今天
            dateString = temp.substring(temp.indexOf(' '), temp.lastIndexOf(':'));
            dateString = "Today " + dateString;
        } else {
            dateString = temp.substring(0, temp.lastIndexOf(':'));
        }

        return dateString;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back: // 返回上一页
                finish();
                break;
            case R.id.tv_mail_contact_reply: // 回复邮件
                // Copies the stored bean's sender, recipient, parent id, inquiry code and subject
                // so the reply screen can address the reply.
                Bundle bundle = new Bundle();
                bundle.putInt("fromUserId", itemBean.getFromUserId());
                bundle.putString("fromUserName", itemBean.getFromUserName());
                bundle.putInt("toUserId", itemBean.getToUserId());
                bundle.putString("toUserName", itemBean.getToUserName());
                bundle.putInt("parentId", itemBean.getParentId());
                bundle.putString("inquiryCode", itemBean.getInquiryCode());
                bundle.putString("subject", itemBean.getSubject());
                Intent intent = new Intent(this, MailContactItemDetailReplyActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_INBOX_REPLY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the reply request is expected here. A sent reply is passed up as
        // RESULT_CODE_REPLY_SEND, and a not-sent reply leaves the result unset. Any other request
        // code sets RESULT_CANCELED.
        switch (requestCode) {
            case REQUEST_CODE_INBOX_REPLY:
                switch (resultCode) {
                    case RESULT_CODE_REPLY_SEND:
                        setResult(RESULT_CODE_REPLY_SEND);
                        break;
                }
                break;
            default:
                setResult(RESULT_CANCELED);
                break;
        }

        // Runs for every result, so coming back from the reply screen always closes this detail
        // screen as well.
        finish();

    }

    /**
     * The callbacks below are required by the base class or the view interface; this screen has
     * nothing to do in them.
     */
    @Override
    protected void initFragmentView() {

    }

    @Override
    public void loginResult(Object obj) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int userFrontCoverIndex) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);

        // The whole URL list is passed, not the tapped position. The cast holds because the field
        // is created as an ArrayList.
        Intent intent = new Intent(this, ShowBigImageActivity.class);
        intent.putStringArrayListExtra("imagelist", (ArrayList<String>) imagUrlList);
        startActivity(intent);
    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setUrlPrefix(String url) {
        // Presenter callback that supplies the prefix parseInfo needs; it has to arrive before the
        // detail bean.
        setAttachmentUrlPrefix(url);
    }

    @Override
    public void saveUnreadMailNumData(int mailUnReadCount) {
        // 保存数据
        edit.putBoolean("isUserLogin", true);
        // commit writes the login flag and unread count to the shared preferences synchronously
        // and returns whether the write succeeded.
        edit.putInt("unreadMailNum", mailUnReadCount);
        edit.commit();
    }

}
