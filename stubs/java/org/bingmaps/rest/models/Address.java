// Stand-in for the Bing Maps REST toolkit's Address model (not served by the registries here).
package org.bingmaps.rest.models;

public class Address {
    public String AddressLine;
}
