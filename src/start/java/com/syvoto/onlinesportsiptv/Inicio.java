package com.syvoto.onlinesportsiptv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): MainActivity in Robolectric against the lists stand-in, on a device with
 * Play services. Once the first tabs are in, it shows the Sports tab and writes a picture of
 * the window to target/inicio.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Inicio extends PruebaApp {

	@Test
	public void iniciar() throws Exception {
		arrancar();
		elegirPestania(1);
		View ventana = actividad.getWindow().getDecorView();
		Bitmap imagen = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
		ventana.draw(new Canvas(imagen));
		try (FileOutputStream salida = new FileOutputStream("target/inicio.png")) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		System.out.println("Window written to target/inicio.png");
	}
}
