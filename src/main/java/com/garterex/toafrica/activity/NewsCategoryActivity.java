/*
 * Lists the news category titles passed in by the launching intent and returns the tapped one to
 * the caller. initInfo reads the titles under SERVICE_NEWS_TITLE. initView binds them to a
 * NewsCategoryAdapter and wires the title bar. A tap finishes the screen with result code 272 and
 * the tapped title under RESPONSE.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.NewsCategoryAdapter;

import java.util.ArrayList;

public class NewsCategoryActivity extends BaseActivity implements View.OnClickListener{
    //跳转动作键
    public static final String SERVICE_NEWS_TITLE = "news_title";
    //用户传递来的标题集合
    private ArrayList<String> title;
    public static final String RESPONSE = "response";
    private TextView tv_title_name;// 标题
    private ImageView iv_title_back;
    private ListView listView;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
        }
    }
    @Override
    protected void initInfo() {
        title = getIntent().getExtras().getStringArrayList(SERVICE_NEWS_TITLE);
    }
    @Override
    protected void initView() {
        setContentView(R.layout.article_news_category);
        listView = (ListView) findViewById(R.id.alist);
        // With no titles, the list is left without an adapter.
        if (title != null) {
        listView.setAdapter(new NewsCategoryAdapter(this, title));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        		Intent intent = new Intent();
        		// position indexes the same title list that feeds the adapter, so the returned
        		// text matches the tapped row.
        		intent.putExtra(RESPONSE,title.get(position));
        		NewsCategoryActivity.this.setResult(272, intent);
        		NewsCategoryActivity.this.finish();
        	}
        });
        // The title bar is set up here because initTitleView is left empty.
        iv_title_back=(ImageView) findViewById(R.id.iv_title_back);
        tv_title_name=(TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText("News category");
    }
    @Override
    protected void initTitleView() {
    }
    @Override
    protected void initData() {

    }
    @Override
    public void setListAdapter(MyBaseAdapter listAdapter) {

    }
}
