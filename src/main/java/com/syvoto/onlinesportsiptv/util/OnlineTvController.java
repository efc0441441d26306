/*
 * Wraps two DAOs, one for saved M3U playlists and one for user-added channels, and turns their
 * cursor rows into ListaM3U and Canal objects or boolean results. Reads build a WHERE clause by
 * joining a column name with a numeric code, read columns by position, and close the cursor before
 * returning. A playlist's state is one column compared against the active and inactive codes from
 * VariablesEstaticas. inactivarListaActual demotes every active row and activarListaActual
 * promotes one by code, so calling them in that order leaves a single active list.
 */
package com.syvoto.onlinesportsiptv.util;

import android.content.Context;
import android.database.Cursor;

import com.syvoto.onlinesportsiptv.db.CanalAddDao;
import com.syvoto.onlinesportsiptv.db.ListasDao;
import com.syvoto.onlinesportsiptv.objetos.Canal;
import com.syvoto.onlinesportsiptv.objetos.ListaM3U;

import java.util.ArrayList;
import java.util.List;

public class OnlineTvController {	


	/**
	 * Operaciones para la tabla LISTAS
	 */
	
	ListasDao listasDao;	
	  
	public OnlineTvController(Context context) {  		  	
		
		// Every method below uses these DAO instances as opened here, so the constructor must run
		// before any query.
		listasDao = new ListasDao(context).open();	 		 	                        
		canalAddDao = new CanalAddDao(context).open();
	}  		 
	
	
	public ListaM3U getListaActual(){
		
		ListaM3U lista = null;
		String condicion = ListasDao.getCampoActual() + " = " + VariablesEstaticas.getCodigoActivo();
		
	    Cursor cursor = listasDao.selectPorCondicion(condicion);
	    
	      // No matching row leaves lista null. If several rows carry the active code, the loop
	      // overwrites the same object, so the last row read wins.
	      if(cursor.moveToFirst()) {
	    	  
	    		lista = new ListaM3U();
	    	  
		        do {
		        	 lista.setCodigo(cursor.getInt(0));
		        	 lista.setNombre(cursor.getString(1));
		        	 lista.setRuta(cursor.getString(2));
		        	 lista.setActual(cursor.getInt(3));
		        	 // Column 4 marks the list's source, and only an exact match with the local
		        	 // code sets it as local. Any other value counts as not local.
		        	 if (cursor.getInt(4) == VariablesEstaticas.getCodigoLocal()){
		        		 lista.setLocal(true);		        		 
		        	 }else{
		        		 lista.setLocal(false);
		        	 }
		 		        	 
		        } while(cursor.moveToNext());		                    
	      }	      
	    
	      cursor.close();
	      return lista;
	 }

	
	public List<ListaM3U> getListasAgregadas(){	
	
		List<ListaM3U> list = new ArrayList<ListaM3U>();
		ListaM3U lista;
		
	    // Takes every row whatever its state, and gives an empty list when the table is empty.
	    Cursor cursor = listasDao.selectAll();
	    
	      if(cursor.moveToFirst()) {
		  
		        do {
		        	 lista = new ListaM3U();
		        	 lista.setCodigo(cursor.getInt(0));
		        	 lista.setNombre(cursor.getString(1));
		        	 lista.setRuta(cursor.getString(2));
		        	 lista.setActual(cursor.getInt(3));
		        	 
		        	 if (cursor.getInt(4) == VariablesEstaticas.getCodigoLocal()){
		        		 lista.setLocal(true);	
		        	 }else{
		        		 lista.setLocal(false);
		        	 }
		 
		        	 list.add(lista);
		        	 
		        } while(cursor.moveToNext());		                    
	      }
	      	      
	    cursor.close();
	    return list;
	}
	
	
	public List<ListaM3U> getListasInactivasAgregadas(){	
		
		List<ListaM3U> list = new ArrayList<ListaM3U>();
		ListaM3U lista;
		
		// Same mapping as getListasAgregadas, limited to rows whose state column holds the
		// inactive code.
		String condicion = ListasDao.getCampoActual() + " = " + VariablesEstaticas.getCodigoInactivo();
		
	    Cursor cursor = listasDao.selectPorCondicion(condicion);
	    
	      if(cursor.moveToFirst()) {
		  
		        do {
		        	 lista = new ListaM3U();
		        	 lista.setCodigo(cursor.getInt(0));
		        	 lista.setNombre(cursor.getString(1));
		        	 lista.setRuta(cursor.getString(2));
		        	 lista.setActual(cursor.getInt(3));
		        	 
		        	 if (cursor.getInt(4) == VariablesEstaticas.getCodigoLocal()){
		        		 lista.setLocal(true);	
		        	 }else{
		        		 lista.setLocal(false);
		        	 }
		        	 
		        	 list.add(lista);
		        	 
		        } while(cursor.moveToNext());		                    
	      }
	      
	    cursor.close();
	    return list;
	}
		
	
	/**
	 * OPERACIONES PARA LA TABLA CANALADD
	 */
	
