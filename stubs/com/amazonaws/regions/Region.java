// Replacement for the AWS SDK's region.
package com.amazonaws.regions;

public class Region {

    public static Region getRegion(Regions region) {
        return new Region();
    }
}
