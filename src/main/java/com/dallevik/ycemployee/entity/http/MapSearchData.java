/*
 * Holds the three result lists of a map search on top of PageData paging: CarLineEntity items
 * under busRouteDTOList, and MapPointEntity items under both campusSimpleDTOList and
 * registerPointSimpleDTOList.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.CarLineEntity;
import com.dallevik.ycemployee.entity.MapPointEntity;

import java.util.List;

public class MapSearchData extends PageData {

    private List<CarLineEntity> busRouteDTOList;
    private List<MapPointEntity> campusSimpleDTOList;
    private List<MapPointEntity> registerPointSimpleDTOList;

    /**
     * Each list stays null, not empty, until its setter is called, so readers must null-check
     * every one.
     */
    public MapSearchData(){
        this.busRouteDTOList = null;
        this.campusSimpleDTOList = null;
        this.registerPointSimpleDTOList = null;
    }

    public List<CarLineEntity> getBusRouteDTOList() {
        return busRouteDTOList;
    }

    public void setBusRouteDTOList(List<CarLineEntity> busRouteDTOList) {
        this.busRouteDTOList = busRouteDTOList;
    }

    /**
     * Campus and register-point lists share the MapPointEntity type, so which field a point came
     * from is the only thing telling the two kinds apart here.
     */
    public List<MapPointEntity> getCampusSimpleDTOList() {
        return campusSimpleDTOList;
    }

    public void setCampusSimpleDTOList(List<MapPointEntity> campusSimpleDTOList) {
        this.campusSimpleDTOList = campusSimpleDTOList;
    }

    public List<MapPointEntity> getRegisterPointSimpleDTOList() {
        return registerPointSimpleDTOList;
    }

    public void setRegisterPointSimpleDTOList(List<MapPointEntity> registerPointSimpleDTOList) {
        this.registerPointSimpleDTOList = registerPointSimpleDTOList;
    }
}
