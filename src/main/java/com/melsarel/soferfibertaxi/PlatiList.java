/*
 * Holds one payment row's client name, total, street, date and settlement text as strings, filled
 * by PlatiOnline from the server reply and drawn by PlatiListAdapter.
 */
package com.melsarel.soferfibertaxi;

public class PlatiList {

	private  String nume;
	private  String total;
	private  String street;
	private  String data;
	/**
	 * An empty string means not settled; the adapter then hides the settlement label and keeps the
	 * row white.
	 */
	private  String decontat;
	/**
	 * Used by PlatiOnline, which creates an empty row and fills it through the setters.
	 */
	PlatiList(){
	}
	public PlatiList(String nume, String total, String street, String data, String decontat) {
		super();
		this.nume=nume;
		this.total = total;
		this.street = street;
		this.data = data;
		this.decontat=decontat;
	}

	public String getNume() {
		return nume;
	}

	public String getDecontat() {
		return decontat;
	}
	
	public String getTotal() {
		return total;
	}

	public String getStreet() {
		return street;
	}

	public String getData() {
		return data;
	}

	public void setNume(String nume) {
		this.nume = nume;
	}

	public void setDecontat(String decontat) {
		this.decontat = decontat;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setData(String data) {
		this.data = data;
	}

	

}
