// Stand-in for the Baidu search SDK (not served; a remote service): cycling routes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
