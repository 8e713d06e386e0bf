/*
 * Screen for moving a contact to another group. It shows "Move to new group" followed by the group
 * names from the intent. MoveActivityAdapter receives that list along with the current position,
 * the user id and the ListView, and it handles the moves. When the new-group dialog returns a
 * name, onClick passes it to the adapter's moveToNewGroup.
 */
package com.garterex.oa.ui.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.garterex.oa.ui.adapter.MoveActivityAdapter;
import com.garterex.oa.ui.view.MixedDialog;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;

public class MoveToNewGroupActivity extends Activity implements MixedDialog.MydialogOnOKClick{
    private ListView listView;
    private ArrayList<String> list = new ArrayList<String>();
    private MoveActivityAdapter moveActivityAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move);
        ArrayList<String> groupName = getIntent().getStringArrayListExtra("groupName");
        String amanboUserId = getIntent().getStringExtra("AmanboUserId");
        // Defaults to -1 when the caller sends no "currentPos".
        int position = getIntent().getIntExtra("currentPos",-1);
        initView();
        bindData(groupName,position,amanboUserId);
    }


    public void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.back_group);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.move_activity_listview);
    }

    public void bindData(ArrayList<String> groupName, int position,String amanboUserId) {
        // The fixed first row pushes every group down by one. For example, groupName ["A","B"]
        // becomes ["Move to new group","A","B"].
        list.add("Move to new group");
        list.addAll(groupName);
        moveActivityAdapter = new MoveActivityAdapter(this,list,position,amanboUserId,listView);
        listView.setAdapter(moveActivityAdapter);
    }

    /**
     * 输入新组名后的回调，交给适配器移动到新组
     */

    @Override
    public void onClick(String editText) {
        moveActivityAdapter.moveToNewGroup(editText);
    }
}
