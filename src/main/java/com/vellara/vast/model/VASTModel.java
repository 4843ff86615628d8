package com.vellara.vast.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A parsed VAST ad: under "wrapper" the LinearAdDetails of each wrapper that was followed, under
 * "inline" those of the InLine ad that ends the chain.
 */
public class VASTModel {

    private final HashMap<String, List<Object>> adCreatives = new HashMap<>();

    public HashMap<String, List<Object>> getAdCreatives() {
        return adCreatives;
    }

    public void addAdCreative(String key, LinearAdDetails details) {
        if (!adCreatives.containsKey(key)) {
            adCreatives.put(key, new ArrayList<Object>());
        }
        adCreatives.get(key).add(details);
    }
}
