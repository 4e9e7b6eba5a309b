package com.baidu.mapapi.search;

/** Stand-in for the map SDK's search result type (never filled here: searches find nothing). */
public class MKAddrInfo {}
