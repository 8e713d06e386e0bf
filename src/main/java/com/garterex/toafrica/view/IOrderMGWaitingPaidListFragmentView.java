/*
 * Reuses IOrderMGCommonFragmentView's obtainDataResult callback unchanged and adds no members of
 * its own.
 */
package com.garterex.toafrica.view;

public interface IOrderMGWaitingPaidListFragmentView extends IOrderMGCommonFragmentView {
}
