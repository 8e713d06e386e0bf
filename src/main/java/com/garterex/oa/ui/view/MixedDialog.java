/*
 * One Dialog class serves several layouts: a text-input share dialog, single and multi field input
 * dialogs, and an alert confirm. Each constructor picks a layout from its type argument and calls
 * the matching init method, which looks up that layout's views and registers this dialog as their
 * click listener. onClick dispatches by the clicked view id to whichever callback interface the
 * constructor stored, obtained by casting the context or fragment, and then cancels the dialog.
 * Views not in the chosen layout stay null, so the setters and getters work only for layouts that
 * bind their view.
 */
package com.garterex.oa.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.oa.im.imactivity.CantactFragment;
import com.garterex.rim.sdk.R;

public class MixedDialog extends Dialog implements View.OnClickListener{
    // 分享消息导入弹出窗口--1
    private TextView mTitle;
    private TextView mContent;
    // 分享消息导入弹出窗口-1
    // 共享审批流程导入弹出窗口--2
    public static final int SINGLE = 1;
    public static final int MULTI = 2;
    public static final int ALERT = 3;
    private TextView nameTextView;
    public ImageButton buttonCancel;
    public Button buttonOK;
    public EditText importEditText;
    // 共享审批流程导入弹出窗口-2
    // 共享消息导入弹出窗口--3
    public static final int SHARE = 4;
    public Button wechat_btn;
    public Button cancel_btn;

    public static final int SHARE_TWO = 5;
    // 共享消息导入弹出窗口-3

    private MydialogOnOKClick onOKClickBtn;  //推送弹出框的点击事件借口
    private MydialogOnDeleteClick mydialogOnDeleteClick; //删除分组的接口
    private MydialogOnEditClick mydialogOnEditClick; //编辑分组的接口
    private MydialogOnOKClickGroup onOKClickBtnGroup;  //添加分组弹出框的点击事件借口
    private CantactFragment mfragment; //添加分组弹出框的父类
    private Context mContext; //上下文对象
    private String oldGroupName; //要删除的或编辑的分组名称
    private TextView name2TextView;
    private TextView name3TextView;
    public LinearLayout text1_ll;
    /**
     * nameTextView is bound only by the single, multi and alert inits.
     */
    public void setNameTextView(String groupName) {
        nameTextView.setText(groupName);
    }

