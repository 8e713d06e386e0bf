/*
 * Backs the contact list: an expandable list whose groups are contact groups and whose children
 * are the contacts in each group, with the header of the group in view pinned at the top. Group i
 * of mGroupRosterItemList and the contact list at index i of mCantactRosterItemList belong
 * together, so both must stay the same length and in the same order. The constructor puts
 * group-click, child-click and long-click listeners on the list view. The group-click listener
 * keeps at most one group expanded at a time. Each child row is a SwipeLayout with chat, move,
 * profile and delete buttons, and moveLayout closes the row that was open before when another row
 * starts to slide. Tapping a group's settings icon or long-pressing a group header records that
 * group in groupPos and opens an ActionSheet whose callbacks go to the fragment.
 */
package com.garterex.oa.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.amanborimsdk.provider.AmanboCompany;
import com.garterex.amanborimsdk.provider.AmanboContact;
import com.garterex.amanborimsdk.provider.AmanboContactGroup;
import com.garterex.amanborimsdk.service.AmanboCompanyService;
import com.garterex.amanborimsdk.service.AmanboContactService;
import com.garterex.oa.im.imactivity.AmanboDetailActivity;
import com.garterex.oa.im.imactivity.CantactFragment;
import com.garterex.oa.im.imactivity.ChatActivity;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.imwedgit.ViewPagerCompat;
import com.garterex.oa.ui.Activity.MoveToNewGroupActivity;
import com.garterex.oa.ui.view.ActionSheet;
import com.garterex.oa.ui.view.CircleImageView;
import com.garterex.oa.ui.view.ImProductFragmentActivity;
import com.garterex.oa.ui.view.PinnedHeaderExpandableListView;
import com.garterex.oa.ui.view.SwipeLayout;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * CantactFragment适配器
 */
