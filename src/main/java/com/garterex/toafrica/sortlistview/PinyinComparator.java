/*
 * Orders SortModel entries by sort letter, with "@" before and "#" after all others.
 */
package com.garterex.toafrica.sortlistview;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		// equal letters must compare as 0 to keep the comparator consistent
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		// For example "@" against "B" gives -1, "B" against "#" gives -1, "#" against "B" gives 1,
		// and "A" against "C" falls to plain string order.
		if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}


}
