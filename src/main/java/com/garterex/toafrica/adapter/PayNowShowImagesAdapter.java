/*
 * Generic list adapter base in which subclasses supply convert to fill a CommonAdapterViewHolder
 * for each item. getView obtains a holder, inflating the item layout only when no recycled view is
 * given, sets its position, then calls convert and returns the holder's root view. The holder
 * caches child views by id in a SparseArray and offers chainable setters for text and images. When
 * the data are Strings, the constructor first removes entries not ending in .jpg, .png or .jpeg
 * from the caller's list.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.framework.util.ImageLoader;

import java.util.List;

/**
 * 带图片通用ListView的Adapter
 */
public abstract class PayNowShowImagesAdapter<T> extends BaseAdapter {

	/**
	 * 上下文
	 */
	protected Context mContext;
	/**
	 * 数据集合
	 */
	protected List<T> mDatas;
	/**
	 * LayoutInflater
	 */
	protected LayoutInflater mInflater;
	/**
	 * 布局的id
	 */
	protected final int mItemLayoutId;
	
	/**
	 * size() is called before any null check, so mDatas must be non-null.
	 */
	public PayNowShowImagesAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		//删除非图片格式的数据
		if(mDatas.size() > 0 && mDatas.get(0) instanceof String) {
			int length = mDatas.size();
			for(int i = 0; i< length ; i++) {
				 String path = (String)mDatas.get(i);
				 if(!(path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg"))) {
					 // Removing shifts later elements down, so i and length are decremented to
					 // recheck the same index. For example, with [a.jpg, b.txt, c.png], b.txt is
					 // removed at i=1 and c.png is then checked at i=1. The suffix match is
					 // case-sensitive, so ".JPG" is removed, and the caller's own list is edited
					 // in place.
					 mDatas.remove(i);
					 i--;
					 length--;
				}
			}
		}
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		// The filtered list is kept by reference, so removals made later through mDatas also
		// change the caller's list.
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		if (mDatas == null || mDatas.size() == 0)
			return 0;
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they do not stay attached to an item when the data
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonAdapterViewHolder viewHolder = getViewHolder(position, convertView,
				parent);
		// convert runs on every bind, whether the view is new or recycled, so it must set every
		// view state the row depends on.
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	/**
	 * 将View的布局与对应的ViewHolder组合起来
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private CommonAdapterViewHolder getViewHolder(int position, View convertView,
                                                  ViewGroup parent) {
		return CommonAdapterViewHolder.get(mContext, convertView, parent,
				mItemLayoutId, position);
	}

	/**
	 * ViewHOlder对应的辅助类
	 */
	public static class CommonAdapterViewHolder {
		/**
		 * View的集合
		 */
		private final SparseArray<View> mViews;
		/**
		 * 记录的位置
		 */
		private int mPosition;
		/**
		 * 条目的根View
		 */
		private View mConvertView;

		/**
		 * 构造方法
		 * 
		 * @param context
		 * @param parent
		 * @param layoutId
		 * @param position
		 */
		private CommonAdapterViewHolder(Context context, ViewGroup parent,
				int layoutId, int position) {
			// The layout is inflated against the parent with attachToRoot false. The root is
			// tagged with this holder so get can recover it from a recycled view.
			this.mPosition = position;
			this.mViews = new SparseArray<View>();
			mConvertView = LayoutInflater.from(context).inflate(layoutId,
					parent, false);
			mConvertView.setTag(this);
		}

		/**
		 * 拿到一个ViewHolder对象
		 * 
		 * @param context
		 * @param convertView
		 * @param parent
		 * @param layoutId
		 * @return
		 */
		public static CommonAdapterViewHolder get(Context context,
				View convertView, ViewGroup parent, int layoutId, int posstion) {
			CommonAdapterViewHolder holder = null;
			if (convertView == null) {
				holder = new CommonAdapterViewHolder(context, parent, layoutId,
						posstion);
			} else {
				holder = (CommonAdapterViewHolder) convertView.getTag();
				// A recycled holder keeps its cached child views and is moved to the new position,
				// which getPosition then reports.
				holder.mPosition = posstion;
			}
			return holder;
		}

		/**
		 * 拿到一个映射视图
		 * 
		 * @return
		 */
		public View getConvertView() {
			return mConvertView;
		}

		/**
		 * 通过控件的Id获取对应的控件，如果没有则加入views
		 * 
		 * @param viewId
		 * @return
		 */
		public <T extends View> T getView(int viewId) {
			// Lookups after the first come from the cache. An id not found is stored as null, and
			// SparseArray.get cannot tell that apart from absent, so it is searched for again each
			// time.
			View view = mViews.get(viewId);
			if (view == null) {
				view = mConvertView.findViewById(viewId);
				mViews.put(viewId, view);
			}
			// Unchecked cast: the type the caller expects must match the real view, or a
			// ClassCastException occurs at the caller's assignment.
			return (T) view;
		}

		/**
		 * 设置TextView的要显示的文本内容
		 * 
		 * @param viewId
		 *            控件的id
		 * @param text
		 *            要显示的文本
		 * @return
		 */
		public CommonAdapterViewHolder setText(int viewId, String text) {
			TextView tv = getView(viewId);
			tv.setText(text);
			return this;
		}

		/**
		 * 设置图片的资源Id
		 * 
		 * @param viewId
		 *            控件的id
		 * @param drawableId
		 *            图片资源的id
		 * @return
		 */
		public CommonAdapterViewHolder setImageResource(int viewId,
				int drawableId) {
			ImageView view = getView(viewId);
			view.setImageResource(drawableId);
			return this;
		}

		/**
		 * 设置图片的位图
		 * 
		 * @param viewId
		 *            控件的id
		 * @param bm
		 *            图片的位图
		 * @return
		 */
		public CommonAdapterViewHolder setImageBitmap(int viewId, Bitmap bm) {
			ImageView view = getView(viewId);
			view.setImageBitmap(bm);
			return this;
		}

		/**
		 * 
		 * @param viewId
		 *            控件的id
		 * @param url
		 *            图片的url
		 * @return
		 */
		public CommonAdapterViewHolder setImageByUrl(int viewId, String url) {

			// Hands the url and the target ImageView to the ImageLoader instance obtained with
			// Type.LIFO.
			ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url,
					(ImageView) getView(viewId));

			return this;
		}

		/**
		 * Position of the item last bound to this holder, updated by get on each reuse.
		 */
		public int getPosition() {
			return mPosition;
		}
	}

	/**
	 * 转换方法
	 * 
	 * @param viewHolder
	 * @param item
	 */
	public abstract void convert(CommonAdapterViewHolder viewHolder, T item);

}
