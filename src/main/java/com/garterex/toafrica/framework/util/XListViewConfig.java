/*
 * Embeds a pull-to-refresh XListView in a host container and runs paged loading for a
 * caller-supplied callback. Construction finds the container with id ll_xlv_home, in the given
 * view or else in the activity, and replaces its children with the inflated list. It also
 * registers this object for refresh, load-more and item-click events. Refresh resets the 1-based
 * page index and load-more advances it before asking the callback to fetch. The caller reads
 * getPageIndex and getPageSize, then passes each result to refreshLoadMoreData, which merges it
 * into one shared list, hands that list back through notifyData and stops the spinners. An empty
 * merged list swaps in a no-data view until setXListViewAdded puts the list back.
 */
package com.garterex.toafrica.framework.util;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * T is the item type; list gathers every page received since the last refresh.
 */
public class XListViewConfig<T> implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private static final String TAG = XListViewConfig.class.getSimpleName();
	private List<T> list;
	/**
	 * Page numbers start at 1: onRefresh sets 1 and onLoadMore increments before the fetch, so the
	 * callback already sees the page it must load.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private LayoutInflater layoutInflater;
	private OnGetDataLisenter<T> getLisenter;
	private View v;
	private Activity context;
	private XListView xListView;
	private List<T> obtainData;
	/**
	 * Set to true when refreshLoadMoreData ends with an empty list; callers read it through
	 * isHasNaoData.
	 */
	private boolean hasNaoData = false;
	public interface OnGetDataLisenter<T> {
		void notifyData(List<T> list);

		void obtainData();

		void setStatus();
		
		void onItemClickListener(AdapterView<?> parent, View view, int position, long id);
	}

	private LinearLayout ll_xlv;
	private RelativeLayout rl_xlv_nodata;
	protected TextView tv_noDataText;

	/**
	 * v is searched for the container, for a layout not set as the activity's content; it must
	 * contain ll_xlv_home, since initXListView calls removeAllViews on it.
	 */
	public XListViewConfig(View v, Activity context, boolean isPull, boolean isLoad, OnGetDataLisenter<T> getLisenter) {
		this.v = v;
		this.context = context;
		this.isPull = isPull;
		this.isLoad = isLoad;
		this.getLisenter = getLisenter;
		this.layoutInflater = context.getLayoutInflater();
		this.list = new ArrayList<T>();
		initXListView();
	}

	/**
	 * Read only by initXListView, so they set the enable flags when the list is built; setPull and
	 * setLoad change only these fields.
	 */
	private boolean isPull, isLoad;

	/**
	 * Searches the activity's own views, so the content view holding ll_xlv_home must already be
	 * set.
	 */
	public XListViewConfig(Activity context, boolean isPull, boolean isLoad, OnGetDataLisenter<T> getLisenter) {
		this.context = context;
		this.isPull = isPull;
		this.isLoad = isLoad;
		this.getLisenter = getLisenter;
		this.layoutInflater = context.getLayoutInflater();
		this.list = new ArrayList<T>();
		initXListView();
	}

	public XListView getXListViewInstance() {
		return this.xListView;
	}

	public void resetPageIndex() {
		pageIndex = 1;
	}

	public LinearLayout ll_xlv_home;

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Each call inflates a new list and no-data view and replaces the container's children, so
	 * xListView and tv_noDataText then point at the new instances.
	 */
	public void initXListView() {
		if (null != v) {
			ll_xlv_home = (LinearLayout) v.findViewById(R.id.ll_xlv_home);
		} else {
			ll_xlv_home = (LinearLayout) context.findViewById(R.id.ll_xlv_home);
		}
		ll_xlv = (LinearLayout) layoutInflater.inflate(R.layout.xlistview_layout, null);
		xListView = (XListView) ll_xlv.findViewById(R.id.xListView);
		ll_xlv_home.removeAllViews();
		ll_xlv_home.addView(ll_xlv);
		xListView.setPullLoadEnable(isLoad);
		xListView.setPullRefreshEnable(isPull);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(this);
		// Inflated now but attached only by setNodataLayoutXListView.
		rl_xlv_nodata = (RelativeLayout) layoutInflater.inflate(R.layout.xlistview_nodata, null);
		tv_noDataText = (TextView) rl_xlv_nodata.findViewById(R.id.textView1);
	}

	protected void addPageIndex() {
		pageIndex++;
	}

	@Override
	public void onRefresh() {
		resetPageIndex();
		getLisenter.obtainData();
		// Once either callback has fired, the append branch of refreshLoadMoreData may call
		// notifyData.
		tag = true;
		Log.d(TAG,"XListViewConfig onRefresh() : ");
	}

	@Override
	public void onLoadMore() {
		addPageIndex();
		Log.d(TAG, "======> page index : " + getPageIndex());
		// setStatus comes before obtainData, so the callback can update its state before the fetch
		// starts.
		getLisenter.setStatus();
		getLisenter.obtainData();
		tag = true;
	}

	public void setNoDataDescription(int resId) {
		tv_noDataText.setText(resId);
	}

	// event 0 is a refresh, any other value appends loaded data
	public void refreshLoadMoreData(List<T> dList, int event) {
		if (event == 0) {
			list.clear();
		}
		// Size before the append; compared later to spot a page that added nothing.
		int current = list.size();
		if (dList != null && dList.size() > 0) {
			list.addAll(dList);
		}
		int sumCount = list.size();
		// Example: a refresh with null or an empty list leaves size 0, so the no-data view
		// replaces the list and notifyData is not called.
		if (sumCount < 1) {
			setHasNaoData(true);
			setNodataLayoutXListView();
			onLoad();
			return;
		} else if (event == 0) {
			// The threshold is pageSize. For example, a first page shorter than pageSize
			// hides the footer.
			if (sumCount < pageSize) {
				xListView.hideFootView();
			}
			getLisenter.notifyData(list);
			onLoad();
		} else {
			// Example with pageSize 20: 15 held plus 3 new gives 18, so the footer hides and the
			// method returns without notifyData.
			if (sumCount < pageSize) {
				xListView.hideFootView();
				onLoad();
				return;
			}
			// Example: 40 held and an empty page gives 40 == 40, the last page, so the footer
			// hides.
			if (current == sumCount) {
				xListView.hideFootView();
				onLoad();
				return;
			}
			// Example: 40 held plus 20 new gives 60, so the whole list is passed on.
			if (tag) {
				getLisenter.notifyData(list);
				onLoad();
			}
		}
	}

	/**
	 * Stops both spinners whichever one is running and stamps the header with the current minute.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(getDataTime());
	}

	private boolean isXListViewRemoved = false;

	/**
	 * The flag lets setXListViewAdded restore the list only after this swap.
	 */
	protected void setNodataLayoutXListView() {
		ll_xlv_home.removeAllViews();
		ll_xlv_home.addView(rl_xlv_nodata);
		isXListViewRemoved = true;
	}

	public void setXListViewAdded() {
		if (isXListViewRemoved) {
			ll_xlv_home.removeAllViews();
			ll_xlv_home.addView(ll_xlv);
			isXListViewRemoved = !isXListViewRemoved;
		}
	}

	/**
	 * Builds a new formatter per call, in the device's default locale and time zone.
	 */
	private String getDataTime() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		return sdf.format(date);
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Forwards only clicks from an adapter view whose id is xListView.
		if (parent.getId() == R.id.xListView) {
			getLisenter.onItemClickListener(parent, view, position, id);
		}
	}


	private boolean tag = false;

	public void setPull(boolean isPull) {
		this.isPull = isPull;
	}

	public void setLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}

	public boolean isHasNaoData() {
		return hasNaoData;
	}

	public void setHasNaoData(boolean hasNaoData) {
		this.hasNaoData = hasNaoData;
	}
}
