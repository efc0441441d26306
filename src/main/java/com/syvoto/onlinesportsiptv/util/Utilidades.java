/*
 * Turns M3U playlists into Canal objects and supports the channel screens with file, network and
 * image helpers. llenarCanales reads a playlist line by line: header lines set the name, category
 * and icon name, and each later URL line becomes one channel, with RTMP options split out when
 * present. Channel logos are downloaded, saved as lowercase PNGs in the private "imagenes"
 * directory and read back with drawable fallbacks. Other helpers copy or delete playlists in
 * "listas", scan external storage for playlist files, unzip an icon pack and check URLs.
 * cargarProperties must run before getUrlLista, and every llenarCanales call reuses the static
 * reader br.
 */
package com.syvoto.onlinesportsiptv.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.syvoto.onlinesportsiptv.R;
import com.syvoto.onlinesportsiptv.objetos.Canal;
import com.syvoto.onlinesportsiptv.objetos.ListaM3U;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Utilidades {

	
		
	/**
	 * Reassigned on each llenarCanales call and closed in that method's finally block.
	 */
	private static BufferedReader br=null;	
	
	/**
	 * Stays null until cargarProperties runs, so getUrlLista throws NullPointerException if called
	 * first.
	 */
	static Properties propiedades = null;
	
	
	//Metodo para cargar el m3u en el array de canales
	public static void llenarCanales(List<Canal> listaCanales,String urlLista,boolean urlLocal, Context context){
		
		// These values carry over from line to line. The name, category and icon name from the
		// latest header apply to every URL line after it, and once cambiarLogo becomes true it
		// stays true for all later channels in the same call.
		String url="";
		String nombre="";
		String categoria="";
		String valorLogo="";
		String nombreIcono="";
		boolean cambiarLogo=false;
		Canal objCanal=null;
		HashMap<String,String> options=null;
		
		try {
			String linea;
			
			// getContenidoUrl returns null on failure, and wrapping null in a BufferedReader
			// throws NullPointerException. The catch below handles it and leaves the list
			// unchanged.
			InputStreamReader isr=getContenidoUrl(urlLista,urlLocal);
			br = new BufferedReader(isr);	
			
			while ((linea = br.readLine()) != null) {
				
				// The playlist header has to be dropped before the generic "#" test below, which
				// would otherwise read #EXTM3U as a channel header.
				if(linea.trim().startsWith("\n") || linea.trim().startsWith("#EXTM3U") || linea.contains("#EXTM3U") || linea.trim().startsWith("--")){
					continue;
				}	
				
				// A header line updates the current name, icon name and category; no channel is
				// added until a URL line follows.
				if(linea.startsWith("#") || linea.startsWith(" #")){
				
					nombre =getNombreCanal(linea);
					nombreIcono=getNombreIcono(nombre);					
					categoria=getCategoria(linea,context);					
					continue;
				
				}
				
				// A "$" line carries a value after its last comma, and "1" marks the following
				// channels so guardarImagenInterna downloads their logo again even if a file
				// exists.
				if(linea.startsWith("$")){				
					valorLogo=getValorLinea(linea,",");
					if(valorLogo.trim().equals("1")){
						cambiarLogo=true;
					}
					continue;
				}				
							
				
				url = linea.trim();
				// Any line that is not a header, "$" line or URL with a known scheme is dropped
				// without notice.
				if(!isUrlValida(url)){
					continue;
				}
				
				String urlRtmp="";
				// Reset for each URL so non-RTMP channels get null options rather than the
				// previous channel's.
				options = null;
				if(url.contains("playpath")){					
					urlRtmp=urlRTMP(linea);
					options=getOptionsRTMP(linea.split(" "));
					objCanal=new Canal(nombre, urlRtmp, categoria, options, nombreIcono,cambiarLogo);	
				}else{
					objCanal=new Canal(nombre, url, categoria, options, nombreIcono,cambiarLogo);
				}
					
				// Header fields are not cleared, so two URL lines in a row give two channels with
				// the same name and category.
				listaCanales.add(objCanal);
				
			}// fin while

		} catch (Exception e) {
			// Any exception ends parsing, but channels added before it stay in the list.
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	private static boolean isUrlValida(String cadena){
		return cadena.startsWith("http://") || cadena.startsWith("https://") || cadena.startsWith("rtmp://") || cadena.startsWith("rtsp://") || cadena.startsWith("mms://") 
				|| cadena.startsWith(" http://") || cadena.startsWith(" https://") || cadena.startsWith(" rtmp://") || cadena.startsWith(" rtsp://") || cadena.startsWith(" mms://");
	}
	
	private static String urlRTMP(String linea) {// Obtenemos rtmp
		String url = "";

		// The first space-separated token is the base URL, and the slash is appended so the
		// playpath can be joined after it.
		url = linea.trim().split(" ")[0];// OBTENEMOS URL
		if (!url.endsWith("/")) {
			url += "/";
		}

		return url;
	}

	private static String getUrlRTMP(String linea) {		
		return linea.endsWith("/")?linea:linea+"/";
	}


	
	/**
	 * Keeps categories in first-seen order and skips repeats without regard to case. An empty
	 * channel list returns null, not an empty list.
	 */
	public static List<String> getCategorias(List<Canal> listaCanales){
		List<String> listaCategorias = null;
		for(Canal canal:listaCanales){
			
			if(listaCategorias==null){
				listaCategorias = new ArrayList<String>();
				listaCategorias.add(canal.getCategoria());
				continue;
			}
			
			if(existCategoria(listaCategorias,canal.getCategoria())==false){
				listaCategorias.add(canal.getCategoria());
			}
			
		}		
		return listaCategorias;
	}
	
	private static boolean existCategoria(List<String> categorias,String categoria){
		
		// A linear scan, so building the list takes time proportional to channels times distinct
		// categories.
		for(String categoriaExistente  : categorias ){
			if(categoriaExistente.equalsIgnoreCase(categoria)){
				return true;
			}
		}		
		return false;
	}
	
	private static String getCategoria(String linea,Context context){
		// Example: "#EXTINF:-1,Deportes:ESPN" gives "DEPORTES" (the text between the last comma
		// and last colon). "#EXTINF:-1,ESPN" has its colon before the comma, so it gets the
		// uppercased milista string. A line with neither character makes the difference 0, and
		// substring(0,-1) then throws, which ends llenarCanales.
		return linea.lastIndexOf(":")-linea.lastIndexOf(",")<0 ? context.getResources().getString(R.string.milista).toUpperCase(Locale.getDefault())
				: linea.substring(linea.lastIndexOf(",") + 1,linea.lastIndexOf(":")).toUpperCase(Locale.getDefault());
	}
	
	private static String getValorLinea(String linea,String patron){
		// Takes the text after the last match, skipping one character, so it suits
		// single-character patterns. With no match, -1+1 is 0 and the whole line is returned.
		return linea.substring(linea.lastIndexOf(patron) + 1);
	}
	
	//Metodo para obtener el nombre del icono del canal
	public static String getNombreIcono(String nombreCanal) {

		String nombreIcono = "";

		// Example: "Canal +" contains " +" and becomes "Canal mas", then "Canal_mas". A name
		// without " +" just has its spaces replaced by underscores.
		String compl = complementoCanal(nombreCanal);
		if (compl.length() > 0) {
			nombreIcono = compl.trim().replace(" ", "_");
		} else {
			nombreIcono = nombreCanal.trim().replace(" ", "_");
		}

		// Strips a trailing "_" plus country code, so one logo file can serve all regional
		// versions of a channel.
		nombreIcono = quitarSiglaPais(nombreIcono);

		return nombreIcono;
	}

	//Metodo para obtener el complemento del nombre del canal
	private static String complementoCanal(String nombreCanal) {
		String compl = "";

		// The change applies only when a "+" follows a space, and then every "+" in the name is
		// replaced.
		if (nombreCanal.contains(" +")) {
			compl = nombreCanal.replace("+", "mas");
		}

		return compl;
	}

	//Metodo para quitar la sigla del pais del nombre del canal
	private static String quitarSiglaPais(String nombreCanal) {

		for (int i = 0; i < VariablesEstaticas.getVecsiglas().length; i++) {
			// The name is uppercased only for the comparison, and only the first array entry that
			// matches is cut off.
			if (nombreCanal.toUpperCase(Locale.getDefault()).endsWith("_" + VariablesEstaticas.getVecsiglas()[i])) {
				nombreCanal = nombreCanal.substring(0,nombreCanal.toUpperCase(Locale.getDefault()).lastIndexOf("_" + VariablesEstaticas.getVecsiglas()[i]));
				break;
			}
		}

		return nombreCanal;

	}

	private static String getNombreCanal(String linea){
		
		// Example: "#EXTINF:-1,Deportes:ESPN" gives "ESPN" from after the last colon. When the
		// colon comes before the comma, as in "#EXTINF:-1,ESPN", the text after the comma is used.
		return 	linea.lastIndexOf(":")-linea.lastIndexOf(",")>0 ? getValorLinea(linea,":") : getValorLinea(linea,",");
	}
	
	private static HashMap<String, String> getOptionsRTMP(String[] lineaSplit) {// Obtenemos las opciones rtmp
		// Stays null when no token matches, so Canal receives null options. A repeated key keeps
		// the last value, and each value is the text after the token's first "=".
		HashMap<String, String> options = null;

		for (int i = 0; i < lineaSplit.length; i++) {
			if (lineaSplit[i].startsWith("playpath")) {// OBTENEMOS PLAYPATH
				if (options == null) {
					options = new HashMap<String, String>();
				}
				options.put("rtmp_playpath",lineaSplit[i].substring(lineaSplit[i].indexOf("=") + 1));
			}

			if (lineaSplit[i].startsWith("swfUrl")) {// OBTENEMOS SWFURL
				if (options == null) {
					options = new HashMap<String, String>();
				}
				options.put("rtmp_swfurl",lineaSplit[i].substring(lineaSplit[i].indexOf("=") + 1));
			}

			if (lineaSplit[i].startsWith("live")) {// OBTENEMOS LIVE
				if (options == null) {
					options = new HashMap<String, String>();
				}
				// Any token beginning with "live" stores "1", whatever value it carries.
				options.put("rtmp_live", "1");
			}

			if (lineaSplit[i].startsWith("pageUrl")) {// OBTENEMOS PAGEURL
				if (options == null) {
					options = new HashMap<String, String>();
				}
				options.put("rtmp_pageurl",lineaSplit[i].substring(lineaSplit[i].indexOf("=") + 1));
			}

			// Both capitalisations are accepted and stored under the same key.
			if (lineaSplit[i].startsWith("Conn") || lineaSplit[i].startsWith("conn")) {// OBTENEMOS CONN
				if (options == null) {
					options = new HashMap<String, String>();
				}
				options.put("rtmp_conn",lineaSplit[i].substring(lineaSplit[i].indexOf("=") + 1));
			}

			if (lineaSplit[i].startsWith("app")) {// OBTENEMOS APP
				if (options == null) {
					options = new HashMap<String, String>();
				}
				options.put("rtmp_app", lineaSplit[i].substring(lineaSplit[i].indexOf("=") + 1));
			}

			if (lineaSplit[i].startsWith("tcUrl")) {// OBTENEMOS TCURL
				if (options == null) {
					options = new HashMap<String, String>();
				}
				options.put("rtmp_tcUrl",lineaSplit[i].substring(lineaSplit[i].indexOf("=") + 1));
			}

			if (lineaSplit[i].startsWith("token")) {// OBTENEMOS TOKEN
				if (options == null) {
					options = new HashMap<String, String>();
				}
				options.put("rtmp_token", lineaSplit[i].substring(lineaSplit[i].indexOf("=") + 1));
			}

		}

		return options;
	}
	
	public static void cargarProperties(String urlProperties){
		
		try {
			
			// A new empty Properties replaces the old one before the fetch, so after a failed load
			// getUrlLista returns null for every id. The source is always fetched as a remote URL.
			propiedades = new Properties();
			InputStreamReader inputStreamReader=getContenidoUrl(urlProperties,false);
			if(inputStreamReader!=null){
				propiedades.load(inputStreamReader);
				inputStreamReader.close();
			}
			
			
		} catch (IOException e) {
			Log.e("Error cargando el properties: ",e.getMessage());
		}
	}
	
	public static String getUrlLista(String id){
		// Returns null when the id is not a key in the loaded file.
		return propiedades.getProperty(id);
	}
	
	//Metodo para guardar los iconos de los canales
	public static void guardarImagenInterna(List<Canal> listaCanales, String UrlLogos, Context context) {
		
		// Runs one network download per channel on the calling thread, so on Android it has to be
		// called off the main thread.
		for (Canal canal : listaCanales) {

			if (canal.getNombreIcono().trim().equals("")) {
				continue;
			}
			
			// Downloads only when the lowercased PNG is missing or the channel's playlist asked
			// for a new logo.
			if (!existeArchivo(canal.getNombreIcono().trim(), "imagenes",".png",context) || canal.isCambiarLogo()) {

				// The logo URL is UrlLogos + lowercased icon name + ".png", so UrlLogos needs its
				// own trailing separator. Clearing the icon name on failure makes
				// cargarImageFromStorage show a default drawable.
				if (guardarImagen(canal.getNombreIcono().trim(),getDownloadedFile(UrlLogos, canal), context) == false) {
					canal.setNombreIcono("");
				}
			}

		}
		
	}
	
	public static boolean existeArchivo(String nombre, String directorio, String extension,Context context){
		
	    ContextWrapper cw = new ContextWrapper(context);
	    // Lowercased so the lookup finds the file under the same name guardarImagen writes.
	    String nombreArchivo=nombre.toLowerCase(Locale.getDefault());
	    File dirArchivo = cw.getDir(directorio, Context.MODE_PRIVATE);
	    File myArchivo=new File(dirArchivo,nombreArchivo + extension);
	    return myArchivo.exists();
	}
	
	public static List<ListaM3U> getListasM3U(){
		
		List<ListaM3U> listaM3U=new ArrayList<ListaM3U>();
		
		// The walk covers the whole external storage tree, so its cost grows with the number of
		// files there.
		File root= new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		setListaArchivos(listaM3U,root);
		return listaM3U;
	}
	
	private static void setListaArchivos(List<ListaM3U> listaArchivos,File archivoActual) {
		
		File[]archivos=archivoActual.listFiles();
		
		// listFiles returns null for unreadable directories, which ends that branch of the
		// recursion.
		if(archivos==null)
			return;
		
		ListaM3U objLista;
		for(int i=0;i<archivos.length;i++){			
				
			objLista = new ListaM3U();
			if(archivos[i].isDirectory()){
				setListaArchivos(listaArchivos,archivos[i]);
			}
			// Extensions are case-sensitive, and a directory whose name ends in a playlist
			// extension is also added after being searched.
			if(isArchivoValido(archivos[i].getName(),".m3u") || isArchivoValido(archivos[i].getName(),".m3u8") || isArchivoValido(archivos[i].getName(),".xspf")){
				
				objLista.setNombre(archivos[i].getName());
				objLista.setRuta(archivos[i].getAbsolutePath());
				listaArchivos.add(objLista);
			}
		}	
		
	}
	
	public static boolean isUrlStreamingValid(String url) {

		if (url.contains(" ")) {
			return false;
		}

		if ((url.startsWith("http://") || url.startsWith("https://")
				|| url.startsWith("rtmp://") || url.startsWith("mms://") || url
					.startsWith("rtsp://"))) {

			// Las urls rtmp se aceptan sin revisar la extension
			if (url.startsWith("rtmp://")) {
				getUrlRTMP(url);
				return true;
			}
			
			// Uses contains, so an extension anywhere in the URL, even in a query string, is
			// accepted.
			if (url.contains(".m3u8") || url.contains(".mp3")
					|| url.contains(".mp4") || url.contains(".mkv")
					|| url.contains(".wmv") || url.contains(".avi")
					|| url.contains(".flv")) {
				return true;
			}

		}

		return false;
	}
	
	public static boolean isM3U(String url) {

		// ".m3u8" URLs also pass, since they contain ".m3u".
		if ((url.startsWith("http://") || url.startsWith("https://"))
				&& url.contains(".m3u")) {
			return true;
		}

		return false;
	}
	
	public static boolean isZipValido(String nombre) {

		return (nombre.endsWith(".zip"))&&(nombre.startsWith("http://") || nombre.startsWith("https://"));
	}
	
	public static String  getNombreLista(String ruta){
		return new File(ruta).getName();
	}
	
	private static boolean isArchivoValido(String nombre,String ext){
		
		if(nombre==null || nombre.length()==0)
			return false;
		
		return nombre.endsWith(ext);
	}

	private static boolean guardarImagen(String nombre, Bitmap imagen,Context context){

		boolean guardo=false;
		
		ContextWrapper cw = new ContextWrapper(context);
	    // Files are always named in lowercase, matching existeArchivo, cargarImageFromStorage and
	    // getIcono.
	    String nombreArchivo=nombre.toLowerCase(Locale.getDefault());
	    File dirImages = cw.getDir("imagenes", Context.MODE_PRIVATE);
        File myPath = new File(dirImages,nombreArchivo + ".png");
        
        FileOutputStream fos;
		try {
			// Opening truncates any earlier logo. When the bitmap is null, the now-empty file is
			// deleted and false is returned.
			fos = new FileOutputStream(myPath);
			 if(imagen!=null){
				 // PNG ignores the quality argument because it is lossless.
				 imagen.compress(Bitmap.CompressFormat.PNG, 100, fos);
				 guardo=true;
			 }else{
				 myPath.delete();
				 guardo=false;
			 }
			 fos.flush();
			 fos.close();
		} catch (FileNotFoundException e) {
			Log.e("Error, No se encontro imagen: ", e.getMessage());
		} catch (IOException e) {
			Log.e("Error con la imagen: ", e.getMessage());
		} catch (NullPointerException e) {
			Log.e("Error, valor nulo: ", e.getMessage());
		}
       
        return guardo;
		
	}
	
	public static boolean guardarListaInterna(String nombreLista, String rutaLista, Context context){
		
		ContextWrapper cw = new ContextWrapper(context);
		File dirListas = cw.getDir("listas", Context.MODE_WORLD_READABLE);
		File outFile = new File(dirListas, nombreLista +".m3u");
		FileOutputStream fos;
		InputStream in=null;
		try {
			
			// On failure this returns null, and the first read of the wrapping BufferedInputStream
			// then throws IOException, so the method returns false.
			in=getContenidoUrl(rutaLista);
	        in = new BufferedInputStream(in);
	        int c;
	        // The output is opened before the first byte is read, so a failed copy can leave an
	        // empty or partial .m3u file behind.
	        fos = new FileOutputStream(outFile);
	        while((c=in.read()) != -1){
	        	fos.write(c);
	        }
	        fos.flush();
	        in.close();
	        fos.close();
		} catch (FileNotFoundException e) {
			Log.e("Ocurrio un error, no se encontro el archivo en la ruta: " + rutaLista +" :", e.getMessage());
			return false;
		} catch (IOException e) {
			Log.e("Ocurrio un error con la lista: " + nombreLista + " :", e.getMessage());
			return false;
		}
		return true;
	}
	
	
	
	public static void eliminarListaInterna(String nombreLista, Context context){
		
		ContextWrapper cw = new ContextWrapper(context);
		// Removes nameLista + ".m3u" from "listas"; a missing file is silently ignored.
		File dirListas = cw.getDir("listas", Context.MODE_PRIVATE);
		File outFile = new File(dirListas,  nombreLista +".m3u");
		outFile.delete();
	}
	
	
	public static Bitmap cargarImageFromStorage(Canal canal,String nombreLista,Context context)
    {
		Bitmap imagenBitmap=null;
        try 
        {
        		
        	ContextWrapper cw = new ContextWrapper(context);
        	// An empty icon name picks a default by playlist: the sports drawable for "sports" or
        	// "repeticion", popcorn for any other.
        	if ((canal.getNombreIcono().equalsIgnoreCase(""))){ 
        		if(nombreLista.equalsIgnoreCase("sports") || nombreLista.equalsIgnoreCase("repeticion")){
        			imagenBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sports_128);	
        		}else{
        			imagenBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.popcorn_128);
        		}           	            	
        	}else{
        		String nombre=canal.getNombreIcono().toLowerCase(Locale.getDefault());   	            
	            File dirImages = cw.getDir("imagenes", Context.MODE_PRIVATE);
	            File myPath = new File(dirImages,nombre + ".png");
	            if (myPath.exists()){
		            FileInputStream is = new FileInputStream(myPath);
		            imagenBitmap = BitmapFactory.decodeStream(is);
		            is.close();
	            }else{
	            	// A name whose PNG is missing also falls back to popcorn, and only an
	            	// IOException makes the method return null.
	            	imagenBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.popcorn_128);
	            }
        	}  
        } 
        catch (IOException e) 
        {
        	Log.e("Ocurrio un error cargando el archivo del almacenamiento: ", e.getMessage());
        }

       return imagenBitmap;
    }
	
	public static Bitmap getIcono(Context contexto,String nombreIcono) {
		Bitmap bmp;
		String nombre=nombreIcono.toLowerCase(Locale.getDefault());
		try {		
			
			ContextWrapper cw = new ContextWrapper(contexto);   	            
            File dirImages = cw.getDir("imagenes", Context.MODE_PRIVATE);
            File myPath = new File(dirImages,nombre + ".png");
			
			  FileInputStream is = new FileInputStream(myPath);
			  bmp = BitmapFactory.decodeStream(is);
			  is.close();
        } catch (Exception ex) {
        	// Any failure, including a missing file, returns the popcorn drawable, so the result
        	// is never the exception path's null.
        	bmp = BitmapFactory.decodeResource(contexto.getResources(), R.drawable.popcorn_128);
        }
		
		return bmp;
    }
	
	private static Bitmap getDownloadedFile(String imageHttpAddress,Canal canal) {
		
		Bitmap loadedImage = null;

		String nombreLogo=canal.getNombreIcono().toLowerCase(Locale.getDefault());
		try {
			URL imageUrl = new URL(imageHttpAddress + nombreLogo +".png");
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			// HttpURLConnection throws FileNotFoundException on a 404, and decodeStream returns
			// null for data that is not an image. Either way guardarImagen gets null.
			loadedImage = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch(FileNotFoundException e){
        	Log.e("No encotro la imagen en el servidor: ", e.getMessage());
        } catch (IOException e) {
			Log.e("Error cargando la imagen: ", e.getMessage());
		}
		return loadedImage;
	}
	
	public static InputStreamReader getContenidoUrl(String url,boolean urlLocal) {

			
		InputStream in=null;
		InputStreamReader isr=null;
		try {
			
			// Local paths are opened as files and anything else as a URL. The reader uses the
			// platform default charset, and the caller must close it.
			if(!urlLocal){
				URL direccion = new URL(url);
				URLConnection conexion = direccion.openConnection();
				in = conexion.getInputStream();
			}else{
				in= new FileInputStream(url);
			}
			isr=new InputStreamReader(in);
		} catch (MalformedURLException e) {
			Log.v("MALFORMED URL EXCEPTION", e.getMessage());
		} catch (IOException e) {
			Log.e("Error leyendo el archivo",e.getMessage());
		}
		return isr;
		
	}

	public static InputStream getContenidoUrl(String url) {

		InputStream in = null;
		try {
			URL direccion = new URL(url);
			URLConnection conexion = direccion.openConnection();
			in = conexion.getInputStream();

		} catch (MalformedURLException e) {
			Log.v("MALFORMED URL EXCEPTION", e.getMessage());
		} catch (IOException e) {	
			Log.e("Error leyendo el archivo",e.getMessage());
		}
		// Returns the raw stream for the caller to close, or null if the URL is malformed or
		// cannot be opened.
		return in;
	}
	
	
	public static boolean verificarConexionInternet(WifiManager wifiManager,
			ConnectivityManager connectivityManager,Context contexto) {

		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		// Returns true when a network is connected, showing a toast if Wi-Fi is off. It also
		// returns true when Wi-Fi is merely enabled, even with no active connection.
		if (netInfo != null && netInfo.isConnected() == true ) {// connected to the internet
			
			if (wifiManager.isWifiEnabled()==false) {
				Toast.makeText(	contexto,"Se recomienda activar el wifi para una mejor conexión!!",Toast.LENGTH_SHORT).show();
			}
			
			return true;
		} else if (wifiManager.isWifiEnabled() == true) {

			return true;
		}

		return false;
	}
	
	public static String descargarPackIconos(String url,Context context){
		
		InputStream is=Utilidades.getContenidoUrl(url);
		ContextWrapper cw = new ContextWrapper(context);
		// Returns the saved zip's absolute path, or null when the download or the write fails.
		String rutaPackIconos=is==null ? null : guardarInputStreamAFile(is,cw);
			
		return rutaPackIconos;

		
	}
	
	private static String guardarInputStreamAFile(InputStream entrada,ContextWrapper cw) {

		File dirTmp = cw.getDir("tmp", Context.MODE_PRIVATE);
        // A fixed name, so each download overwrites the previous pack.
        File myPath = new File(dirTmp,"packicons.zip");
		
		try {

			OutputStream salida = new FileOutputStream(myPath);

			byte[] buf = new byte[1024];
			int len;

			// Copies in 1 KB chunks until read signals end of stream.
			while ((len = entrada.read(buf)) > 0) {
				salida.write(buf, 0, len);
			}
			salida.close();
			entrada.close();

		} catch (IOException e) {
			Log.e("Se produjo el error guardando el archivo .zip" , e.getMessage());
			return null;
		}

		return myPath.getAbsolutePath();
	}

	public static boolean descomprimirZip(String rutaFichero, String salida) {

		ZipInputStream zis = null;
		try {

			zis = new ZipInputStream(new FileInputStream(rutaFichero));
			ZipEntry entrada;
			
			while ((entrada = zis.getNextEntry()) != null) {
				
				// Se ignoran las entradas que saldrian del directorio de salida
				File destino = new File(salida, entrada.getName());
				if (!destino.getCanonicalPath().startsWith(new File(salida).getCanonicalPath() + File.separator)) {
					zis.closeEntry();
					continue;
				}
				if (entrada.isDirectory()) {
					// Directory entries only create folders, and for file entries parents are made
					// first because entries can arrive without their directory entry.
					destino.mkdirs();
					zis.closeEntry();
					continue;
				}
				destino.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(destino);

				int leido;
				byte[] buffer = new byte[1024];
				while (0 < (leido = zis.read(buffer))) {
					fos.write(buffer, 0, leido);
				}
				fos.close();
				zis.closeEntry();
			}
			zis.close();
		} catch (IOException e) {
			try {
				Log.e("Se produjo el error descomprimiendo el archivo .zip, en: " , zis.getNextEntry().getName());
			} catch (IOException | NullPointerException e1) {
				Log.e("Se produjo el error descomprimiendo el archivo .zip " , "");
			}
			// Files extracted before the error stay in place.
			return false;
			
		}

		return true;
	}

	public static String getIdVideoYouTube(String url){
		
		String id="";
		if(url.contains("v=")){
			// Example: "watch?v=abc123" gives "abc123", but "watch?v=abc&t=5" gives "abc&t=5"
			// because everything after the last "v=" is kept. No "v=" gives "".
			id=url.substring(url.lastIndexOf("v=")+2);
		}	
		
		return id;
	}
	
	public static boolean isListaLocal(String ruta){
		return !(ruta.startsWith("http://") || ruta.startsWith("https://"));
	}
	
	public static String getNombreListaSinM3U(String nombreLista) throws StringIndexOutOfBoundsException{
		// Example: "Futbol.m3u" gives "Futbol" and "a.m3u8" gives "a". A name without ".m3u"
		// throws the declared exception.
		return nombreLista.substring(0, nombreLista.lastIndexOf(".m3u"));
	}
	
	public static Bitmap getImagenInicial(Context context) {

		// Math.random() is in [0,1), so the floor lies in 1..8; for example 0.99*8+1 = 8.92 gives
		// 8.
		int valorAleatorio = (int) Math.floor(Math.random() * 8 + 1);

		return BitmapFactory.decodeResource(context.getResources(),getValorDrawable(valorAleatorio));

	}
	
	public static int getValorDrawable(int valorAleatorio){
		
		// Returns 0 for any value outside 1..8.
		int valor=0;
		switch (valorAleatorio) {
			case 1:
				valor= R.drawable.icon_1;
				break;
	
			case 2:
				valor= R.drawable.icon_2;
				break;
	
			case 3:
				valor= R.drawable.icon_3;
				break;
	
			case 4:
				valor= R.drawable.icon_4;
				break;
				
			case 5:
				valor= R.drawable.icon_5;
				break;
				
			case 6:
				valor= R.drawable.icon_6;
				break;
				
			case 7:
				valor= R.drawable.icon_7;
				break;
				
			case 8:
				valor= R.drawable.icon_8;
				break;	
		}
		return valor;
	}

	
	
}
