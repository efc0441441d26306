/*
 * Main screen of the app: it checks Play services and connectivity, starts loading the lists'
 * properties in the background, and builds a tabbed pager kept in step with the action bar tabs
 * plus a navigation drawer of expandable option groups. Drawer children each show a spinner and
 * start an AsyncTask that fills a shared field with lists or channels from the controller or the
 * device. The task's result step closes the spinner and opens a dialog fragment. Expanding one of
 * the childless groups opens its own dialog. The pager and action bar are static so other code can
 * reach them through the getters, and onDestroy cancels every loader started.
 */
package com.syvoto.onlinesportsiptv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.syvoto.onlinesportsiptv.adaptadores.MyAdapterInicial;
import com.syvoto.onlinesportsiptv.adaptadores.MyPageAdapter;
import com.syvoto.onlinesportsiptv.adaptadores.NewAdapter;
import com.syvoto.onlinesportsiptv.dialogs.DialogAcercaDe;
import com.syvoto.onlinesportsiptv.dialogs.DialogAyuda;
import com.syvoto.onlinesportsiptv.dialogs.DialogCanalesAgregados;
import com.syvoto.onlinesportsiptv.dialogs.DialogDownloadIcons;
import com.syvoto.onlinesportsiptv.dialogs.DialogEliminarCanalesAgregados;
import com.syvoto.onlinesportsiptv.dialogs.DialogEliminarListasAgregadas;
import com.syvoto.onlinesportsiptv.dialogs.DialogListas;
import com.syvoto.onlinesportsiptv.dialogs.DialogListasAgregadas;
import com.syvoto.onlinesportsiptv.dialogs.DialogURL;
import com.syvoto.onlinesportsiptv.objetos.Canal;
import com.syvoto.onlinesportsiptv.objetos.ItemsOpciones;
import com.syvoto.onlinesportsiptv.objetos.ListaM3U;
import com.syvoto.onlinesportsiptv.util.OnlineTvController;
import com.syvoto.onlinesportsiptv.util.Utilidades;

