/*
 * Carries a HashMap in Intent extras; the map is stored and returned by reference, and
 * serialization works only if every value is serializable too.
 */
package com.quatatia.base.data.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 可序列化的图片配置 Map，用于在 Intent 中传递
 */
public class SerMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private HashMap<String, Object> map;

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }
}
