/*
 * Runs each JSP tag against Spring's mock request, response and page context, with sample data in
 * the Simbiosis and library tables, and checks the text it writes. The page-content, menu-script,
 * menu, breadcrumb and security tags use the site from crearSitio; the catalog tags read the
 * library rows added by crearCatalogo. The request field carries parameters and the session across
 * runs, while each run gets a fresh response.
 */
package Dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class TagsTest extends PruebaConBase
{
	/**
	 * JUnit 4 creates a new instance per test, so each test starts with an empty request; the
	 * security test replaces it on each pass.
	 */
	private MockHttpServletRequest request = new MockHttpServletRequest();
	private MockHttpServletResponse response;

	/** Corre la etiqueta como lo haría la página, con una respuesta nueva, y devuelve lo que escribió. */
	private String correr(TagSupport tag) throws Exception
	{
		// A new response on each run keeps earlier output out of getContentAsString and lets the
		// caller read only this run's forward.
		response = new MockHttpServletResponse();
		tag.setPageContext(new MockPageContext(new MockServletContext(), request, response));
		// Only doStartTag is called here; tests that need doEndTag call it themselves afterwards.
		tag.doStartTag();
		return response.getContentAsString();
	}

	/**
	 * Extra menu entries for the same site; only order, label and visibility are set.
	 */
	private MenuPpal crearMenu(String orden, String etiqueta, String visible) throws Exception
	{
		MenuPpal otro = new MenuPpal();
		otro.setOrden(orden);
		otro.setEtiqueta(etiqueta);
		otro.setSitio(sitio);
		otro.setVisible(visible);
		assertTrue(otro.guardarDatos(conexion));
		return otro;
	}

	@Test
	public void tagDravitiaMuestraLosSubtitulosYParrafosDeLaPagina() throws Exception
	{
		crearSitio();
		Subtitulo subtitulo = crearSubtitulo("Origen", "origen");
		crearSubtitulo("Vacío", "");
		Parrafo parrafo = new Parrafo();
		parrafo.setSubTitulo(subtitulo);
		parrafo.setTipo("1");
		parrafo.setUbicacionImagen("SI");
		parrafo.setRutaRealtivaImg("/img/a.gif");
		parrafo.setContenidoES("Texto");
		parrafo.guardarDatos(conexion);

		// The tag finds the page through the request's id parameter.
		request.setParameter("id", pagina.getId());
		TagDravitia tag = new TagDravitia();
		tag.setDimPagina("80%");
		String html = correr(tag);
		// Rows go in a table of the width given with setDimPagina, and the first subtitle brings
		// its anchor.
		assertTrue(html.startsWith("<table width=\"80%\" valign=\"top\"><tr valign=\"top\"><td class=\"titulo\"><a name=\"origen\">Origen</a></td></tr>"));
		assertTrue(html.contains("<img src=\"http://apps.example/img/a.gif\"></td></tr><tr><td class=\"tabla\" valign=\"top\">Texto</td>"));
		// The "Vacío" subtitle has no paragraphs and is left out of the output.
		assertFalse(html.contains("Vacío"));
	}

	@Test
	public void tagFuncionEscribeElScriptDelMenuYGuardaLasSecciones() throws Exception
	{
		crearSitio();
		TagFuncion tag = new TagFuncion();
		tag.setSitio("1");
		tag.setColorFuente("#000000");
		String script = correr(tag);
		// The script opens with a guard on window.menu1 and builds one Menu per mother section, a1
		// for A, with the font color passed to the tag.
		assertTrue(script.startsWith("function icesiLoadMenus(){\n if (window.menu1)return;window.a1= new Menu(\"Historia\",160,18,\"Verdana, Arial, Helvetica, sans-serif\",10,\"#000000\""));
		// Child B becomes an item of a1 that opens its absolute URL in the same window.
		assertTrue(script.contains("a1.addMenuItem(\"Fundadores\", \"window.open('http://sitio.example/fundadores.jsp', '_self');\");"));
		assertTrue(script.contains("\nwindow.menu1= new Menu(\"root\""));
		// The root menu holds a1, with the mother's own URL as its action.
		assertTrue(script.contains("menu1.addMenuItem(a1, \"window.open('http://sitio.example/historia.jsp', '_self');\");"));
		assertTrue(script.endsWith("menu1.writeMenus();\n}\n\n"));
		// The tag also stores the sections in the session as beanSecciones; only A counts as
		// principal, since B is its child.
		BeanSecciones secciones = (BeanSecciones)request.getSession().getAttribute("beanSecciones");
		assertEquals(1, secciones.getPrincipales().size());
	}

	@Test
	public void tagFuncionEscapaLasComillasDeEtiquetasYUrls() throws Exception
	{
		crearSitio();
		// A label with double and single quotes and a URL with single quotes, both saved before
		// the tag runs.
		hija.setEtiqueta("Los \"fundadores\" de O'Neill");
		hija.setUrl("fundadores.jsp?n='1'");
		assertTrue(hija.actualizarDatos(conexion));
		TagFuncion tag = new TagFuncion();
		tag.setSitio("1");
		// In the label, " becomes \" and ' becomes \' for the JavaScript string; the URL sits in a
		// single-quoted string inside a double-quoted one, so its quote is escaped twice and
		// written as \\\' in the script.
		assertTrue(correr(tag).contains("a1.addMenuItem(\"Los \\\"fundadores\\\" de O\\'Neill\", "
				+ "\"window.open('http://sitio.example/fundadores.jsp?n=\\\\\\'1\\\\\\'', '_self');\");"));
	}

	@Test
	public void tagMenuEscribeElMenuHorizontalOVerticalYRechazaOtroTipo() throws Exception
	{
		crearSitio();
		// A visible entry 2 and a hidden entry 3 join entry 1 so the test can see that hidden
		// entries are skipped.
		crearMenu("2", "Contacto", "S");
		crearMenu("3", "Oculto", "N");
		TagMenu tag = new TagMenu();
		tag.setIdSitio("1");
		tag.setTipo("horizontal");
		// Horizontal entries end with " | ", contain no br, and show the submenu at offsets 0,0.
		String horizontal = correr(tag);
		assertTrue(horizontal.contains("<a href=\"http://sitio.example/nosotros.jsp\" style=\"text-decoration:none\" target=\"_self\" name=\"menu_1_dravitia\""));
		assertTrue(horizontal.contains("onMouseOver=\"MM_showMenu(window.menu1,0,0,null,'menu_1_dravitia')\""));
		assertTrue(horizontal.contains("<font class=\"seccion\" >Nosotros | </font></a>"));
		assertTrue(horizontal.contains("<font class=\"seccion\" >Contacto | </font></a>"));
		assertFalse(horizontal.contains("Oculto"));
		assertFalse(horizontal.contains("<br>"));

		tag.setTipo("vertical");
		tag.setPosicion("abajo-derecha");
		// Vertical entries end with a br and no bar; with position abajo-derecha the submenu
		// offsets become 92,20.
		String vertical = correr(tag);
		assertTrue(vertical.contains("onMouseOver=\"MM_showMenu(window.menu1,92,20,null,'menu_1_dravitia')\""));
		assertTrue(vertical.contains(">Nosotros <br> </font></a>"));
		assertTrue(vertical.contains(">Contacto <br> </font></a>"));
		assertFalse(vertical.contains("|"));

		tag.setTipo("diagonal");
		// Any other tipo writes only the error line; removing \r lets the check pass with either
		// line separator.
		assertEquals("Tipo NO VALIDO PARA EL MENU\n", correr(tag).replace("\r", ""));
	}

	@Test
	public void tagBarraMenuEscribeLaRutaDesdeInicioHastaLaPagina() throws Exception
	{
		crearSitio();
		// The trail runs Inicio, the menu and the mother section as links, and ends with the
		// page's section as plain text.
		request.setParameter("id", pagina.getId());
		String enlace = " style=\"text-decoration:none;\"><font class=\"barra\">";
		String separador = "</font></a><font class=\"barra\"> &raquo;</font> ";
		assertEquals("<font class=\"barra\" ><strong>Está en </strong></font>"
				+ "<a href=\"http://sitio.example/\"" + enlace + "Inicio" + separador
				+ "<a href=\"http://sitio.example/nosotros.jsp\"" + enlace + "Nosotros" + separador
				+ "<a href=\"http://sitio.example/historia.jsp\"" + enlace + "Historia" + separador
				+ "<font class=\"barra\">Fundadores</font> ", correr(new TagBarraMenu()));

		// Una sección cuya madre no existe: la ruta llega hasta el menú y la sección.
		Seccion huerfana = crearSeccion("D", "Huérfana", 0);
		// Section Z is never saved, so relacionarMadre points D at a mother that cannot be found.
		Seccion inexistente = new Seccion();
		inexistente.setIdSeccion("Z");
		huerfana.setSeccionMadre(inexistente);
		assertTrue(huerfana.relacionarMadre(conexion));
		Pagina suya = new Pagina();
		suya.setSeccion(huerfana);
		assertTrue(suya.guardarDatos(conexion));
		// For the orphan the mother step is left out and the trail ends at Huérfana.
		request.setParameter("id", suya.getId());
		assertEquals("<font class=\"barra\" ><strong>Está en </strong></font>"
				+ "<a href=\"http://sitio.example/\"" + enlace + "Inicio" + separador
				+ "<a href=\"http://sitio.example/nosotros.jsp\"" + enlace + "Nosotros" + separador
				+ "<font class=\"barra\">Huérfana</font> ", correr(new TagBarraMenu()));
	}

	@Test
	public void tagSeguridadSoloDejaVerLaPaginaAUnUsuarioConSuPassword() throws Exception
	{
		Usuario ana = new Usuario();
		ana.setLogin("ana");
		ana.setPassword("secreto");
		// Stores user ana, whose password the tag later checks; this save's result is not
		// asserted.
		ana.guardarDatos(conexion);
		// Three passes: no user in the session, a wrong password, and the right one.
		String[] passwords = {null, "otro", "secreto"};
		for(int k=0; k<passwords.length; k++)
		{
			// A new request per pass gives a new session, so the user from an earlier pass does
			// not carry over.
			request = new MockHttpServletRequest();
				if(passwords[k] != null)
			{
				Usuario usuario = new Usuario();
				usuario.setLogin("ana");
				usuario.setPassword(passwords[k]);
				request.getSession().setAttribute("usuario", usuario);
			}
			TagSeguridad tag = new TagSeguridad();
			correr(tag);
			// The first two passes must stop the page, forward to /pagina/index.jsp and leave a
			// login message in the session; only the right password lets the page go on.
			if(k < 2)
			{
				assertEquals(Tag.SKIP_PAGE, tag.doEndTag());
				assertEquals("/pagina/index.jsp", response.getForwardedUrl());
				assertEquals("Para ejecutar la acción requerida debe loguearse", request.getSession().getAttribute("log"));
			}
			else
			{
				assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
				assertNull(response.getForwardedUrl());
			}
		}
	}

	/**
	 * Issues 10 and 11 share ARTICLENO 132200 and articles 101, 102 and 111 point at them; issues
	 * 20 and 21 share 56720 with articles 120 to 122; titles 200 to 202 are tied to series and
	 * authors through TITLESERIES and TITLEAUTHS, with 201 having two authors.
	 */
	private void crearCatalogo() throws Exception
	{
		ejecutar(biblioteca,
				"INSERT INTO TITLES (TITLENO, TITLE, ARTICLENO, END_VOL1, ISSGEN_STARTDATE, CATDATE) VALUES (10, 'Sistemas 2020', 132200, 'v1', DATE '2020-01-01', DATE '2020-02-01')",
				"INSERT INTO TITLES (TITLENO, TITLE, ARTICLENO, END_VOL1, ISSGEN_STARTDATE, CATDATE) VALUES (11, 'Sistemas 2021', 132200, 'v2', DATE '2021-01-01', DATE '2021-02-01')",
				"INSERT INTO TITLES (TITLENO, TITLE, ARTICLENO) VALUES (101, 'Redes', 10)",
				"INSERT INTO TITLES (TITLENO, TITLE, ARTICLENO) VALUES (102, 'Bases de datos', 10)",
				"INSERT INTO TITLES (TITLENO, TITLE, ARTICLENO) VALUES (111, 'Compiladores', 11)",
				"INSERT INTO TITLES (TITLENO, TITLE, ARTICLENO, CATDATE) VALUES (20, 'Estudios 2022', 56720, DATE '2022-01-01')",
				"INSERT INTO TITLES (TITLENO, TITLE, ARTICLENO, CATDATE) VALUES (21, 'Estudios 2023', 56720, DATE '2023-05-01')",
				"INSERT INTO TITLES (TITLENO, TITLE, ARTICLENO) VALUES (120, 'Viejo', 20)",
				"INSERT INTO TITLES (TITLENO, TITLE, ARTICLENO) VALUES (121, 'Nuevo A', 21)",
				"INSERT INTO TITLES (TITLENO, TITLE, ARTICLENO) VALUES (122, 'Nuevo B', 21)",
				"INSERT INTO TITLES (TITLENO, TITLE) VALUES (200, 'Cartilla uno')",
				"INSERT INTO TITLES (TITLENO, TITLE) VALUES (201, 'Cartilla dos')",
				"INSERT INTO TITLES (TITLENO, TITLE) VALUES (202, 'Cartilla tres')",
				"INSERT INTO TITLESERIES VALUES (200, 1355)", "INSERT INTO TITLESERIES VALUES (201, 708)",
				"INSERT INTO TITLESERIES VALUES (202, 999)",
				"INSERT INTO AUTHORS VALUES (1, 'Luis', 'Gómez')", "INSERT INTO AUTHORS VALUES (2, 'Eva', 'Díaz')",
				"INSERT INTO TITLEAUTHS VALUES (200, 1)", "INSERT INTO TITLEAUTHS VALUES (201, 1)",
				"INSERT INTO TITLEAUTHS VALUES (201, 2)", "INSERT INTO TITLEAUTHS VALUES (202, 2)");
	}

	/**
	 * Checks that each part appears after the end of the one before; for "abcabc" with parts "c"
	 * and "a", c is found at 2, then the search starts at 3 and finds a at 3.
	 */
	private void enOrden(String texto, String... partes)
	{
		int desde = 0;
		for(int k=0; k<partes.length; k++)
		{
			int posicion = texto.indexOf(partes[k], desde);
			assertTrue(partes[k] + " no sigue en " + texto, posicion >= 0);
			desde = posicion + partes[k].length();
		}
	}

	@Test
	public void tagOlibListaLosNumerosDeUnaPublicacionYLosTitulosConAutores() throws Exception
	{
		crearCatalogo();
		request.setParameter("id", "icesi5sistel1");
		String numeros = correr(new TagOlib());
		// The later issue 11 (v2) comes first with its article, then issue 10 (v1) with Redes and
		// Bases de datos, each list inside ul.
		enOrden(numeros, "<a name=\"v2\" id=\"v2\"></a>", "oid=11&", "Sistemas 2021</a>", "<br><ul>", "oid=111&", "Compiladores</a></li>",
				"</ul><br><br><a name=\"v1\"", "Sistemas 2020</a>", "<br><ul>", "Redes</a></li>", "Bases de datos</a></li>", "</ul><br>");
		// Titles of the other group are not part of this publication.
		assertFalse(numeros.contains("Estudios"));

		request.setParameter("id", "icesi5carti2");
		String cartillas = correr(new TagOlib());
		// Cartilla uno and dos are listed once per author, so Cartilla dos appears twice; Cartilla
		// tres, in series 999, is not listed.
		assertTrue(cartillas.contains("oid=200&rs=47671&hitno=2\" class=\"publicaciones\""));
		assertTrue(cartillas.contains("Cartilla uno</a><br>Autor: Luis Gómez<br><br>"));
		assertTrue(cartillas.contains("Cartilla dos</a><br>Autor: Luis Gómez<br><br>"));
		assertTrue(cartillas.contains("Cartilla dos</a><br>Autor: Eva Díaz<br><br>"));
		assertFalse(cartillas.contains("Cartilla tres"));
	}

	@Test
	public void tagEstudultListaLosArticulosDelUltimoNumeroCatalogado() throws Exception
	{
		crearCatalogo();
		// This tag needs no request parameter.
		String articulos = correr(new TagEstudult());
		// Only issue 21, the one with the later CATDATE, and its articles are listed.
		enOrden(articulos, "oid=21&", "Estudios 2023</a>", "<br><ul>", "Nuevo A</a></li>", "Nuevo B</a></li>", "</ul><br>");
		assertFalse(articulos.contains("Viejo"));
		assertFalse(articulos.contains("Estudios 2022"));
	}
}
