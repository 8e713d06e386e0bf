/*
 * Shows the list of contact groups a contact can be moved to, marks the contact's current group,
 * and sends the move request when a row is tapped. Each row string holds a group name and a group
 * id. getView draws the name from getItem and picks the row's icon from the row position and
 * currentPos. A tap goes through clickAction: row 0 opens a new-group dialog, and any row other
 * than the current group calls moveToOtherGroup. moveToOtherGroup and moveToNewGroup send a
 * request through AmanboContactService, and only their success callbacks change currentPos or the
 * list, so a failed request leaves the rows unchanged.
 */
package com.garterex.oa.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.amanborimsdk.service.AmanboContactService;
import com.garterex.im.protocol.packet.Command;
import com.garterex.oa.ui.view.MixedDialog;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;

public class MoveActivityAdapter extends BaseAdapter {

    private Activity activity;

    /**
     * Each entry is a group name and a group id joined by "#L#L", for example "Friends#L#L42".
     * After the split, index 0 is the text shown in the row and index 1 is parsed as a long.
     */
    private ArrayList<String> list;

    /**
     * Index in list of the contact's current group. Both move requests read their source group id
     * from this entry. It changes only after the server confirms a move.
     */
    private int currentPos;

    /**
     * The contact's user id as a decimal string, parsed anew for each request.
     */
    private String userId;
    private final ListView listView;
    private MixedDialog dialogActi;

    public MoveActivityAdapter(Activity activity, ArrayList<String> list,
                               int currentPos, String userId, ListView listView) {
        this.activity = activity;
        this.list = list;
        this.currentPos = currentPos;
        this.userId = userId;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns only the display name, so "Friends#L#L42" yields "Friends".
        return list.get(position).split("#L#L")[0];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View conVertView, ViewGroup parent) {
        ViewHolder holder;
        if (conVertView == null) {
            conVertView = LayoutInflater.from(activity).inflate(
                    R.layout.activity_adapter_move, null, false);
            holder = new ViewHolder();

            holder.mLlContainer = (ImageView) conVertView
                    .findViewById(R.id.img_right);
            holder.mIvCover = (TextView) conVertView
                    .findViewById(R.id.tx_newgrou_name);
            holder.one = conVertView.findViewById(R.id.view_one);
            holder.two = conVertView.findViewById(R.id.view_two);
            conVertView.setTag(holder);
        } else {
            holder = (ViewHolder) conVertView.getTag();
        }
        // The listener is set again on every bind so that a recycled row acts on the position it
        // shows now, not on the one it was created for.
        conVertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAction(position, v);
            }
        });
        String item = (String) getItem(position);
        // Row 0 is the only row that shows both divider views and the go icon. Every other row
        // hides the dividers and gets a plain background image.
        if (position == 0) {
            holder.one.setVisibility(View.VISIBLE);
            holder.two.setVisibility(View.VISIBLE);
            holder.mLlContainer.setImageResource(R.drawable.icon_go_nor);
        } else {
            holder.one.setVisibility(View.GONE);
            holder.two.setVisibility(View.GONE);
            holder.mLlContainer.setImageResource(R.drawable.whitebackground);
        }
        // This runs after the row-0 branch, so on the current group's row the chosen icon replaces
        // either default image.
        if (currentPos == position) {
            holder.mLlContainer.setImageResource(R.drawable.category_choose);
        }
        holder.mIvCover.setText(item);
        return conVertView;
    }

    /**
     * A tap on the current group's row does nothing, and a tap on row 0 never sends a move.
     */
    public void clickAction(final int position, View view) {
        if (position == 0) {
            showMyDialog();
        } else {
            if (position != currentPos) {
                moveToOtherGroup(position, view);
            }
        }

    }

    /**
     * Sends the user id, the current group id, the target group id and a null group name. Only the
     * callbacks change any state.
     */
    public void moveToOtherGroup(final int pos, View view) {
        String s = list.get(pos).split("#L#L")[1];
        // If the userId or a group id is not numeric, parseLong throws and the outer
        // catch ends the call with no request and no toast.
        try {
            AmanboContactService.newInstance(activity)
                    .moveContactGroupCallback(Long.parseLong(userId),
                            Long.valueOf(list.get(currentPos).split("#L#L")[1]), Long.parseLong(s), null, new CommandCallback() {
                        @Override
                        public void onResult(Command command) {
                            try {
                                // Command type 1 counts as success. Only then does currentPos move
                                // to the tapped row, and the redraw moves the chosen icon there.
                                // Other types leave everything as it was, and any exception thrown
                                // in here is logged.
                                if (command.getCommandType() == 1) {
                                    ToastUtil.showToast(activity, 0, activity.getResources().getString(R.string.operate_success));
                                    currentPos = pos;
                                    notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                LogUtil.print(e);
                            }
                        }
                    }, new FailureCallback() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            ToastUtil.showToast(activity, 0, activity.getResources().getString(R.string.operate_fail));
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * The dialog only gets a title and a hint and is shown. No listener that would call back into
     * this adapter is attached here.
     */
    public void showMyDialog() {
        MixedDialog dialog = new MixedDialog(activity, R.style.MyDialog);
        dialog.setTitleText("New Group");
        dialog.setEditContent("Enter a name for this group");
        dialog.show();
    }

    /**
     * Passes a null target id together with a group name, which asks the service to move the
     * contact into a group with that name. On type 1 the new group id is read from string
     * attribute 1 and a new entry is appended. For example, name "Team" and id "77" give
     * "Team#L#L77", and currentPos becomes the last index so that the new row is marked.
     */
    public void moveToNewGroup(final String groupName) {
        try {
            AmanboContactService.newInstance(activity)
                    .moveContactGroupCallback(Long.parseLong(userId),
                            Long.valueOf(list.get(currentPos).split("#L#L")[1]), null, groupName, new CommandCallback() {
                        @Override
                        public void onResult(Command command) {
                            try {
                                if (command.getCommandType() == 1) {
                                    String stringAttribute = command.getStringAttribute(1);
                                    // Appending to the shared list changes getCount, so
                                    // notifyDataSetChanged must follow before the view reads the
                                    // list again.
                                    list.add(groupName + "#L#L" + stringAttribute);
                                    currentPos = list.size() - 1;
                                    notifyDataSetChanged();
                                    ToastUtil.showToast(activity, 0, activity.getResources().getString(R.string.operate_success));
                                }
                            } catch (Exception e) {
                                LogUtil.print(e);
                            }
                        }
                    }, new FailureCallback() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            ToastUtil.showToast(activity, 0, activity.getResources().getString(R.string.operate_fail));
                        }
                    });
        } catch (Exception e) {
        }
    }

    private static class ViewHolder {
        TextView mIvCover;
        ImageView mLlContainer;
        View one;
        View two;
    }

}
