package com.syvoto.onlinesportsiptv.objetos;

/**
 * Una opcion del cajon: titulo e icono.
 */
public class ItemsOpciones {

	private String titulo;
	private int icono;

	public ItemsOpciones(String titulo, int icono) {
		this.titulo = titulo;
		this.icono = icono;
	}

	public String getTitulo() {
		return titulo;
	}

	public int getIcono() {
		return icono;
	}
}
