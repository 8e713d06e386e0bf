/*
 * Checks the background upload path for buy leads: a lead is queued in the local task database,
 * PostTaskService sends it, and the task list screen shows and deletes the tasks. The database
 * manager is a process-wide singleton, so each test starts and ends by emptying its tables, its
 * in-memory list and its observers. The service built for a test is destroyed afterwards.
 * queueAndSend is the entry point of every test: it logs in, posts each lead, starts the service
 * on the first one, and waits until that many tasks are marked done.
 */
package com.garterex.toafrica.activity;

import static com.garterex.toafrica.activity.DemandJobsTest.launch;
import static com.garterex.toafrica.activity.DemandJobsTest.logIn;
import static com.garterex.toafrica.activity.DemandJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ActionMode;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;
import com.garterex.toafrica.StandIns;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.model.BuyDemandModel;
import com.garterex.toafrica.model.BuyDemandPostHomeModel;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.service.PostTaskService;
import com.garterex.toafrica.service.model.bean.PostTaskDBOptionResultBean;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** Background post jobs Q1-Q2: a buy lead queued in the local database, uploaded by PostTaskService. */
@RunWith(AppTestRunner.class)
public class PostTaskJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StandIns.startApiServer();
    }

    private ServiceController<PostTaskService> service;

    @Before
    public void startPicassoWithAnEmptyQueue() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Emptying before each test as well as after it guards against rows left by other test
        // classes in the same JVM.
        emptyQueue();
    }

    @After
    public void logOutAndEmptyTheQueue() {
        CommonConstants.setUserInfoBean(null);
        if (service != null) {
            service.destroy();
        }
        emptyQueue();
    }

    /** The queue's database, and the home screens that observe it, outlive a test in this JVM. */
    public static void emptyQueue() {
        PostTaskDBManager manager = PostTaskDBManager.getInstance();
        manager.deleteObservers(); // home screens of earlier tests, long destroyed
        manager.openWritableDb(); // an earlier test in this JVM may have closed it
        // Tasks, their files and their data live in three tables, and all three are emptied so no
        // orphan rows remain.
        manager.getDaoSession().getPostTaskDao().deleteAll();
        manager.getDaoSession().getPostFileDao().deleteAll();
        manager.getDaoSession().getPostDataDao().deleteAll();
        // The manager also keeps the tasks in a list of its own, which the table deletes do not
        // touch.
        manager.getPostTaskBeans().clear();
    }

    @Test
    public void queuedLeadIsUploadedByTheService() throws Exception {
        queueAndSend("Water pumps");
        // A search for the product name returns raw text that must contain the poster's user name,
        // showing the lead reached the server under that user.
        assertTrue(new BuyDemandModel(null, null).getBuyDemandListDataBySearch(1, 20, "Water pumps").contains("leadbuyer"));
    }

    @Test
    public void uploadTasksAreListedAndCleared() throws Exception {
        queueAndSend("Maize mills");
        // The screen is built only after the upload is done, so its list is read at once without
        // waiting.
        PostTaskActivity tasks = launch(PostTaskActivity.class, new Intent());
        ListView list = tasks.findViewById(R.id.lv_post_task_list);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_post_task_title)).getText()).append(';');
        }
        assertTrue(titles.toString(), titles.toString().contains("Maize mills"));

        // The menu's delete action clears every task; the list empties only once the background
        // deletion reports back.
        tasks.onOptionsItemSelected(new RoboMenuItem(R.id.post_task_delete));
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(PostTaskDBManager.getInstance().listPostTasks().isEmpty());
    }

    @Test
    public void deletingOneUploadTaskLeavesTheOther() throws Exception {
        queueAndSend("Rice hullers", "Cassava graters");
        PostTaskActivity tasks = launch(PostTaskActivity.class, new Intent());
        ListView list = tasks.findViewById(R.id.lv_post_task_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.setItemChecked(0, true); // what a long press on the first row does
        // The ActionMode started by a checked item is held in a private ListView field, so
        // reflection is used to reach its menu.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.post_task_item_delete, 0);
        // The loop only sleeps and does not idle the main looper. It stops once the manager's list
        // holds one task, after at most about 10 seconds.
        for (int i = 0; i < 400 && PostTaskDBManager.getInstance().getPostTaskBeans().size() != 1; i++) {
            Thread.sleep(25); // the deletion runs in the background, the screen has not drawn since
        }
        list.layout(0, 0, list.getWidth(), list.getHeight() + 56); // the action bar closing gives the list more room
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, PostTaskDBManager.getInstance().listPostTasks().size());
    }

    /**
     * Queues leads one after another as the post screen's asynchronous path does: the polled service sends the first,
     * then hears of each further post.
     */
    private void queueAndSend(String... products) throws InterruptedException {
        logIn(3001, "leadbuyer");
        launch(BuyDemandPostActivity.class, new Intent()); // the leads are entered on the post screen
        for (int sent = 1; sent <= products.length; sent++) {
            BuyDemandPostBean lead = new BuyDemandPostBean();
            lead.setProductName(products[sent - 1]);
            lead.setSpecifications("Diesel, 5 hp");
            lead.setOrderQuantity(20);
            lead.setOrderQuantityUnit("Set");
            lead.setExpectedPrice(150);
            lead.setCountryCode("255");
            lead.setExpiredTime("2099-03-31");
            lead.setImagesData(new ArrayList<>());
            // postAsyncTask writes the lead as a task; waiting for the transaction means the task
            // is stored before the service is started or told of it.
            new BuyDemandPostHomeModel(null, null).postAsyncTask(lead, false);
            PostTaskDBManager.getInstance().waitForTxCompletion();
            // One service serves every lead of the call. It is made after the first lead is
            // stored, and for later leads it learns of each addition through the listener below.
            if (service == null) {
                service = Robolectric.buildService(PostTaskService.class).create();
                PostTaskService polled = service.get();
                // the polling alarm sends the queue again just as a task is added, before the list holds its bean
                PostTaskDBManager.getInstance().setListener(operation -> {
                    if (operation.getResult() instanceof PostTaskDBOptionResultBean && ((PostTaskDBOptionResultBean)
                            operation.getResult()).getOption() == PostTaskDBOptionResultBean.OPTION_ADD_POST_TASK) {
                        ReflectionHelpers.callInstanceMethod(polled, "sendQueuedTasks");
                    }
                    // Every result is still passed on, so the service keeps its normal handling
                    // after the extra send.
                    polled.onAsyncOperationCompleted(operation);
                });
                // Starting the command is what makes the service send the first queued lead.
                service.startCommand(0, 1);
            }
            // Copied to a local because the loop variable changes and cannot be captured by the
            // lambda. After the second of two leads the wait needs 2 done tasks, so a task
            // finished in an earlier round never satisfies a later one.
            long done = sent;
            waitFor(() -> PostTaskDBManager.getInstance().listPostTasks().stream().filter(t -> t.getIsDone()).count() == done);
        }
    }
}
