/*
 * Shows a popup list of strings inside a RelativeLayout and reports a tapped row to an
 * OnSelectListener. Construction inflates the popup layout into this view, then builds a
 * HomeFragmentPopupAdapter over the items and registers this view as its click callback. The
 * adapter calls onClick with a row position, which is looked up in items and forwarded with an
 * empty distance. setCheckItem only stores an index; updateStatus hands it to the adapter and
 * redraws. show and hide are empty.
 */
package com.garterex.toafrica.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.HomeFragmentPopupAdapter;

import java.util.List;

public class HomeFragmentPopupView extends RelativeLayout implements ViewBaseAction, HomeFragmentPopupAdapter.OnButtonHomeFragmentClickListener {

	private static final String TAG = HomeFragmentPopupView.class.getSimpleName();

	private Context mContext;

	private ListView mListView;

	private OnSelectListener mOnSelectListener;

	private String mDistance;

	private HomeFragmentPopupAdapter homeFragmentPopupAdapter;

	private LayoutInflater layoutInflater;

	private ListView sortListView;

	/**
	 * Index of the highlighted row; it reaches the adapter only when updateStatus runs.
	 */
	private int checkItem;

	private int flag = 1;

	/**
	 * Text of the last tapped row, replaced in onClick only while a listener is set.
	 */
	private String showText = "item1";

	private List<String> items;

	public interface OnSelectListener {
		void getValue(String distance,String showText);
	}
	
	public HomeFragmentPopupView(Context context) {
		super(context);
		init(context);
	}
	
	
	/**
	 * The inflater and items are assigned before init because initViews builds the adapter from
	 * these two fields.
	 */
	public HomeFragmentPopupView(Context context, LayoutInflater layoutInflater, int flag, List<String> items) {
		super(context);
		
		this.flag = flag;
		this.items = items;
		this.layoutInflater = layoutInflater;
		init(context);
	}


	public HomeFragmentPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeFragmentPopupView(Context context, int flag) {
        super(context);
        this.flag = flag;
        init(context);
    }

	public HomeFragmentPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
	}

	public void setCheckItem(int checkItem){
		this.checkItem = checkItem;
	}

	/**
	 * Call after setCheckItem, since setting the index alone does not change what is drawn.
	 */
	public void updateStatus(){
		if(homeFragmentPopupAdapter != null){
			homeFragmentPopupAdapter.setCheckItem(checkItem);
			homeFragmentPopupAdapter.notifyDataSetChanged();
		}
	}


	private void initViews(){
		sortListView = (ListView) findViewById(R.id.homefragment_popup_layout_listview);
		// 设置适配器
		homeFragmentPopupAdapter = new HomeFragmentPopupAdapter(layoutInflater, items);
		homeFragmentPopupAdapter.setOnButtonClickListener(this);
		sortListView.setAdapter(homeFragmentPopupAdapter);
	}
	
	/**
	 * Inflating with attachToRoot true makes the ListView a child of this view, which findViewById
	 * in initViews relies on.
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.homefragment_popup_layout, this, true);
        initViews();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.mOnSelectListener = onSelectListener;
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}


	/**
	 * The position indexes items directly, so it must be within the list given at construction;
	 * with no listener set the click is ignored and showText keeps its old value.
	 */
	@Override
	public void onClick(int position) {
		if (mOnSelectListener != null) {
			 showText = items.get(position);
            mOnSelectListener.getValue("", items.get(position));
		}
	}
	
}
