/*
 * Write-only data holder: fields are filled through setters and the class has no getters, so
 * nothing in it reads them back.
 */
package com.zalrivan.care.location.domain;

/**
 * One fence of a terminal, as the server lists it.
 */
public class TerminalFenceInfo {
    private String id;
    private String name;
    /**
     * Coordinates and radius are kept as the text they are given; none of it is parsed or
     * range-checked here.
     */
    private String lat;
    private String lng;
    private String radius;
    private String fence_type;
    private String map_type;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setFence_type(String fence_type) {
        this.fence_type = fence_type;
    }

    public void setMap_type(String map_type) {
        this.map_type = map_type;
    }
}
