/*
 * Builds a focusable popup on a container the caller supplies. The constructor adds a full-size
 * ListView to that container, binds it to the folder list through an ArrayAdapter and forwards
 * item clicks to the listener. The listener is read at click time, so it can be set after
 * construction; with none set, a click does nothing.
 */
package com.garterex.toafrica.framework.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;

import java.util.List;

/**
 * Lists the image folders, each with its image count; choosing one reports it to the listener.
 * The list is added to the given content view.
 */
public class ListImageDirPopupWindow extends PopupWindow {

    public interface OnImageDirSelected {
        void selected(ChoosePhotosFolderBean floder);
    }

    private OnImageDirSelected onImageDirSelected;

    /**
     * convertView must be a ViewGroup or the cast below throws ClassCastException; the final true
     * makes the popup focusable.
     */
    public ListImageDirPopupWindow(int width, int height, final List<ChoosePhotosFolderBean> datas, View convertView) {
        super(convertView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Paired with the background set above so that a touch outside the popup closes it.
        setOutsideTouchable(true);
        ListView listView = new ListView(convertView.getContext());
        ((ViewGroup) convertView).addView(listView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAdapter(new ArrayAdapter<ChoosePhotosFolderBean>(convertView.getContext(),
                android.R.layout.simple_list_item_1, datas) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, view, parent);
                ChoosePhotosFolderBean folder = getItem(position);
                // Row text is the name plus the count in brackets; a folder named Camera holding
                // 12 images reads Camera (12).
                row.setText(folder.getName() + " (" + folder.getCount() + ")");
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onImageDirSelected != null) {
                    onImageDirSelected.selected(datas.get(position));
                }
            }
        });
    }

    public void setOnImageDirSelected(OnImageDirSelected onImageDirSelected) {
        this.onImageDirSelected = onImageDirSelected;
    }
}
