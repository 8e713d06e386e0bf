/*
 * A serializable type with no fields or methods; its instances carry no data.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class CategoryOtherChildrenBean implements Serializable {
}
