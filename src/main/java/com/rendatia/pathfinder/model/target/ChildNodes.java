/*
 * A named, serializable tree node whose children are nodes of the same type, so a whole subtree is
 * serialized together; an integer rule flag is exposed as a boolean.
 */
package com.rendatia.pathfinder.model.target;

import java.io.Serializable;
import java.util.List;

public class ChildNodes implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private List<ChildNodes> childNodes;
    private Integer hasRule;

    public List<ChildNodes> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(List<ChildNodes> childNodes) {
        this.childNodes = childNodes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getHasRule() {
        // Any value other than 0 counts as true, so 2 gives true; hasRule must be set first, since
        // a null value throws NullPointerException here.
        return !hasRule.equals(0);
    }

    public void setHasRule(Integer healthRule) {
        this.hasRule = healthRule;
    }

}
