// Stand-in for the Baidu search SDK (not served; a remote service): a driving route from, through and to places.
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRoutePlanOption {

    private PlanNode from;
    private PlanNode to;
    private List<PlanNode> passBy;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
        this.passBy = passBy;
        return this;
    }
}
