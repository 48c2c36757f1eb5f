/*
 * Checks the HTML that subtitles, paragraphs and list items build for themselves. Paragraphs are
 * saved first because Parrafo.makeCodigoHTML takes the connection, and the link test shows it
 * reads the paragraph's links from there; list items, by contrast, must be loaded with
 * cargarItemsLista before the HTML is made.
 */
package Dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class HtmlTest extends PruebaConBase
{
	private Subtitulo subtitulo;

	@Before
	public void crearSubtitulo() throws Exception
	{
		crearSitio();
		subtitulo = crearSubtitulo("Origen", "");
	}

	/**
	 * Every paragraph gets the image path /img/a.gif, which the image assertions look for.
	 */
	private Parrafo parrafo(String tipo, String ubicacion, String contenido)
	{
		Parrafo parrafo = new Parrafo();
		parrafo.setSubTitulo(subtitulo);
		parrafo.setTipo(tipo);
		parrafo.setUbicacionImagen(ubicacion);
		parrafo.setContenidoES(contenido);
		parrafo.setRutaRealtivaImg("/img/a.gif");
		assertTrue(parrafo.guardarDatos(conexion));
		return parrafo;
	}

	private void enlace(Parrafo parrafo, String nombre, String url, String tipo, String enlaceOneg)
	{
		Enlace enlace = new Enlace();
		enlace.setParrafo(parrafo);
		enlace.setNombre(nombre);
		enlace.setUrl(url);
		enlace.setTipo(tipo);
		enlace.setEnlaceOneg(enlaceOneg);
		enlace.makeCodigoHTML();
		assertTrue(enlace.guardarDatos(conexion));
	}

	/**
	 * Changes the image position only on the object, not in the database, then rebuilds and
	 * returns the HTML.
	 */
	private String html(Parrafo parrafo, String ubicacion)
	{
		parrafo.setUbicacionImagen(ubicacion);
		parrafo.makeCodigoHTML(conexion);
		return parrafo.getCodigoHTML();
	}

	@Test
	public void elSubtituloLlevaSuAnclaSiLaTiene()
	{
		// Needs no database: the subtitle's HTML depends only on its title and anchor.
		Subtitulo st = new Subtitulo();
		st.setTitulo("Inicio");
		st.setAncla("intro");
		st.makeCodigoHTML();
		assertEquals("<a name=\"intro\">Inicio</a>", st.getCodigoHTML());
		st.setAncla("");
		st.makeCodigoHTML();
		assertEquals("Inicio", st.getCodigoHTML());
		// A null anchor is treated like an empty one: the plain title with no a tag.
		st.setAncla(null);
		st.makeCodigoHTML();
		assertEquals("Inicio", st.getCodigoHTML());
	}

	@Test
	public void elParrafoUbicaLaImagenSegunSuCodigo()
	{
		Parrafo parrafo = parrafo("1", "SI", "Texto");
		String img = "<img src=\"/img/a.gif\"";
		// With SC the image sits in a centered cell before the text; with ID it sits right-aligned
		// after it.
		String arriba = html(parrafo, "SC");
		assertTrue(arriba.contains("<td align=\"center\" valing=\"top\">" + img));
		assertTrue(arriba.indexOf(img) < arriba.indexOf("Texto"));
		String abajo = html(parrafo, "ID");
		assertTrue(abajo.contains("<td align=\"right\""));
		assertTrue(abajo.indexOf(img) > abajo.indexOf("Texto"));
		// IZ puts the image before a text cell padded on the left; DE puts the text cell, padded
		// on the right, before the image.
		String izquierda = html(parrafo, "IZ");
		assertTrue(izquierda.indexOf(img) < izquierda.indexOf("<td style=\"padding-left:1em;\" class=\"tabla\" valign=\"top\">Texto"));
		String derecha = html(parrafo, "DE");
		assertTrue(derecha.indexOf("<td style=\"padding-right:1em;\" class=\"tabla\" valign=\"top\">Texto") < derecha.indexOf(img));
		// With "-" no image is written, only a one-cell table around the text.
		assertEquals("<table  class=\"tabla\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" valign=\"top\">"
				+ "<tr><td class=\"tabla\" valign=\"top\">Texto</td></tr></table>", html(parrafo, "-"));
		// A paragraph with an empty tipo produces an empty string, whatever its content.
		assertEquals("", html(parrafo("", "-", "Nada"), "-"));
	}

	@Test
	public void elParrafoArmaListasOrdenadasYNoOrdenadas()
	{
		Parrafo parrafo = parrafo("2", "-", "");
		String[] titulos = {"Uno", "Dos"};
		for(int k=0; k<titulos.length; k++)
		{
			ItemsLista item = new ItemsLista();
			item.setParrafo(parrafo);
			item.setTitulo(titulos[k]);
			item.makeCodigoHTML();
			assertTrue(item.guardarDatos(conexion));
		}
		// Items are read from the database into the paragraph before its HTML is made.
		assertTrue(parrafo.cargarItemsLista(conexion));
		assertEquals("<ol><li>Uno</li><li>Dos</li></ol>", html(parrafo, "-"));
		// Only the tipo changes: 2 gives an ordered list, 3 an unordered one with the same items.
		parrafo.setTipo("3");
		assertEquals("<ul><li>Uno</li><li>Dos</li></ul>", html(parrafo, "-"));
	}

	@Test
	public void elParrafoCambiaEnlacesYNegrillasYAgregaLosDeTipo2()
	{
		// The newline and runs of spaces in the content are expected to collapse into single
		// spaces in the output.
		Parrafo parrafo = parrafo("1", "-", "Visite la Biblioteca (central)\n  y   lea más.");
		// The name holds parentheses and the URL holds "$5"; both must come out literally, so the
		// name is matched and the URL inserted as plain text.
		enlace(parrafo, "Biblioteca (central)", "http://bib.example/?pago=$5", "1", "E");
		// Tipo 3 with N wraps the word in strong instead of linking it; the null URL plays no
		// part.
		enlace(parrafo, "más", null, "3", "N");
		// A tipo 2 link is not looked for in the text; it is appended after the table, following a
		// br.
		enlace(parrafo, "Sede", "http://sede.example/", "2", "E");
		// The test expects no second anchor for "Biblioteca", which already lies inside the linked
		// "Biblioteca (central)".
		enlace(parrafo, "Biblioteca", "http://otra.example/", "3", "E");
		assertEquals("<table class=\"tabla\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" valign=\"top\">"
				+ "<tr><td class=\"tabla\" valign=\"top\">Visite la <a href=\"http://bib.example/?pago=$5\">Biblioteca (central)</a>"
				+ " y lea <strong>más</strong>.</td></tr></table><br><a href=\"http://sede.example/\">Sede</a>", html(parrafo, "-"));
	}
}