	CanalAddDao canalAddDao;
	
	public Canal getCanal(int codigo){
		
		Canal canal = null;
		// The code is an int joined straight into the condition, so it needs no quoting.
		String condicion = CanalAddDao.getCampoCodigo() + " = " + codigo;
		
	    Cursor cursor = canalAddDao.selectPorCondicion(condicion);
	    
	      if(cursor.moveToFirst()) {
	    	  
	    		canal = new Canal();
	    	  
		        // As in getListaActual, a missing code returns null and duplicate codes leave the
		        // last row's values.
		        do {
		        	 canal.setCodigo(cursor.getInt(0));
		        	 canal.setNombre(cursor.getString(1));
		        	 canal.setLink(cursor.getString(2));
		        	 
		        } while(cursor.moveToNext());		                    
	      }
	      
	    cursor.close();
	    return canal;
	 }
	
	public List<Canal> getListaDeCanales(){		
		
		List<Canal> list = new ArrayList<Canal>();
		Canal canal;
		
	    Cursor cursor = canalAddDao.selectAll();
	    
	      if(cursor.moveToFirst()) {
		  
		        do {
		        	 canal = new Canal();
		        	 canal.setCodigo(cursor.getInt(0));
		        	 canal.setNombre(cursor.getString(1));
		        	 canal.setLink(cursor.getString(2));
		        	 // The icon name is derived from the channel name in column 1. getCanal does
		        	 // not set it.
		        	 canal.setNombreIcono(Utilidades.getNombreIcono(cursor.getString(1)));
		        	 list.add(canal);
		        	 
		        } while(cursor.moveToNext());
		        
	      }
	      
	    cursor.close();
	    return list;
	  }
	
	public boolean registrarCanal(String nombre, String link){
		
		// createCanal returns the new row id, or -1; only a positive value counts as inserted.
		return (canalAddDao.createCanal(nombre, link) > 0);		
	}
		
	public boolean actualizarCanal(int codigo, String nombre, String link){
		
		// updateCanal already returns a boolean, which is passed through unchanged.
		return canalAddDao.updateCanal(codigo, nombre, link);
	}
	
	public boolean eliminarCanal(int codigo){
		
		return (canalAddDao.deleteCanal(codigo) > 0);
	}
	
	public boolean ingresarListaSeleccionada(String nombre, String ruta, int es_local){
				
		// A new list is always stored with the active code. Rows that are already active are not
		// changed here.
		return listasDao.createLista(nombre, ruta, VariablesEstaticas.getCodigoActivo(), es_local) > 0;
	}
	
	public boolean eliminarListaSeleccionada(int codigo){
		return (listasDao.deleteLista(codigo) > 0);
	}
		
	public boolean inactivarListaActual(){		
		
		String condicion = ListasDao.getCampoActual() + " = " + VariablesEstaticas.getCodigoActivo();
		
		// When no list is active this returns true without running an update. Otherwise it returns
		// the result of setting every active row to the inactive code.
		return (getListaActual() == null || listasDao.updatePorCondicion(condicion, VariablesEstaticas.getCodigoInactivo()));
	}
	
	public boolean activarListaActual(int codigo){
				
		String condicion = ListasDao.getCampoCodigo() + " = " + codigo;
		
		// Only the row with this code is changed, and other active rows are left as they are.
		return listasDao.updatePorCondicion(condicion, VariablesEstaticas.getCodigoActivo());
	}
		
}
