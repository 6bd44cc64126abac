/*
 * Holds one promotion entry for PromotiiListAdapter as public string fields: date, address, the
 * winner's call sign, distance and type, the driver's own distance and type, a win marker and a
 * bonus flag.
 */
package com.melsarel.soferfibertaxi;

public class PromotiiList {
	public String data;
	public String adresa;
	public String castigator_indicativ;
	public String castigator_distanta;
	public String castigator_tip;
	public String eu_distanta;
	public String eu_tip;
	/**
	 * The adapter checks it against "da", case ignored. It must not be null, or that row's text is
	 * left unfinished.
	 */
	public String am_castigat;
	/**
	 * When true, the adapter shows the bonus image on the row.
	 */
	public boolean bonus;

	public PromotiiList() {
	}

	PromotiiList(String data, String adresa, String castigator_indicativ, String castigator_distanta, String castigator_tip, String eu_distanta, String eu_tip, String am_castigat, boolean bonus) {

		this.data = data;
		this.adresa = adresa;
		this.castigator_indicativ = castigator_indicativ;
		this.castigator_distanta = castigator_distanta;
		this.castigator_tip = castigator_tip;
		this.eu_distanta = eu_distanta;
		this.eu_tip = eu_tip;
		this.am_castigat = am_castigat;
		this.bonus = bonus;

	}

}
