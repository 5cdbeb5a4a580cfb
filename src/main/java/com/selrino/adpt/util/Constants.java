/*
 * Shared constants: the database file name, error and alert texts, a blank label and a suggestion
 * limit of 15.
 */
package com.selrino.adpt.util;

public class Constants {
	//FlickKey Database constants
	public static final String DICTIONARY_NAME= "worddb.sqlite";
    public static final String ERROR_DATABASE = "Unable to create database";
    public static final String ERROR_DATABASE_COPY = "Error copying database";
    public static final String ERROR_FILE_NOTE_FOUND = "File Not Found";

    //FlickKey constants
	public static final String ALERT_TITLE="FlickKey";
	public static final String ALERT_OK="Ok";
	public static final String ALERT_CANCLE="Cancle";
	
	public static final String LABLE_BLANK="";
	
	public static final int MAX_SUGGESTION=15;

}
