/*
 * Pages through payment evidence images in a ViewPager. instantiateItem builds a new PictureView
 * from the bitmap of the PaymentEvidence at that position and adds it to the container, and
 * destroyItem removes it again. Because getItemPosition returns POSITION_NONE, every page is
 * rebuilt after notifyDataSetChanged, so changes to the shared list show up on screen.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.framework.view.PictureView;
import com.garterex.toafrica.model.bean.PaymentEvidence;

import java.util.List;

public class PayNowPaymentEvidencesPagerAdapter extends PagerAdapter {
	/**
	 * Held by reference, not copied, so changes the caller makes to this list are what a later
	 * notifyDataSetChanged displays.
	 */
	private List<PaymentEvidence> paymentEvidences;
	private LayoutInflater layoutInflater;

	public PayNowPaymentEvidencesPagerAdapter(List<PaymentEvidence> paymentEvidences, LayoutInflater layoutInflater) {
		super();
		this.paymentEvidences = paymentEvidences;
		this.layoutInflater = layoutInflater;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PictureView pv = new PictureView(layoutInflater.getContext());
		pv.setImageBitmap(paymentEvidences.get(position).getBitmap());
		container.addView(pv);
		return pv;
	}

	@Override
	public int getCount() {
		if (paymentEvidences == null || paymentEvidences.size() == 0) {
			return 0;
		} else {
			return paymentEvidences.size() - 1;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so a plain identity
		// comparison is enough.
		return view == object;
	}
}
