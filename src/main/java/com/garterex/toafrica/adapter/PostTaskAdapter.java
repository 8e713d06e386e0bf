/*
 * Shows a list of upload tasks with a thumbnail, title, byte progress and a Done or Failed label,
 * and updates rows live as each task reports changes. Each PostTaskBean is a java.util.Observable,
 * and each row's ViewHolder observes the one task it currently shows. A notification with code 0,
 * 1 or 2 becomes a message on the holder's Handler; success and failure are sent after a 500 ms
 * delay. The Handler drops messages for a task the holder no longer shows, then redraws the row
 * and asks the adapter to refresh. getView rebinds the observer each time a row is bound, which
 * keeps each task tied to the row now showing it.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.dao.asyncpost.bean.PostDataBean;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;

import java.io.File;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PostTaskAdapter extends MyBaseAdapter {

    public PostTaskAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if(convertView == null) {
            // The holder gets the adapter so its update methods can call notifyDataSetChanged.
            holder = new ViewHolder(this);
            convertView = layoutInflater.inflate(R.layout.post_task_list_item, null, false);

            holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_post_task_icon);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_post_task_title);
            holder.mTvProgress = (TextView) convertView.findViewById(R.id.tv_post_task_progress);
            holder.mTvState = (TextView) convertView.findViewById(R.id.tv_post_task_state);
            holder.mPbProgress = (ProgressBar) convertView.findViewById(R.id.pb_post_task_progress);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PostTaskBean postTaskBean = (PostTaskBean) getItem(position);
        PostDataBean postDataBean = postTaskBean.getPostDataBean();
        // Dropping every observer first leaves the task with only this holder, so a task moved to
        // a new row stops feeding the old one.
        postTaskBean.deleteObservers();
        // A recycled holder stops listening to the task it showed before, so that task's progress
        // can't be drawn over this row.
        if(holder.mTask != null) {
            holder.mTask.deleteObserver(holder);
        }
        holder.mTask = postTaskBean;
        postTaskBean.addObserver(holder);

        // The thumbnail decode size is 80 dp converted to pixels for the device.
        int width = UIUtils.dip2px(80);
        int height = UIUtils.dip2px(80);

        // The first attached file, if any, is shown as the icon, with image_default as its
        // placeholder; tasks without files get image_default directly.
        if(postDataBean != null && postDataBean.getPostFiles() != null && postDataBean.getPostFiles().size() > 0) {
            File file = new File(postDataBean.getPostFiles().get(0).getFilePath());
            PicassoUtils.setPicture(layoutInflater.getContext(), file, holder.mIvIcon, width, height, R.drawable.image_default);
        } else {
            holder.mIvIcon.setImageResource(R.drawable.image_default);
        }

        holder.mTvTitle.setText(postTaskBean.getTitle());
        // The bar and the text both count bytes: 512 read of 2048 gives a quarter-filled bar and
        // "512 / 2048".
        holder.mPbProgress.setMax(postTaskBean.getContentLength());
        holder.mPbProgress.setProgress(postTaskBean.getByteRead());
        holder.mTvProgress.setText(postTaskBean.getByteRead() + " / " + postTaskBean.getContentLength());

        // Binding repeats the visibility and colour rules of updateProgress, finishSuccess and
        // finishFail, so a row rebound after its task ended still shows the final state.
        if(postTaskBean.isDone()) {
            holder.mPbProgress.setVisibility(View.GONE);
            holder.mTvProgress.setVisibility(View.GONE);
            holder.mTvState.setVisibility(View.VISIBLE);

            if(!postTaskBean.isFailed()) {
                holder.mTvState.setText("Done");
                holder.mTvState.setTextColor(Color.GREEN);
            } else {
                holder.mTvState.setText("Failed");
                holder.mTvState.setTextColor(Color.RED);
            }
        } else {
            holder.mTvState.setVisibility(View.GONE);
            holder.mPbProgress.setVisibility(View.VISIBLE);
            holder.mTvProgress.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Because it is static, it reaches the adapter only through the field set in its constructor.
     */
    public static class ViewHolder implements Observer {
        private static final String TAG = "PostTaskAdapter";

        private PostTaskAdapter adapter;

        /**
         * Built with the no-argument Handler constructor, so messages run on the looper of the
         * thread that creates the holder, which is the thread calling getView.
         */
        ViewHolderHandler mHandler = new ViewHolderHandler(ViewHolder.this);
        ImageView mIvIcon;
        TextView mTvTitle ;
        TextView mTvProgress;
        TextView mTvState;
        ProgressBar mPbProgress;
        PostTaskBean mTask;

        public ViewHolder(PostTaskAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void update(Observable observable, Object data) {
            final PostTaskBean postTaskBean = (PostTaskBean) observable;
            int opt = (int) data;
            Log.d(TAG, "observer update : opt : " + opt);

            // 0: progress update, 1: finished successfully, 2: finished with failure
            switch(opt) {
                case 0: {
                    startUpdateProgress(postTaskBean);
                } break;

                case 1: {
                    //模拟 耗时
                    startFinishSuccess(postTaskBean);
                } break;

                case 2: {
                    startFinishFail(postTaskBean);
                } break;
            }
        }

        /**
         * Hands the task to the handler instead of touching views, because update runs on
         * whichever thread notifies the observers.
         */
        public void startUpdateProgress(PostTaskBean postTaskBean) {
            Message message = mHandler.obtainMessage();
            message.what = ViewHolderHandler.HANDLE_UPDATE;
            message.obj = postTaskBean;
            message.sendToTarget();
        }

        public void startFinishSuccess(final PostTaskBean taskBean) {
            // The message is sent only when the delay ends, so a row recycled during those 500 ms
            // rejects it in handleMessage.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message message = mHandler.obtainMessage();
                    message.what = ViewHolderHandler.HANDLE_DONE_SUCCESS;
                    message.obj = taskBean;
                    message.sendToTarget();
                }
            }, 500);
        }

        public void startFinishFail(final PostTaskBean taskBean) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message message = mHandler.obtainMessage();
                    message.what = ViewHolderHandler.HANDLE_DONE_FAIL;
                    message.obj = taskBean;
                    message.sendToTarget();
                }
            }, 500);
        }

        /**
         * Sets the views from the task, then calls notifyDataSetChanged so getView rebinds the
         * list with the same values.
         */
        public void updateProgress(PostTaskBean postTaskBean) {
            mTvState.setVisibility(View.GONE);
            mPbProgress.setVisibility(View.VISIBLE);
            mTvProgress.setVisibility(View.VISIBLE);
            mPbProgress.setMax(postTaskBean.getContentLength());
            mPbProgress.setProgress(postTaskBean.getByteRead());
            mTvProgress.setText(postTaskBean.getByteRead() + " / " + postTaskBean.getContentLength());

            adapter.notifyDataSetChanged();
            Log.d(TAG, "=====> updateProgress : " + postTaskBean.getByteRead() + " / " + postTaskBean.getContentLength());
        }

        public void finishSuccess(PostTaskBean postTaskBean) {
            mTvState.setVisibility(View.VISIBLE);
            mPbProgress.setVisibility(View.GONE);
            mTvProgress.setVisibility(View.GONE);
            mTvState.setText("Done");
            mTvState.setTextColor(Color.GREEN);

            adapter.notifyDataSetChanged();
            Log.d(TAG, "=====> finishSuccess : ");
        }

        public void finishFail(PostTaskBean postTaskBean) {
            mTvState.setVisibility(View.VISIBLE);
            mPbProgress.setVisibility(View.GONE);
            mTvProgress.setVisibility(View.GONE);
            mTvState.setText("Failed");
            mTvState.setTextColor(Color.RED);

            adapter.notifyDataSetChanged();
            Log.d(TAG, "=====> finishFail : ");
        }

        /**
         * Maps message codes to the holder's three update methods; the code values are the same as
         * the observer codes.
         */
        public static class ViewHolderHandler extends Handler {

            public static final int HANDLE_UPDATE = 0x0;
            public static final int HANDLE_DONE_SUCCESS = 0x1;
            public static final int HANDLE_DONE_FAIL = 0x2;

            private ViewHolder viewHolder;

            public ViewHolderHandler(ViewHolder viewHolder) {
                // The handler has nothing to draw into without a holder, so construction fails at
                // once on null.
                if(viewHolder == null){
                    throw new IllegalStateException("ViewHolder can not be null.");
                }

                this.viewHolder = viewHolder;
            }

            @Override
            public void handleMessage(Message msg) {
                PostTaskBean postTaskBean = (PostTaskBean) msg.obj;
                // Compares by reference with the holder's current task; a message queued before
                // the row was rebound to another task is dropped here.
                if(postTaskBean != viewHolder.mTask) {
                    return;
                }
                switch(msg.what) {
                    case HANDLE_UPDATE:
                        viewHolder.updateProgress(postTaskBean);
                        break;

                    case HANDLE_DONE_SUCCESS:
                        viewHolder.finishSuccess(postTaskBean);
                        break;

                    case HANDLE_DONE_FAIL:
                        viewHolder.finishFail(postTaskBean);
                        break;
                }
            }
        }
    }
}
