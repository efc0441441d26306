package com.syvoto.onlinesportsiptv.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.syvoto.onlinesportsiptv.R;
import com.syvoto.onlinesportsiptv.fragments.FragmentMiLista;
import com.syvoto.onlinesportsiptv.objetos.Canal;
import com.syvoto.onlinesportsiptv.objetos.ListaM3U;
import com.syvoto.onlinesportsiptv.util.OnlineTvController;
import com.syvoto.onlinesportsiptv.util.Utilidades;
import com.syvoto.onlinesportsiptv.util.VariablesEstaticas;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the local M3U lists by name. Picking one checks the channel limit, stores it as the active
 * list, swaps in FragmentMiLista and restarts the activity.
 */
public class DialogListas extends DialogFragment implements DialogInterface.OnClickListener{

	/**
	 * Must be set before the dialog is shown, because onCreateDialog reads its size. The item
	 * index "which" maps directly into this list.
	 */
	ArrayList<ListaM3U> listasLocalesM3U;
	Context context;
	/**
	 * Chooses which container receives the new fragment. True uses contenedor1.
	 */
	private boolean isVacio;
	private static final int CONTENEDOR_VACIO = R.id.contenedor1;
	private static final int CONTENEDOR_AGREGADOS = R.id.contenedor;
	OnlineTvController controller;
	public ProgressDialog progressDialog;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		//creamos un TextView para el titulo
		TextView title = new TextView(getActivity());
		title.setText(R.string.tittleDialog);
		title.setBackgroundColor(Color.argb(255, 0, 128, 0));
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		builder.setCustomTitle(title);
		
		//creamos un array de nombres de lista a mostrar en el dialogo
		CharSequence listaChar[] = new CharSequence[listasLocalesM3U.size()];
        // Names are added in list order so each dialog position matches the same ListaM3U.
        for(int i=0; i<listasLocalesM3U.size(); i++){
        	listaChar[i] = listasLocalesM3U.get(i).getNombre();
        }
        
        //configuramos los items y el boton cerrar del dialogo
		builder.setItems(listaChar, this);
		builder.setNegativeButton(R.string.close,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		
		return builder.create();
	}
	
	/**
	 * @param listasLocalesM3U the listasLocalesM3U to set
	 */
	public void setListasLocalesM3U(ArrayList<ListaM3U> listasLocalesM3U) {
		this.listasLocalesM3U = listasLocalesM3U;
	}

	public void setContext(Context context){
		this.context = context;
	}
	
	public void setVacio(boolean isVacio){
		this.isVacio = isVacio;
	}
	
	/**
	 * Evento clic de cada item del dialog de listas
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Parsed only to count the channels. The new fragment gets the path, not this list.
		List<Canal> listaCanales = new ArrayList<Canal>();
		//procedemos a llenar la lista de canales a traves del URL local
		Utilidades.llenarCanales(listaCanales, listasLocalesM3U.get(which).getRuta(), true, getActivity());
		
		///si la cantidad de items que contiene la lista es mayor al limite seteado en las variables estaticas entonces no deja insertar la lista
		if(listaCanales.size() > VariablesEstaticas.getNumeroMaxCanales()){
			// The limit is inclusive. For example, with a limit of 500, a list of 500 is accepted
			// and 501 is rejected.
			Toast.makeText(this.context, this.getResources().getString(R.string.verificarCantidadCanales) + VariablesEstaticas.getNumeroMaxCanales(), Toast.LENGTH_SHORT).show();
		}
		else{
			//insertamos la lista seleccionada por el usuario en la BD
			if(!insertarListaSeleccionada(which)){
				Toast.makeText(context, this.getResources().getString(R.string.errorGuardandoLista), Toast.LENGTH_SHORT).show();
			}
			else{
				//instanciamos e inicializamos las vistas para reemplazarlas
				FragmentManager manager = getFragmentManager();
				
				FragmentTransaction fragmentTransaction = manager.beginTransaction();
				// The fragment is committed and then the activity is finished and restarted with
				// its own intent, so it rebuilds its views from the stored active list.
				replaceFragment(fragmentTransaction, listasLocalesM3U.get(which).getRuta());
				fragmentTransaction.commit();
				
				getActivity().finish();
				getActivity().startActivity(getActivity().getIntent());
			}
		}
		
	}
	
	/**
	 * Guarda la informacion en la BD segun el item selecionado en el dialog de listas
	 * @param pos
	 */
	private boolean insertarListaSeleccionada(int pos){
		
		//creamos el controlador para gestionar la informacion
		controller = new OnlineTvController(context);
		
		//inactivamos la lista seleccionada previamente
		if(controller.inactivarListaActual()){
			// The current list is deactivated first, so at most one list is active afterwards. If
			// deactivation fails, nothing is inserted or reactivated.
			try {
				//verificamos si ya existe la ruta en la BD, sino la insertamos
				if(!existeLista(listasLocalesM3U.get(pos).getRuta()))
				{
					//insertamos la lista
					if(controller.ingresarListaSeleccionada(Utilidades.getNombreListaSinM3U(listasLocalesM3U.get(pos).getNombre()) + " " + VariablesEstaticas.getIdentificadorListaDispositivo(), listasLocalesM3U.get(pos).getRuta(), VariablesEstaticas.getCodigoLocal()))
					{
						// The stored name is getNombreListaSinM3U() of the item name, a space,
						// then the device list identifier, saved with the local code.
						return true;
					}
					else{
						return false;
					}
				}
				else{
					// The path was already stored, and existeLista() has just reactivated that
					// row, so no duplicate is inserted.
					return true;
				}
				
			} catch (StringIndexOutOfBoundsException e) {
				// Treated as a failed save. By this point the previous list has already been
				// deactivated.
				return false;
			}
		}
		else{
			return false;
		}
		
	}
	
	/**
	 * Verifica si la url ya se ha insertado con anterioridad en la BD
	 * @param ruta
	 * @return
	 */
	private boolean existeLista(String ruta){
		
		// Paths are compared after trimming. A match whose activation fails does not count, and
		// the scan continues. Returning false leads to a new insert.
		List<ListaM3U> listaM3Us = controller.getListasAgregadas();
		
		for(ListaM3U listaM3U:listaM3Us){
			
			if(listaM3U.getRuta().trim().equals(ruta.trim()))
			{
				if(controller.activarListaActual(listaM3U.getCodigo())){
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Reemplaza las vistas segun el fragmento seleccionado
	 * @param transaction
	 * @param ruta
	 */
	private void replaceFragment(FragmentTransaction transaction, String ruta){
		// Both branches place the same fragment. Only the target container differs, depending on
		// setVacio().
		if(isVacio){
			transaction.replace(CONTENEDOR_VACIO, getFragmentMiLista(ruta));
		}
		else{
			transaction.replace(CONTENEDOR_AGREGADOS, getFragmentMiLista(ruta));
		}
	}
	
	private Fragment getFragmentMiLista(String ruta){
		FragmentMiLista fragmentAdded = new FragmentMiLista();
		// setContext is static here, so every FragmentMiLista sees this context.
		FragmentMiLista.setContext(context);
		fragmentAdded.setUrlLocal(true);
		fragmentAdded.setUrl(ruta);
		// The fragment gets only the path, marked local, with no preloaded channel list.
		fragmentAdded.setListaCanales(null);
		return fragmentAdded;
	}
	
}
