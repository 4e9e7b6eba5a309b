/*
 * A serializable tree node whose children are nodes of the same type, together with a list of
 * resources. An integer nodetype picks the node's kind through the is...Node predicates.
 * hasConditions combines that kind with an integer rule flag.
 */
package com.rendatia.pathfinder.model.target;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TreatChildNodes implements Serializable {

    private static final long serialVersionUID = 1L;
    private String context;
    private Integer sortindex;
    private String uuid;
    private Integer hasRule;
    private List<TreatChildNodes> childNodes;

    private Integer modelType;
    private String context_json;

    private Integer nodetype;

    private ArrayList<TreatChildNodesResource> resource;

    public List<TreatChildNodes> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(List<TreatChildNodes> childNodes) {
        this.childNodes = childNodes;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /**
     * The field is named sortindex, but the accessors expose it as SortIndex.
     */
    public Integer getSortIndex() {
        return sortindex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortindex = sortIndex;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Boolean getHasRule() {
        // Null and 0 both give false and any other value gives true, so 3 gives true.
        return hasRule == null || hasRule == 0 ? false : true;
    }

    public void setHasRule(Integer healthRule) {
        this.hasRule = healthRule;
    }

    public Integer getModelType() {
        return modelType;
    }

    public void setModelType(Integer modelType) {
        this.modelType = modelType;
    }

    public String getContext_json() {
        return context_json;
    }

    public void setContext_json(String context_json) {
        this.context_json = context_json;
    }

    public Integer getNodetype() {
        return nodetype;
    }

    public void setNodetype(Integer nodetype) {
        this.nodetype = nodetype;
    }

    public boolean isDiseaseNode() {
        // nodetype must be set before any of these predicates is called, because a null value
        // throws NullPointerException. Each predicate compares against a single code from 1 to 5,
        // so a node matches at most one of them.
        return nodetype.equals(1);
    }

    public boolean isTopicNode() {
        return nodetype.equals(2);
    }

    public boolean isQuestionNode() {
        return nodetype.equals(3);
    }

    public boolean isSolutionNode() {
        return nodetype.equals(4);
    }

    public boolean isChoicesNode() {
        return nodetype.equals(5);
    }

    public boolean hasConditions() {
        // Gives true for a nonzero rule flag, a question node (3) or a choices node (5).
        // getHasRule is tested first, so a nonzero flag returns true without reading nodetype. For
        // example, hasRule 0 with nodetype 4 gives false, and hasRule 0 with nodetype 3 gives
        // true.
        return getHasRule() || isQuestionNode() || isChoicesNode();
    }

    public ArrayList<TreatChildNodesResource> getResource() {
        return resource;
    }

    public void setResource(ArrayList<TreatChildNodesResource> resource) {
        this.resource = resource;
    }

}
