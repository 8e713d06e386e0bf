/*
 * Shows one user's contact and company details for the id in the intent extra "AmanboUserId".
 * bindData2View first decides whether the page is one's own, a friend's or a stranger's, and
 * switches between the add-friend and is-friend strips. It fills the contact rows through
 * updateAmanboInfo and the company rows through updateAmanboCompany. For a friend the data comes
 * straight from the local services. Otherwise it is fetched from the server and stored locally,
 * then read back and shown when the callback fires. The "more" button opens an action sheet, and
 * choice 1 deletes the friend through the server before closing the page.
 */
package com.garterex.oa.im.imactivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.amanboim.protocol.packet.Company;
import com.garterex.amanboim.protocol.packet.Contact;
import com.garterex.amanborimsdk.provider.AmanboCompany;
import com.garterex.amanborimsdk.provider.AmanboContact;
import com.garterex.amanborimsdk.service.AmanboCompanyService;
import com.garterex.amanborimsdk.service.AmanboContactService;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.ui.view.ActionSheet;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

public class AmanboDetailActivity extends Activity implements View.OnClickListener, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener
{
    private           ImageView         img_title_back;
    private           ImageView         img_contact_info_country;
    private           ImageView         img_contact_info_verify;
    private           TextView          tx_name_contact_info, tx_contact_info_country, tx_contact_info_verify;
    private           TextView          tx_company_id,        tx_company_address_id,   tx_postcode_id, tx_website_id, tx_introduction_id;
    private           TextView          tx_linkman_id,        tx_department_id,        tx_postion_id,  tx_fax_id;
    private           TextView          tx_phone_id,          tx_telephone_id,         tx_address_id,  tx_zip_id, tx_province_id, tx_city_id;
    private           ImageView         img_contact_info;
    private           LinearLayout      ll_add_friend,        ll_is_friend,            ll_chat,        ll_online_shop, ll_more;
    /**
     * Expected to be a decimal number. Most service calls parse it with Long.parseLong, while the
     * local company lookups and removeContactRecord take the string as is.
     */
    private           String            userId;
    /**
     * Set only when userId equals the signed-in user's own IM number. isFriend is then set true as
     * well.
     */
    private           boolean           isMyself              = false;
    private           boolean           isFriend              = false;
    private           AmanboCompany     amanboCompany;
    private           AmanboContact     amanboContact;

    /**
     * The activity itself, kept so the anonymous callbacks can pass it where "this" would mean the
     * callback object.
     */
    private final Context context = AmanboDetailActivity.this;

    public boolean isFriend()
    {
        return isFriend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail_info);
        // May be null or empty. bindData2View and onClick then return at once, leaving the layout
        // unfilled.
        userId = getIntent().getStringExtra("AmanboUserId");

