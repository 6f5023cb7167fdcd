/*
 * Holds one radio history record: ids, display name, picture and path, a position, a song id,
 * favorite and listened flags, and first and last times. One constructor takes a row id and one
 * does not. After that, each getter and setter reads or writes a single field with no validation,
 * so any String or Date may be null.
 */
package com.ixdaria.android.datastore.model;

import java.util.Date;

public class RadioHistory {

	private int id;
	private String radioID;
	private String radioZONEID;

	private String radioDESC;
	private String radioNAME;
	private String radioPIC;
	private String radioPATH;
	private int radioPOSITION;
	private String songSID;
	/**
	 * isFAVOR and isLISTEN are ints, not booleans, and nothing here limits them to 0 or 1.
	 */
	private int isFAVOR;
	private int isLISTEN;
	/**
	 * Each Date is stored and returned as the same object the caller passed, with no copy.
	 * Changing a Date returned by getFirstTM or getLastTM therefore changes this record too.
	 */
	private Date firstTM;
	private Date lastTM;

	/**
	 * This constructor leaves id at its default 0, since id is not a parameter. Use the second
	 * constructor when the row id is known, or call setId afterwards.
	 */
	public RadioHistory(String radioID, String radioZONEID, String radioDESC,
			String radioNAME, String radioPIC, String radioPATH,
			int radioPOSITION, String songSID, int isFAVOR, int isLISTEN,
			Date firstTM, Date lastTM) {
		this.radioID = radioID;
		this.radioZONEID = radioZONEID;
		this.radioDESC = radioDESC;
		this.radioNAME = radioNAME;
		this.radioPIC = radioPIC;
		this.radioPATH = radioPATH;
		this.radioPOSITION = radioPOSITION;
		this.songSID = songSID;
		this.isFAVOR = isFAVOR;
		this.isLISTEN = isLISTEN;
		this.firstTM = firstTM;
		this.lastTM = lastTM;
	}

	/**
	 * Assigns the same fields as the constructor above, plus id, with parameters in the same order
	 * after the leading id.
	 */
	public RadioHistory(int id, String radioID, String radioZONEID,
			String radioDESC, String radioNAME, String radioPIC,
			String radioPATH, int radioPOSITION, String songSID, int isFAVOR,
			int isLISTEN, Date firstTM, Date lastTM) {
		this.id = id;
		this.radioID = radioID;
		this.radioZONEID = radioZONEID;
		this.radioDESC = radioDESC;
		this.radioNAME = radioNAME;
		this.radioPIC = radioPIC;
		this.radioPATH = radioPATH;
		this.radioPOSITION = radioPOSITION;
		this.songSID = songSID;
		this.isFAVOR = isFAVOR;
		this.isLISTEN = isLISTEN;
		this.firstTM = firstTM;
		this.lastTM = lastTM;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRadioID() {
		return radioID;
	}

	public void setRadioID(String radioID) {
		this.radioID = radioID;
	}

	public String getRadioZONEID() {
		return radioZONEID;
	}

	public void setRadioZONEID(String radioZONEID) {
		this.radioZONEID = radioZONEID;
	}

	public String getRadioDESC() {
		return radioDESC;
	}

	public void setRadioDESC(String radioDESC) {
		this.radioDESC = radioDESC;
	}

	public String getRadioNAME() {
		return radioNAME;
	}

	public void setRadioNAME(String radioNAME) {
		this.radioNAME = radioNAME;
	}

	public String getRadioPIC() {
		return radioPIC;
	}

	public void setRadioPIC(String radioPIC) {
		this.radioPIC = radioPIC;
	}

	public String getRadioPATH() {
		return radioPATH;
	}

	public void setRadioPATH(String radioPATH) {
		this.radioPATH = radioPATH;
	}

	public int getRadioPOSITION() {
		return radioPOSITION;
	}

	public void setRadioPOSITION(int radioPOSITION) {
		this.radioPOSITION = radioPOSITION;
	}

	public String getSongSID() {
		return songSID;
	}

	public void setSongSID(String songSID) {
		this.songSID = songSID;
	}

	public int getIsFAVOR() {
		return isFAVOR;
	}

	public void setIsFAVOR(int isFAVOR) {
		this.isFAVOR = isFAVOR;
	}

	public int getIsLISTEN() {
		return isLISTEN;
	}

	public void setIsLISTEN(int isLISTEN) {
		this.isLISTEN = isLISTEN;
	}

	public Date getFirstTM() {
		return firstTM;
	}

	public void setFirstTM(Date firstTM) {
		this.firstTM = firstTM;
	}

	public Date getLastTM() {
		return lastTM;
	}

	public void setLastTM(Date lastTM) {
		this.lastTM = lastTM;
	}

}
