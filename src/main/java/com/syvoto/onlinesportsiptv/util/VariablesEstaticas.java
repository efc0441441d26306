/*
 * Holds fixed values shared across the app: tags for where a channel list came from, numeric state
 * codes, three-letter language codes and a channel cap. Every field is private and static, so
 * callers read each value through its static getter. The values never change at run time, so
 * getters can be called in any order.
 */
package com.syvoto.onlinesportsiptv.util;

public class VariablesEstaticas {

    // Tipos de lista según origen
    private static final String IDENTIFICADOR_LISTA_REMOTA = "(R)";
    private static final String IDENTIFICADOR_LISTA_DISPOSITIVO = "(D)";
    private static final String IDENTIFICADOR_LISTA_LOCAL = "(L)";
    // Códigos de estado
    private static final int CODIGO_LOCAL = 1;
    private static final int CODIGO_REMOTO = 0;
    private static final int CODIGO_ACTIVO = 1;
    private static final int CODIGO_INACTIVO = 0;
    // Códigos de idioma
    private static final String INGLES = "ENG";
    private static final String ESPANIOL = "ESP";
    private static final String PORTUGUES = "POR";
    private static final String FRANCES = "FRA";
    private static final String ALEMAN = "ALE";
    private static final String UKRANIA = "UKR";
    private static final String ITALIANO = "ITA";
    private static final String RUSSIA = "RUS";
    private static final String ARGENTINA = "ARG";
    private static final String MEXICO = "MEX";

    private static final Integer NUMERO_MAX_CANALES= 1000;

    /**
     * Entries follow the order of the constants above, from ENG at index 0 to MEX at index 9, ten
     * codes in all.
     */
    private static final String[] vecSiglas = {INGLES, ESPANIOL, PORTUGUES, FRANCES, ALEMAN,UKRANIA,ITALIANO,RUSSIA,ARGENTINA,MEXICO};


    public static Integer getNumeroMaxCanales() {
        return NUMERO_MAX_CANALES;
    }

    public static int getCodigoActivo() {
        return CODIGO_ACTIVO;
    }

    public static int getCodigoLocal(){
        return CODIGO_LOCAL;
    }

    public static int getCodigoRemoto() {
        return CODIGO_REMOTO;
    }
    public static int getCodigoInactivo() {
        return CODIGO_INACTIVO;
    }

    public static String getIdentificadorListaRemota(){
        return IDENTIFICADOR_LISTA_REMOTA;
    }

    public static String getIdentificadorListaDispositivo() {
        return IDENTIFICADOR_LISTA_DISPOSITIVO;
    }

    public static String getIdentificadorListaLocal(){
        return IDENTIFICADOR_LISTA_LOCAL;
    }

    public static String getIngles() {
        return INGLES;
    }

    public static String getEspaniol() {
        return ESPANIOL;
    }

    public static String getPortugues() {
        return PORTUGUES;
    }

    public static String getFrances() {
        return FRANCES;
    }

    public static String getAleman() {
        return ALEMAN;
    }
    public static String getUkrania() {
        return UKRANIA;
    }

    public static String getItaliano() {
        return ITALIANO;
    }

    /**
     * Returns the shared array itself, not a copy, so a change to any element is seen by every
     * later caller.
     */
    public static String[] getVecsiglas() {
        return vecSiglas;
    }

    public static String getRussia() {
        return RUSSIA;
    }

    public static String getArgentina() {
        return ARGENTINA;
    }

    public static String getMexico() {
        return MEXICO;
    }
}
