package com.welrovex.dkplat.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A place picked on the map, from a search or from the saved places: name, address, city,
 * coordinates and the wifi and cell data to fake with it.
 */
@Getter
@Setter
public class LocationEntity implements Serializable {
    private String poiName;
    private String address;
    private String city;
    private String cell;
    private String wifi;
    private double latitude;
    private double longitude;
    private double dinstance;
}