import io.vov.vitamio.LibsChecker;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActionBarActivity implements ActionBar.TabListener, ViewPager.OnPageChangeListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {

	/**
	 * Static so the static getters below can hand them out; they hold the views of the most
	 * recently created instance and stay null until onCreate gets past the Play services and
	 * connection checks.
	 */
	private static ViewPager mViewPager;
	private static ActionBar actionBar;
	private PagerAdapter pageAdapter;
	private DrawerLayout cajon;
	private ExpandableListView drawerList;
	private ActionBarDrawerToggle toggle;
	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	
	/**
	 * One spinner at a time: each call to inicializarProgressDialog replaces this reference, and
	 * dismissProgressDialog only closes the one it points to.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Kept so onDestroy can cancel whichever loaders were started; a new task is created per click
	 * because an AsyncTask can be executed only once.
	 */
	private BuscarListasAsincrono buscarListas;
	private CargarListasAEliminarAsincrono listasAEliminarAsincrono;
	private CargarListasGuardadasAsincrono listasGuardadasAsincrono;
	private CargarCanalesAgregadosAsincrono canalesAgregadosAsincrono;
	private CargarCanalesAEliminarAsincrono canalesAEliminarAsincrono;
	
	private TypedArray typedArrayIcons;
	
	/**
	 * Written by the device search and both stored-list loaders; whichever finished last decides
	 * what the next list dialog receives.
	 */
	@SuppressWarnings("unused")
	private ArrayList<ListaM3U> listasLocalesM3U=null;
	
	/**
	 * Written by both channel loaders and read by the two channel dialogs.
	 */
	@SuppressWarnings("unused")
	private List<Canal> listasCanalesAgregados=null;
	
	/**
	 * Created in inicializarComponentes; the pager choice and every loader except the device
	 * search query it, so it must exist before any drawer click.
	 */
	OnlineTvController controller;
	
	/**
	 * Parallel drawer data: groupItem holds one entry per top option and childItem one child list
	 * per group at the same index, so their order must match R.array.opciones and the positions
	 * tested in onChildClick and onGroupExpand.
	 */
	ArrayList<ItemsOpciones> groupItem      = new ArrayList<ItemsOpciones>();
	ArrayList<Object>        childItem      = new ArrayList<Object>();
	
	/**
	 * Request code handed to the Play services error dialog; nothing in this class reads a result
	 * back.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * The location can be overridden with a JVM system property of this name; otherwise the
	 * built-in default is used.
	 */
	private static final String URL_LISTAS=System.getProperty("onlinesportsiptv.listas", "https://files.example/listas.properties");
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locked to portrait, so rotation does not recreate the activity and the tabs and drawer
		// built below keep their state.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Play services are checked first: on failure the activity closes before any view or field
		// below is set, which is why toggle can be null later.
		if (!checkPlayServices(this)) {
            Toast.makeText(this, getResources().getString(R.string.errorPlayServices), Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
		// Without a connection DisconnectedActivity is started and no layout is set; this activity
		// itself is not finished here.
		if (!validarConexion()) {
            Toast.makeText(this, getResources().getString(R.string.conecctionState), Toast.LENGTH_SHORT).show();
            Intent i = new Intent(this, DisconnectedActivity.class);
            startActivity(i);
            
        } else if (LibsChecker.checkVitamioLibs(this)){
        	// Relaxes the main-thread policy: DialogURL still reads a typed list on the main thread.
        	// The properties from URL_LISTAS load on AsyncTask's serial executor, so the tabs'
        	// tasks, queued after this one, find them loaded.
        	if (Build.VERSION.SDK_INT > 9) {
    			// permitAll lifts every StrictMode thread check, not only the network one.
    			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    			StrictMode.setThreadPolicy(policy);
    		}
        	AsyncTask.execute(new Runnable() {
        		@Override
        		public void run() {
        			Utilidades.cargarProperties(URL_LISTAS);
        		}
        	});
    		// Order matters: inicializarComponentes creates the controller and pager adapter that
    		// cargarTabs reads, and inicializarActionBar must switch to tab navigation before tabs
    		// are added.
    		setContentView(R.layout.view_pager);
    		inicializarComponentes();
    		inicializarActionBar();
    		cargarTabs();
        }
	
	}
	
	/**
	 * Adds one action bar tab per pager page. The adapter's page titles must be decimal string
	 * resource ids: a title "42" is parsed to 42 and used as the tab's text resource, while any
	 * non-numeric title throws NumberFormatException.
	 */
	private void cargarTabs() {
		for(int i=0;i<pageAdapter.getCount();i++){
			CharSequence tituloFragment=pageAdapter.getPageTitle(i);
			actionBar.addTab(
                    actionBar.newTab()
                    .setText(Integer.parseInt(tituloFragment.toString()))
                    .setTabListener(this));
		}
	}
	
	/**
	 * Builds the controller, pager and drawer. The drawer adapter is created after
	 * inicializarListaOpciones so it sees all five child lists, and the toggle is created last,
	 * ready for onPostCreate to sync the drawer icon.
	 */
	@SuppressLint("Recycle")
	private void inicializarComponentes() {
		controller=new OnlineTvController(this);
		pageAdapter=getAdapter();
		mViewPager=(ViewPager)findViewById(R.id.pager);
		mViewPager.setAdapter(pageAdapter);
		mViewPager.setOnPageChangeListener(this);
		
		// Group titles and icons are paired by index, so both arrays must list the options in the
		// same order.
		String[] titulos=getResources().getStringArray(R.array.opciones);
		typedArrayIcons= getResources().obtainTypedArray(R.array.navigation_iconos_padre);
		llenarArrays(titulos, typedArrayIcons, groupItem);
		cajon=(DrawerLayout)findViewById(R.id.drawer_layout);
		inicializarListaOpciones();
		drawerList = (ExpandableListView) findViewById(R.id.left_drawer);
		drawerList.setAdapter(new NewAdapter(this, R.layout.plantilla_padre, 
				R.layout.plantilla_hijos, groupItem, childItem));
				
		drawerList.setOnChildClickListener(this);
		drawerList.setOnGroupExpandListener(this);
		cajon.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		toggle = new ActionBarDrawerToggle(this, cajon, R.drawable.ic_drawer, 
					R.string.drawer_open, R.string.drawer_close);
	}
	
	/**
	 * Picks the pager content from the controller's current list: MyAdapterInicial when none is
	 * stored, MyPageAdapter otherwise. Requires controller to be set first.
	 */
	private PagerAdapter getAdapter(){
		ListaM3U listaM3U=controller.getListaActual();
		PagerAdapter adapter;
		if(listaM3U==null){
			adapter= new MyAdapterInicial(getSupportFragmentManager(), this);
		}else{
			adapter= new MyPageAdapter(getSupportFragmentManager(), this);
		}
		return adapter;
	}
	
	@SuppressLint("Recycle")
	private void inicializarListaOpciones(){
		String[] titulos=getResources().getStringArray(R.array.opc_listas);
		TypedArray typedArrayIcons= getResources().obtainTypedArray(R.array.navigation_iconos_hijo_lista);
		ArrayList<ItemsOpciones> child = new ArrayList<ItemsOpciones>();

        llenarArrays(titulos, typedArrayIcons, child);
        childItem.add(child);
        
        titulos=getResources().getStringArray(R.array.opc_canales);
		typedArrayIcons= getResources().obtainTypedArray(R.array.navigation_iconos_hijo_canal);
		child = new ArrayList<ItemsOpciones>();

        llenarArrays(titulos, typedArrayIcons, child);
        childItem.add(child);
		
        child = new ArrayList<ItemsOpciones>();
        childItem.add(child);
        
        child = new ArrayList<ItemsOpciones>();
        childItem.add(child);
        
        child = new ArrayList<ItemsOpciones>();
        childItem.add(child);
			
	}
	
	/**
	 * Pairs each title with the icon at the same index; getResourceId yields -1 where the icon
	 * array has no resource there, for example when it has fewer entries than titles. Items are
	 * appended, so calling twice on one list duplicates them.
	 */
	private void llenarArrays(String[] titulos,TypedArray typedArrayIcons,ArrayList<ItemsOpciones> array){
		for (int i = 0; i < titulos.length; i++) {
            ItemsOpciones itemsOpciones = new ItemsOpciones(titulos[i],
            		typedArrayIcons.getResourceId(i, -1));
            array.add(itemsOpciones);
        }
	}
	
	/**
	 * The empty title leaves the bar to the tabs; home-as-up plus the home button give the drawer
	 * toggle an icon to react to in onOptionsItemSelected.
	 */
	private void inicializarActionBar() {
		 actionBar=getSupportActionBar();
		 actionBar.setTitle("");
		 actionBar.setDisplayHomeAsUpEnabled(true);
		 actionBar.setHomeButtonEnabled(true);
		 actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}
	
	/**
	 * Shows a spinner with a green custom title. Back cancels it but touches outside do not;
	 * cancelling only hides it, and the running loader still finishes and calls its dialog step.
	 */
	private void inicializarProgressDialog(String titulo, String mensaje) {
		TextView title = new TextView(this);
        title.setText(titulo);
        title.setBackgroundColor(Color.argb(255, 0, 128, 0));
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
		progressDialog=new ProgressDialog(this);
		progressDialog.setCustomTitle(title);
		progressDialog.setMessage(mensaje);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
	
	/**
	 * Does nothing when no spinner was ever shown or it is already closed, so every result step
	 * and onDestroy can call it unconditionally.
	 */
	private void dismissProgressDialog(){
		 if (progressDialog != null && progressDialog.isShowing()) {
			 progressDialog.dismiss();
		 }
	}
	
	/**
	 * Refreshes both manager fields on each call; the verdict itself comes from
	 * Utilidades.verificarConexionInternet.
	 */
	private boolean validarConexion() {
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return Utilidades.verificarConexionInternet(wifiManager, connectivityManager, this);
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * The drawer toggle gets the event first, so a tap on the home icon opens or closes the drawer
	 * instead of reaching the switch.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (toggle != null && toggle.onOptionsItemSelected(item)) {
          return true;
        }
        // Handle your other action bar items...
        
        switch (item.getItemId()) {
            // Selects the first tab and the first page together before opening the URL dialog.
            case R.id.action_add:
            	MainActivity.getMiActionBar().setSelectedNavigationItem(0);
            	MainActivity.getmViewPager().setCurrentItem(0);
            	DialogURL dialogURL=new DialogURL();
            	dialogURL.show(getSupportFragmentManager(), "dialog");
                return true;
            // The spinner is shown before the search starts; BuscarListasAsincrono closes it when
            // it posts its result.
            case R.id.action_search:
            	inicializarProgressDialog("Buscando en el dispositivo", getResources().getString(R.string.buscandoListas));
                buscarListas=new BuscarListasAsincrono();
                buscarListas.execute(this);
                return true;
            // Restarts the activity with its own intent, which reruns onCreate and all its checks.
            // When offline, DisconnectedActivity is started first and this activity is still
            // restarted.
            case R.id.action_refresh:
            	if (!validarConexion()) {
	                Toast.makeText(this, getResources().getString(R.string.conecctionState), Toast.LENGTH_SHORT).show();
	                Intent i = new Intent(this, DisconnectedActivity.class);
	                startActivity(i);
            	}
            	finish();
            	startActivity(getIntent());
            	
            	return true;
            default:
                return super.onOptionsItemSelected(item);
        }
			
			
	}
	
	/**
	 * Result step of the device search: closes the spinner, then shows a toast when nothing was
	 * found or the list dialog on the first tab.
	 */
	private void cargarDialogoListas(){
		dismissProgressDialog();
		if(listasLocalesM3U.size()==0 || listasLocalesM3U==null || listasLocalesM3U.isEmpty()){
			Toast.makeText(this, getResources().getString(R.string.noSeEncontraronListas), Toast.LENGTH_LONG).show();
		}else{
			MainActivity.getMiActionBar().setSelectedNavigationItem(0);
			MainActivity.getmViewPager().setCurrentItem(0);
			DialogListas dialogListas=new DialogListas();
			dialogListas.setContext(this);
			dialogListas.setListasLocalesM3U(listasLocalesM3U);
			dialogListas.setVacio(false);
			dialogListas.show(getSupportFragmentManager(), "dialog");
		}
	}
	
	/**
	 * Same steps as cargarDialogoListas, but opens DialogListasAgregadas with the stored lists.
	 */
	private void cargarDialogoListasAgregadas(){
		dismissProgressDialog();
		if(listasLocalesM3U.size()==0 || listasLocalesM3U==null || listasLocalesM3U.isEmpty()){
			Toast.makeText(this, getResources().getString(R.string.noSeEncontraronListas), Toast.LENGTH_LONG).show();
		}else{
			MainActivity.getMiActionBar().setSelectedNavigationItem(0);
			MainActivity.getmViewPager().setCurrentItem(0);
			DialogListasAgregadas dialogListas=new DialogListasAgregadas();
			dialogListas.setContext(this);
			dialogListas.setListasLocalesM3U(listasLocalesM3U);
			dialogListas.show(getSupportFragmentManager(), "dialog");
		}
	}
	
	/**
	 * Deletion variant: the tab is left as it is and the dialog receives only the lists.
	 */
	private void cargarDialogoEliminarListasAgregadas(){
		dismissProgressDialog();
		if(listasLocalesM3U.size()==0 || listasLocalesM3U==null || listasLocalesM3U.isEmpty()){
			Toast.makeText(this, getResources().getString(R.string.noSeEncontraronListas), Toast.LENGTH_LONG).show();
		}else{
			DialogEliminarListasAgregadas dialogListas=new DialogEliminarListasAgregadas();
			dialogListas.setListasLocalesM3U(listasLocalesM3U);
			dialogListas.show(getSupportFragmentManager(), "dialog");
		}
		
	}
	
	/**
	 * Closes the spinner, then shows the stored channels or a toast when there are none.
	 */
	private void cargarDialogoCanalesAgregados(){
		dismissProgressDialog();
		if(listasCanalesAgregados.size()==0 || listasCanalesAgregados==null || listasCanalesAgregados.isEmpty()){
			Toast.makeText(this, getResources().getString(R.string.noSeEncontraronCanales), Toast.LENGTH_LONG).show();
		}else{
			DialogCanalesAgregados dialogCanalesAgregados=new DialogCanalesAgregados();
			dialogCanalesAgregados.setListaCanalesGuardados(listasCanalesAgregados);
			dialogCanalesAgregados.show(getSupportFragmentManager(), "dialog");
		}
	}
	
	/**
	 * Deletion variant for channels, following the same toast-or-dialog rule.
	 */
	private void cargarDialogoEliminarCanalesAgregados(){
		dismissProgressDialog();
		if(listasCanalesAgregados.size()==0 || listasCanalesAgregados==null || listasCanalesAgregados.isEmpty()){
			Toast.makeText(this, getResources().getString(R.string.noSeEncontraronCanales), Toast.LENGTH_LONG).show();
		}else{
			DialogEliminarCanalesAgregados dialogEliminarCanales=new DialogEliminarCanalesAgregados();
			dialogEliminarCanales.setListaCanales(listasCanalesAgregados);
			dialogEliminarCanales.show(getSupportFragmentManager(), "dialog");
		}
	}

	
	/**
	 * Scans the device for M3U lists off the UI thread and stores them in listasLocalesM3U, a
	 * field shared with the other list loaders. Always reports true, so the dialog step runs
	 * unless onDestroy cancelled the task.
	 */
	private class BuscarListasAsincrono extends AsyncTask<Context, Integer, Boolean>{

		@Override
		protected Boolean doInBackground(Context... params) {
			if(listasLocalesM3U==null){
				listasLocalesM3U=new ArrayList<ListaM3U>(); 
			}
			listasLocalesM3U=(ArrayList<ListaM3U>) Utilidades.getListasM3U();
			return true;
		}
		
		@Override
	    protected void onPostExecute(Boolean confirmacion) {
	        if(confirmacion){
	            cargarDialogoListas();
	        }
	    }
		
	}
	

	/**
	 * Reads the controller's stored lists for the deletion dialog; it runs the same query as
	 * CargarListasGuardadasAsincrono, and only the result step differs.
	 */
	private class CargarListasAEliminarAsincrono extends AsyncTask<Context, Integer, Boolean>{

		@Override
		protected Boolean doInBackground(Context... params) {
			if(listasLocalesM3U==null){
				listasLocalesM3U=new ArrayList<ListaM3U>(); 
			}
			listasLocalesM3U=(ArrayList<ListaM3U>) controller.getListasInactivasAgregadas();
			return true;
		}
		
		@Override
	    protected void onPostExecute(Boolean confirmacion) {
	        if(confirmacion){
	        	cargarDialogoEliminarListasAgregadas();
	        }
	    }
		
	}
	
	/**
	 * Reads the controller's stored lists for the saved-lists dialog.
	 */
	private class CargarListasGuardadasAsincrono extends AsyncTask<Context, Integer, Boolean>{

		@Override
		protected Boolean doInBackground(Context... params) {
			if(listasLocalesM3U==null){
				listasLocalesM3U=new ArrayList<ListaM3U>(); 
			}
			listasLocalesM3U=(ArrayList<ListaM3U>) controller.getListasInactivasAgregadas();
			return true;
		}
		
		@Override
	    protected void onPostExecute(Boolean confirmacion) {
	        if(confirmacion){
	        	cargarDialogoListasAgregadas();
	        }
	    }
		
	}
	
	/**
	 * Reads the stored channels for the deletion dialog; same query as
	 * CargarCanalesAgregadosAsincrono.
	 */
	private class CargarCanalesAEliminarAsincrono extends AsyncTask<Context, Integer, Boolean>{

		@Override
		protected Boolean doInBackground(Context... params) {
			if(listasCanalesAgregados==null){
				listasCanalesAgregados=new ArrayList<Canal>(); 
			}
			listasCanalesAgregados=controller.getListaDeCanales();
			return true;
		}
		
		@Override
	    protected void onPostExecute(Boolean confirmacion) {
	        if(confirmacion){
	        	cargarDialogoEliminarCanalesAgregados();
	        }
	    }
		
	}
	
	/**
	 * Reads the stored channels for the saved-channels dialog.
	 */
	private class CargarCanalesAgregadosAsincrono extends AsyncTask<Context, Integer, Boolean>{

		@Override
		protected Boolean doInBackground(Context... params) {
			if(listasCanalesAgregados==null){
				listasCanalesAgregados=new ArrayList<Canal>(); 
			}
			listasCanalesAgregados=controller.getListaDeCanales();
			return true;
		}
		
		@Override
	    protected void onPostExecute(Boolean confirmacion) {
	        if(confirmacion){
	        	cargarDialogoCanalesAgregados();
	        }
	    }
		
	}
	
	/**
	 * Static access to the latest instance's pager; null until an instance has run
	 * inicializarComponentes.
	 */
	public static ViewPager getmViewPager() {
		return mViewPager;
	}
	
	public static ActionBar getMiActionBar() {
		return actionBar;
	}
	
	/**
	 * Nothing to undo here: the newly selected tab moves the pager in onTabSelected.
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragtran) {
		
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragtran) {
		mViewPager.setCurrentItem(tab.getPosition());
	}

	/**
	 * Tab taps drive the pager here, and onPageSelected does the reverse for swipes, so tab and
	 * page keep the same index.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragtran) {
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageSelected(int position) {
		actionBar.setSelectedNavigationItem(position);
		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
	/**
	 * Syncs the drawer icon with the drawer's open state once the view state is restored; toggle
	 * is null when onCreate left early.
	 */
	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      if (toggle != null) {
        toggle.syncState();
      }
        
    }
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A loader that ends after this would show its result on a destroyed activity.
		for (AsyncTask<?, ?, ?> tarea : new AsyncTask<?, ?, ?>[] { buscarListas, listasAEliminarAsincrono,
				listasGuardadasAsincrono, canalesAgregadosAsincrono, canalesAEliminarAsincrono }) {
			if (tarea != null) {
				tarea.cancel(false);
			}
		}
		// Also closes any spinner still showing, so none outlives the activity.
		dismissProgressDialog();
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      toggle.onConfigurationChanged(newConfig);
    }
	
	
	/**
	 * Maps drawer children to loaders: in group 0, child 0 loads saved lists and child 1 lists to
	 * delete; in group 1, child 0 loads saved channels and child 1 channels to delete. Each shows
	 * a spinner first and stores its task for onDestroy. Returns true for every click, so the list
	 * treats each one as handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		if(groupPosition==0){
			if(childPosition==0){
				inicializarProgressDialog("Cargando listas", getResources().getString(R.string.cargandoListasGuardadas));
				listasGuardadasAsincrono=new CargarListasGuardadasAsincrono();
				listasGuardadasAsincrono.execute(this);
			}
			if(childPosition==1){
				inicializarProgressDialog("Cargando listas", getResources().getString(R.string.cargandoListasGuardadas));
				listasAEliminarAsincrono=new CargarListasAEliminarAsincrono();
				listasAEliminarAsincrono.execute(this);
				
				
			}
		}
		
		
		if(groupPosition==1){
			if(childPosition==0){
				inicializarProgressDialog("Cargando Canales",getResources().getString(R.string.buscandoCanales));
				canalesAgregadosAsincrono=new CargarCanalesAgregadosAsincrono();
				canalesAgregadosAsincrono.execute(this);
			}
			if(childPosition==1){
				inicializarProgressDialog("Cargando Canales",getResources().getString(R.string.buscandoCanales));
				canalesAEliminarAsincrono=new CargarCanalesAEliminarAsincrono();
				canalesAEliminarAsincrono.execute(this);
			}
			
		}
		
		
		return true;
	}

	/**
	 * Groups 2 to 4 have no children, so expanding them is their only action: 2 opens the icon
	 * download dialog, 3 help, 4 about. Groups 0 and 1 just expand.
	 */
	@Override
	public void onGroupExpand(int groupPosition) {
		if (groupPosition==2){
			DialogDownloadIcons downloadIcons=new DialogDownloadIcons();
			downloadIcons.setContext(this); 
			downloadIcons.show(getSupportFragmentManager(), "dialog");
		}
		if (groupPosition==3){
			DialogAyuda dialogAyuda=new DialogAyuda();
			dialogAyuda.show(getSupportFragmentManager(), "dialog");
			
		}
		if (groupPosition==4){
			DialogAcercaDe dialogAcercaDe=new DialogAcercaDe();
			dialogAcercaDe.show(getSupportFragmentManager(), "dialog");
			
		}
	}
	
	
	
	/**
	 * Returns true only when Play services report SUCCESS. On a user-recoverable error it shows
	 * the platform's resolution dialog, which needs context to be an Activity or the cast fails;
	 * otherwise it only logs. Both failure paths return false.
	 */
	public static boolean checkPlayServices(Context context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) context,
                		PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("Developer", "Este dispositivo no es soportado.");
            }
            return false;
        }
        return true;
    }

}
