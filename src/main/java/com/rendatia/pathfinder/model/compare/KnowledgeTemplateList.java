package com.rendatia.pathfinder.model.compare;

/**
 * A recommended knowledge article of a test result (id is the article id).
 */
public class KnowledgeTemplateList extends ExpertTemplateList {
}
