package com.melsarel.soferfibertaxi;

/**
 * One order from the full list: its date, address, the participants and whether it gave a bonus.
 */
public class ComenziList {
    public String data;
    public String adresa;
    public String participanti;
    public boolean bonus;
    public ComenziList() {
    }
    /**
     * Package-private. The public no-argument constructor leaves every field null and bonus false.
     */
    ComenziList(String data, String adresa, String participanti, boolean bonus){
        this.data = data;
        this.adresa = adresa;
        this.participanti = participanti;
        this.bonus = bonus;
    }
}
