/*
 * Holds one station row as the strings received from the server: name, distance, cars, an
 * in-station flag and cars in the station. Statii builds each one with the no-argument constructor
 * and the setters, and StatiiListAdapter reads it through the getters.
 */
package com.melsarel.soferfibertaxi;

public class StatiiList {

    private String numestatie;
    private String distanta;
    private String masini;
    /**
     * Holds "1" when the row should be highlighted; StatiiListAdapter compares it with "1" and
     * needs it non-null.
     */
    private String in_statie;
    private String masini_in_statie;

    StatiiList() {
    }

    public StatiiList(String numestatie, String distanta, String masini, String in_statie, String masini_in_statie) {
        this.numestatie = numestatie;
        this.distanta = distanta;
        this.masini = masini;
        this.in_statie = in_statie;
        this.masini_in_statie = masini_in_statie;
    }

    public String getDistanta() {
        return distanta;
    }

    public String getInStatie() {
        return in_statie;
    }

    public String getMasiniInStatie() {
        return masini_in_statie;
    }

    public String getStatie() {
        return numestatie;
    }

    public void setDistanta(String distanta) {
        this.distanta = distanta;
    }

    public void setInStatie(String in_statie) {
        this.in_statie = in_statie;
    }

    public void setMasini(String masini) {
        this.masini = masini;
    }

    public void setMasiniInStatie(String masini_in_statie) {
        this.masini_in_statie = masini_in_statie;
    }

    public void setStatie(String numestatie) {
        this.numestatie = numestatie;
    }
}
