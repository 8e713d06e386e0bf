/*
 * Pages through ImageBean bitmaps in a ViewPager, one zoomable PhotoView per page. getCount
 * decides how many entries are shown: the whole list in new-pick mode, otherwise every entry but
 * the last. instantiateItem inflates, fills and adds a page, and destroyItem removes it. The page
 * view itself serves as the key object.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.photoView.PhotoView;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter{
    List<ImageBean> images;
    LayoutInflater layoutInflater;
    private boolean isNewPickMode;

    public ImagePagerAdapter(List<ImageBean> images, LayoutInflater layoutInflater) {
        this.images = images;
        this.layoutInflater = layoutInflater;
    }

    public boolean isNewPickMode() {
        return isNewPickMode;
    }

    public void setNewPickMode(boolean newPickMode) {
        isNewPickMode = newPickMode;
    }

    @Override
	    public int getCount() {
            if (images!=null){

                if (isNewPickMode){
                    return images.size();
                }else {
                    // Outside new-pick mode the final element is left out; with 5 images,
                    // positions 0 to 3 are paged.
                    return images.size()-1;
                }

            }else {
                return 0;
            }
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        // Pages are matched by identity with the view that instantiateItem returns.
	        return view == object;
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	    	container.removeView((View) object);
	    }
	    
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	    	
	    	// Inflating with attachToRoot false lets the following addView attach the page exactly
	    	// once.
	    	View view = layoutInflater.inflate(R.layout.album_preview_item,container,false);
	    	PhotoView iamge = (PhotoView) view.findViewById(R.id.iv_album_preview);
	    	iamge.setImageBitmap(images.get(position).getImage());
			iamge.enable();
	    	container.addView(view);
	        return view;
	    }
	}
