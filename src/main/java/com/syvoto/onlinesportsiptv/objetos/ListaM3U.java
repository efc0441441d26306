package com.syvoto.onlinesportsiptv.objetos;

/**
 * Una lista m3u: encontrada en el dispositivo o guardada en la tabla listas.
 */
public class ListaM3U {

	private int codigo;
	private String nombre;
	/**
	 * Ruta del archivo o URL de la lista.
	 */
	private String ruta;
	private int actual;
	private boolean local;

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

	public String getRuta() {
		return ruta;
	}

	public void setRuta(String ruta) {
		this.ruta = ruta;
	}

	public void setActual(int actual) {
		this.actual = actual;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}
}
