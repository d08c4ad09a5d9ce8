/*
 * Stand-in for the Baidu map SDK (a renderer that no registry serves): the route search, a type only.
 */
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {
}
