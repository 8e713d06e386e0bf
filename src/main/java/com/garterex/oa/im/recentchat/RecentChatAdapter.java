package com.garterex.oa.im.recentchat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.RecentChatService;
import com.garterex.oa.im.imconnectionservice.RecentChatService.RecentChatInfo;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.improvider.RecentChat;

import java.util.List;
import java.util.UUID;

/**
 * 简易的最近联系人的Adapter，用于展示最近联系人,同时RecentChatAdapter负责将更新事件转发给对应的ViewHandler展示更新
 */
public class RecentChatAdapter extends BaseAdapter {
    /**
     * 最近联系人的列表
     */
    private List<RecentChatInfo> mRecentChatInfos;

    /**
     * 用于获取ViewType,以及生成对应的ViewTemplate
     */
    private RecentTemplates mRecentTemplates;

    private Activity activity;

    public void addLatestChatInfo(String msgOwn, String componentId) {
        if (msgOwn == null || componentId == null) {
            return;
        }
        if (hasRecentChatInfo(msgOwn, componentId)) {
            return;
        }
        RecentChatService recentChatService = RecentChatService.newInstance(activity);
        RecentChat recentChat = recentChatService.getRecentChat(msgOwn, componentId);
        if (recentChat == null) {
            return;
        }
        try {
            RecentChatInfo recentChatInfo = recentChatService.getRecentChatInfo(recentChat);
            if (recentChatInfo == null) {
                return;
            }
            mRecentChatInfos.add(0, recentChatInfo);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasRecentChatInfo(String msgOwn, String componentId) {
        for (RecentChatInfo chatInfo : mRecentChatInfos) {
            if (chatInfo != null && chatInfo.getRecentChat() != null && chatInfo.getRecentChat().getMsgOwn() != null
                    && chatInfo.getRecentChat().getComponentId() != null
                    && msgOwn.equals(chatInfo.getRecentChat().getMsgOwn())
                    && componentId.equals(chatInfo.getRecentChat().getComponentId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当消息发送状态出现更新时候，需要去更新对应的ViewHandler
     */
    public void refreshStatus(final String packetId) {
        if (TextUtils.isEmpty(packetId)) {
            return;
        }
        // 查询出列表中对应的信息
        for (RecentChatInfo recentChatInfo : mRecentChatInfos) {
            if (recentChatInfo == null || recentChatInfo.getImMessage() == null
                    || recentChatInfo.getImMessage().getMsgId() == null) {
                continue;
            }
            if (packetId.equals(recentChatInfo.getImMessage().getMsgId())) {
                RecentChatViewRefreshers.getInstance().fireRecentChatViewRefreshed(
                        recentChatInfo.getImMessage().getMsgOwn(),
                        recentChatInfo.getImMessage().getMsgFromComponentId());
                break;
            }
        }
    }

    public void refreshFileTransferStatus(UUID id) {
        if (id == null) {
            return;
        }
        FileTransferService fileTransferService = FileTransferService.newFileTransferService(activity);
        PendTransferFile file = fileTransferService.getPendTransferFile(id);
        if (file == null) {
            return;
        }
        refreshStatus(file.getMsgId());
    }

    /**
     * 卸载ListView中各子View对应的ViewHandler
     */
    public void destroy(ListView view) {
        int child = view.getChildCount();
        for (int i = 0; i < child; i++) {
            View childView = view.getChildAt(i);
            RecentChatViewHandler handler = (RecentChatViewHandler) childView.getTag();
            if (handler != null) {
                handler.destroy();
            }
        }
    }

    /**
     * 构造函数，初始化的时候给定
     */
    public RecentChatAdapter(List<RecentChatInfo> recentChatLists, Activity activity) {
        mRecentChatInfos = recentChatLists;
        mRecentTemplates = new RecentTemplates();
        this.activity = activity;
        RecentChatViewRefreshers.getInstance().setRecentChatAdapter(this);
    }

    @Override
    public int getCount() {
        return mRecentChatInfos.size();
    }

    @Override
    public RecentChatInfo getItem(int position) {
        return mRecentChatInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 判断类型,从而生成正确的Template
     */
    @Override
    public int getItemViewType(int position) {
        RecentChatInfo recentChatInfo = mRecentChatInfos.get(position);
        return mRecentTemplates.getRecentChatViewType(recentChatInfo);
    }

    @Override
    public int getViewTypeCount() {
        return mRecentTemplates.getCount();
    }

    public List<RecentChatInfo> getRecentChatInfos() {
        return mRecentChatInfos;
    }

    public void remove(int position) {
        mRecentChatInfos.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 生成对应的View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecentChatInfo recentChatInfo = mRecentChatInfos.get(position);
        if (convertView == null) {
            RecentChatViewHandler handler = mRecentTemplates.getRecentChatViewTemplate(recentChatInfo)
                    .newRecentChatViewHandler(activity, this);
            handler.bindInfo(position);
            convertView = handler.getView();
            convertView.setTag(handler);
        } else {
            RecentChatViewHandler handler = (RecentChatViewHandler) convertView.getTag();
            handler.bindInfo(position);
        }
        return convertView;
    }
}
