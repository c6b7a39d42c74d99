/*
 * Fastjson binding for a directions response. The top-level object holds a list of routes, each
 * route holds one geometry, and each geometry carries a type string and a list of coordinate
 * entries. Fields are matched to JSON keys through the JSONField names, so renaming a Java field
 * does not change parsing.
 */
package com.telvorix.mars.ui.thirdsdk.map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PolyLineData {

    @JSONField(name = "routes")
    private List<PolyRoutesData> routes;

    public List<PolyRoutesData> getRoutes() {
        return routes;
    }

    public void setRoutes(List<PolyRoutesData> routes) {
        this.routes = routes;
    }

    public static class PolyRoutesData {
        @JSONField(name = "geometry")
        private GeometryData geometry;

        public GeometryData getGeometry() {
            return geometry;
        }

        public void setGeometry(GeometryData geometry) {
            this.geometry = geometry;
        }
    }

    public static class GeometryData {
        /**
         * Each coordinate entry stays a raw fastjson JSONArray rather than a typed point, so
         * callers must read and convert its numeric elements themselves.
         */
        @JSONField(name = "coordinates")
        private List<JSONArray> coordinates;
        @JSONField(name = "type")
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<JSONArray> getCoordinates() {
            return coordinates;
        }

        public void setCoordinates(List<JSONArray> coordinates) {
            this.coordinates = coordinates;
        }
    }
}
