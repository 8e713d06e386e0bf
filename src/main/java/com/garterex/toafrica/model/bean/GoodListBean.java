/*
 * A serializable type with no fields or methods; instances carry no data.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class GoodListBean implements Serializable {
}