        initView();
        bindData2View();
    }

    public void bindData2View()
    {
        if ( TextUtils.isEmpty(userId) )
        {
            return;
        }
        AmanboContactService    amanboContactService    = AmanboContactService.newInstance(this);
        // Compared to userId as text. "1001" against "1001" marks the page as one's own.
        String                  userImNumber            = amanboContactService.getMyImNumber();
        if ( userImNumber.equals(userId) )
        {
            isFriend        = true;
            isMyself        = true;
        }
        else
        {
            // Both ids must be decimal numbers, because this parseLong call sits outside any try
            // block.
            isFriend        = AmanboContactService.newInstance(this).isFriend(Long.parseLong(userImNumber), Long.parseLong(userId));
        }

        // Exactly one of the two strips is shown. One's own page counts as a friend, so it shows
        // the is-friend strip.
        if ( isFriend )
        {
            ll_is_friend.setVisibility(View.VISIBLE);
            ll_add_friend.setVisibility(View.GONE);
        } else
        {
            ll_add_friend.setVisibility(View.VISIBLE);
            ll_is_friend.setVisibility(View.GONE);
        }

        // Friends are read from the local store; others (and oneself) are fetched from the server
        if ( isFriend && !isMyself )
        {
            amanboCompany = AmanboCompanyService.newInstance(this).getCompanyByUserId(userId);
            updateAmanboCompany(amanboCompany);
        } else
        {
            try
            {
                // The result arrives later through onResult, so the company rows stay blank until
                // then. Only command type 1 is handled, and any other type changes nothing.
                AmanboCompanyService.newInstance(this).getCompanyByUserIdFromServerCallback(Long.parseLong(userId), new CommandCallback()
                {
                    @Override
                    public void onResult(Command command)
                    {
                        try
                        {
                            if ( command.getCommandType() == 1 )
                            {
                                // Attribute 1 carries the encoded Company body. It is decoded and
                                // stored by addCompany, then read back by user id, so the view
                                // shows the stored record.
                                byte[] bodyContent = command.getByteArrayAttribute(1);
                                byte[] bodyBuffer = bodyContent;
                                PacketBuffer packetBuff = new PacketBuffer(bodyBuffer);
                                Company company = new Company();
                                company.decodeBody(packetBuff);

                                AmanboCompanyService.newInstance(context).addCompany(company);

                                amanboCompany = AmanboCompanyService.newInstance(context).getCompanyByUserId(userId);
                                updateAmanboCompany(amanboCompany);
                                ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_success));
                            }

                        } catch ( Exception e )
                        {
                            // Decode and store errors are only logged, and no toast is shown for
                            // them.
                            LogUtil.print(e);
                        }
                    }
                }, new FailureCallback()
                {
                    @Override
                    public void onFailure(Throwable throwable)
                    {
                        // Reached when the request itself fails; the page keeps whatever it showed
                        // before.
                        ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_fail));
                    }
                });
            } catch ( Exception e )
            {
            }
        }

        if ( isFriend && !isMyself )
        {
            // The local contact record is keyed by both the signed-in user's number and this
            // user's id.
            amanboContact = AmanboContactService.newInstance(this).findAmanboContactByOwnerUserIdAndUserId(Long.parseLong(userImNumber), Long.parseLong(userId));
            updateAmanboInfo(amanboContact);
        } else
        {
            try
            {
                // The same server pattern as the company fetch, applied to the contact record.
                AmanboContactService.newInstance(this).queryContactCallback(Long.parseLong(userId), new CommandCallback()
                {
                    @Override
                    public void onResult(Command command)
                    {
                        try
                        {
                            if ( command.getCommandType() == 1 )
                            {
                                Contact contact = new Contact();
                                byte[] bodyContent = command.getByteArrayAttribute(1);
                                byte[] bodyBuffer = bodyContent;
                                PacketBuffer packetBuff = new PacketBuffer(bodyBuffer);
                                contact.decodeBody(packetBuff);
                                // Kept in the contact cache and read back by user id alone, unlike
                                // the friend path, which also uses the owner id.
                                AmanboContactService.newInstance(context).addContactToCache(contact);
                                amanboContact = AmanboContactService.newInstance(context).findAmanboContactByUserId(Long.parseLong(userId));
                                updateAmanboInfo(amanboContact);
                                ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_success));
                            }

                        } catch ( Exception e )
                        {
                            LogUtil.print(e);
                        }
                    }
                }, new FailureCallback()
                {
                    @Override
                    public void onFailure(Throwable throwable)
                    {
                        ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_fail));
                    }
                });
            } catch ( Exception e )
            {
            }
        }
    }

    public void updateAmanboInfo(AmanboContact amanboContact)
    {
        if ( amanboContact == null )
            return;
        // The icon is requested by the page's userId, not by a field of the record.
        IconLoader.getInstace(this).requestIcon(this, userId, img_contact_info);
        // The nickname wins unless it is null or empty. Example: nickname null gives getUltiValue
        // "" and shows the user name; nickname "Lee" shows "Lee".
        tx_name_contact_info.setText(getUltiValue(amanboContact.getNickName()).equals("") ? amanboContact.getUserName() : amanboContact.getNickName());
        if ( amanboContact.getCountryCode() != null )
        {
            try
            {
                // The flag drawable is found by name. Country code "US" looks up "us_icon". Any
                // exception here leaves both the flag and the country name as they were.
                int resId = getResource(amanboContact.getCountryCode().toLowerCase() + "_icon");
                img_contact_info_country.setImageResource(resId);
                tx_contact_info_country.setText(amanboContact.getCountryName());
            } catch ( Exception e )
            {
            }
        }
        // Every contact row passes through getUltiValue, so a null field shows as empty text.
        tx_linkman_id.setText(getUltiValue(amanboContact.getRemarkName()));
        tx_department_id.setText(getUltiValue(amanboContact.getDepartment()));
        tx_phone_id.setText(getUltiValue(amanboContact.getPhone()));
        tx_telephone_id.setText(getUltiValue(amanboContact.getMobile()));
        tx_address_id.setText(getUltiValue(amanboContact.getAddress()));
        tx_zip_id.setText(getUltiValue(amanboContact.getPostCode()));
        tx_province_id.setText(getUltiValue(amanboContact.getProvinceName()));
        tx_city_id.setText(getUltiValue(amanboContact.getCityName()));
    }

    /**
     * Resolves a drawable by name in this app's package. Resources.getIdentifier returns 0 when no
     * such drawable exists.
     */
    public int getResource(String path)
    {
        String pkName = getBaseContext().getPackageName();
        Resources res = getResources();
        return res.getIdentifier(path, "drawable", pkName);
    }

    public void updateAmanboCompany(AmanboCompany amanboCompany)
    {
        // A null company leaves every company row unchanged.
        if ( amanboCompany != null )
        {
            tx_company_id.setText(getUltiValue(amanboCompany.getCompanyName()));
            tx_company_address_id.setText(getUltiValue(amanboCompany.getCompanyAddress()));
            tx_postcode_id.setText(getUltiValue(amanboCompany.getPostCode()));
            tx_website_id.setText(getUltiValue(amanboCompany.getWebSite()));
            tx_introduction_id.setText(getUltiValue(amanboCompany.getProfile()));
            if ( amanboCompany.getAuditStatus() != null )
            {
                // The audit status is turned into text before comparing. Status 1 gives "1" and
                // "Verified Supplier". Status 0, or a null status, gives "Unverified Supplier".
                if ( getUltiValue(amanboCompany.getAuditStatus() + "").equals("1") )
                    tx_contact_info_verify.setText("Verified Supplier");
                else
                    tx_contact_info_verify.setText("Unverified Supplier");
            } else
                tx_contact_info_verify.setText("Unverified Supplier");
            tx_postion_id.setText(amanboCompany.getContactorJob());
            tx_fax_id.setText(getUltiValue(amanboCompany.getFaxNo()));
        }

    }

    /**
     * Maps null to the empty string and returns any other value unchanged.
     */
    public String getUltiValue(String value)
    {
        if ( value == null )
            return "";
        return value;
    }

    /**
     * Must run before bindData2View, which writes into these fields. The is-friend strip gets no
     * click listener.
     */
    public void initView()
    {
        img_title_back = (ImageView) findViewById(R.id.img_title_back);
        img_title_back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        img_contact_info_country    = (ImageView) findViewById(R.id.img_contact_info_country);
        img_contact_info            = (ImageView) findViewById(R.id.img_contact_info);
        img_contact_info_verify     = (ImageView) findViewById(R.id.img_contact_info_verify);
        tx_name_contact_info        = (TextView) findViewById(R.id.tx_name_contact_info);
        tx_contact_info_verify      = (TextView) findViewById(R.id.tx_contact_info_verify);
        tx_contact_info_country     = (TextView) findViewById(R.id.tx_contact_info_country);
        tx_company_id               = (TextView) findViewById(R.id.tx_company_id);
        tx_company_address_id       = (TextView) findViewById(R.id.tx_company_address_id);
        tx_postcode_id              = (TextView) findViewById(R.id.tx_postcode_id);
        tx_website_id               = (TextView) findViewById(R.id.tx_website_id);
        tx_introduction_id          = (TextView) findViewById(R.id.tx_introduction_id);

        tx_linkman_id               = (TextView) findViewById(R.id.tx_linkman_id);
        tx_department_id            = (TextView) findViewById(R.id.tx_department_id);
        tx_postion_id               = (TextView) findViewById(R.id.tx_postion_id);
        tx_phone_id                 = (TextView) findViewById(R.id.tx_phone_id);
        tx_telephone_id             = (TextView) findViewById(R.id.tx_telephone_id);
        tx_fax_id                   = (TextView) findViewById(R.id.tx_fax_id);
        tx_address_id               = (TextView) findViewById(R.id.tx_address_id);
        tx_zip_id                   = (TextView) findViewById(R.id.tx_zip_id);
        tx_province_id              = (TextView) findViewById(R.id.tx_province_id);
        tx_city_id                  = (TextView) findViewById(R.id.tx_city_id);

        ll_add_friend       = (LinearLayout) findViewById(R.id.ll_add_friend);
        ll_is_friend        = (LinearLayout) findViewById(R.id.ll_is_friend);
        ll_chat             = (LinearLayout) findViewById(R.id.ll_chat);
        ll_online_shop      = (LinearLayout) findViewById(R.id.ll_online_shop);
        ll_more             = (LinearLayout) findViewById(R.id.ll_more);
        ll_add_friend.setOnClickListener(this);
        ll_chat.setOnClickListener(this);
        ll_online_shop.setOnClickListener(this);
        ll_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // With no user id there is nobody to add, chat with or manage, so every click is ignored.
        if ( TextUtils.isEmpty(userId) )
        {
            return;
        }
        if ( view.getId() == R.id.ll_add_friend )
        {
            // A click on the add strip of a friend's page, or of one's own page, does nothing.
            if ( !isFriend() )
            {
                toAddFriend();
            }
        } else if ( view.getId() == R.id.ll_chat )
        {
            toChatActivity();
        } else if ( view.getId() == R.id.ll_online_shop )
        {

        } else if ( view.getId() == R.id.ll_more )
        {
            moreManage();
        }
    }

    public void toChatActivity()
    {
        // Only closes this page.
        finish();
    }

    /**
     * 添加好友
     */
    public void toAddFriend()
    {
        if ( userId != null )
        {
            try
            {
                // Any exception, including a non-numeric id, is logged, and the page stays as it
                // is.
                AmanboContactService.newInstance(this).addContact(this, null, Long.parseLong(userId));
            } catch ( Exception e )
            {
                LogUtil.print(e);
            }

        }
    }

    /**
     * 进入更多管理
     */
    public void moreManage()
    {
        // This activity is both the selection and the cancel listener. A choice comes back through
        // onClick(int).
        ActionSheet.showSheet(this, this, this);
    }

    /**
     * 删除好友
     */
    public void toDelFriend()
    {
        if ( userId != null )
        {
            try
            {

                // On command type 1 the local record is removed by the string id and the page
                // closes. Other types leave everything as it was.
                AmanboContactService.newInstance(this).deleteContactCallback(Long.parseLong(userId), new CommandCallback()
                {
                    @Override
                    public void onResult(Command command)
                    {
                        try
                        {
                            if ( command.getCommandType() == 1 )
                            {
                                AmanboContactService.newInstance(context).removeContactRecord(userId);
                                finish();
                            }
                        } catch ( Exception e )
                        {
                            LogUtil.print(e);
                        }
                    }
                }, new FailureCallback()
                {
                    @Override
                    public void onFailure(Throwable throwable)
                    {
                        ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_fail));
                    }
                });
            } catch ( Exception e )
            {
                LogUtil.print(e);
            }

        }
    }

    @Override
    public void onClick(int tag)
    {
        // Tag 1 is the delete choice. It is acted on only while isFriend is true.
        if ( tag == 1 )
        {
            if ( isFriend() )
            {
                toDelFriend();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {

    }
}
