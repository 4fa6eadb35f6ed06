// Stand-in for the pulse engine's filter property: holds the JSON text the filter builders make, and gives it back from toString().
package com.lorvinia.pulse;

public class Property {
    private final String json;

    public Property(String json, boolean isJson) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }
}
