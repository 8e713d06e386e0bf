/*
 * Tests two photo-picking adapters against a plain Application. The selected-photo grid gets a
 * two-item list whose last item is the add tile. The test clicks views taken from getView and
 * records the listener callbacks in the order they fire. The folder-grid test checks that the
 * adapter drops non-picture names from the list it is given.
 */
package com.garterex.toafrica.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.ImageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Photo picking (D4, D6, J3): the picked-photo grid and the folder grid. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class PhotoPickAdaptersTest {

    /**
     * JUnit builds a new instance for each test, so every test gets this Robolectric application
     * context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void lastTileAddsAPhotoAndOthersCanBeDeleted() {
        ImageBean first = new ImageBean();
        ImageBean addTile = new ImageBean();
        // A mutable copy is needed because the delete click removes the photo from this very list.
        // A bare Arrays.asList list is fixed-size and would throw on removal.
        List<ImageBean> photos = new ArrayList<>(Arrays.asList(first, addTile));
        final List<String> events = new ArrayList<>();
        FrameLayout parent = new FrameLayout(context);
        PhotoSelectedGridAdapter adapter = new PhotoSelectedGridAdapter(context, parent, photos,
                new PhotoSelectedGridAdapter.OnPhotoOptionListener() {
                    public void onAddPhotoOption() { events.add("add"); }
                    public void onShowPhotoOption(List<ImageBean> selected, int position) { events.add("show " + position); }
                    // The identity check shows whether the adapter passed back the exact bean it
                    // was given.
                    public void onDeletePhotoOption(ImageBean photo) { events.add(photo == first ? "delete first" : "delete other"); }
                });

        // Position 1 is the last item, so it is treated as the add tile. Its delete button is
        // hidden, and a click on its image reports "add".
        View addView = adapter.getView(1, null, parent);
        assertEquals(View.GONE, addView.findViewById(R.id.ib_choose_photos_select).getVisibility());
        addView.findViewById(R.id.id_item_image).performClick();

        View photoView = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, photoView.findViewById(R.id.ib_choose_photos_select).getVisibility());
        // On a real photo, the image click reports "show" with its position and the delete click
        // reports that same bean.
        photoView.findViewById(R.id.id_item_image).performClick();
        photoView.findViewById(R.id.ib_choose_photos_select).performClick();

        assertEquals(Arrays.asList("add", "show 0", "delete first"), events);
        // The adapter removed the deleted bean from the caller's list, leaving only the add tile.
        assertEquals(Arrays.asList(addTile), photos);
    }

    @Test
    public void folderGridOffersOnlyPictures() {
        List<String> files = new ArrayList<>(Arrays.asList("a.jpg", "notes.txt", "b.png", "c.jpeg", "d.gif"));
        // chosePhotosCallBack is overridden with an empty body because this test only counts
        // items.
        ChoosePhotosAdapter adapter = new ChoosePhotosAdapter(context, files, R.layout.choose_photos_grid_item, "/dir", null) {
            @Override
            public void chosePhotosCallBack(ArrayList<String> selected) {
            }
        };
        // Of the five names, only .jpg, .png and .jpeg survive, so notes.txt and d.gif are both
        // dropped and the count is 3.
        assertEquals(3, adapter.getCount());
        // The caller's list is filtered in place and keeps its order.
        assertEquals(Arrays.asList("a.jpg", "b.png", "c.jpeg"), files);
    }
}
