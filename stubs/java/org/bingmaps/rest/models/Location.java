// Stand-in for the Bing Maps REST toolkit's Location model (not served by the registries here).
package org.bingmaps.rest.models;

public class Location {
    public Address Address = new Address();
}
