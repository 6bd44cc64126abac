package com.melsarel.soferfibertaxi;

/**
 * Clasa MyRunOnUiThread utilizata pentru Executari in MainThread
 */

public abstract class MyRunOnUiThread implements Runnable {
    /**
     * @param myParamStr param return Comanda Sofer-pt a sti ce a cerut
     */
    private String myParamStr;

    /**
     * The tag is kept but never read in this class.
     */
    public MyRunOnUiThread(String myParamStr) {
        this.myParamStr = myParamStr;
    }
}
