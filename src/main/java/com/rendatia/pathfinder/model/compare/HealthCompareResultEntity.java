/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.rendatia.pathfinder.model.compare;

public class HealthCompareResultEntity {
}
