package cn.bh.test.cure3;

import java.io.Serializable;

/** Root of the locally stored entities that the DAOs list by class (getListByClass). */
public class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
