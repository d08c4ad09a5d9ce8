/*
 * Stand-in for the Baidu map SDK (a renderer that no registry serves): a forward look-up's result, a type only.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
