package com.baidu.mapapi.map;

/** Stand-in for the map SDK's overlay base. */
public class Overlay {
}
