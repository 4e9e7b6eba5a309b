package cn.bh.test.cure.entity;

import java.io.Serializable;

/**
 * An item of a care template, handed to the next screen in the "itemInfos" extra. The screens
 * only pass the list on; the class is Serializable so the extra can carry it.
 */
public class ItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
