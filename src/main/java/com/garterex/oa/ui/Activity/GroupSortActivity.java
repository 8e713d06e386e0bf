/*
 * Screen for sorting and managing contact groups. It gets two lists from the launching intent:
 * plain group names, and entries of the form "name#L#Lid". A drag-sort list fragment shows the
 * groups. The MixedDialog callbacks drive create, rename and delete through
 * AmanboContactGroupService. Each server reply with command type 1 updates mGroupNameList and
 * refreshes the fragment's adapter. The back and done buttons both end in callbackData, which
 * returns the fragment's current list under "gName". It also returns "flag", which says whether
 * that list differs from mGroupNameList.
 */
package com.garterex.oa.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.garterex.amanboim.protocol.packet.ContactGroup;
import com.garterex.amanborimsdk.service.AmanboContactGroupService;
import com.garterex.im.protocol.packet.Command;
import com.garterex.oa.ui.view.DSLVFragmentBGHandle;
import com.garterex.oa.ui.view.MixedDialog;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;

public class GroupSortActivity extends FragmentActivity implements MixedDialog.MydialogOnOKClick, MixedDialog.MydialogOnEditClick, MixedDialog.MydialogOnDeleteClick{
    private DSLVFragmentBGHandle dSLVFragmentBGHandle;
    /**
     * This is the name list that the duplicate checks read and the success handlers edit.
     */
    public ArrayList<String> mGroupNameList;
    /**
     * Each entry joins a group name and its server id with "#L#L". Delete and rename look up ids
     * here.
     */
    public ArrayList<String> mGroupNameListAddGroupId;
    private Button done_btn;
    /**
     * The intent is created lazily and reused if callbackData runs more than once.
     */
    private Intent intent;
    private ContactGroup contactGroup;
    ImageView addGroupImg, backImg;
    private static final String TAG = "GroupSortActivity";
    private MixedDialog mixedDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_sort);
        // Each extra is null if the launching intent did not put it.
        mGroupNameList = getIntent().getStringArrayListExtra("groupName");
        mGroupNameListAddGroupId = getIntent()
                .getStringArrayListExtra("groupNameAddGroupId");
        initTitle();
        // The fragment is found by its id in the layout, so that layout must contain it.
        dSLVFragmentBGHandle = (DSLVFragmentBGHandle) getSupportFragmentManager().findFragmentById(R.id.id_fragment_title);
        done_btn = (Button) findViewById(R.id.done_btn);
        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackData();
            }
        });

    }

    public void initTitle() {
        addGroupImg = (ImageView) findViewById(R.id.add_group);
        backImg = (ImageView) findViewById(R.id.back_group);
        addGroupImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();

            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callbackData();
            }
        });
    }

    /**
     * Both the done button and the back arrow call this. It always finishes with RESULT_OK, so the
     * caller should use "flag" to decide whether anything changed.
     */
    public void callbackData() {
        if (intent == null) {
            intent = new Intent();
        }
        intent.putStringArrayListExtra("gName", dSLVFragmentBGHandle.getData());
        intent.putExtra("flag",
                isChange(dSLVFragmentBGHandle.getData(), mGroupNameList));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Compares position by position, up to data1.size() only. For example, ["A","B"] against
     * ["B","A"] returns true at index 0. A data1 that matches the start of a longer data2 returns
     * false.
     */
    public  boolean isChange(ArrayList<String> data1, ArrayList<String> data2) {
        for (int i=0; i < data1.size(); i++) {
            if (!data1.get(i).equals(data2.get(i))) {
                return true;
            }
        }
        return  false;
    }

    /**
     * The dialog reports back through the MixedDialog callbacks this activity implements. It is
     * kept in mixedDialog so that onClick can cancel it.
     */
    public void showDialog() {
        mixedDialog = new MixedDialog(null, this, 4, R.style.MyDialog);
        mixedDialog.setTitleText("Add Group");
        mixedDialog.show();
    }

    /**
     * The duplicate check is exact, case-sensitive string equality. The dialog is cancelled
     * whether the name was new or not.
     */
    @Override
    public void onClick(String editText) {
        String groupName = editText;
        if (!isExist(groupName)) {
            addAgroup(groupName);
        } else {
            ToastUtil.showToast(GroupSortActivity.this, 0, "Already exist the groupName!");
        }
        mixedDialog.cancel();
    }
    private boolean isExist(String groupName) {
        return mGroupNameList.contains(groupName);
    }
    /**
     * Creates the group on the server. The name is added to the local list and the fragment is
     * refreshed only when the reply has command type 1.
     */
    public void addAgroup(final String groupName) {
        try {
            AmanboContactGroupService contactGroupService = AmanboContactGroupService.newInstance(GroupSortActivity.this);
            contactGroupService.createGroup(groupName, new CommandCallback() {
                @Override
                public void onResult(Command command) {

                    try {
                        // A command type of 1 is treated as success here, as it is in the delete
                        // and rename handlers.
                        if (command.getCommandType() == 1) {
                            mGroupNameList.add(groupName);
                            dSLVFragmentBGHandle.setListAdapter();
                        }
                    } catch (Exception e) {
                        LogUtil.print(e);
                    }
                }
            }, new FailureCallback() {
                @Override
                public void onFailure(Throwable error) {

                }
            });
        } catch (Exception e) {

        }

    }

    @Override
    public void onDeleteClick(String editText) {
        final String groupName = editText;
        deleGroupName(groupName);

    }

    /**
     * The "ungroup" name is refused before any lookup. The matching id entry is removed from
     * mGroupNameListAddGroupId before the server call. The name is removed from mGroupNameList
     * only when the reply has command type 1.
     */
    public void deleGroupName(final String groupName) {
        if (groupName.equals("ungroup")) {
            ToastUtil.showToast(GroupSortActivity.this, 0, "Can't delete this group!");
            return;
        }
        String groupId = null;

        // Matching is on the whole name before the first "#L#L", and the first such entry wins. The id
        // is the part after the first "#L#L", e.g. "Work#L#L42" gives "42".
        for (int i = 0; i < mGroupNameListAddGroupId.size(); i++) {
            if (mGroupNameListAddGroupId.get(i).split("#L#L")[0].equals(groupName)) {
                groupId = mGroupNameListAddGroupId.get(i).split("#L#L")[1];
                if (groupId != null)
                    mGroupNameListAddGroupId.remove(i);
                break;
            }
        }
        // No matching entry means there is no id to send, so the method shows a failure toast and
        // makes no server call.
        if (groupId == null) {
            ToastUtil.showToast(GroupSortActivity.this, 0, getResources().getString(R.string.operate_fail));
            return;
        }
        try {
            final String finalGroupId = groupId;
            AmanboContactGroupService contactGroupService = AmanboContactGroupService.newInstance(GroupSortActivity.this);
            contactGroupService.deleteGroupCallback(finalGroupId, new CommandCallback() {
                        @Override
                        public void onResult(Command command) {
                            try {
                                if (command.getCommandType() == 1) {
                                    // The name is located by its first occurrence and that
                                    // position is removed, so the remaining groups keep their
                                    // order.
                                    int dePosition = mGroupNameList.indexOf(groupName);
                                    mGroupNameList.remove(dePosition);
                                    dSLVFragmentBGHandle.setListAdapter();
                                    ToastUtil.showToast(GroupSortActivity.this, 0, getResources().getString(R.string.operate_success));
                                }
                            } catch (Exception e) {
                                LogUtil.print(e);
                            }
                        }
                    }, new FailureCallback() {
                        @Override
                        public void onFailure(Throwable error) {
                                            ToastUtil.showToast(GroupSortActivity.this, 0, getResources().getString(R.string.operate_fail));
                                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * Gets the new name typed in the dialog and the group's current name, then hands both to
     * changeGroupName.
     */
    @Override
    public void onEditClick(String editText, String oldServerName) {
        final String groupName = editText;
        final String oldGroupName = oldServerName;
        changeGroupName(groupName, oldGroupName);
    }
    /**
     * The new name must not already exist. The old name's id is found with the same whole-name
     * match used for delete.
     */
    public void changeGroupName(final String groupName, final String oldGroupName) {
        if (mGroupNameList.contains(groupName)) {
            ToastUtil.showToast(GroupSortActivity.this, 0, "Already exist the group!");
            return;
        }
        String groupId = null;
        for (int i = 0; i < mGroupNameListAddGroupId.size(); i++) {
            if (mGroupNameListAddGroupId.get(i).split("#L#L")[0].equals(oldGroupName)) {
                groupId = mGroupNameListAddGroupId.get(i).split("#L#L")[1];
                break;
            }
        }

        // A single ContactGroup is reused across renames. Its id and name are overwritten on each
        // call.
        if (contactGroup == null) {
            contactGroup = new ContactGroup();
        }
        if (groupId == null) {
            ToastUtil.showToast(GroupSortActivity.this, 0, getResources().getString(R.string.operate_fail));
            return;
        }
        // The id part must be a decimal long, so "42" gives 42L. This parse runs outside the try
        // below.
        contactGroup.setGroupId(Long.parseLong(groupId));
        contactGroup.setGroupName(groupName);
        try {
            AmanboContactGroupService contactGroupService = AmanboContactGroupService.newInstance(GroupSortActivity.this);
            contactGroupService.updateGroupCallback(contactGroup, new CommandCallback() {
                @Override
                public void onResult(Command command) {
                    try {
                        if (command.getCommandType() == 1) {
                            ToastUtil.showToast(GroupSortActivity.this, 0, getResources().getString(R.string.operate_success));
                            //修改成功才修改
                            int gposition = mGroupNameList.indexOf(oldGroupName);
                            // Replacing the name at the old name's position keeps the group in the
                            // same place in the sorted list.
                            mGroupNameList.set(gposition, groupName);
                            dSLVFragmentBGHandle.setListAdapter();
                        }
                    } catch (Exception e) {
                        LogUtil.print(e);
                    }
                }
            }, new FailureCallback() {
                @Override
                public void onFailure(Throwable error) {
                    ToastUtil.showToast(GroupSortActivity.this, 0, getResources().getString(R.string.operate_fail));
                }
            });
        } catch (Exception e) {
            // This catches exceptions thrown while creating the service or sending the request,
            // and shows the same failure toast as a server failure.
            ToastUtil.showToast(GroupSortActivity.this, 0, getResources().getString(R.string.operate_fail));
        }
    }
}
