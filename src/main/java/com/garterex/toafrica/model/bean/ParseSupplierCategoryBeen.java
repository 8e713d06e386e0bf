/*
 * Wraps a list of SupplierCategoryBeen named roots, typed as the concrete ArrayList. The setter
 * keeps the caller's own list.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ParseSupplierCategoryBeen implements Serializable {

    private ArrayList<SupplierCategoryBeen> roots;

    public ArrayList<SupplierCategoryBeen> getRoots() {
        return roots;
    }

    public void setRoots(ArrayList<SupplierCategoryBeen> roots) {
        this.roots = roots;
    }
}
