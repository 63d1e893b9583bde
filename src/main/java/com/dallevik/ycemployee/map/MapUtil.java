/*
 * Converts a point from the COMMON coordinate type to Baidu's BD09LL type with the Baidu map SDK's
 * CoordinateConverter and returns the converted LatLng.
 */
package com.dallevik.ycemployee.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * Function: 工具
 */

public class MapUtil {

    /**
     * 百度坐标转换
     * @param sourceLatLng 原坐标
     * @return   转换后坐标
     */
    public static LatLng convertToBD09LL(LatLng sourceLatLng) {

        CoordinateConverter converter  = new CoordinateConverter();
        CoordinateConverter.CoordType coordType=CoordinateConverter.CoordType.BD09LL;
        converter.from(CoordinateConverter.CoordType.COMMON);

        // sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        // The conversion uses the source type and point set on the converter just above.
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

}
