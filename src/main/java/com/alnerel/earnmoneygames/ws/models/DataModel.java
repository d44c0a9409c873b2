package com.alnerel.earnmoneygames.ws.models;

/**
 * One menu entry, known by its name.
 */
public class DataModel {
    private String name;

    public String getName() {
        return name;
    }
}