    /**
     * importEditText is bound by the share, single and multi inits, not by the alert one.
     */
    public String getImportEditText() {
        return importEditText.getText().toString();
    }
    // 推送消息的的弹出框，带一个编辑框
    public MixedDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        onOKClickBtn = (MydialogOnOKClick) context;
        setContentView(R.layout.dialog_share_message);
        initShareImportDialogView();
    }

    // 编辑或删除分组
    public MixedDialog(Context context, int type, int theme, String groupName) {
        super(context, theme);
        mContext = context;
        oldGroupName = groupName;
        switch (type) {
            case SHARE:    //编辑分组的接口
                mydialogOnEditClick = (MydialogOnEditClick) context;
                setContentView(R.layout.dialog_share_message);
                initShareImportDialogView();
                break;
            case ALERT:    //删除分组的接口
                mydialogOnDeleteClick = (MydialogOnDeleteClick) context;
                setContentView(R.layout.dialog_basic_data_alert);
                initAlertImportDialogView();
                break;
            default:
                break;
        }
    }


    // 添加分组
    public MixedDialog(CantactFragment fragment, Context context, int type, int theme) {

        super(context, theme);
        mfragment = fragment;
        mContext = context;
        switch (type) {
            case SINGLE:
                setContentView(R.layout.dialog_basic_data_single);
                // Forces the keyboard open with the dialog, as both input types start in an edit
                // field.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                initSingleImportDialogView();
                break;
            case MULTI:
                setContentView(R.layout.dialog_basic_data_multi);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                initMultiImportDialogView();
                break;
            case ALERT:
                setContentView(R.layout.dialog_basic_data_alert);
                initAlertImportDialogView();
                break;

            case SHARE:    //添加分组时，推送消息的弹出框
                // The context is checked first, so when it implements MydialogOnOKClick the
                // fragment's group listener is never stored.
                if (context != null && context instanceof MydialogOnOKClick) {
                    onOKClickBtn = (MydialogOnOKClick) context;
                }else  if ( fragment != null && fragment instanceof MydialogOnOKClickGroup ) {
                    onOKClickBtnGroup = (MydialogOnOKClickGroup) fragment;
                } 
                setContentView(R.layout.dialog_share_message);
                initShareImportDialogView();
                break;
            default:
                break;
        }
    }

    private void initShareImportDialogView() {
    	mTitle = (TextView) findViewById(R.id.tv_dlg_share_title);
        mContent = (TextView) findViewById(R.id.tv_dlg_share_content);
        importEditText = (EditText) findViewById(R.id.et_dlg_share_import);
        
        // These ids are the ones onClick maps to the send callback and to plain cancel.
        cancel_btn = (Button) findViewById(R.id.btn_dlg_edit_cancel);
        cancel_btn.setOnClickListener(this);
        wechat_btn = (Button) findViewById(R.id.btn_dlg_edit_ok);
        wechat_btn.setOnClickListener(this);
    }

    public void setEditContent(String editContent) {
        mContent.setText(editContent);
    }

    private void initSingleImportDialogView() {
        mTitle = (TextView) findViewById(R.id.tv_dlg_single_title);
        nameTextView = (TextView) findViewById(R.id.tv_dlg_single_name);
        importEditText = (EditText) findViewById(R.id.et_dlg_single_import);
        buttonCancel = (ImageButton) findViewById(R.id.imgbtn_dlg_single_cancel);
        buttonCancel.setOnClickListener(this);
        buttonOK = (Button) findViewById(R.id.btn_dlg_single_ok);
        buttonOK.setOnClickListener(this);
    }

    private void initMultiImportDialogView() {
    	// The multi layout binds three name/input pairs; the second and third inputs are the
    	// public fields declared further down.
    	text1_ll = (LinearLayout)findViewById(R.id.text1_ll);
        mTitle = (TextView) findViewById(R.id.tv_dlg_multi_title);

        nameTextView = (TextView) findViewById(R.id.tv_dlg_multi_name1);
        importEditText = (EditText) findViewById(R.id.et_dlg_multi_import1);
        name2TextView = (TextView) findViewById(R.id.tv_dlg_multi_name2);
        import2EditText = (EditText) findViewById(R.id.et_dlg_multi_import2);
        name3TextView = (TextView) findViewById(R.id.tv_dlg_multi_name3);
        import3EditText = (EditText) findViewById(R.id.et_dlg_multi_import3);
        buttonCancel = (ImageButton) findViewById(R.id.imgbtn_dlg_multi_cancel);
        buttonCancel.setOnClickListener(this);
        buttonOK = (Button) findViewById(R.id.btn_dlg_multi_ok);
        buttonOK.setOnClickListener(this);
    }

    private void initAlertImportDialogView() {
        mTitle = (TextView) findViewById(R.id.tv_dlg_multi_title);
        nameTextView = (TextView) findViewById(R.id.tv_dlg_multi_name1);
        // The alert buttons map in onClick to the delete callback and to plain cancel.
        buttonOK = (Button) findViewById(R.id.btn_dlg_alert_ok);
        buttonOK.setOnClickListener(this);
        cancel_btn = (Button) findViewById(R.id.btn_dlg_alert_cancel);
        cancel_btn.setOnClickListener(this);
    }

    /**
     * Safe only after construction with a layout that binds mTitle; each init sets it from its own
     * layout.
     */
    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setNameText(String name) {
        nameTextView.setText(name);
    }


    /**
     * Bound only by the multi init.
     */
    public void setName2Text(String name) {
        name2TextView.setText(name);
    }

    public void setName3Text(String name) {
        name3TextView.setText(name);
    }
    public EditText import2EditText;
    public EditText import3EditText;

    // 推送消息的事件
    public interface MydialogOnOKClick {
        public void onClick(String text);
    }

    // 添加分组的事件
    public interface MydialogOnOKClickGroup {
        public void onClick(String text);
    }

    @Override
    public void onClick(View v) {
        // Every branch ends in cancel(), so the dialog closes whether or not a callback ran.
        if (v.getId() == R.id.btn_dlg_edit_ok) {

            // The onOKClickBtn null check matters: a dialog built by the group-name constructor
            // leaves it null even if the context implements MydialogOnOKClick, so control falls
            // through to the edit branch.
            if (mContext != null && mContext instanceof MydialogOnOKClick && onOKClickBtn != null) {
                onOKClickBtn.onClick(getImportEditText());
            } else if (mfragment != null && mfragment instanceof MydialogOnOKClickGroup) {
                // Reached only when the constructor stored the fragment as group listener, since a
                // context implementing MydialogOnOKClick is taken by the first branch.
                onOKClickBtnGroup.onClick(getImportEditText());
            } else if (mContext != null && mContext instanceof MydialogOnEditClick ) {
                //编辑分组功能
                if (mydialogOnEditClick != null) {
                    mydialogOnEditClick.onEditClick(getImportEditText(), oldGroupName);
                } 
            }
            cancel();
        } else if (v.getId() == R.id.btn_dlg_edit_cancel) {
            cancel();
        } else if (v.getId() == R.id.btn_dlg_alert_ok) {
                //删除分组功能
                if (mydialogOnDeleteClick != null) {
                    // oldGroupName is the name passed to the group-name constructor; the other
                    // constructors leave it null.
                    mydialogOnDeleteClick.onDeleteClick(oldGroupName);
                }
            cancel();
        } else if (v.getId() == R.id.btn_dlg_alert_cancel) {
            cancel();
        }
    }

    public interface MydialogOnDeleteClick {
        //参数是要删除的分组名
        public void onDeleteClick(String groupName);
    }

    /**
     * content is the text typed into the dialog; oldGroupName is the name given at construction.
     */
    public interface MydialogOnEditClick {
        //参数是要编辑的分组名
        public void onEditClick(String content, String oldGroupName);
    }
}
