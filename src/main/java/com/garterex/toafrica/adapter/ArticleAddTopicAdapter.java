/*
 * Feeds an expandable list of group titles, each with a list of MartketShowBean children shown by
 * title. The constructor loads a saved group and child position from shared preferences. When flag
 * is non-null, each child row hides childlayout_image and shows its right image only at that saved
 * pair, so one row reads as selected. child is public, so callers can reach the same lists that
 * addChild appends to.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.MartketShowBean;

import java.util.List;

public class ArticleAddTopicAdapter extends BaseExpandableListAdapter {

    private List<String> group;
    public List<List<MartketShowBean>> child;
    private Context context;
    /**
     * Saved selection as group and child positions. -1 is the default when nothing is stored and
     * matches no row, so then no row shows the right image.
     */
    private int index_group = -1, index_child = -1;
    private String flag;

    public ArticleAddTopicAdapter(Context context, List<String> group, List<List<MartketShowBean>> child, String flag) {
        super();
        this.context = context;
        this.group = group;
        this.child = child;
        this.flag = flag;
        SharedPreferences sharedPre = getSharePreferences(context);
        // Read once here, so later changes to the stored keys are not seen until a new adapter is
        // built.
        index_child = sharedPre.getInt("select_article_position_child", -1);
        index_group = sharedPre.getInt("select_article_position_group", -1);
    }

    /**
     * Appends a bean whose groupId is the group position as text, e.g. 2 becomes "2". Nothing is
     * added when child is null. The list view is not notified here, so new rows appear only after
     * the caller calls notifyDataSetChanged.
     */
    public void addChild(int groupPosition, String title) {

        MartketShowBean bean = new MartketShowBean();
        bean.setGroupId(groupPosition+"");
        bean.setTitle(title);
        if (child != null) {
            child.get(groupPosition).add(bean);
        }
    }

    private SharedPreferences getSharePreferences(Context context) {
        return context.getSharedPreferences(CommonConstants.SHARED_PREFERENCES_FILE_NAME, context.MODE_PRIVATE);
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // A null child list, a group past its end or a null inner list reports 0 children instead
        // of throwing.
        if (child != null && child.size() > groupPosition && child.get(groupPosition) != null) {
            count = child.get(groupPosition).size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, e.g. the first child of every group has id 0;
        // hasStableIds returns false, so the list does not rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.article_add_topics_group_adapter, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.ivw = (ImageView) convertView.findViewById(R.id.up_down);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The arrow points up while the group is open and down while it is closed.
        if (isExpanded)
            holder.ivw.setImageResource(R.drawable.buyer_arrow_top);
        else
            holder.ivw.setImageResource(R.drawable.buyer_arrow_bottom);

        holder.textView.setText(group.get(groupPosition));
        // Padding is in pixels: 36 on the left, 10 at top and bottom.
        holder.textView.setPadding(36, 10, 0, 10);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.article_add_topics_child_adapter, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.child_textView);
            holder.ivw = (ImageView) convertView.findViewById(R.id.childlayout_image_right);
            convertView.setTag(holder);
            // flag is fixed for the adapter, so hiding the image once at inflate time carries over
            // to recycled rows.
            if (flag != null)
                convertView.findViewById(R.id.childlayout_image).setVisibility(View.GONE);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // For a position past the list, the recycled row keeps its earlier text.
        if ( childPosition < child.get(groupPosition).size() ) {
            holder.textView.setText(child.get(groupPosition).get(childPosition).getTitle());
        }
        // With flag null, the right image keeps whatever visibility the layout or an earlier bind
        // gave it.
        if (flag != null) {
            if (index_child == childPosition && index_group == groupPosition)
                holder.ivw.setVisibility(View.VISIBLE);
            else
                holder.ivw.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder {
        TextView textView;
        ImageView ivw;
    }

}
