package com.pthw.buddha24.model;

/**
 * One app of the list on the result screen.
 */
public final class Apps {

    public final String name;
    public final String storeId;

    public Apps(String name, String storeId) {
        this.name = name;
        this.storeId = storeId;
    }
}
