// Stands in for ZFileConfiguration of the ZFileManager library: how the file picker lists files and
// how many the user may pick.
package com.zp.z_file.content;

import java.io.Serializable;

public class ZFileConfiguration implements Serializable {

    /** sortordBy value that sorts by last modified time; any other value sorts by name. */
    private static final int BY_DATE = 4097;
    /** sortord value for a descending order; any other value sorts ascending. */
    private static final int DESC = 8193;

    // Kept as given; this picker has one box style and no menu.
    int boxStyle;
    boolean showMenu;
    int sortordBy;
    int sortord;
    boolean clickAndAutoSelected;
    boolean needTwiceClick;
    boolean needLongClick;
    int titleGravity;
    int maxLength = Integer.MAX_VALUE;
    String maxLengthStr;
    boolean showHiddenFile;
    String[] fileFilterArray;

    public boolean isSortByDate() {
        return sortordBy == BY_DATE;
    }

    public boolean isSortDescending() {
        return sortord == DESC;
    }

    /** A click on a file selects it (else only a long click does, if needLongClick). */
    public boolean isClickAndAutoSelected() {
        return clickAndAutoSelected;
    }

    /** Selecting the last allowed file does not close the picker; the user confirms with OK. */
    public boolean isNeedTwiceClick() {
        return needTwiceClick;
    }

    public boolean isNeedLongClick() {
        return needLongClick;
    }

    /** android Gravity of the title. */
    public int getTitleGravity() {
        return titleGravity;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getMaxLengthStr() {
        return maxLengthStr;
    }

    public boolean isShowHiddenFile() {
        return showHiddenFile;
    }

    /** Extensions (without dot) of the files listed; null lists every file. */
    public String[] getFileFilterArray() {
        return fileFilterArray;
    }

    public static class Build {
        private final ZFileConfiguration configuration = new ZFileConfiguration();

        public Build boxStyle(int boxStyle) {
            configuration.boxStyle = boxStyle;
            return this;
        }

        public Build sortordBy(int sortordBy) {
            configuration.sortordBy = sortordBy;
            return this;
        }

        public Build sortord(int sortord) {
            configuration.sortord = sortord;
            return this;
        }

        public Build clickAndAutoSelected(boolean clickAndAutoSelected) {
            configuration.clickAndAutoSelected = clickAndAutoSelected;
            return this;
        }

        public Build needTwiceClick(boolean needTwiceClick) {
            configuration.needTwiceClick = needTwiceClick;
            return this;
        }

        public Build needLongClick(boolean needLongClick) {
            configuration.needLongClick = needLongClick;
            return this;
        }

        public Build showMenu(boolean showMenu) {
            configuration.showMenu = showMenu;
            return this;
        }

        public Build titleGravity(int titleGravity) {
            configuration.titleGravity = titleGravity;
            return this;
        }

        public Build maxLength(int maxLength) {
            configuration.maxLength = maxLength;
            return this;
        }

        public Build maxLengthStr(String maxLengthStr) {
            configuration.maxLengthStr = maxLengthStr;
            return this;
        }

        public Build showHiddenFile(boolean showHiddenFile) {
            configuration.showHiddenFile = showHiddenFile;
            return this;
        }

        public Build fileFilterArray(String[] fileFilterArray) {
            configuration.fileFilterArray = fileFilterArray;
            return this;
        }

        public ZFileConfiguration build() {
            return configuration;
        }
    }
}
