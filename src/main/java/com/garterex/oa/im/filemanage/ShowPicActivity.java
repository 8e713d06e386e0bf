/*
 * Shows a grid of the image files under the folder named in the intent extra "rootPath", titled
 * with the extra "name". onCreate builds the views and an empty list first. The grid adapter reads
 * that list by reference. loadDate then fills the list and the adapter is told to redraw. The scan
 * goes one folder level deep and keeps files whose MIME type starts with "image/". Each cell hands
 * its file's absolute path to an SDCardImgLoader and hides its caption.
 */
package com.garterex.oa.im.filemanage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.imutil.SDCardImgLoader;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class ShowPicActivity extends BaseActivity {
    private GridView mGridView;
    /**
     * Filled by loadDate. The adapter holds this same list object, so new entries appear after
     * notifyDataSetChanged.
     */
    private ArrayList<File> fileList;
    private DirsAdapter mDirsAdapter;
    private String rootPath;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photodir);
		// Must run before loadDate, because it creates fileList and the adapter that loadDate and
		// the notify call use.
		initView();
		// Without a non-null rootPath or an available storage card, the grid stays empty. An
		// exception during the scan is only printed, and it skips the notify call.
		if(getIntent().hasExtra("rootPath") && getIntent().getStringExtra("rootPath") != null){
			rootPath=getIntent().getStringExtra("rootPath");
			if(FileUtils.isStorageCardAvailable(this)){
		        try {
		            loadDate();
		            mDirsAdapter.notifyDataSetChanged();
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
		}
	}
	
	// Collects non-hidden images from the root folder and its direct subfolders
	private void loadDate() throws Exception {
        // Example: a root holding a.jpg, .b.png, notes.txt and a folder sub with c.png and
        // deep/d.jpg yields a.jpg and sub/c.png. The file .b.png is hidden, notes.txt fails the
        // MIME test, and d.jpg is two levels down. Order follows listFiles, which is not
        // guaranteed to be sorted.
        File folderFile = new File(rootPath);
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return !pathname.isHidden();
            }
        };
        File[] lists = folderFile.listFiles(filter);
        // listFiles returns null when the path is not a directory or cannot be read; nothing is
        // added then.
        if (lists != null) {
            for (File f : lists) {
                if (f.isDirectory()) {
                    File[] tempLists = f.listFiles(filter);
                    if (tempLists != null && tempLists.length > 0) {
                        for (File tf : tempLists) {
                            // Folders inside a subfolder fail the isFile test, so the scan never
                            // goes deeper.
                            if (tf.isFile() && FileUtils.getMimeType(tf).startsWith("image/")) {
                                fileList.add(tf);
                            }
                        }
                    }
                } else if (f.isFile()  && FileUtils.getMimeType(f).startsWith("image/")) {
                    fileList.add(f);
                }
            }
        }
    }
	
	private void initView(){
	    ImageView backBtn = (ImageView)findViewById(R.id.exsys_topview_backimg);
	    backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	    TextView txtTitle = (TextView)findViewById(R.id.exsys_topview_title);
	    txtTitle.setText(getIntent().getStringExtra("name"));
	    TextView txtOk = (TextView)findViewById(R.id.exsys_topview_btnOk);
	    txtOk.setVisibility(View.GONE);
	    
	    fileList = new ArrayList<File>();
	    
	    mGridView = (GridView)findViewById(R.id.activity_photodir_listview);
        mDirsAdapter = new DirsAdapter(this, fileList);
        mGridView.setAdapter(mDirsAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                    long id) {
            }
        });
	}
	
	/**
	 * Keeps no copy of the list, so its count always equals the list's current size.
	 */
	private class DirsAdapter extends BaseAdapter {
        private Activity activity;
        private ArrayList<File> mDate;
        private SDCardImgLoader sdCardImgLoader;
        private LayoutInflater inflater;

        public DirsAdapter(Activity activity, ArrayList<File> mData) {
            super();
            this.activity = activity;
            this.mDate = mData;
            inflater = LayoutInflater.from(activity);
            sdCardImgLoader = new SDCardImgLoader(activity, 3);
        }

        @Override
        public int getCount() {
            return mDate.size();
        }

        @Override
        public File getItem(int position) {
            return mDate.get(position);
        }

        @Override
        public long getItemId(int postion) {
            return postion;
        }

        @Override
        public View getView(int postion, View view, ViewGroup parent) {
            ViewHold viewHold = null;
            // A cell is inflated and its views cached in a ViewHold tag only when the grid offers
            // no recycled cell.
            if (view == null) {
                viewHold = new ViewHold();
                view = inflater.inflate(R.layout.photo_adapter_item, null);
                viewHold.imgAppIcon = (ImageView) view.findViewById(R.id.photo_adapter_icon);
                viewHold.textAppName = (TextView) view.findViewById(R.id.photo_adapter_name);
                view.setTag(viewHold);
            } else {
                viewHold = (ViewHold) view.getTag();
            }
            try {
                File file = mDate.get(postion);
                // Any exception from the lookup or the load request is printed, and the cell is
                // returned unchanged.
                sdCardImgLoader.RequestImg(file.getAbsolutePath(), viewHold.imgAppIcon);
                viewHold.textAppName.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }
	   static class ViewHold {
        ImageView imgAppIcon;
        TextView textAppName;
    }
}
