/*
 * Checks that subtitles, paragraphs, list items and links are saved, numbered, loaded, changed and
 * deleted through their own methods on the Simbiosis test connection. Each test starts from the
 * site built by crearSitio plus one subtitle "Origen", so numbering begins from that data. A
 * recurring step deletes the last record, saves a copy that asks for consecutivo 1, and checks
 * that the stored row gets the next free number instead.
 */
package Dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ContenidoTest extends PruebaConBase
{
	private Subtitulo subtitulo;

	@Before
	public void crearSubtitulo() throws Exception
	{
		crearSitio();
		subtitulo = crearSubtitulo("Origen", "");
	}

	/**
	 * Saves a paragraph under the shared subtitle and stops the test at once if guardarDatos
	 * returns false.
	 */
	private Parrafo parrafo(String contenido)
	{
		Parrafo parrafo = new Parrafo();
		parrafo.setSubTitulo(subtitulo);
		parrafo.setContenidoES(contenido);
		assertTrue(parrafo.guardarDatos(conexion));
		return parrafo;
	}

	@Test
	public void unSubtituloTomaElSiguienteConsecutivoCargaCambiaYBorra() throws Exception
	{
		// The subtitle from the @Before method is the page's first, so it gets 1, and a second one
		// on the same page gets 2.
		assertEquals(1, subtitulo.getConsecutivo());
		Subtitulo segundo = crearSubtitulo("", "");
		assertEquals(2, segundo.getConsecutivo());

		segundo.setTitulo("Fundación");
		segundo.setAncla("fundacion");
		assertTrue(segundo.actualizarDatos(conexion));
		Subtitulo cargado = new Subtitulo();
		cargado.setConsecutivo(2);
		cargado.setPagina(pagina);
		assertTrue(cargado.cargarDatos(conexion));
		assertEquals("Fundación", cargado.getTitulo());
		assertEquals("fundacion", cargado.getAncla());

		assertTrue(cargado.borrarDatos(conexion));
		// A second delete of the same row returns false, so borrarDatos tells whether a row was
		// removed.
		assertFalse(cargado.borrarDatos(conexion));
		assertTrue(pagina.cargarSubTitulos(conexion));
		assertEquals(1, pagina.getSubtitulos().size());

		// After subtitle 2 is deleted only 1 remains; the copy asks for 1, yet the test expects
		// its row under CONSECUTIVO=2, the next number after the remaining 1.
		Subtitulo copia = new Subtitulo();
		copia.setConsecutivo(1);
		copia.setPagina(pagina);
		copia.setTitulo("Copia");
		assertTrue(copia.guardarDatos(conexion));
		assertEquals("Copia", consultar("SELECT TITULO FROM DRAVITIA_SUBTITULO WHERE CONSECUTIVO=2"));
	}

	@Test
	public void unParrafoTomaElSiguienteConsecutivoYConservaSusComillas() throws Exception
	{
		assertEquals(1, parrafo("Primero").getConsecutivo());
		Parrafo segundo = parrafo("La 'casa' vieja");
		assertEquals(2, segundo.getConsecutivo());
		assertEquals("La 'casa' vieja", segundo.getContenidoES());

		Parrafo cargado = new Parrafo();
		cargado.setConsecutivo(2);
		cargado.setSubTitulo(subtitulo);
		assertTrue(cargado.cargarDatos(conexion));
		assertEquals("La 'casa' vieja", cargado.getContenidoES());

		cargado.setContenidoES("Otra 'vez'");
		assertTrue(cargado.actualizarDatos(conexion));
		// The raw column holds each single quote as %%, while the loaded object gets the quotes
		// back.
		assertEquals("Otra %%vez%%", consultar("SELECT CONTENIDOES FROM DRAVITIA_PARRAFO WHERE CONSECUTIVO=2"));
		assertTrue(cargado.cargarDatos(conexion));
		assertEquals("Otra 'vez'", cargado.getContenidoES());
		// Two paragraphs are counted: "Primero" and number 2.
		assertTrue(subtitulo.cargarParrafos(conexion));
		assertEquals(2, subtitulo.getParrafos().size());

		assertTrue(cargado.borrarDatos(conexion));
		assertFalse(cargado.borrarDatos(conexion));
		// Loading a deleted paragraph returns false, which callers can read as not found.
		assertFalse(cargado.cargarDatos(conexion));

		Parrafo copia = new Parrafo();
		copia.setConsecutivo(1);
		copia.setSubTitulo(subtitulo);
		copia.setContenidoES("Copia");
		assertTrue(copia.guardarDatos(conexion));
		assertEquals("Copia", consultar("SELECT CONTENIDOES FROM DRAVITIA_PARRAFO WHERE CONSECUTIVO=2"));
	}

	@Test
	public void unItemTomaElSiguienteConsecutivoCargaCambiaYBorra()
	{
		Parrafo parrafo = parrafo("Lista");
		ItemsLista item = new ItemsLista();
		item.setParrafo(parrafo);
		item.setTitulo("Uno");
		assertTrue(item.guardarDatos(conexion));
		// Item numbers count per paragraph, starting at 1 for the first item of "Lista".
		assertEquals(1, item.getConsecutivo());
		ItemsLista segundo = new ItemsLista();
		segundo.setParrafo(parrafo);
		assertTrue(segundo.guardarDatos(conexion));
		assertEquals(2, segundo.getConsecutivo());

		segundo.setTitulo("Dos");
		assertTrue(segundo.actualizarDatos(conexion));
		ItemsLista cargado = new ItemsLista();
		cargado.setConsecutivo(2);
		cargado.setParrafo(parrafo);
		assertTrue(cargado.cargarDatos(conexion));
		assertEquals("Dos", cargado.getTitulo());

		assertTrue(cargado.borrarDatos(conexion));
		assertFalse(cargado.cargarDatos(conexion));
		assertTrue(parrafo.cargarItemsLista(conexion));
		assertEquals(1, parrafo.getItemsLista().size());
	}

	@Test
	public void unEnlaceSeGuardaCargaYBorra()
	{
		// The apostrophes in the paragraph text and link name check that quoting breaks neither
		// the insert nor the lookup.
		Parrafo parrafo = parrafo("Ver el sitio de O'Neill");
		Enlace enlace = new Enlace();
		enlace.setParrafo(parrafo);
		enlace.setNombre("O'Neill");
		enlace.setUrl("http://oneill.example/");
		enlace.setTipo("1");
		enlace.setEnlaceOneg("E");
		enlace.makeCodigoHTML();
		assertTrue(enlace.guardarDatos(conexion));

		// A link is found by its paragraph and name, with no number, so nombre acts as its key
		// within the paragraph.
		Enlace cargado = new Enlace();
		cargado.setParrafo(parrafo);
		cargado.setNombre("O'Neill");
		assertTrue(cargado.cargarDatos(conexion));
		assertEquals("http://oneill.example/", cargado.getUrl());
		// The anchor built by makeCodigoHTML before saving comes back from the database unchanged.
		assertEquals("<a href=\"http://oneill.example/\">O'Neill</a>", cargado.getCodigoHTML());

		assertTrue(cargado.borrarDatos(conexion));
		assertFalse(cargado.borrarDatos(conexion));
	}
}
