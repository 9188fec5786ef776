package com.callevex.sdk;

/**
 * One ad network's ad unit ids, read from the meta-data named tag + "_award", "_spot" and
 * "_banner".
 */
public class IdModel {

    private final String tag;

    IdModel(String tag) {
        this.tag = tag;
    }

    public String getAwardid() {
        return Configure.getMeta(Configure.act, tag + "_award");
    }

    public String getSpotid() {
        return Configure.getMeta(Configure.act, tag + "_spot");
    }

    public String getBannerid() {
        return Configure.getMeta(Configure.act, tag + "_banner");
    }
}
