/*
 * Holds one channel's database code, name, link, category, rtmp options, icon name and logo flag.
 * The full constructor sets everything except codigo, which stays 0 until setCodigo is called.
 */
package com.syvoto.onlinesportsiptv.objetos;

import java.util.HashMap;

/**
 * Un canal de una lista m3u o agregado por el usuario.
 */
public class Canal {

	private int codigo;
	private String nombre;
	private String link;
	private String categoria;
	/**
	 * Opciones rtmp (playpath, live...), que el reproductor recibe como cabeceras; null si no hay.
	 */
	private HashMap<String, String> options;
	/**
	 * OnlineTvControllerTest expects a channel named Gol TV ARG to get the icon name Gol_TV.
	 */
	private String nombreIcono;
	/**
	 * Read-only: only the full constructor sets it, and no setter exists.
	 */
	private boolean cambiarLogo;

	public Canal() {
	}

	public Canal(String nombre, String link, String categoria, HashMap<String, String> options,
			String nombreIcono, boolean cambiarLogo) {
		this.nombre = nombre;
		this.link = link;
		this.categoria = categoria;
		this.options = options;
		this.nombreIcono = nombreIcono;
		this.cambiarLogo = cambiarLogo;
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getCategoria() {
		return categoria;
	}

	public HashMap<String, String> getOptions() {
		return options;
	}

	public String getNombreIcono() {
		return nombreIcono;
	}

	public void setNombreIcono(String nombreIcono) {
		this.nombreIcono = nombreIcono;
	}

	public boolean isCambiarLogo() {
		return cambiarLogo;
	}
}
