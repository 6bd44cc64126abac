/*
 * Holder for one message's text and timestamp as shown in a list row.
 */
package com.melsarel.soferfibertaxi;

public class MesajeList {
    public String mesaj;
    public String timestamp;
    public MesajeList() {
    }
    MesajeList(String mesaj, String timestamp){
        this.mesaj = mesaj;
        this.timestamp = timestamp;
    }
}
