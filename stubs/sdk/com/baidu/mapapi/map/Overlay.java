/*
 * Stand-in for the Baidu map SDK: something BaiduMap.addOverlay() put on the map.
 */
package com.baidu.mapapi.map;

public class Overlay {
}
