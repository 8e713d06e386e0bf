/*
 * Instances are made only through the static factories, each of which fixes the option. data1 is
 * set afterwards, and its type depends on the option, so readers cast it according to getOption,
 * as PostTaskService does.
 */
package com.garterex.toafrica.service.model.bean;

/**
 * Result of an asynchronous PostTaskDBManager operation: which operation it was and its data
 * (the new PostData id, the new PostTask, or the emptied list of deleted beans).
 */
public class PostTaskDBOptionResultBean {

    /**
     * PostTaskService switches on these values, so they must stay distinct.
     */
    public static final int OPTION_ADD_POST_DATA = 1;
    public static final int OPTION_ADD_POST_TASK = 2;
    public static final int OPTION_UPDATE_DATA = 3;
    public static final int OPTION_DELETE = 4;

    private final int option;
    /**
     * Untyped and settable after construction; it is null until setData1 runs.
     */
    private Object data1;

    /**
     * The private constructor ties every option value to one of the factories below.
     */
    private PostTaskDBOptionResultBean(int option) {
        this.option = option;
    }

    public static PostTaskDBOptionResultBean newAddPostDataOptResultBean() {
        return new PostTaskDBOptionResultBean(OPTION_ADD_POST_DATA);
    }

    public static PostTaskDBOptionResultBean newAddPostTaskOptResultBean() {
        return new PostTaskDBOptionResultBean(OPTION_ADD_POST_TASK);
    }

    public static PostTaskDBOptionResultBean newUpdateDataptResultBean() {
        return new PostTaskDBOptionResultBean(OPTION_UPDATE_DATA);
    }

    public static PostTaskDBOptionResultBean newDeleteResultBean() {
        return new PostTaskDBOptionResultBean(OPTION_DELETE);
    }

    public int getOption() {
        return option;
    }

    public Object getData1() {
        return data1;
    }

    public void setData1(Object data1) {
        this.data1 = data1;
    }
}
