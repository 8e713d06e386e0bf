/*
 * Subclasses reach their host only through controllListener. The field is set either by the
 * one-argument constructor or, when the system re-creates the fragment through the no-argument
 * constructor, in onCreate from the host activity. Before onCreate runs on a re-created fragment
 * the field is null. It also stays null if the host does not implement the interface.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Base of the album fragments hosted by AlbumPickActiity. The host keeps the pictures, the folders
 * and the selection, and switches between the fragments through AlbumFragmentControllListener.
 */
public abstract class AlbumBaseFragment<P extends BasePresenter<?, ?, ?>> extends BaseFragment<P> {

    protected AlbumFragmentControllListener controllListener;

    /**
     * Required for the system to re-create the fragment; onCreate fills in the listener
     * afterwards.
     */
    public AlbumBaseFragment() {
    }

    /**
     * For a host that builds the fragment itself. onCreate keeps this listener and does not
     * replace it.
     */
    public AlbumBaseFragment(AlbumFragmentControllListener controllListener) {
        this.controllListener = controllListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created through the no-argument constructor, the host activity is the listener.
        if (controllListener == null && activity instanceof AlbumFragmentControllListener) {
            controllListener = (AlbumFragmentControllListener) activity;
        }
    }

    public interface AlbumFragmentControllListener {
        void switchToFragment(int fragmentPosition);

        void switchToFragment(int fragmentPosition, Bundle b);

        void selectAlbumAndBackToMain(AlbumDirBean albumDirBean);

        void previewSelected();

        void backToMainFragment();

        void finishWithData();

        int updateCurrentFragmentTag(int tag);

        void updateAllPic(List<AlbumFileBean> allPics);

        void updateAllDirPaths(Set<String> allDirPaths);

        List<AlbumFileBean> getAllPic();

        Set<String> getAllDirPaths();

        void updateAllAlbumDirBeans(List<AlbumDirBean> albumDirBeans);

        List<AlbumDirBean> getAllAlbumDirBeans();

        List<AlbumFileBean> getAlbumFileSelected();

        void setAlbumFileSelected(ArrayList<AlbumFileBean> albumFileSelected);

        int getMaxOfSelectedLimit();

        boolean checkMaxSelectedExceeded();

        int getmMaxSelectedLimit();
    }
}
