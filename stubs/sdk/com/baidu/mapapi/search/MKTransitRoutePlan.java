package com.baidu.mapapi.search;

/** Stand-in for the map SDK's transit route plan. */
public class MKTransitRoutePlan {
}