public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter
        implements PinnedHeaderExpandableListView.HeaderAdapter, SwipeLayout.MoveLayoutLister {
    //    存放用户和群的条目列表
    private ArrayList<List<AmanboContact>> mCantactRosterItemList;
    /**
     * Group headers, in the same order as the contact lists in mCantactRosterItemList.
     */
    private ArrayList<AmanboContactGroup> mGroupRosterItemList;
    private Activity activity;
    //    分组的折叠与展开
    private SparseIntArray groupStatusMap = new SparseIntArray();
    /**
     * Position of the one group this adapter has expanded, or -1 when none is expanded.
     */
    private int expandFlag = -1;// 控制列表的展开
    private CantactFragment cantactFragment;
    private PinnedHeaderExpandableListView listView;
    private ViewPagerCompat viewPagerCompat;
    private LayoutInflater inflater;
    /**
     * Index of the group last picked through its settings icon or a long-press. It is read back
     * through getGroupPos.
     */
    private int groupPos;

    public int getGroupPos() {
        return groupPos;
    }

    public PinnedHeaderExpandableAdapter(CantactFragment cantactFragment,
                                         ArrayList<List<AmanboContact>> cantactRosterItemList,
                                         ArrayList<AmanboContactGroup> mGroupRosterItemList,
                                         Activity activity, PinnedHeaderExpandableListView listView,
                                         ViewPagerCompat viewPagerCompat) {
        this.mCantactRosterItemList = cantactRosterItemList;
        this.mGroupRosterItemList = mGroupRosterItemList;
        this.activity = activity;
        this.cantactFragment = cantactFragment;
        this.listView = listView;
        // The listeners are set here, so building the adapter also changes how this list view
        // reacts to clicks.
        listView.setOnGroupClickListener(new AmanboGroupClickListener());
        listView.setOnChildClickListener(new AmanboChildClickListener());
        listView.setOnItemLongClickListener(new AmanboGroupLongClick());
        this.viewPagerCompat = viewPagerCompat;
        inflater = LayoutInflater.from(activity);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return mCantactRosterItemList.get(groupPosition).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * The child row whose swipe menu is open now, or null. moveLayout keeps this to at most one
     * open row.
     */
    private SwipeLayout preSwipeLayoutIsMove;

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // 取得指定的组的子元素View
        ViewHolder vHolder;
        if (convertView != null) {
            vHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = createChildrenView();
            vHolder = new ViewHolder();
            vHolder.imageView_head = (CircleImageView) convertView.findViewById(R.id.iv_message_pic);
            vHolder.nickName = (TextView) convertView.findViewById(R.id.tx_name_message);
            vHolder.company = (TextView) convertView.findViewById(R.id.tx_provider_message);
            vHolder.moreImg = (ImageView) convertView.findViewById(R.id.img_more_message);
            vHolder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipelayout_id);
            vHolder.chatBtn = (Button) convertView.findViewById(R.id.btn_chat);
            vHolder.moveBtn = (Button) convertView.findViewById(R.id.btn_move_contact);
            vHolder.profileBtn = (Button) convertView.findViewById(R.id.btn_profile);
            vHolder.deleteBtn = (Button) convertView.findViewById(R.id.btn_delete_contact);
            convertView.setTag(vHolder);
        }
        // Each bind hands the row the pager and list view again and makes this adapter its move
        // listener, so that recycled rows report swipes here.
        vHolder.swipeLayout.setSwipeLayoutLister(viewPagerCompat, listView);
        vHolder.swipeLayout.setMoveLayout(this);
        final SwipeLayout swipeLayout_temp = vHolder.swipeLayout;

        // The avatar is requested by IM number on every bind, so a recycled row's image view is
        // aimed at the current contact.
        IconLoader.getInstace(activity).requestIcon(activity, mCantactRosterItemList.get(groupPosition).get(childPosition).getImNumber(), vHolder.imageView_head);
        vHolder.nickName.setText(((AmanboContact) getChild(groupPosition, childPosition)).getNickName());
        // The company is looked up by user id on each bind. The text view is hidden when no
        // company or company name is found, so a recycled row never keeps another contact's
        // company.
        AmanboCompany company = AmanboCompanyService.newInstance(activity).getCompanyByUserId(mCantactRosterItemList.get(groupPosition).get(childPosition).getUserId() + "");
        if (company != null && company.getCompanyName() != null) {
            vHolder.company.setText(company.getCompanyName());
            vHolder.company.setVisibility(View.VISIBLE);
        } else {
            vHolder.company.setVisibility(View.GONE);
        }
        vHolder.moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout_temp.changeStatus();
            }
        });
        // The buttons close over this contact object. Their listeners are set again on every bind
        // so that each button acts on the contact now shown.
        final AmanboContact amanboContact = mCantactRosterItemList.get(groupPosition).get(childPosition);
        vHolder.chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toChatActivity(amanboContact);
                swipeLayout_temp.recoveryInitStatus();
            }
        });
        vHolder.profileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toProfileActivity(amanboContact);
                swipeLayout_temp.recoveryInitStatus();
            }
        });
        vHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDeletAction(amanboContact);
                swipeLayout_temp.recoveryInitStatus();
            }
        });
        vHolder.moveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group index is shifted up by one before it is passed on as currentPos.
                toMoveActivity(groupPosition + 1, amanboContact);
                swipeLayout_temp.recoveryInitStatus();
            }
        });
        return convertView;
    }

    /**
     * Deletes the contact by user id and then has the fragment reload its data. If the delete
     * throws, the error is logged and no reload happens.
     */
    public void toDeletAction(AmanboContact amanboContact) {
        try {
            AmanboContactService.newInstance(activity).deleteContact(amanboContact.getUserId());
            cantactFragment.refreshAamanboData();
        } catch (Exception e) {
            LogUtil.print(e);
        }
    }

    /**
     * When the contact has no IM number, errorOccur shows a failure toast and the chat screen is
     * not started. Otherwise the IM number and the nickname go into the extras.
     */
    public void toChatActivity(AmanboContact amanboContact) {
        Intent in = new Intent(activity, ChatActivity.class);
        Bundle bd = new Bundle();
        if (errorOccur(amanboContact)) return;
        bd.putSerializable("msgOwn"
                , amanboContact.getImNumber());
        bd.putSerializable("msgReceiverName"
                , amanboContact.getNickName());
        in.putExtras(bd);
        activity.startActivity(in);
    }

    public void toProfileActivity(AmanboContact amanboContact) {
        Intent intent = new Intent(activity, AmanboDetailActivity.class);
        if (errorOccur(amanboContact)) return;
        intent.putExtra("AmanboUserId", amanboContact.getImNumber());
        activity.startActivity(intent);
    }

    /**
     * Returns true, after showing a failure toast, when the IM number is null or empty. Every
     * navigation method except toMoveActivity checks this before starting an activity.
     */
    public boolean errorOccur(AmanboContact amanboContact){
        if (TextUtils.isEmpty(amanboContact.getImNumber())) {
            ToastUtil.showFailToast(activity);
            return true;
        }
        return false;
    }
    public void toProductActivity(AmanboContact amanboContact) {
        Intent intent = new Intent(activity, ImProductFragmentActivity.class);
        if (errorOccur(amanboContact)) return;
        intent.putExtra("longUserId", amanboContact.getImNumber());
        activity.startActivity(intent);
    }

    /**
     * Sends the fragment's group-name list, the contact's IM number and the shifted group index.
     * Unlike the other navigation methods, it does not check the IM number first.
     */
    public void toMoveActivity(int pos, AmanboContact amanboContact) {
        Intent intent = new Intent(activity, MoveToNewGroupActivity.class);
        intent.putExtra("groupName", cantactFragment.getmGroupNameList());
        intent.putExtra("AmanboUserId", amanboContact.getImNumber());
        intent.putExtra("currentPos", pos);
        activity.startActivity(intent);
    }

    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // -1 is the position used when no group applies, for example by the pinned header, so it
        // reports zero children and does not index the list.
        if (groupPosition == -1) {
            count = 0;
        } else {
            count = mCantactRosterItemList.get(groupPosition).size();
        }
        return count;// 子列表的大小
    }

    public Object getGroup(int groupPosition) {
        return mGroupRosterItemList.get(groupPosition);
    }

    public int getGroupCount() {
        return mGroupRosterItemList.size();
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createGroupView();
        }
        final ImageView tv_address = (ImageView) convertView
                .findViewById(R.id.groupIcon);
        final ImageView tv_setting = (ImageView) convertView.findViewById(R.id.group_setting);
        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupPos = groupPosition;
                groupManage();
            }
        });
        // The arrow image follows the expanded state that the list view passes in, not expandFlag.
        if (isExpanded) {
            tv_address.setImageResource(R.drawable.contactslist_icon_down_nor);
        } else {
            tv_address.setImageResource(R.drawable.contactslist_icon_up_nor);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.groupto);
        textView.setText(mGroupRosterItemList.get(groupPosition).getGroupName());

        return convertView;
    }

    private View createChildrenView() {
        return inflater.inflate(R.layout.child, null);
    }

    private View createGroupView() {
        return inflater.inflate(R.layout.group, null);
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * For a group with 3 children, childPosition 2 returns 2, childPosition -1 on a collapsed
     * group returns 0, and every other case returns 1. With 0 children, childPosition -1 equals
     * childCount - 1, so it returns 2 even when the group is collapsed.
     */
    public int getHeaderState(int groupPosition, int childPosition) {
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    public void configureHeader(View header, int groupPosition,
                                int childPosition, int alpha) {
        // A group position of -1 is mapped to 0, so the header shows the first group's name. An
        // empty group list would throw here.
        String groupData = mGroupRosterItemList
                .get(groupPosition == -1 ? 0 : groupPosition).getGroupName();
        TextView groupButton = (TextView) (header.findViewById(R.id.groupto));
        groupButton.setText(groupData);
    }

    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    public int getGroupClickStatus(int groupPosition) {
        if (groupStatusMap.indexOfKey(groupPosition == -1 ? 0 : groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    @Override
    public void moveLayout(SwipeLayout swipeLayout, boolean isMove) {
        if (isMove && preSwipeLayoutIsMove != null) {
            preSwipeLayoutIsMove.recoveryInitStatus();
            preSwipeLayoutIsMove = swipeLayout;
        } else if (isMove && preSwipeLayoutIsMove == null) {
            preSwipeLayoutIsMove = swipeLayout;
        } else if (!isMove && preSwipeLayoutIsMove == swipeLayout) {
            preSwipeLayoutIsMove = null;
        }
    }

    /**
     * 分组折叠 展开监听
     *
     */
    public class AmanboGroupClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            // With nothing expanded, the tapped group is expanded and scrolled to the top. Tapping
            // the expanded group again collapses it. Tapping another group collapses the old one
            // first, so only one group is ever open through this listener. Returning true stops
            // the list view from toggling the group on its own as well.
            if (expandFlag == -1) {
                // 展开被选的group
                listView.expandGroup(groupPosition);
                // 设置被选中的group置于顶端
                listView.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;
            } else if (expandFlag == groupPosition) {
                listView.collapseGroup(expandFlag);
                expandFlag = -1;
            } else {
                // 收起之前展开的group
                listView.collapseGroup(expandFlag);
                // 展开现在选中的group
                listView.expandGroup(groupPosition);
                // 设置被选中的group置于顶端
                listView.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;
            }
            return true;
        }
    }

    public class AmanboChildClickListener implements ExpandableListView.OnChildClickListener {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            // Returning false leaves the click unhandled, so the list view carries on with its
            // default handling.
            return false;
        }
    }

    private static class ViewHolder {
        CircleImageView imageView_head;
        TextView nickName;
        TextView company;
        ImageView moreImg;
        SwipeLayout swipeLayout;
        Button chatBtn;
        Button moveBtn;
        Button profileBtn;
        Button deleteBtn;
    }

    public void groupManage() {
        ActionSheet.showSheet(activity, cantactFragment, cantactFragment);
    }

    /**
     * Linear search that returns the id, as text, of the first group whose name equals groupName,
     * or "-1" when none does. groupName must not be null.
     */
    public String findGroupByName(String groupName) {
        for (int i = 0; i < mGroupRosterItemList.size(); i++) {
            if (groupName.equals(mGroupRosterItemList.get(i).getGroupName())) {
                return String.valueOf(mGroupRosterItemList.get(i).getGroupId());
            }
        }
        return "-1";
    }

    public class AmanboGroupLongClick implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            // The flat list position is turned into a packed group and child position. groupPos is
            // written before the type check, so it changes even when a child row is long-pressed.
            long pos = listView.getExpandableListPosition(position);
            int itemType = ExpandableListView.getPackedPositionType(pos);
            groupPos = ExpandableListView.getPackedPositionGroup(pos);
            ExpandableListView.getPackedPositionChild(pos);
            // Only group headers consume the long-press and open the sheet. Child rows return
            // false, so the event goes on to other handling.
            if (itemType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                groupManage();
                return true;
            } else {
                return false;
            }
        }
    }
}
