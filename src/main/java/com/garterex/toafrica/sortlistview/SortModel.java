/*
 * Plain holder pairing a display name with its sort letters; both fields start null and change
 * only through the setters.
 */
package com.garterex.toafrica.sortlistview;

public class SortModel {

    private String name;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
