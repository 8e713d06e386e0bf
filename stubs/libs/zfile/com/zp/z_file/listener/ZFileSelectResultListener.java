// Stands in for ZFileSelectResultListener of the ZFileManager library: gets the files the user picked.
package com.zp.z_file.listener;

import com.zp.z_file.content.ZFileBean;

import java.util.List;

public interface ZFileSelectResultListener {

    void selectResult(List<ZFileBean> list);
}
